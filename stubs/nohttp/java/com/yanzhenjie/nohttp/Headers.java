// Stand-in for NoHttp 1.1.x Headers: response code plus response headers (case-insensitive names).
package com.yanzhenjie.nohttp;

public class Headers {
    private final int responseCode;
    private final okhttp3.Headers headers;

    public Headers(int responseCode, okhttp3.Headers headers) {
        this.responseCode = responseCode;
        this.headers = headers != null ? headers : new okhttp3.Headers.Builder().build();
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** First value of the header, or null. */
    public String getValue(String name) {
        return headers.get(name);
    }
}
