package com.norvetra.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.norvetra.app.wode.bean.OcrIdCardAuthBean;

/**
 * ID card recognition. No OCR service is available in this build: every request ends in
 * personAuthExceptionListener with "no result" (posted to the main thread, so a listener set right
 * after loadUpIdCardFile still receives it).
 */
public class OcrUtil {

    public static final String MSG_NO_RESULT = "no result";

    private static OcrUtil sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PersonAuthListener mListener;

    public interface PersonAuthListener {
        void personAuthResponseListener(OcrIdCardAuthBean bean);

        void personAuthExceptionListener(String errMsg);
    }

    private OcrUtil() {
    }

    public static synchronized OcrUtil getOcrUtilIntance() {
        if (sInstance == null) {
            sInstance = new OcrUtil();
        }
        return sInstance;
    }

    public void setPersonAuthListener(PersonAuthListener listener) {
        this.mListener = listener;
    }

    /** Recognises the front side of an ID card in the image file at path. */
    public void loadUpIdCardFile(String path) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.personAuthExceptionListener(MSG_NO_RESULT);
            }
        });
    }
}
