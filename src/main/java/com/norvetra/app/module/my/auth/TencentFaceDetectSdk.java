/*
 * Runs one face verification with the vendor SDK. It builds the SDK input from the server-issued
 * parameters plus the user id, sets display and recording options in a Bundle, and initialises the
 * SDK. When login succeeds it starts verification. Both the finished result and a failed login
 * release the SDK and then report a success flag and message to the listener. Each path ends with
 * one listener call.
 */
package com.norvetra.app.module.my.auth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.norvetra.app.module.my.auth.bean.FaceDetectBean;
import com.norvetra.app.module.my.auth.listener.FaceDetectListener;

/**
 * 腾讯人脸识别SDK
 */
class TencentFaceDetectSdk {

    /**
     * The faceId, orderNo, appId, version, nonce, sign and keyLicence fields all come from the
     * face-parameter response. The userId is passed separately.
     */
    static void detect(final Context context, String userId, FaceDetectBean.ResultObjectBean info, final FaceDetectListener listener) {
        Bundle param = new Bundle();
        //sdkparams
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                info.faceId,
                info.orderNo,
                info.appId,
                info.version,
                info.nonce,
                userId,
                info.sign,
                FaceVerifyStatus.Mode.GRADE, info.keyLicence);

        // The SDK reads its input from this Bundle under the key "inputData".
        param.putSerializable("inputData", inputData);

        //设置语言
        param.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
        //设置是否显示结果页面,true显示，false不显示
        param.putBoolean("showSuccessPage", false);
        // The SDK's own success and failure pages are turned off, so the outcome reaches the user
        // only through the listener and the calling screen.
        param.putBoolean("showFailPage", false);
        param.putString("colorMode", "white");//白色主题
        param.putString("customerTipsInUpload", "已提交审核，请等待结果");//上传页面画面
        param.putInt("uiType", 1);
        param.putString("compareType", "idCard");

        //是否开启视频上传视图
        param.putBoolean("videoUpload", false);
        //是否开启视频录制
        param.putBoolean("videoCheck", false);
        //是否播放语音（仅中文）
        param.putBoolean("playVoice", true);
        //是否开启日志
        param.putBoolean("isEnableLog", true);
        //初始化
        WbCloudFaceVerifySdk.getInstance().initSdk(context, param, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result counts as a failure with a fixed message. A non-null
                        // failure uses the reason from the result's error. A success sends a fixed
                        // success message.
                        boolean isSuccess;
                        String errMsg;
                        if (result != null) {
                            isSuccess = result.isSuccess();
                            errMsg = isSuccess ? "验证成功" : result.getError().getReason();
                        } else {
                            isSuccess = false;
                            errMsg = "验证失败";
                        }
                        //释放SDK
                        WbCloudFaceVerifySdk.getInstance().release();
                        listener.onFaceDetect(isSuccess, errMsg);
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                WbCloudFaceVerifySdk.getInstance().release();
                listener.onFaceDetect(false, wbFaceError.getReason());
            }
        });
    }
}
