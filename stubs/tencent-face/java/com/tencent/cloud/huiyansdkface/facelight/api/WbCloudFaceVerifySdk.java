// Stand-in for Tencent Cloud face verification (huiyansdkface) api.WbCloudFaceVerifySdk. There is no face
// service here: login succeeds once the Bundle holds "inputData", and verification finishes unsuccessful
// ("face verification unavailable") unless a test has set a result with setTestResult.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static volatile WbFaceVerifyResult testResult;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InputData inputData;

    private WbCloudFaceVerifySdk() {
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Test hook: the result the next verifications finish with; null restores the refusal. */
    public static void setTestResult(WbFaceVerifyResult result) {
        testResult = result;
    }

    public void initSdk(Context context, Bundle params, final WbCloudFaceVerifyLoginListener listener) {
        inputData = params == null ? null : (InputData) params.getSerializable("inputData");
        main.post(() -> {
            if (inputData != null) listener.onLoginSuccess();
            else listener.onLoginFailed(new WbFaceError("inputData missing"));
        });
    }

    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        final WbFaceVerifyResult result = testResult != null ? testResult
                : new WbFaceVerifyResult(false, new WbFaceError("face verification unavailable"));
        main.post(() -> listener.onFinish(result));
    }

    public void release() {
        inputData = null;
    }

    /** The verification order issued by the app's server. */
    public static class InputData implements Serializable {
        public final String faceId, orderNo, appId, version, nonce, userId, sign, keyLicence;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
