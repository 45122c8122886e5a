// Stand-in for Tencent Cloud face verification (huiyansdkface) process.FaceVerifyStatus: verification modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
