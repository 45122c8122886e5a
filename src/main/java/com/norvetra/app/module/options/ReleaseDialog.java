/*
 * Shows a centered confirmation dialog that cannot be cancelled, with a title and a styled message
 * from an ItemAttr plus cancel and ensure buttons. show() builds and displays the dialog, then
 * installs the custom view and sizes the window. Either button dismisses it, and only ensure
 * reaches the listener, with the action string "ensure" and a null value.
 */
package com.norvetra.app.module.options;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

public class ReleaseDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    private ItemAttr  mItemAttr;
    private OnActionClickListener mListener;

    public ReleaseDialog(Context context, ItemAttr itemAttr, OnActionClickListener listener){
        mContext = context;
        mItemAttr = itemAttr;
        mListener = listener;
    }

    public void show() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_release_goods, null);
        view.setBackgroundResource(R.drawable.shape_rect_white);

        // The window content is replaced only after show(), because AlertDialog sets up its own
        // content when first shown and would overwrite an earlier call.
        mAlertDialog = alertBuilder.create();
        mAlertDialog.show();
        Window dlgWindow = mAlertDialog.getWindow();
        // The transparent background lets the view's own white shape drawable be the visible
        // frame.
        dlgWindow.setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.getWindow().setContentView(view);

        initView(view);

        // Neither back press nor an outside tap closes it, so the buttons are the only way out.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);

        WindowManager.LayoutParams attributes = dlgWindow.getAttributes();
        // The width is fixed at 300dp converted to pixels and applied to the already shown window.
        attributes.width = Utils.dp2px(mContext, 300);
        attributes.gravity = Gravity.CENTER;
        dlgWindow.setAttributes(attributes);
    }

    private void initView(View view){
        final TextView tvTitle = view.findViewById(R.id.tv_goods_title);
        final TextView tvMessage = view.findViewById(R.id.tv_message);
        tvTitle.setText(mItemAttr.title);
        tvMessage.setText(mItemAttr.spanned);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        setClickListener(tvCancel, ActionEnum.CANCEL.value);

        TextView tvEnsure = view.findViewById(R.id.tv_ensure);
        setClickListener(tvEnsure, ActionEnum.ENSURE.value);
    }

    private void setClickListener(TextView textView, String action){
        textView.setOnClickListener(v -> {
            // Both buttons dismiss first; cancel then returns without notifying the listener.
            mAlertDialog.dismiss();
            if(ActionEnum.CANCEL.value.equals(action)){
                return;
            }
            if(mListener != null){
                // The second argument is null at this only call site.
                mListener.onActionClick(action, null);
            }
        });
    }

    /**
     * Holds the dialog's title text and its prebuilt styled message.
     */
    public static class ItemAttr{
        public String title;
        public Spanned spanned;

        public ItemAttr(String _title, Spanned _spanned){
            title = _title;
            spanned = _spanned;
        }
    }

    public enum ActionEnum{

        ENSURE("ensure"),
        CANCEL("cancel");

        public String value;

        ActionEnum(String value){
            this.value = value;
        }
    }

    public interface OnActionClickListener{
        void onActionClick(String action, String value);
    }

}
