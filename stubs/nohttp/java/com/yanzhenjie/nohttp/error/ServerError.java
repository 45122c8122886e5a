// Stand-in for NoHttp 1.1.x error.ServerError.
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
