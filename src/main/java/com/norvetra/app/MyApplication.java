/*
 * Sets up process-wide services when the app process starts. A static block sets default refresh
 * header and footer styles. onCreate always stores the singleton, caches display metrics,
 * configures NoHttp, installs the crash handler and pre-initializes push. The chat, push, share
 * and crash-report SDKs and the foreground/background listener start only once the privacy flag is
 * true. On each foreground switch the listener fetches feature-limit switches into
 * SharePreManager; on each background switch it records the time and logs the account out. Two
 * activity lists back the finish and exit helpers: mList for add/remove/exit and list for
 * finishActivity.
 */
package com.norvetra.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.download.SystemParams;
import com.norvetra.app.http.DefaultResponseListener;
import com.norvetra.app.http.EntityRequest;
import com.norvetra.app.http.Result;
import com.norvetra.app.http.SimpleHttpListener;
import com.norvetra.app.login.activity.SplashActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.push.PushHelper;
import com.norvetra.app.utils.AppFrontBackHelper;
import com.norvetra.app.utils.BuglyHelper;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.wode.activity.MoneyManagerActivity;
import com.norvetra.app.norvetra.bean.LimitFunctionBean;
import com.norvetra.app.norvetra.user.OverallPresenter;
import com.norvetra.app.zxing.DisplayUtil;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    private static final String TAG = "MyApp";

    static {
        //全局设置默认的Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.black);//全局设置主题颜色
            return new ClassicsHeader(context).setFinishDuration(0);//指定为经典Header
        });
        //全局设置默认的Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setDrawableSize(20).setFinishDuration(0);//指定为经典Footer
        });
    }
    /**
     * Assigned in onCreate. It stays null before onCreate runs, so getInstance returns null until
     * then.
     */
    public static MyApplication myApplication;
    public static SharePreManager sharePreManager = SharePreManager.getInstance();
    private ArrayList<Activity> list = new ArrayList<Activity>();
    public static String mDevicetoken;//设备的deviceToken
    /**
     * Ordered list of tracked activities. addActivity skips duplicates, and removeLastActivity
     * depends on this insertion order.
     */
    private List<Activity> mList = new LinkedList<Activity>();
    /**
     * Created lazily by getLimitFunctionInfo and then reused for every later limit request.
     */
    private RequestQueue mLimitQueue;

    public static Context getInstance() {
        return myApplication;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first: initDisplayOpinion, initNoHttp and the SDK inits all read
        // myApplication, and would get null if this line moved below them.
        myApplication = this;
        SystemParams.init(this);
        initDisplayOpinion();
        initNoHttp();
        // The handler is installed after NoHttp. MyExceptionHandler saves whatever default handler
        // exists at construction as its fallback.
        initExceptionCatch();
        //友盟不产生Log信息
        UMConfigure.setLogEnabled(false);
        // 推送预初始化
        PushHelper.preInit(myApplication);

        // Privacy gate. If the flag is false, none of these SDKs start and no
        // foreground/background listener is registered for the rest of this process.
        if (SharePreferenceUtils.getInstance().getIsViewedPrivacy()) {
            initHxEaseui();
            initUPushSDK();
            initUShareSDK();
            initBugly();
            refreshData();
        }
    }

    /**
     * 异常本地捕捉
     */
    private void initExceptionCatch() {
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
    }

    /**
     * 友盟消息推送
     */
    private void initUPushSDK() {
        // Marks Tencent permission as granted before PushHelper.init runs.
        Tencent.setIsPermissionGranted(true);
        // 初始化消息推送只调用一次init方法即可
        PushHelper.init(myApplication);
    }

    /**
     * 友盟分享
     */
    private void initUShareSDK() {
        UMShareAPI.get(myApplication);
        // Also turns off the share SDK's crash capture, so uncaught exceptions reach
        // MyExceptionHandler.
        Config.isJumptoAppStore = true;
        //关闭友盟的崩溃日志捕捉
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * 环信
     */
    private void initHxEaseui() {
        try {
            // Failures are logged, not thrown, so the push, share and crash SDKs below still
            // initialize.
            HxEaseuiHelper.getInstance().init(myApplication);   //初始化环信的setting
        } catch (Exception e) {
            Log.e(TAG, "initHxEaseui failed", e);
        }
    }

    /**
     * 腾讯bugly异常上传
     */
    private void initBugly() {
        BuglyHelper.init(getApplicationContext());
    }

    private void initNoHttp() {
        // Debug logging stays on for every NoHttp request, under the tag set on the next line.
        Logger.setDebug(true); // 开启NoHttp调试模式。
        Logger.setTag("HttpRequest"); // 设置NoHttp打印Log的TAG。

        // 使用OkHttp做网络请求:
        NoHttp.initialize(InitializationConfig.newBuilder(myApplication)
                // 全局连接服务器超时时间，单位毫秒。
                .connectionTimeout(20 * 1000)
                // 全局等待服务器响应超时时间，单位毫秒。
                .readTimeout(20 * 1000)
                // 配置缓存，保存到数据库DBCacheStore。
                .cacheStore(new DBCacheStore(myApplication))
                // 配置网络层为OkHttp。
                .networkExecutor(new OkHttpNetworkExecutor())
                // 全局通用Header。
                .addHeader("application/json", "charset=utf-8")
                // 配置全局Retry-Count。
                .retry(3)
                .build());
    }

    public void addActivity(Activity activity) {
        if (!mList.contains(activity)) {
            mList.add(activity);
        }
    }

    public void removeLastActivity() {
        // Finishes the second-to-last tracked activity only when at least three are tracked. For
        // example, size 3 finishes index 1, while size 2 does nothing. The finished activity is
        // not removed from mList.
        if (mList.size() - 2 > 0) {
            mList.get(mList.size() - 2).finish();
        }
    }

    public void removeActivity_(Activity activity) {
        // No-op for an activity that isn't tracked. Otherwise it is removed from mList before
        // being finished.
        if (mList.contains(activity)) {
            mList.remove(activity);
            activity.finish();
        }
    }


    public void exit() {
        try {
            // Finishes every non-null tracked activity, then asks ActivityManager to kill this
            // package's background processes. mList is not cleared, and any exception is only
            // printed.
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            ActivityManager activityManager = (ActivityManager) getSystemService
                    (Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化屏幕参数
     */
    private void initDisplayOpinion() {
        // Copies density and pixel sizes into DisplayUtil's static fields. The dip sizes are
        // derived with DisplayUtil.px2dip.
        DisplayMetrics dm = myApplication.getResources().getDisplayMetrics();
        //屏幕密度
        DisplayUtil.density = dm.density;
        //屏幕密度dpi
        DisplayUtil.densityDPI = dm.densityDpi;
        //屏幕宽高（像素）
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        //屏幕宽高（dip）
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(myApplication, dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(myApplication, dm.heightPixels);
    }

    // 退出应用
    public void finishActivity() {
        // Finishes each activity in list, not mList, and then kills the current process.
        // MyExceptionHandler calls this after scheduling a restart.
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
        /**杀死该应用进程**/
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void refreshData() {
        // A fresh AppFrontBackHelper is registered with this application. Its onFront/onBack
        // callbacks run with the activity involved in the switch.
        new AppFrontBackHelper().register(myApplication, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront(Activity activity) {
                //应用切换到前台
                if (SharePreferenceUtils.getInstance().getIsViewedPrivacy()) {
                    // Refreshes the feature-limit switches on every foreground switch, whether or
                    // not a user is logged in.
                    getLimitFunctionInfo();
                    if (sharePreManager.getUserIsLogin()) {
                        //获取总接口
                        new OverallPresenter(null, null).getOverallInfo(null);
                    }

                    // 退到后台超过一小时则重新展示启动页
                    if ((System.currentTimeMillis() - SharePreManager.getInstance().getInBackgroundTime()) > 3600000) {
                        //showSplash
                        if (activity != null && !(activity instanceof SplashActivity)) {
                            Intent intent = new Intent(activity, SplashActivity.class);
                            intent.putExtra("from", "showSplash");
                            activity.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onBack(Activity activity) {
                // 应用切换到后台
                if (SharePreferenceUtils.getInstance().getIsViewedPrivacy()) {
                    Log.e(TAG, "onBack: App切换到后台");
                    // Records the time of the switch to the background, which onFront compares
                    // against one hour.
                    SharePreManager.getInstance().saveInBackgroundTime();
                    //如果是资金管理界面，并且开启了退出开关
                    if (activity != null &&
                            ForbidUtils.closeActivity() && //退出这个界面的开关
                            activity instanceof MoneyManagerActivity //是否为资金管理界面
                    ) {
                        activity.finish();//直接退出这个界面
                    }
                    //强制退出
                    ForbidUtils.forceLogoutAccount(false);
                    //退出账户，不考虑返回
                    if (sharePreManager.getUserIsLogin()) {
                        // Logs out a logged-in user's account on every background switch, passing
                        // the user id and "H". No result is handled here.
                        new OverallPresenter(null, null).exitUserAccount(sharePreManager.getUserId(), "H");
                    }
                }
            }
        });
    }

    /**
     * 获取功能限制开关
     */
    private void getLimitFunctionInfo() {
        // POST to BaseUrl + LIMITFUNCTION without a proxy, with an Authorization token. userId is
        // an empty string when no user is logged in.
        EntityRequest<LimitFunctionBean> mRequest = new EntityRequest<>(Constants.BaseUrl + Constants.LIMITFUNCTION, RequestMethod.POST, LimitFunctionBean.class);
        mRequest.setCacheKey(Constants.LIMITFUNCTION);
        mRequest.setProxy(Proxy.NO_PROXY);
        mRequest.set("Authorization", sharePreManager.getAuthorizationToken());
        mRequest.set("userId", sharePreManager.getUserIsLogin() ? sharePreManager.getUserId() : "");
        // Tries the network first and reads the cache stored under key LIMITFUNCTION only if the
        // network fails, so a cached copy can still update the switches.
        mRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // One queue is made once and reused on each foreground switch.
        if (mLimitQueue == null) {
            mLimitQueue = NoHttp.newRequestQueue();
        }
        RequestQueue requestQueue = mLimitQueue;
        // Uses request code 1. The DefaultResponseListener wraps the simple listener together with
        // this request.
        requestQueue.add(1, mRequest, new DefaultResponseListener<>(new SimpleHttpListener<LimitFunctionBean>() {
            @Override
            public void onSucceed(int what, Result<LimitFunctionBean> response) {
                // Switches are applied only when the request succeeds and the body code is 10000.
                // Any other result leaves the values already stored in SharePreManager unchanged.
                if (response.isSucceed() && response.getResult().code == 10000) {
                    // Each field of resultObject is copied into its own SharePreManager setting.
                    // picUrlList is stored as a Gson JSON string, and authWay under key
                    // "keyAuthWay".
                    LimitFunctionBean.ResultObjectBean resultObjectBean = response.getResult().resultObject;
                    /**
                     * 搜索限制开关
                     */
                    sharePreManager.setSearchLimit(resultObjectBean.search);
                    /**
                     * 分类限制开关
                     */
                    sharePreManager.setCatalogLimit(resultObjectBean.catalog);
                    /**
                     * 行情页限制开关
                     */
                    sharePreManager.setMarketLimit(resultObjectBean.market);
                    /**
                     * 行情详情页限制开关
                     */
                    sharePreManager.setMarketDetailsLimit(resultObjectBean.marketDetail);
                    /**
                     * 行情价格限制开关
                     */
                    sharePreManager.setMarketPriceLimit(resultObjectBean.marketPrice);
                    /**
                     * s+界面buyMore限制
                     */
                    sharePreManager.setsBuyMoreLimit(resultObjectBean.sbuyMore);
                    /**
                     * s+界面buy限制
                     */
                    sharePreManager.setsBuyLimit(resultObjectBean.sbuy);
                    /**
                     * 商品详情限制
                     */
                    sharePreManager.setGoodsDetailLimit(resultObjectBean.goodsDetail);

                    /**
                     * 商家详情限制
                     */
                    sharePreManager.setShopLimit(resultObjectBean.shop);

                    /**
                     * 账单详情限制
                     */
                    sharePreManager.setOrdersDetailLimit(resultObjectBean.ordersDetail);

                    // 限制页图片列表
                    sharePreManager.setLimitBannerData(new Gson().toJson(resultObjectBean.picUrlList));

                    /**
                     * s+页面是否支持充值
                     */
                    sharePreManager.setSbuyLoad(resultObjectBean.isSbuyLoad);

                    /**
                     * 行情页是否支持在线充值
                     */
                    sharePreManager.setMarketLoad(resultObjectBean.isMarketLoad);
                    /**
                     * 身份认证方式
                     */
                    sharePreManager.set("keyAuthWay", resultObjectBean.authWay);
                }
            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        }, mRequest));
    }

}
