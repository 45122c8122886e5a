package com.norvetra.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Voice input for the search screen. No speech recogniser is available in this build, so
 * startListen reports "unavailable" through onFail (posted to the main thread, so a listener set
 * right after startListen still receives it) and never delivers a result.
 */
public class SpeechManager {

    public static final String MSG_UNAVAILABLE = "unavailable";

    private static SpeechManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SpeechListenListener mListener;
    private boolean mListening;

    public interface SpeechListenListener {
        void onListening(String listening);

        void onSuccess(String success);

        void onFail(String fail);
    }

    private SpeechManager() {
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new SpeechManager();
        }
    }

    public static synchronized SpeechManager getInstance(Context context) {
        init(context);
        return sInstance;
    }

    public void setSpeechListenListener(SpeechListenListener listener) {
        this.mListener = listener;
    }

    public void startListen() {
        mListening = true;
        mHandler.post(() -> {
            if (!mListening) return;
            mListening = false;
            if (mListener != null) {
                mListener.onFail(MSG_UNAVAILABLE);
            }
        });
    }

    public void stopListen() {
        mListening = false;
    }

    public void destoryListen() {
        mListening = false;
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
