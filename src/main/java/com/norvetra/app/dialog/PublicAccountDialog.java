/*
 * Shows a centred notice that cannot be dismissed with back. Builder() inflates and scales the
 * layout, wires its two buttons and shows the dialog. After that, the chained setters change
 * close-button visibility and body text, so they must come after Builder(). The close image
 * dismisses the dialog and then notifies its listener. The upgrade button only notifies its own
 * listener and leaves the dialog open.
 */
package com.norvetra.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;

public class PublicAccountDialog {

    // 上下文
    private Context context;
    // 对话框
    private Dialog dialog;
    private Button btnUpgrade;
    private TextView tvContent;
    private OnUpgradeClickListener listener;
    private OnFinishClickListener finishClickListener;
    private ImageView imgFinish;

    public PublicAccountDialog(Context context) {
        this.context = context;
    }

    public PublicAccountDialog Builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_publicaccount, null);
        // Applies AutoUtils to the inflated view before it is added to the dialog.
        AutoUtils.auto(view);
        btnUpgrade = view.findViewById(R.id.btn_upgrade);
        tvContent = view.findViewById(R.id.tv_1);
        imgFinish = view.findViewById(R.id.img_finish);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        // 设置对话框为不可点击取消
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no finish listener, tapping close does nothing and the dialog stays open.
                if (finishClickListener != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finishClickListener.OnFinishClickListener();
                }
            }
        });
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade button never dismisses the dialog itself; the listener has to act.
                if (listener != null) {
                    listener.OnUpgradeClickListener();
                }
            }
        });
        dialog.show();
        return this;
    }

    /**
     * Passing true hides the close image, which leaves the upgrade callback as the only action the
     * dialog offers.
     */
    public PublicAccountDialog IsForceUpData(boolean isForce) {
        if (isForce) {
            imgFinish.setVisibility(View.GONE);
        } else {
            imgFinish.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Sets the body text; empty or null text keeps the layout's text.
     */
    public PublicAccountDialog setContext(String context) {
        if (!TextUtils.isEmpty(context)) {
            tvContent.setText(context);
        }
        return this;
    }

    public PublicAccountDialog setOnUpgradeClickListener(OnUpgradeClickListener listener) {
        this.listener = listener;
        return this;
    }

    public PublicAccountDialog setOnFinishClickListener(OnFinishClickListener listener) {
        finishClickListener = listener;
        return this;

    }

    public interface OnUpgradeClickListener {
        void OnUpgradeClickListener();
    }

    public interface OnFinishClickListener {
        void OnFinishClickListener();
    }
}
