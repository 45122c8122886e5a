/*
 * Shows a non-cancelable member hint AlertDialog whose one button closes it and then notifies the
 * optional listener.
 */
package com.norvetra.app.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norvetra.app.R;

/**
 * 会员的提示dialog
 */

public class MemberHintDialog {
    private Context mContext;
    private OnActionListener mListener;

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public MemberHintDialog(Context context) {
        mContext = context;
    }

    /**
     * Each call inflates and shows a new dialog that only the click handler holds, so that button
     * is its only way to close. show() precedes setContentView so the AlertDialog's own content
     * does not replace the layout.
     */
    public MemberHintDialog showDialog() {
        View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_member_hint, null);
        Button button = mLayout.findViewById(R.id.btn_confirm);
        final AlertDialog memberDialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        memberDialog.setCancelable(false);
        memberDialog.show();
        memberDialog.setContentView(mLayout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberDialog.dismiss();
                if (null != mListener) {
                    mListener.onActionClick();
                }


            }
        });
        return this;
    }

    public interface OnActionListener {
        void onActionClick();
    }
}
