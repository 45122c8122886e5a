/*
 * Builds in code a vertical layout: a padded row of six equal boxes, then a VirtualKeyboardView.
 * Typed digits are kept in mPassword; each key from the keypad's listener updates that buffer and
 * redraws all boxes, one dot per digit. Reaching six digits hands the text to the listener set
 * through setOnFinishInput. The buffer is not cleared here, so after six digits further digits are
 * ignored until delete is pressed.
 */
package com.norvetra.app.wode.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetra.app.wode.listener.OnPasswordInputFinish;

/**
 * Six-digit trade password entry: a row of six boxes showing a dot per typed digit, and the digit
 * keypad below. When the sixth digit is typed the password goes to the OnPasswordInputFinish.
 */
public class RegisterApplyPasswordView extends LinearLayout {

    /**
     * Sets both the number of boxes and the maximum password length; the box array and every
     * length check follow it.
     */
    static final int LENGTH = 6;

    private final TextView[] mBoxes = new TextView[LENGTH];
    private final StringBuilder mPassword = new StringBuilder();
    private final VirtualKeyboardView mKeyboardView;
    private OnPasswordInputFinish mOnFinishInput;

    public RegisterApplyPasswordView(Context context) {
        this(context, null);
    }

    public RegisterApplyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(HORIZONTAL);
        boxes.setPadding(20 * px, 30 * px, 20 * px, 30 * px);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(px, Color.parseColor("#CCCCCC"));
        frame.setColor(Color.WHITE);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            // Each box gets its own drawable made from the frame's state instead of sharing the
            // one frame object.
            box.setBackground(frame.getConstantState().newDrawable());
            boxes.addView(box, new LayoutParams(0, 45 * px, 1));
            mBoxes[i] = box;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mKeyboardView = new VirtualKeyboardView(context);
        addView(mKeyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mKeyboardView.setOnKeyClickListener(new VirtualKeyboardView.OnKeyClickListener() {
            @Override
            public void onDigit(String digit) {
                // Digits past the sixth are dropped, so the buffer never exceeds LENGTH.
                if (mPassword.length() >= LENGTH) {
                    return;
                }
                mPassword.append(digit);
                showPassword();
                // This fires only on the press that makes exactly six digits; with no listener
                // set, the dots still show but nothing is reported.
                if (mPassword.length() == LENGTH && mOnFinishInput != null) {
                    mOnFinishInput.inputFinish(mPassword.toString());
                }
            }

            @Override
            public void onDelete() {
                // Delete on an empty buffer does nothing.
                if (mPassword.length() > 0) {
                    mPassword.deleteCharAt(mPassword.length() - 1);
                    showPassword();
                }
            }
        });
    }

    private void showPassword() {
        for (int i = 0; i < LENGTH; i++) {
            // Redraws every box each time; with three digits, boxes 0 to 2 show a dot and boxes 3
            // to 5 are emptied.
            mBoxes[i].setText(i < mPassword.length() ? "\u25CF" : "");
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        mOnFinishInput = onFinishInput;
    }

    /**
     * Gives owners the keypad so they can reach its collapse key.
     */
    public VirtualKeyboardView getVirtualKeyboardView() {
        return mKeyboardView;
    }
}
