/*
 * Shows a confirm dialog built by an inner Builder. The Builder inflates the dialog_confirm
 * layout, fills in the title and content, and sends taps on the close icon and the confirm button
 * to one listener interface.
 */
package com.norvetra.app.norvetra.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;

public class ConfirmDialog extends Dialog {
    /**
     * Private, so a dialog with the default theme can only come from the Builder.
     */
    private ConfirmDialog(Context context) {
        super(context);
    }
    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder{
        private Context mContext;
        private ConfirmDialog dialog;
        private TextView mTvTitle, mTvContent;
        private ImageView mImgClose;
        private TextView btnConfirm;
        private onClickListener mListener;
        /**
         * The view is inflated and attached when the Builder is made, so the setters below change
         * text on a dialog that already exists.
         */
        public Builder(Context context) {
            mContext = context;
            dialog = new ConfirmDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvContent = view.findViewById(R.id.tv_content);
            mImgClose = view.findViewById(R.id.img_close);
            btnConfirm = view.findViewById(R.id.btn_confirm);
            dialog.setContentView(view);
            // The listener is looked up when the tap happens, so setOnClickListener must be called
            // before the dialog is shown. Neither button closes the dialog itself; the caller uses
            // dismiss().
            mImgClose.setOnClickListener(v -> {
                mListener.setCancleClickListener();
            });
            btnConfirm.setOnClickListener(v -> {
                mListener.setConfirmClickListener();
            });
        }

        /**
         * Empty or null content keeps the text defined in the layout.
         */
        public Builder setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                mTvContent.setText(content);
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }
            return this;
        }

        public Builder dismiss() {
            dialog.dismiss();
            return this;
        }

        public Builder showDialog() {
            dialog.show();
            return this;
        }

        public ConfirmDialog.Builder setOnClickListener(onClickListener mListener) {
            this.mListener = mListener;
            return this;
        }

    }

    public interface onClickListener {
        void setConfirmClickListener();

        void setCancleClickListener();

    }
}
