/*
 * Decides what follows the launch screen. On first use it shows a consent dialog, and only after
 * acceptance runs the HxEaseuiHelper, push, share, Bugly, serial-number and QiNiuManager set-up.
 * After a two-second delay it asks the server for start-up ads. The first ad returned is kept in
 * mResultListBean and opened in AdActivity, unless the stored flag says an ad was entered five or
 * fewer seconds ago. Video ads are downloaded once, and their local path is cached in preferences
 * under an MD5 key of the URL. Empty ad lists, blank picture URLs and failed requests go to
 * MainActivity instead.
 */
package com.norvetra.app.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.norvetra.app.MainActivity;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.config.AppConfig;
import com.norvetra.app.http.CallServer;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.EntityRequest;
import com.norvetra.app.http.Result;
import com.norvetra.app.http.SimpleHttpListener;
import com.norvetra.app.login.bean.AdBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.push.PushHelper;
import com.norvetra.app.utils.BuglyHelper;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.GetDeviceid;
import com.norvetra.app.utils.MD5Utils;
import com.norvetra.app.utils.QiNiuManager;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.dialog.H5Dialog;

import java.io.File;
import java.net.Proxy;
import java.util.Calendar;
import java.util.List;

public class SplashActivity extends BaseActivity{

    /**
     * Current video download; download() reads its started and finished state to decide whether to
     * build a new request or cancel this one.
     */
    private DownloadRequest mDownloadRequest;
    /**
     * The 'what' id the ad request is queued with; onFailed compares against it before falling
     * through to MainActivity.
     */
    private static final int NOHTTP_AD = 1;

    /**
     * Copied from preferences in onSucceed; when true, an ad is skipped if the stored entry time
     * is five seconds old or less.
     */
    private boolean mEnterAdvertising;
    /**
     * First entry of the ad list. onSucceed sets it before calling loadAdInfo, and openAd and the
     * download finish callback read its fields.
     */
    private AdBean.ResultListBean mResultListBean;

