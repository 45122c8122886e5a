/*
 * Callback pair for a typed request result, getting the caller's request code and the NoHttp
 * Response on success or failure.
 */
package com.norvetra.app;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {

    /**
     * 成功回调。
     *
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 失败回调。
     *
     */
    void onFailed(int what, Response<T> response);

}
