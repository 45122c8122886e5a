package com.norvetra.app.http;

import com.yanzhenjie.nohttp.Headers;

/**
 * Parsed outcome of one NoHttp request: the entity on success, or an error text.
 */
public class Result<T> {

    private boolean isSucceed;
    private T result;
    private Headers headers;
    private String error;

    public Result(boolean isSucceed, T result, Headers headers, String error) {
        this.isSucceed = isSucceed;
        this.result = result;
        this.headers = headers;
        this.error = error;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public T getResult() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getError() {
        return error;
    }
}
