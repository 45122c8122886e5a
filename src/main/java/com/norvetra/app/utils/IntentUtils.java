package com.norvetra.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    /**
     * 页面跳转
     * @param activity 上下文
     * @param target  目的地
     * @param isFinish 当前未使用
     */
    public static void toActivity(final Activity activity, Class<?> target,Boolean isFinish) {
        Intent intent = new Intent(activity, target);
        toActivity(activity, intent, isFinish);
    }


    /**
     * 携带数据的页面跳转
     * @param activity 上下文
     * @param target  目的地
     * @param bundle 传递的数据
     * @param requestCode startactivityforresult 的code
     * @param isFinish 当前未使用
     */
    public static void toActivity(final Activity activity, Class<?> target,Bundle bundle,int requestCode,Boolean isFinish) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("Bundle",bundle);
        toActivity(activity, intent, requestCode, isFinish);
    }


    public static void toActivity(final Activity activity, Intent intent) {
        toActivity(activity, intent, true);
    }

    /**
     *
     * @param activity 上下文
     * @param intent  目的地
     * @param isFinish 当前未使用
     */
    public static void toActivity(final Activity activity, Intent intent, boolean isFinish) {
        toActivity(activity, intent, -1, isFinish);
    }

    /**
     * 页面跳转
     * @param activity
     * @param target
     * @param requestCode
     * @param isFinish
     */
    public static void toActivity(final Activity activity, Class<?> target, int requestCode, Boolean isFinish) {
        Intent intent = new Intent(activity, target);
        toActivity(activity, intent, requestCode, isFinish);
    }


    /**
     *
     * @param activity 上下文
     * @param intent  目的地
     * @param requestCode startactivityforresult 的code，小于0时不需要返回结果
     * @param isFinish 当前未使用
     */
    public static void toActivity(final Activity activity, final Intent intent, final int requestCode, final boolean isFinish) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode < 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    public static void toActivity(final Activity activity, Intent intent, int requestCode) {
        toActivity(activity, intent, requestCode, true);
    }
}
