/*
 * Builds and shows a centred, non-cancelable notice whose action label stays locked behind a
 * countdown. Builder gathers the options, and the constructor turns the countdown value into
 * milliseconds with a default. show() creates the dialog and calls initView, which fills the title
 * and message and starts a CountDownTimer. The timer rewrites the action label each second and
 * enables it at the end. Tapping the action calls the listener and dismisses the dialog. Without a
 * title or message, the text depends on whether the dialog is for a buyer receiving or a seller
 * delivering.
 */
package com.norvetra.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Utils;

public class CountdownDialogOptions {

    public interface OnActionClickListener {
        void onActionClick(String fromWhere);
    }

    public interface MessageType {
        String TXT = "txt";
        String HTML = "html";
    }

    /**
     * Holds milliseconds, even though the builder field it comes from is named second.
     */
    private int mCountdown;
    private Context mContext;
    private AlertDialog mAlertDialog;
    private OnActionClickListener mListener;
    private String mTitle;
    private String mBtnHint;
    private String mMessageType;
    private int mTitleColor;
    private boolean isBuyType;

    private static final int milliseconds = 4000;

    private String mMessage;
    private int mMessageColor;
    private String mButtonText;

    private CountdownDialogOptions(Builder builder) {
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.isBuyType = builder.isBuyType;
        // A positive value is kept as it is, zero (the value when setCountdown was never called)
        // becomes 4000, and a negative value becomes 0, which means no countdown.
        this.mCountdown = builder.second > 0 ? builder.second : builder.second == 0 ? milliseconds : 0;
        this.mTitle = builder.title;
        this.mMessage = builder.message;
        this.mTitleColor = builder.titleColor;
        this.mMessageColor = builder.messageColor;
        this.mButtonText = builder.buttonText;
        this.mMessageType = builder.messageType;
        this.mBtnHint = mContext.getString(R.string.str_countdown_known_hint);
    }

    /**
     * As with AlertDialog generally, the custom view is set on the window after show(), so it
     * replaces the layout the dialog installs when first shown. The dialog can be closed only
     * through the action.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_countdown, null);
        view.setBackgroundResource(R.drawable.shape_rect_white);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.getWindow().setContentView(view);

        initView(view);

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixes the width at 300 dp, converted to pixels for the current screen density.
        lp.width = Utils.dp2px(mContext, 300f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        String title;
        TextView tvMessage = view.findViewById(R.id.tv_message);
        String message;
        // A missing title falls back to a fixed heading. A missing message is read from shared
        // preferences under a key that depends on isBuyType.
        title = !Utils.isEmpty(mTitle) ? mTitle : isBuyType ? "全程收货视频提示" : "全程发货视频提示";
        message = !Utils.isEmpty(mMessage) ? mMessage
                : SharePreManager.getInstance()
                        .get(isBuyType ? "keyBuyerReceivingHint"
                                : "keySellerDeliveryHint");
        setTextView(tvTitle, title);
        setMessageTextView(tvMessage, message);
        setTextColor(tvTitle, mTitleColor);
        setTextColor(tvMessage, mMessageColor);
        TextView tvAction = view.findViewById(R.id.tv_action);
        int countdown = Math.max(mCountdown, 0);
        // The label shows whole seconds from integer division, so 4000 ms reads 4s and 2500 ms
        // reads 2s. The label is enabled only in onFinish or in the no-countdown branch; its
        // starting state comes from the layout.
        if (countdown > 0) {
            tvAction
                    .setText(String.format("%s（%ds后点击）", mBtnHint, countdown / 1000));
            new CountDownTimer(countdown, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // When one second or less remains, the tick calls onFinish directly so the
                    // label never shows 0s. The timer's own onFinish runs later and sets the same
                    // text again.
                    if (millisUntilFinished > 1000) {
                        tvAction.setText(String.format("%s（%ds后点击）", mBtnHint, millisUntilFinished / 1000));
                    } else {
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    tvAction.setText(mBtnHint);
                    tvAction.setEnabled(true);
                }
            }.start();
        } else {
            // With no countdown, the label shows the builder's button text instead of the hint.
            tvAction.setText(mButtonText);
            tvAction.setEnabled(true);
        }
        // The listener is always called with null as fromWhere, and the dialog is dismissed after
        // it returns.
        tvAction.setOnClickListener(v -> {
            mListener.onActionClick(null);
            mAlertDialog.dismiss();
        });
    }

    /**
     * 以HTML格式设置标题
     */
    private void setTextView(TextView textView, final String html) {
        // The title is always parsed as HTML, whatever the message type.
        textView.setText(Html.fromHtml(html));
    }

    /**
     * 按消息类型以纯文本或HTML设置消息
     */
    private void setMessageTextView(TextView textView, final String message) {
        // Only the exact value "txt" gives plain text. Any other type, including an unset one,
        // parses the message as HTML.
        if (MessageType.TXT.equals(mMessageType)) {
            textView.setText(message);
        } else {
            textView.setText(Html.fromHtml(message));
        }
    }

    /**
     * The color is a resource id. 0 means unset and keeps the layout's color.
     */
    private void setTextColor(TextView textView, int color) {
        if (color != 0) {
            textView.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * Any option that is not set keeps its Java default (false, 0 or null), and the constructor
     * interprets those defaults.
     */
    public static class Builder {
        private Context context;
        private OnActionClickListener listener;

        private boolean isBuyType;
        private int second;
        private String title;
        private String message;
        private String messageType;
        private int titleColor;
        private int messageColor;
        private String buttonText;

        public Builder(Context context, OnActionClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder isBuyerReceive(boolean isBuyerReceive) {
            this.isBuyType = isBuyerReceive;
            return this;
        }

        /**
         * The value is used as milliseconds: 3000 gives a three-second lock.
         */
        public Builder setCountdown(int second) {
            this.second = second;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessageType(String messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * Only builds the options; show() must be called to display the dialog.
         */
        public CountdownDialogOptions build() {
            return new CountdownDialogOptions(this);
        }
    }
}
