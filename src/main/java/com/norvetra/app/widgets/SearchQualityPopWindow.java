package com.norvetra.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down of the search scopes (all, buy, sell), built in code. A tap reports the chosen text
 * and closes the popup.
 */
public class SearchQualityPopWindow extends PopupWindow {

    private static final String[] ITEMS = {"全部", "求购", "出售"};

    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    public SearchQualityPopWindow(Context context, OnItemClickListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        bg.setStroke(Math.max(1, Math.round(density / 2)), Color.parseColor("#FFE5E5E5"));
        content.setBackground(bg);
        for (final String item : ITEMS) {
            TextView tv = new TextView(context);
            tv.setText(item);
            tv.setTextColor(Color.parseColor("#FF333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            int padH = Math.round(16 * density), padV = Math.round(10 * density);
            tv.setPadding(padH, padV, padH, padV);
            tv.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(item);
                dismiss();
            });
            content.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
