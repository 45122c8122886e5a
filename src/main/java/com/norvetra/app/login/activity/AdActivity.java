/*
 * Shows a full-screen launch advert under a skip countdown of 5 or 7 seconds: either an image
 * loaded with Glide or an MP4 video. onCreate records the entry time and an advertising flag in
 * preferences and reads the advert details from the start intent. It then sends an open count with
 * ctype "1" through a loader, whose reply may supply a request token saved in SharePreManager.
 * When the countdown ends or the skip view is tapped, MainActivity is opened only if no "from"
 * extra was given. Tapping view details sends a second count with ctype "2" and opens MainActivity
 * and the advert detail flow.
 */
package com.norvetra.app.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.MainActivity;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.login.bean.SaveAdvtOpenCountBean;
import com.norvetra.app.login.loader.SaveAdvOpenLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.widgets.YBVideoView;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;

import java.util.Calendar;

public class AdActivity extends BaseActivity implements View.OnClickListener {
    private TextView mStartSkipCountDown;
    private MyCountDownTimer mCountDownTimer;
    private String mHrefUrl, mStartNum, mOid, mAdvtName;
    private String mFrom;
    private YBVideoView mVideoView;
    // 统计类型，默认1，点击“查看详情”按钮后为2
    private String ctype = "1";

    /**
     * Only builds the intent; the caller must launch it. picUrl decides between image and video,
     * while videoPath is the source actually played.
     */
    public static Intent start(Context context, String oid, String picUrl,
                               String hrefUrl, String advtTitle, String startNum, String videoPath, String from) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("hrefUrl", hrefUrl);
        intent.putExtra("advtTitle", advtTitle);
        intent.putExtra("startNum", startNum);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(this, R.layout.activity_ad, null);
        AutoUtils.auto(view);
        setContentView(view);
        long mStartTime = Calendar.getInstance().getTimeInMillis();
        ImageView ivAd = findViewById(R.id.iv_ad);
        mStartSkipCountDown = findViewById(R.id.start_skip_count_down);
        mStartSkipCountDown.setOnClickListener(this);
        mVideoView = findViewById(R.id.vv_view);
        SharePreferenceUtils.getInstance().setEnterAdTime(mStartTime);
        SharePreferenceUtils.getInstance().setEnterAdvertising(true);
        // 广告图片
        String picUrl = getIntent().getStringExtra("picUrl");
        mHrefUrl = getIntent().getStringExtra("hrefUrl");
        mStartNum = getIntent().getStringExtra("startNum");
        mOid = getIntent().getStringExtra("oid");
        mAdvtName = getIntent().getStringExtra("advtTitle");
        String videoPath = getIntent().getStringExtra("videoPath");
        mFrom = getIntent().getStringExtra("from");

        // 5秒倒计时
        long countdownTime = 5000;
        // 如果是MP4
        if (picUrl != null && !TextUtils.isEmpty(picUrl) && picUrl.toLowerCase().endsWith(".mp4")) {
            // 视频固定七秒倒计时
            countdownTime = 7000;
            // The MP4 test looks only at the suffix of picUrl, case-insensitively, so "AD.MP4"
            // counts as video. An invisible MediaController is attached before the path is set and
            // playback starts.
            ivAd.setVisibility(View.GONE);
            MediaController mediaController = new MediaController(this, false);
            mediaController.setVisibility(View.INVISIBLE);
            mVideoView.setMediaController(mediaController);
            mVideoView.setVideoPath(videoPath);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.start();
        } else {
            mVideoView.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            // Any picUrl that does not end in .mp4 is treated as an image.
            Glide.with(this).load(picUrl).into(ivAd);
        }
        // 设置数值
        mStartSkipCountDown.setText(String.valueOf(countdownTime / 1000));
        // Ticks every second. The label starts at countdownTime / 1000, so 7000 ms shows 7, and
        // onTick replaces it as time runs down.
        mCountDownTimer = new MyCountDownTimer(countdownTime, 1000);
        mCountDownTimer.start();

        // ctype is set to "2" before statAdvertClickCount so that the bundle carries the click
        // type. Unlike skip and timeout, this path opens MainActivity even when a "from" extra was
        // given, then calls AdvertUtils.start with the advert fields. The timer is not cancelled
        // here; onDestroy does that.
        findViewById(R.id.tv_view_details).setOnClickListener(v -> {
            ctype = "2";
            // 进入主页
            Intent homeI = new Intent(AdActivity.this, MainActivity.class);
            startActivity(homeI);
            // 广告点击页详情
            AdvertUtils.start(AdActivity.this, mStartNum, mOid, mAdvtName, mHrefUrl);
            statAdvertClickCount();
            finish();
        });

        // Sends the first count, with ctype still "1".
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // 统计广告打开数量
        statAdvertClickCount();
    }

    @Override
    protected void addListener() {

    }

    /**
     * Read from MyApplication.sharePreManager when the activity object is constructed.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;

    // 统计广告点击量 获取Token
    LoaderManager.LoaderCallbacks<String> saveAdvtOpenCountCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new SaveAdvOpenLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            // The token is stored only when the reply is non-empty, its code is 10000 and
            // resultObject is present; any other reply is ignored.
            if (!TextUtils.isEmpty(s)) {
                SaveAdvtOpenCountBean saveAdvtOpenCountBean = new Gson().fromJson(s, SaveAdvtOpenCountBean.class);
                if (saveAdvtOpenCountBean.getCode() == 10000) {
                    if (saveAdvtOpenCountBean.getResultObject() != null) {
                        mSharePreManager.setReqToken(saveAdvtOpenCountBean.getResultObject().getReqToken());
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    // 倒计时，含两个回调方法
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When "from" is empty or null, MainActivity is started before finishing; otherwise
            // the activity only finishes.
            if (TextUtils.isEmpty(mFrom)) {
                Intent homeI = new Intent(AdActivity.this, MainActivity.class);
                startActivity(homeI);
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4,999 ms remaining shows 4.
            mStartSkipCountDown.setText(String.valueOf(millisUntilFinished / 1000));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The timer is cancelled first so that onFinish cannot also fire and start
            // MainActivity a second time.
            case R.id.start_skip_count_down:
                // 跳过，直接进入主页
                mCountDownTimer.cancel();
                if (TextUtils.isEmpty(mFrom)) {
                    Intent homeI = new Intent(AdActivity.this, MainActivity.class);
                    startActivity(homeI);
                }
                finish();
                break;
        }
    }

    private void statAdvertClickCount() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", ctype);
        bundle.putString("advtName", mAdvtName);
        // The callback's hashCode is the loader id, so the open and click counts share one id.
        // Each call restarts that loader with the current ctype and advert name.
        getSupportLoaderManager().restartLoader(saveAdvtOpenCountCallback.hashCode(), bundle, saveAdvtOpenCountCallback);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here also covers the details path, which finishes without cancelling, so
        // onFinish cannot start MainActivity after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
        if (mVideoView != null) {
            // Playback is stopped after super.onDestroy, even when the image branch hid the video
            // view.
            mVideoView.stopPlayback();
        }
    }
}
