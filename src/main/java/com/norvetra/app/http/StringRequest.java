/*
 * Sends a request whose result is the raw response string, which getResult returns unchanged for
 * responses that are not JSON.
 */
package com.norvetra.app.http;

import com.yanzhenjie.nohttp.RequestMethod;

/**
 * String请求，一般用作不是json结构的人机交互请求。
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    protected String getResult(String string) throws Exception {
        return string;
    }

}
