package com.norvetra.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.publish.ForbidBean;
import com.norvetra.app.widgets.dialog.ForbidDialog;

/**
 * Account restrictions by the stored user status: "1" (the default) is a normal account, "2" a
 * half-forbidden one (may log in and browse, but not trade or chat), any other value a fully
 * forbidden one, which is logged out.
 */
public class ForbidUtils {

    public static final String STATUS_NORMAL = "1";
    public static final String STATUS_HALF = "2";

    /** Whether the funds screen is closed when the app goes to the background. */
    private static boolean sCloseMoneyScreenInBackground = true;

    private static String storedStatus() {
        String status = SharePreManager.getInstance().getUserStatus();
        return TextUtils.isEmpty(status) ? STATUS_NORMAL : status;
    }

    private static boolean isRestricted(String status) {
        return !TextUtils.isEmpty(status) && !STATUS_NORMAL.equals(status);
    }

    /** Whether the logged-in user is restricted (half or fully forbidden). */
    public static boolean isForbid() {
        return SharePreManager.getInstance().getUserIsLogin() && isRestricted(storedStatus());
    }

    public static boolean isForbidHalf(String status) {
        return STATUS_HALF.equals(status);
    }

    /**
     * Checks an action ("trade", "chat") against the restriction; a restricted user gets a toast
     * and true (the caller then stops).
     */
    public static boolean forbidActionToast(String action) {
        if (!isForbid()) return false;
        ToastUtil.showToast("chat".equals(action) ? "您的账号已被限制，暂时无法聊天" : "您的账号已被限制，暂时无法交易");
        return true;
    }

    /**
     * Logs a fully forbidden user out (stored login cleared); true when that happened.
     * @param showHint also show a toast about it
     */
    public static boolean forceLogoutAccount(boolean showHint) {
        SharePreManager pre = SharePreManager.getInstance();
        String status = storedStatus();
        if (!pre.getUserIsLogin() || !isRestricted(status) || isForbidHalf(status)) {
            return false;
        }
        pre.clearLoginInfo();
        if (showHint) {
            ToastUtil.showToast("您的账号已被禁用，请联系客服");
        }
        return true;
    }

    public static boolean closeActivity() {
        return sCloseMoneyScreenInBackground;
    }

    /**
     * After login: shows the restriction reason when the status is not normal and returns true;
     * returns false for a normal account.
     */
    public static boolean isShowForbidDialog(Activity activity, String status, String msg) {
        if (!isRestricted(status)) return false;
        showForbidDialog(activity, msg);
        return true;
    }

    /**
     * Shows the reason sent with a refused publish/deal (the raw response JSON, whose resultObject
     * carries msg and userStatus).
     */
    public static void executeStampForbidDlg(Activity activity, String json) {
        String msg = null;
        try {
            ForbidBean bean = new Gson().fromJson(json, ForbidBean.class);
            if (bean != null && bean.resultObject != null) {
                msg = bean.resultObject.msg;
                if (!TextUtils.isEmpty(bean.resultObject.userStatus)) {
                    SharePreManager.getInstance().setUserStatus(bean.resultObject.userStatus);
                }
            }
        } catch (Exception ignored) {
        }
        showForbidDialog(activity, msg);
    }

    private static void showForbidDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            ToastUtil.showToast(TextUtils.isEmpty(msg) ? "您的账号已被限制" : msg);
            return;
        }
        new ForbidDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(msg) ? "" : msg)
                .setActionName("我知道了")
                .setOnActionListener(() -> { })
                .show();
    }
}
