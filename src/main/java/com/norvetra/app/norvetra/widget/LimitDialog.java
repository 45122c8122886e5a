package com.norvetra.app.norvetra.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.wode.activity.IdentityAuthenticationActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class LimitDialog {
    private Context mContext;
    private Dialog dialog;
    /**
     * The shared manager from the application class, read when building and again on each tap.
     */
    private SharePreManager sharePreManager = MyApplication.sharePreManager;
    private IntentCallback mIntentCallback;
    private TextView tvTitle;

    public LimitDialog(Context context) {
        this.mContext = context;

    }

    /**
     * This method already shows the dialog, so calling show() afterwards only calls show again on
     * the same dialog.
     */
    public LimitDialog Builder() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_limit, null, false);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        ImageView imgCancel = dialogView.findViewById(R.id.img_cancel);
        TextView tvClick = dialogView.findViewById(R.id.tv_content);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        Banner banner = dialogView.findViewById(R.id.banner);
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the width and is centred, with height set by its content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        dialog.show();
        // The login state is read here for the text and read again when the button is tapped, so
        // the screen opened follows the state at the moment of the tap.
        if (sharePreManager.getUserIsLogin()) {
            tvTitle.setText("邮宝实名制,担保交易、安全!");
            tvClick.setText("应工信部实名制要求，请您进行实名制认证。认证后平台资金交易更安全。\n买邮币卖邮币,就用邮宝APP!");
            btnConfirm.setText("前往认证");
        } else {
            tvTitle.setText("邮宝大数据,行情价格、精准!");
            tvClick.setText("登录邮宝后，可享受实时行情查询、历史价格浏览、搜索等更多功能权限。\n买卖邮币卡,价格邮宝查!");
            btnConfirm.setText("登录");
        }

        btnConfirm.setOnClickListener(v -> {
            if (sharePreManager.getUserIsLogin()) {
                Intent iCertifition = new Intent(mContext, IdentityAuthenticationActivity.class);
                mContext.startActivity(iCertifition);
            } else {
                Intent iLogin = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(iLogin);
            }
            // The dialog closes after the target screen has been started.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        imgCancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //设置图片加载器
        if (!TextUtils.isEmpty(sharePreManager.getLimitBannerData())) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<String>>() {}.getType();
            List<String> list = gson.fromJson(sharePreManager.getLimitBannerData(), type);
            banner.setAdapter(new BannerImageAdapter<String>(list) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    GlideUtils.loadImageByFitCenter(data, holder.imageView);
                }
            }).setLoopTime(3000).start();
        }
        return this;
    }


    /**
     * Must follow Builder(), since tvTitle is null until then. An empty title keeps the
     * login-dependent text.
     */
    public LimitDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    public LimitDialog show() {
        dialog.show();
        return this;
    }

    public void setIntentCallback(IntentCallback intentCallback) {
        mIntentCallback = intentCallback;
    }

    public interface IntentCallback {
        void intentClass();
    }

}
