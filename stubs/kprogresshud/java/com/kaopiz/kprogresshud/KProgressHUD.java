// Stand-in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD): a dialog with a rounded dark box holding a
// spinner (or the caller's custom view) and an optional label, built in code.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mBox;
    private final TextView mLabel;
    private final GradientDrawable mBackground = new GradientDrawable();
    private View mIndicator;

    public KProgressHUD(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        mBox = new LinearLayout(context);
        mBox.setOrientation(LinearLayout.VERTICAL);
        mBox.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        mBox.setPadding(pad, pad, pad, pad);
        mBox.setMinimumWidth((int) (100 * density));
        mBox.setMinimumHeight((int) (100 * density));
        mBackground.setColor(0xb0000000);
        mBackground.setCornerRadius(10 * density);
        mBox.setBackground(mBackground);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (8 * density);
        mBox.addView(mLabel, lp);
        setStyle(Style.SPIN_INDETERMINATE);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mBox);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style argument is ignored here: each call just swaps in a new platform ProgressBar. The
     * KProgressHUD library instead picks its own spinner, pie, annulus or bar view according to
     * the style.
     */
    public KProgressHUD setStyle(Style style) {
        return setCustomView(new ProgressBar(mContext));
    }

    /** Replaces the spinner with the given view. */
    public KProgressHUD setCustomView(View view) {
        if (mIndicator != null) {
            mBox.removeView(mIndicator);
        }
        mIndicator = view;
        mBox.addView(view, 0);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Colour of the box behind spinner and label. */
    public KProgressHUD setBackgroundColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        mDialog.setCancelable(isCancellable);
        mDialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public KProgressHUD show() {
        boolean finishing = mContext instanceof Activity && ((Activity) mContext).isFinishing();
        if (!isShowing() && !finishing) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
