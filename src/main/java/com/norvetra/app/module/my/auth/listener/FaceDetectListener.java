/*
 * Callback that reports whether a face-detection attempt succeeded, with a message.
 */
package com.norvetra.app.module.my.auth.listener;

public interface FaceDetectListener {

    void onFaceDetect(boolean isSuccess, String message);

}