    /**
     * Left empty: this screen does its setup in onCreate and the helpers it calls.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window feature and flags are set before setContentView, as Android requires for
        // requestWindowFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        UMConfigure.setLogEnabled(false);
        // preInit runs on every launch; in this activity the full PushHelper.init runs only inside
        // the consent branch.
        PushHelper.preInit(getApplication());
        // Until the stored consent flag is true, all SDK set-up waits for the dialog's answer;
        // later launches skip both the dialog and those calls and go straight to loadContent.
        if (!SharePreferenceUtils.getInstance().getIsViewedPrivacy()){
            H5Dialog dialog = new H5Dialog(this);
            dialog.initDialog("4", null, true);
            dialog.setOnActionListener(action -> {
                // "close" ends the activity and the whole process; any other action counts as
                // acceptance.
                if ("close".equals(action)) {
                    finish();
                    System.exit(0);
                } else {
                    // The flag is saved first so the dialog is not shown on the next launch; the
                    // SDKs are then set up before loadContent starts the ad request.
                    SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
                    initHxEaseui();
                    initUPushSDK();
                    initUShareSDK();
                    initBugly();
                    generateMobileSerialNum();
                    QiNiuManager.QiNiuRegister();
                    loadContent();
                }
            });
        }else {
            loadContent();
        }
    }

    private void loadContent() {
        // When this activity is not the task root and was started by a launcher MAIN intent, it
        // finishes at once without requesting ads.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && android.content.Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Keeps the splash visible for 2000 ms before requestAdData; the no-argument Handler binds
        // to the looper of the calling thread, here the main thread, so the request starts from
        // the UI thread.
        new Handler().postDelayed(
                this::requestAdData, 2000);
    }

    private void generateMobileSerialNum() {
        // Writes the Android ID only when a SIM serial number is already stored; with an empty
        // stored value nothing is written.
        if (!TextUtils.isEmpty(SharePreManager.getInstance().getSimSerialNumber())) {
            String androidID = GetDeviceid.getAndroidID(this);
            SharePreManager.getInstance().setSimSerialNum(androidID);
        }
    }

    private void initHxEaseui() {
        // Any exception from the helper's init is caught and dropped, so the consent flow still
        // reaches loadContent.
        try {
            HxEaseuiHelper.getInstance().init(this);
        } catch (Exception e) {
        }
    }


    private void initUPushSDK() {
        Tencent.setIsPermissionGranted(true);
        PushHelper.init(getApplication());
    }


    private void initUShareSDK() {
        //友盟分享初始化
        UMShareAPI.get(getApplication());
        // Global library settings applied once consent is given: store jumps are enabled and
        // MobclickAgent's uncaught-exception capture is turned off.
        Config.isJumptoAppStore = true;
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void initBugly() {
        BuglyHelper.init(getApplicationContext());
    }

    private void requestAdData() {

        // POST to the start-up endpoint; the response body is parsed into AdBean.
        EntityRequest<AdBean> request = new EntityRequest<>(Constants.BaseUrl + Constants.START_UP, RequestMethod.POST, AdBean.class);
        request.setCacheKey(Constants.START_UP);
        request.setProxy(Proxy.NO_PROXY);
        // Cached under the START_UP key, so a failed network call can still return the last stored
        // ad list.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE); //请求网络失败读取缓存
        request.set("Authorization",SharePreManager.getInstance().getAuthorizationToken());

        NoHttp.newRequestQueue().add(NOHTTP_AD, request, new DefaultResponseListener<AdBean>(new SimpleHttpListener<AdBean>() {
            @Override
            public void onSucceed(int what, Result<AdBean> response) {
                // Only a successful result with at least one ad can lead to AdActivity, and only
                // the first list item is used.
                if (response.isSucceed()) {
                    List<AdBean.ResultListBean> resultListBeans = response.getResult().resultList;
                    if(resultListBeans.size() > 0){
                        AdBean.ResultListBean resultListBean = resultListBeans.get(0);
                        mResultListBean = resultListBean;
                        String advtPicUrl = resultListBean.advtPicUrl;
                        if(TextUtils.isEmpty(advtPicUrl)){
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }else
                        {
                            long enterAdTime = SharePreferenceUtils.getInstance().getEnterAdTime();
                            // Seconds since the stored ad-entry time, truncated by integer
                            // division: 5999 ms gives 5, which is not over 5, so the ad is
                            // skipped; 6000 ms gives 6 and the ad loads.
                            long time = Calendar.getInstance().getTimeInMillis() - enterAdTime;
                            long sec = time / 1000;
                            mEnterAdvertising = SharePreferenceUtils.getInstance().getEnterAdvertising();
                            // When the stored flag is false, the elapsed time is ignored and the
                            // ad is always loaded.
                            if(mEnterAdvertising){
                                if(sec > 5){
                                    loadAdInfo(advtPicUrl);
                                }else {
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    finish();
                                }
                            }else {
                                loadAdInfo(advtPicUrl);
                            }
                        }
                    }else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    System.exit(0);
                }
            }

            @Override
            public void onFailed(int what) {
                ToastUtil.showToast("服务器开小差了~~");
                // what is always NOHTTP_AD for this queue, so a failed request shows the toast and
                // then opens MainActivity.
                if (what == NOHTTP_AD) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);

            }
        }, request));
    }

    private void loadAdInfo(String url) {
        // Only URLs ending in .mp4, in any letter case, are downloaded; other ads open directly
        // with a null local path.
        if(url.toLowerCase().endsWith(".mp4")){
            // The cache key is the MD5 of the lower-cased URL, so URLs that differ only in letter
            // case share one stored file path.
            String key = MD5Utils.md5(url.toLowerCase());
            String value = SharePreManager.getInstance().getString(key);
            if(TextUtils.isEmpty(value)){
                download(url, key);
            }else {
                // If the stored file has been deleted, it is downloaded again rather than opening
                // a path that no longer exists.
                if(new File(value).exists()){
                    openAd(url, value);
                }else {
                    download(url, key);
                }
            }
        }else {
            openAd(url, null);
        }
    }

    private void openAd(String url, String path) {
        // The 'from' extra this splash was started with is forwarded to AdActivity, along with the
        // ad's id, link and name and its startNum as a string.
        String from = getIntent().getStringExtra("from");
        startActivity(AdActivity.start(this,mResultListBean.oid,url,
                mResultListBean.advtHrefUrl,mResultListBean.advtName,
                String.valueOf(mResultListBean.startNum),path, from));

        // Finishing here keeps the splash out of the back stack behind the ad.
        finish();
    }

    /**
     * 下载
     *
     */
    private void download(String url, String key) {
        // A new request is built only when none exists or the last one has finished; a request
        // that is started and unfinished is cancelled instead.
        if (this.mDownloadRequest == null || !this.mDownloadRequest.isStarted() || this.mDownloadRequest.isFinished()) {
            if (this.mDownloadRequest == null || this.mDownloadRequest.isFinished()) {
                this.mDownloadRequest = new DownloadRequest(url, RequestMethod.GET, AppConfig.getInstance().APP_PATH_ROOT, true, true);
                CallServer.getInstance().download(0, this.mDownloadRequest, new DownloadListener() {
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        // Saving the path under the URL key lets loadAdInfo reuse the file on
                        // later launches; openAd then receives advtPicUrl, the same URL this
                        // download was for.
                        SharePreManager.getInstance().putString(key, filePath);
                        openAd(mResultListBean.advtPicUrl, filePath);

                    }

                    @Override
                    public void onCancel(int what) {

                    }
                });
            }
        } else {
            this.mDownloadRequest.cancel();
        }
    }
}
