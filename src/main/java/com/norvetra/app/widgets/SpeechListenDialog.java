/*
 * Runs speech recognition through SpeechManager in a dialog. It shows partial text while the user
 * speaks and hands a non-empty final result to the DoClickListener before closing. The constructor
 * builds the views and initialises SpeechManager. onCreate then fetches its instance and fills a
 * fixed hot-word list, so onStart, which starts listening, starts the wave animation and installs
 * the callbacks, depends on onCreate having run. Tapping a hot word also hands its text to the
 * listener and closes, and dismiss tears the recognizer down.
 */
package com.norvetra.app.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.sunflower.FlowerCollector;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseDialog;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.DoClickListener;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.SpeechManager;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.adapter.SpeechHotWordAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpeechListenDialog extends BaseDialog {
    private Context mContext;
    private TextView tv_speech_result;
    private TextView tv_speech_stop;
    private ImageView iv_speech_wave;
    private ImageView iv_speech_retry;
    private RecyclerView rv_speech_hot_word;
    private DoClickListener doClickListener;

    /**
     * Read from the wave ImageView's drawable, so that drawable must be an AnimationDrawable or
     * setLayout throws ClassCastException.
     */
    private AnimationDrawable mAnimationDrawable;

    private SpeechManager mSpeechManager = null;
    /**
     * Only passed to showRetryUi: FAIL swaps the result text for a prompt, while SUCCESS keeps
     * what was heard.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;

    public SpeechListenDialog(Context context, int theme, DoClickListener doClickListener) {
        super(context, theme);
        this.mContext = context;
        setLayout();
        this.doClickListener = doClickListener;
        SpeechManager.init(context);
        // Stores the current time as a yyyyMMddHHmmss string under this preference key each time a
        // dialog is built.
        SharePreManager.getInstance().set("prefKeyIFlyTekInit", Utils.formatByDate(new Date(), "yyyyMMddHHmmss"));
    }

    /**
     * Registers this dialog's onClick for the close, retry and stop views and grabs the animation,
     * so it must run before anything touches these fields.
     */
    private void setLayout() {
        setContentView(R.layout.dialog_speech_listen);
        LogUtil.e("qc 语音界面初始化", "qc.........");
        tv_speech_result = findViewById(R.id.tv_speech_result);
        tv_speech_stop = findViewById(R.id.tv_speech_stop);
        iv_speech_wave = findViewById(R.id.iv_speech_wave);
        iv_speech_retry = findViewById(R.id.iv_speech_retry);
        rv_speech_hot_word = findViewById(R.id.rv_speech_hot_word);
        findViewById(R.id.iv_speech_close).setOnClickListener(this);
        iv_speech_retry.setOnClickListener(this);
        tv_speech_stop.setOnClickListener(this);
        mAnimationDrawable = (AnimationDrawable) iv_speech_wave.getDrawable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("qc 语音界面初始化", "onCreate");
        mSpeechManager = SpeechManager.getInstance(mContext);
        SpeechHotWordAdapter speechHotWordAdapter = new SpeechHotWordAdapter();
        rv_speech_hot_word.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_speech_hot_word.setAdapter(speechHotWordAdapter);
        List<String> list = new ArrayList<>();
        list.add("四轮猴大版");
        list.add("长城纪念币");
        list.add("一带一路金币");
        list.add("车工");
        speechHotWordAdapter.setList(list);
        speechHotWordAdapter.setSpeechItemClickListener(position -> {
        });
        // The lambda captures the same list the adapter shows, so position picks the tapped word,
        // which goes to the listener before the dialog closes.
        speechHotWordAdapter.setSpeechItemClickListener(position -> {
            String typeString = list.get(position);
            if (doClickListener != null) {
                doClickListener.onClick(typeString);
            }
            dismiss();
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        FlowerCollector.onEvent(mContext, "iat_recognize");
        mSpeechManager.startListen();
        mAnimationDrawable.start();
        mSpeechManager.setSpeechListenListener(new SpeechManager.SpeechListenListener() {
            @Override
            public void onListening(String listening) {
                tv_speech_result.setText(listening);
            }

            @Override
            public void onSuccess(String success) {
                // An empty result is not forwarded and the dialog stays open in retry state.
                if (!TextUtils.isEmpty(success)) {
                    tv_speech_result.setText(success);
                    if (doClickListener != null) {
                        doClickListener.onClick(success);
                        dismiss();
                    }
                }
                showRetryUi(SUCCESS);
            }

            @Override
            public void onFail(String fail) {
                showRetryUi(FAIL);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_speech_close:
                if (mSpeechManager != null) {
                    ToastUtil.cancel();
                }
                dismiss();
                break;
            case R.id.iv_speech_retry:
                showListeningUi();
                mSpeechManager.startListen();
                break;
            case R.id.tv_speech_stop:
                // The button's label is its state: the stop label means listening is active, so a
                // tap stops it and switches to retry, and the retry label restarts listening. A
                // label matching neither does nothing.
                if (tv_speech_stop.getText().toString().equals(getContext().getString(R.string.str_speech_stop))) {
                    if (mSpeechManager != null) {
                        mSpeechManager.stopListen();
                        mAnimationDrawable.stop();
                        showRetryUi(SUCCESS);
                    }
                } else if (tv_speech_stop.getText().toString().equals(getContext().getString(R.string.str_speech_retry))) {
                    showListeningUi();
                    mSpeechManager.startListen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the wave, shows the retry icon, relabels the stop button as retry and stops the
     * animation, and only FAIL overwrites the result text.
     */
    private void showRetryUi(int state) {
        iv_speech_wave.setVisibility(View.INVISIBLE);
        iv_speech_retry.setVisibility(View.VISIBLE);
        tv_speech_stop.setText(getContext().getString(R.string.str_speech_retry));
        mAnimationDrawable.stop();
        if (state == FAIL) {
            tv_speech_result.setText(R.string.str_speak_as_this);
        }
    }

    /**
     * Undoes showRetryUi and resets the result text to the listening message, and callers start
     * the recognizer themselves right after.
     */
    private void showListeningUi() {
        iv_speech_wave.setVisibility(View.VISIBLE);
        iv_speech_retry.setVisibility(View.INVISIBLE);
        mAnimationDrawable.start();
        tv_speech_stop.setText(getContext().getString(R.string.str_speech_stop));
        tv_speech_result.setText(getContext().getString(R.string.str_speech_listening));
    }

    /**
     * Closes the window first, then destroys the recognizer if onCreate has set it, and stops the
     * animation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mSpeechManager != null) {
            mSpeechManager.destoryListen();
        }
        mAnimationDrawable.stop();
    }

}
