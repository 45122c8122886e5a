/*
 * Shows a count as white, centered text on a red rounded background laid over another view's
 * top-end corner. The constructor sets FrameLayout params with END|TOP gravity, and those only
 * apply inside a FrameLayout. So setTargetView either reuses the target's FrameLayout parent or
 * wraps the target in a new one. setText hides the badge whenever the text is empty.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red count bubble laid over the top-right corner of a target view.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(9));
        bg.setColor(Color.parseColor("#FFD92F2D"));
        setBackground(bg);
    }

    /** An empty or null text hides the badge. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // setText(null) or setText("") clears the badge; any other text, "0" included, makes it
        // visible.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** Margins in dp from the target's top-right corner. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(dp(left), dp(top), dp(right), dp(bottom));
            setLayoutParams(lp);
        }
    }

    /**
     * Puts the badge over target: the target is wrapped into a FrameLayout (or the badge is added
     * to the target's FrameLayout parent).
     */
    public void setTargetView(View target) {
        // Leaving the previous parent first lets a second call move the badge, since addView
        // throws for a view that already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) return;
        ViewParent parent = target.getParent();
        // A target that has no parent yet gets no badge.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetLp = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The wrapper takes the target's index and layout params, so the target keeps its
            // place and size in the old parent while it fills the wrapper.
            group.addView(container, index, targetLp);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
