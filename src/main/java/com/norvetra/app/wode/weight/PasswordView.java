/*
 * Extends the six-box password view by inserting a title bar at index 0, above the boxes and
 * keypad that the parent constructor has already added. The bar holds a close image on the left, a
 * title that takes the spare width, and an empty view of the same size on the right, so the title
 * sits centred across the whole bar.
 */
package com.norvetra.app.wode.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The trade password entry of the payment popup: a title bar with a close button (imgCancel) over
 * the six boxes and keypad of RegisterApplyPasswordView.
 */
public class PasswordView extends RegisterApplyPasswordView {

    private final ImageView imgCancel;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // One dp in pixels, truncated to an int before it is multiplied; at density 2.75 px
        // becomes 2, so 45 * px gives 90 pixels rather than about 124.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        imgCancel = new ImageView(context);
        imgCancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        bar.addView(imgCancel, new LayoutParams(45 * px, 45 * px));
        TextView title = new TextView(context);
        title.setText("请输入交易密码");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // This empty view balances the close image's 45 dp so the weighted title is centred.
        bar.addView(new TextView(context), new LayoutParams(45 * px, 45 * px));
        // Index 0 is needed because the boxes and keypad are already children; appended at the
        // end, the bar would sit under the keypad.
        addView(bar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }
}
