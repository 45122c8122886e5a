/*
 * Shows a notice that cannot be cancelled, with a formatted reason and one action button. The
 * Builder inflates the layout into a HintDialog 300dp wide, and each setter returns the Builder so
 * calls can chain. show and dismiss act on that HintDialog, not on a ForbidDialog instance.
 */
package com.norvetra.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;

public class ForbidDialog extends Dialog {

    public ForbidDialog(Context context) {
        super(context);
    }

    public ForbidDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private TextView actionView;
        private TextView titleView;
        private Context mContext;
        private HintDialog hintDialog;
        private OnActionListener mListener;

        /**
         * Back presses and outside touches are disabled. The dialog closes only through the action
         * button, when a listener is set, or through dismiss().
         */
        public Builder(Context mContext) {
            this.mContext = mContext;

            hintDialog = new HintDialog(this.mContext, R.style.dialog);
            hintDialog.setCanceledOnTouchOutside(false);
            hintDialog.setCancelable(false);

            View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_forbid, null);
            titleView = contentView.findViewById(R.id.tv_forbid_reason);
            actionView = contentView.findViewById(R.id.tv_action);

            hintDialog.setContentView(contentView);
            Window window = hintDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.dp2px(mContext, 300);
            window.setAttributes(params);

            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the button does nothing, not even dismiss; with one, the
                    // dialog is closed before the callback runs.
                    if (mListener != null) {
                        hintDialog.dismiss();
                        mListener.onConfirmClickListener();
                    }
                }
            });
        }

        public Builder setTitle(String title) {
            // The reason is inserted into a string resource and parsed as HTML, so tags in the
            // resource or in the title are rendered.
            this.titleView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_forbid_reason), title)));

            return this;
        }

        public Builder setActionName(String name) {
            this.actionView.setText(name);

            return this;
        }

        public Builder dismiss() {
            this.hintDialog.dismiss();
            return this;
        }

        public Builder show() {
            this.hintDialog.show();
            return this;
        }

        public Builder setOnActionListener(OnActionListener listener) {
            this.mListener = listener;
            return this;
        }
    }

    public interface OnActionListener {
        void onConfirmClickListener();
    }
}
