/*
 * Uncaught-exception handler that restarts the app. For any non-null throwable it logs the
 * message, schedules MainActivity to launch through AlarmManager, and then finishes activities and
 * kills the process through MyApplication.finishActivity. A null throwable goes to the handler
 * that was default before this one, when one existed.
 */
package com.norvetra.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvetra.app.utils.LogUtil;

/**
 * 异常处理自定义
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "MyExceptionHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    MyApplication application;

    public MyExceptionHandler(MyApplication application) {
        // Captures the default handler that exists at construction. MyApplication builds this
        // object before installing it, so this holds the previous handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //未处理的异常交给系统默认处理，否则重启应用
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            LogUtil.e("qc ", "有异常啦  立即重启" + ex.getMessage());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
            // A one-shot PendingIntent with request code 0 that launches MainActivity from the
            // application context.
            PendingIntent restartIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm set 5 ms after now. It is registered before the process dies, so the
            // launch happens after the kill.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 5, restartIntent); // 5毫秒钟后重启应用
            // Must come last, because finishActivity kills the process and nothing after it would
            // run.
            application.finishActivity();
        }
    }

    /**
     * 异常处理，异常不为空即视为已处理
     */
    private boolean handleException(Throwable ex) {
        // Only a null throwable counts as unhandled.
        if (ex == null) {
            return false;
        }
        return true;
    }

}
