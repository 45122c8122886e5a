/*
 * Builds a menu dialog anchored to the bottom of the screen, entirely in code: showMenu lays out
 * one row per added title, then a cancel row, in a vertical panel. An item row closes the dialog
 * and then passes its zero-based index to the listener; the cancel row only closes the dialog.
 * Each showMenu call builds a new panel and dialog from the current state, so titles, the cancel
 * title and the listener must be set beforehand; only the outside-touch setting also reaches a
 * dialog that is already built.
 */
package com.norvetra.app.fabu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Menu sliding up from the bottom of the screen: one row per item and a cancel row; a tap on an
 * item closes the menu and reports the item's position.
 */
public class ActionSheet {

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private final Context mContext;
    /**
     * Holds the titles in the order they were added; a title's index in this list is the position
     * reported when it is tapped.
     */
    private final List<String> mItems = new ArrayList<>();
    private String mCancelTitle = "取消";
    private boolean mCancelableOutside = true;
    private MenuItemClickListener mListener;
    private Dialog mDialog;

    public ActionSheet(Context context) {
        mContext = context;
    }

    public void addItems(String... titles) {
        Collections.addAll(mItems, titles);
    }

    public void setCancelButtonTitle(String title) {
        mCancelTitle = title;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        mCancelableOutside = cancelable;
        // Before the first showMenu there is no dialog, so the value is only stored for the next
        // build.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public void showMenu() {
        float density = mContext.getResources().getDisplayMetrics().density;
        // 8 dp converted to pixels (16 px at density 2.0), used as the panel padding and as the
        // gap above the cancel row.
        int pad = (int) (8 * density);
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < mItems.size(); i++) {
            // Copied into a final local so that each row's lambda reports its own index rather
            // than the loop's last value.
            final int position = i;
            panel.addView(row(mItems.get(i), density, v -> {
                // The lambda reads mDialog at tap time, by which point it has been assigned
                // further down in this method.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }));
        }
        TextView cancel = row(mCancelTitle, density, v -> mDialog.dismiss());
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = pad;
        panel.addView(cancel);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(panel);
        mDialog.setCanceledOnTouchOutside(mCancelableOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background means only the white rows and the panel padding
            // show, with no default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so the window spans the full width at the bottom and is
            // only as tall as the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private TextView row(String title, float density, View.OnClickListener click) {
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#007AFF"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(click);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        // The 1 dp bottom margin leaves a thin gap between stacked rows; each row is 48 dp high.
        lp.bottomMargin = (int) density;
        tv.setLayoutParams(lp);
        return tv;
    }
}
