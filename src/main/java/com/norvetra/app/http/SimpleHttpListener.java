package com.norvetra.app.http;

/**
 * 简单的http结果监听，有需求请继承实现：{@link HttpListener}
 */
public abstract class SimpleHttpListener<T> implements HttpListener<T> {

    /**
     * Every callback is a no-op, so subclasses override only the ones they need.
     */
    @Override
    public void onSucceed(int what, Result<T> response) {
        // Don't care about the success
    }

    @Override
    public void onFailed(int what) {
        // Don't care about failure
    }
    @Override
    public void onFinish(int what) {
        // ignore.
    }
}
