/*
 * Inflates custom_icon_layout into itself and exposes setters for its stamp image, badge icon and
 * title. Every constructor funnels into init, so the child views exist before any setter runs.
 */
package com.norvetra.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

public class YBIconLayout extends LinearLayout {

    private ImageView mStampView;
    private TextView mTitleView;
    private ImageView mBondView;

    public YBIconLayout(Context context) {
        super(context);
        init(context, null);
    }

    public YBIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YBIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Passing this as root attaches the inflated views under this LinearLayout, which is why they
     * can be found through the returned view.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_icon_layout, this);
        mStampView = view.findViewById(R.id.iv_type);
        mBondView = view.findViewById(R.id.iv_bond);
        mTitleView = view.findViewById(R.id.tv_nacq_value);
    }

    public void setStampIcon(int resId) {
        mStampView.setImageResource(resId);
    }

    public void setTypeIcon(boolean isYuBao, boolean isBond, boolean isSafe) {
        // With all flags false the badge is removed from layout, and otherwise Utils.getTextIcon
        // picks it, always with false as the fourth argument.
        if (!isYuBao && !isBond && !isSafe) {
            mBondView.setVisibility(View.GONE);
        } else {
            int iconRes = Utils.getTextIcon(isYuBao, isBond, isSafe, false);
            mBondView.setImageResource(iconRes);
            mBondView.setVisibility(VISIBLE);
        }
    }

    /**
     * A size or maxLine of zero keeps the current value, and size goes to setTextSize as sp. A
     * false isBold does not undo an earlier bold.
     */
    public void setTitleView(SpannableString title, int size, int maxLine, boolean isBold, boolean isAuto) {
        mTitleView.setText(title);
        if (size != 0) {
            mTitleView.setTextSize(size);
        }
        if (maxLine != 0) {
            mTitleView.setMaxLines(maxLine);
        }
        if (isBold) {
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (isAuto) {
            // Scales the text uniformly from 12 to 15 sp in 1 sp steps, taking over from any fixed
            // size set above.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(mTitleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTitleView, 12, 15, 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }
}
