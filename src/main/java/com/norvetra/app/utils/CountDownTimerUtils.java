package com.norvetra.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Drives a "get code" button: disabled with the remaining seconds while counting down, enabled
 * again with the resend text when finished.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        mTextView.setText(String.format("%ds后重新获取", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
