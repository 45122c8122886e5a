/*
 * A title bar view. It inflates its layout and routes clicks to one listener: the left icon calls
 * clickedLeftButton, and both the right text and the right icon call clickedRightButton. The
 * listener is read when the click happens, so it may be set after construction. XML attributes
 * then set colors, sizes, background and texts, and ctvIsShowIcon decides whether the right side
 * shows an icon or text.
 */
package com.norvetra.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.app.R;

public class CustomTitleView extends RelativeLayout {

	/**
	 * These two text views are public, so callers can restyle them directly in addition to using
	 * the setters.
	 */
	public TextView mTitleRight;
	public TextView mTitleCenter;
	private ImageView mIconRight;
	private ImageView mIconBack;
	private RelativeLayout rlTitle;

	private OnTitleViewListener mTitleListener;

	public interface OnTitleViewListener {
		void clickedRightButton();

		void clickedLeftButton();
	}

	/**
	 * These are fallbacks used only when the matching XML attribute is absent; the sizes are in
	 * sp.
	 */
	private int mainWhite = Color.parseColor("#FFFFFF");
	private int centerTitleSize = 18;
	private int rightTitleSize = 17;

	private String mTitleCenterText;
	private String mTitleRightText;
	private boolean isShowRightIconOrText = false;

	public CustomTitleView(Context context) {
		super(context);
		init(context, null);
	}

	public CustomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setOnTitleViewListener(OnTitleViewListener listener) {
		mTitleListener = listener;
	}

	/**
	 * When the view is built from code, attrs is null and the method returns right after wiring
	 * the clicks. In that case the layout's own colors, sizes and visibilities stay, and the
	 * redMain background is not applied.
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(getContext(), R.layout.custom_title_view, this);

		mIconBack = (ImageView) findViewById(R.id.iv_title_left_icon);
		mIconRight = (ImageView) findViewById(R.id.iv_title_right_icon);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
		mTitleRight = (TextView) findViewById(R.id.tv_title_right);
		rlTitle = findViewById(R.id.rl_title);

		mIconBack.setOnClickListener(v -> {
            if (mTitleListener != null) {
                mTitleListener.clickedLeftButton();
            }
        });

		mTitleRight.setOnClickListener(v -> {
            if (mTitleListener != null) {
                mTitleListener.clickedRightButton();
            }
        });

		mIconRight.setOnClickListener(v -> {
            if (mTitleListener != null) {
                mTitleListener.clickedRightButton();
            }
        });

		if (attrs == null) {
			return;
		}
		// Every attribute is read before the array is recycled; a read after recycle would be
		// invalid.
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);

		mTitleCenter.setTextColor(array.getColor(R.styleable.CustomTitleView_ctvMainTextColor, mainWhite));
		mTitleRight.setTextColor(array.getColor(R.styleable.CustomTitleView_ctvSubTextColor, mainWhite));
		// getDimension returns pixels, so the size is applied in px. The fallbacks give 18sp and
		// 17sp.
		mTitleCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.CustomTitleView_ctvMainTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerTitleSize, getResources().getDisplayMetrics())));
		mTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.CustomTitleView_ctvSubTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, rightTitleSize, getResources().getDisplayMetrics())));
		// hasValue tells an absent attribute apart from a set color, since the default of 0 passed
		// to getColor would be transparent. When the attribute is absent, the redMain color
		// resource is used.
		if (array.hasValue(R.styleable.CustomTitleView_ctvTitleBackground)) {
			rlTitle.setBackgroundColor(array.getColor(R.styleable.CustomTitleView_ctvTitleBackground, 0));
		} else {
			rlTitle.setBackgroundResource(R.color.redMain);
		}

		mTitleCenterText = array.getString(R.styleable.CustomTitleView_ctvMainText);
		mTitleRightText = array.getString(R.styleable.CustomTitleView_ctvSubText);
		// The default is false, so the right side shows text unless the XML sets ctvIsShowIcon to
		// true.
		final boolean isIcon = array.getBoolean(R.styleable.CustomTitleView_ctvIsShowIcon, isShowRightIconOrText);
		final Drawable icon = array.getDrawable(R.styleable.CustomTitleView_ctvIcon);
		array.recycle();

		// An absent or empty attribute leaves whatever text the layout already holds.
		if (!TextUtils.isEmpty(mTitleCenterText)) {
			mTitleCenter.setText(mTitleCenterText);
		}

		if (isIcon) {
			mTitleRight.setVisibility(GONE);
			mIconRight.setVisibility(VISIBLE);

			if (icon != null) {
				mIconRight.setImageDrawable(icon);
			}
		} else {
			mTitleRight.setVisibility(VISIBLE);
			mIconRight.setVisibility(GONE);

			if (!TextUtils.isEmpty(mTitleRightText)) {
				mTitleRight.setText(mTitleRightText);
			}
		}
	}

	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTitleCenter.setText(title);
		}
	}

	/**
	 * Passing false changes nothing and does not hide the icon. The icon is applied as a
	 * background, so any image set earlier from ctvIcon stays on top of it, and an iconId of 0
	 * keeps the current background. The right text view is not hidden here.
	 */
	public void setRightIcon(boolean isShowRight, int iconId) {
		if (isShowRight) {
			mIconRight.setVisibility(VISIBLE);
			if (iconId != 0) {
				mIconRight.setBackgroundResource(iconId);
			}

			// This installs the same kind of right-button handler that init already set.
			mIconRight.setOnClickListener(v -> {
                if (mTitleListener != null) {
                    mTitleListener.clickedRightButton();
                }
            });
		}
	}

	/**
	 * Passing false leaves the view unchanged. Passing true shows the text but does not hide the
	 * right icon, so both can be visible at once.
	 */
	public void setRightTextView(boolean isShowRight, String text) {
		if (isShowRight) {
			mTitleRight.setVisibility(VISIBLE);
			mTitleRight.setText(text);
		}
	}
}
