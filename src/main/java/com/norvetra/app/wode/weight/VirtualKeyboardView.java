/*
 * Lays out four rows of three equal-width keys in code and forwards presses to one
 * OnKeyClickListener. Digit keys call onDigit with their own label and the delete key calls
 * onDelete; nothing is sent while no listener is set. The bottom-left cell gets no click handling
 * here, so owners reach it through its getters.
 */
package com.norvetra.app.wode.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Digit keypad of the password views, built in code: 1-9, then the collapse key (layoutBack with
 * imgBack), 0 and delete.
 */
public class VirtualKeyboardView extends LinearLayout {

    /** Receives the keys typed on the pad. */
    interface OnKeyClickListener {
        /**
         * Receives the pressed key's label, one of "0" to "9".
         */
        void onDigit(String digit);

        void onDelete();
    }

    private final RelativeLayout layoutBack;
    private final ImageView imgBack;
    private OnKeyClickListener mListener;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E6E6E6"));
        for (int row = 0; row < 3; row++) {
            LinearLayout line = newRow();
            for (int col = 1; col <= 3; col++) {
                // row * 3 + col numbers the keys 1 to 9; row 2, col 3 gives 9.
                line.addView(newKey(String.valueOf(row * 3 + col)), keyParams());
            }
            addView(line);
        }
        LinearLayout last = newRow();
        layoutBack = new RelativeLayout(context);
        imgBack = new ImageView(context);
        imgBack.setImageResource(android.R.drawable.arrow_down_float);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutBack.addView(imgBack, center);
        last.addView(layoutBack, keyParams());
        last.addView(newKey("0"), keyParams());
        // The delete label does not start with a digit, so newKey attaches no digit handler and
        // the delete handler is set here instead.
        TextView delete = newKey("\u232B");
        delete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelete();
            }
        });
        last.addView(delete, keyParams());
        addView(last);
    }

    /**
     * Package-private, so only classes in this package can set it; a second call replaces the
     * first listener.
     */
    void setOnKeyClickListener(OnKeyClickListener listener) {
        mListener = listener;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public ImageView getImgBack() {
        return imgBack;
    }

    private LinearLayout newRow() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        // Each row is 52 dp high, converted to pixels and truncated.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getResources().getDisplayMetrics());
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return line;
    }

    private LayoutParams keyParams() {
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // One-pixel margins, not dp, leave the grey background visible as lines between keys.
        lp.setMargins(1, 1, 1, 1);
        return lp;
    }

    private TextView newKey(String text) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        // Only the first character is tested; labels "0" to "9" pass and get the digit handler.
        if (Character.isDigit(text.charAt(0))) {
            key.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDigit(text);
                }
            });
        }
        return key;
    }
}
