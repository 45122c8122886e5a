/*
 * Static helpers that start screens or outside apps from a Context: the login screen, the
 * match-number publish screen with a JSON payload, the WeChat launcher, and a payment hand-off to
 * Alipay or a WeChat mini program. The WeChat and payment helpers report launch failures with
 * toasts instead of throwing.
 */
package com.norvetra.app.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.norvetra.app.R;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.match.MatchNumActivity;
import com.norvetra.app.module.pay.WXSDKPaySingleton;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;

public class ActivityUtils {

    /**
     * 注册登陆
     */
    public static void goRegisterAndLogin(Context context, boolean isNewStack) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed when the Context is not an Activity, such as an application context;
        // callers inside an Activity can pass false.
        if (isNewStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void entryMatchNumPublishFromNative(Context context, String type, String goodName,
                                                      String brandName, String classifyName,
                                                      String modelName, String oid, String classifyTag) {
        // Starts nothing and returns early when the forbid check for "trade" returns true.
        if (ForbidUtils.forbidActionToast("trade")) {
            return;
        }
        // fastjson serialises the fields into one JSON string, passed as the last argument to
        // MatchNumActivity.start. The stored user id and type are read at call time.
        JSONObject jo = new JSONObject();
        jo.put("name", goodName);
        jo.put("unitName", brandName);
        jo.put("categoryName", classifyName);
        jo.put("code", modelName);
        jo.put("oid", oid);
        jo.put("tag", classifyTag);
        jo.put("userId", SharePreManager.getInstance().getUserId());
        jo.put("userType", SharePreManager.getInstance().getUserType());
        jo.put("fromType", "app");
        context.startActivity(MatchNumActivity.start(context, type, null, jo.toString()));
    }

    public static void openWeChatApp(Context context, String followInfo) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the launcher activity by explicit component. If it is absent, startActivity
            // throws ActivityNotFoundException and the toast shows followInfo.
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后关注：" + followInfo);
        }
    }

    public static void startPayByYizhifu(Context context, YizhifuResultBean.ResultObjectBean responseBean) {
        try {
            String payType = responseBean.getPayType();
            String payUrl = responseBean.getRedirectUrl();
            // Only the Alipay and Wechat values act; any other payType, including null, does
            // nothing.
            if (PaymodeEnum.Alipay.getValue().equals(payType)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The redirect URL is percent-encoded and appended as the qrcode parameter of
                    // the Alipay scheme.
                    String alipay_url = "alipays://platformapi/startapp?saId=10000007&" +
                            "clientVersion=3.7.0.0718&qrcode=" + Uri.encode(payUrl);
                    // NEW_TASK lets the scheme URL open from a non-Activity Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(alipay_url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException a) {
                    ToastUtil.showToast("您还没有安装支付宝，请您先安装支付宝App");
                } catch (Exception e) {
                    ToastUtil.showToast(context.getString(R.string.str_unknow_exception));
                }
            } else if (PaymodeEnum.Wechat.getValue().equals(payType)) {
                // Unlike the Alipay branch, installation is checked before sending, and the method
                // returns after the toast.
                if (!WXSDKPaySingleton.getInstance().getApi().isWXAppInstalled()) {
                    ToastUtil.showToast("您还没有安装微信，请您先安装微信App");
                    return;
                }
                try {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    // The redirect URL's bytes, in the platform default charset, are
                    // Base64-encoded into the payUrl value of the mini program path.
                    req.path = "pages/directPay/directPay?action=epPay&payUrl=" + Base64.encode(payUrl.getBytes());
                    req.miniprogramType = 0;
                    WXSDKPaySingleton.getInstance().getApi().sendReq(req);
                } catch (Exception e) {
                    ToastUtil.showToast(context.getString(R.string.str_unknow_exception));
                }
            }
        } catch (Exception e) {
            // Catches failures outside the inner handlers, such as reading the response bean, and
            // shows the same generic error toast.
            ToastUtil.showToast(context.getString(R.string.str_unknow_exception));
        }
    }
}
