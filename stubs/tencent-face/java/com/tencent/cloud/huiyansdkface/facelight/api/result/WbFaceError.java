// Stand-in for Tencent Cloud face verification (huiyansdkface) api.result.WbFaceError.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {
    private final String reason;

    public WbFaceError(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
