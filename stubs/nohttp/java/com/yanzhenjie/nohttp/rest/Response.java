// Stand-in for NoHttp 1.1.x rest.Response: parsed result or the failure of one request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T result;
    private final Exception exception;

    public Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    /** Null when the request succeeded. */
    public Exception getException() {
        return exception;
    }
}
