/*
 * Runs SimpleTask work one task at a time on a lazily created single-thread executor. It then
 * posts onSuccess with the result, or onFail with the thrown error, to the main looper.
 */
package com.norvetra.app.images.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在单个后台线程上执行任务，结果回到主线程
 */
public class PictureThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService sSingle;

    public abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    public static synchronized <T> void executeBySingle(final SimpleTask<T> task) {
        if (sSingle == null) {
            sSingle = Executors.newSingleThreadExecutor();
        }
        sSingle.execute(() -> {
            try {
                final T result = task.doInBackground();
                MAIN.post(() -> task.onSuccess(result));
            } catch (final Throwable t) {
                MAIN.post(() -> task.onFail(t));
            }
        });
    }
}
