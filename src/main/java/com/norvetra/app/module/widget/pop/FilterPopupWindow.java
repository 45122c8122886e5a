/*
 * Shows a focusable, full-width drop-down window holding the pop_window_listview layout, and dims
 * the host Activity's window while it is open. The constructor inflates and sets the content
 * before styling the window. showPopupWindow dims the Activity to 0.80 alpha and installs a
 * dismiss listener that restores full alpha. Both calls cast the context to Activity, so any other
 * context throws ClassCastException.
 */
package com.norvetra.app.module.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norvetra.app.R;

public class FilterPopupWindow extends PopupWindow {

    private Context mContext;

    public FilterPopupWindow(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_listview, null);
        setContentView(view);
        initWindowStyle();
    }

    private void initWindowStyle() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public void showPopupWindow(View anchorView, int selectedPosition) {
        // The color int has a zero alpha byte, so this background draws nothing while still giving
        // the window a non-null background.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        backgroundAlpha((Activity) mContext, 0.80F);
        setOnDismissListener(() -> backgroundAlpha((Activity) mContext, 1F));
        showAsDropDown(anchorView, anchorView.getWidth(), 10);
    }

    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha < 1F) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

}
