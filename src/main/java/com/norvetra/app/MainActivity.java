package com.norvetra.app;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.norvetra.app.auction.AuctionFragment;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.config.AppConfig;
import com.norvetra.app.download.ApkInfoUpDataBean;
import com.norvetra.app.event.AuctionEvent;
import com.norvetra.app.event.EventBecomeGoldMember;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.EventLoginSuccess;
import com.norvetra.app.event.EventMainAnimation;
import com.norvetra.app.event.EventMainBottomBean;
import com.norvetra.app.event.EventMainPageRefresh;
import com.norvetra.app.event.EventMainTabSwitchBean;
import com.norvetra.app.fabu.activity.FullScreenActivity;
import com.norvetra.app.fabu.bean.EventReleaseSuccessIntentBean;
import com.norvetra.app.home.YBNavigationBarEnum;
import com.norvetra.app.home.view.HomeFragment;
import com.norvetra.app.http.CallServer;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.bean.EventKeyDownRefreshBean;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.utils.YBPermissionsUtils;
import com.norvetra.app.widgets.CanDisScrollViewPager;
import com.norvetra.app.widgets.dialog.H5Dialog;
import com.norvetra.app.widgets.dialog.MemberExpireHintDialog;
import com.norvetra.app.widgets.dialog.TodoDialog;
import com.norvetra.app.wode.activity.SettingActivity;
import com.norvetra.app.wode.bean.BondStatusBean;
import com.norvetra.app.wode.bean.HelpCenterVideoBean;
import com.norvetra.app.wode.loader.BondStatusLoader;
import com.norvetra.app.wode.me.UserTypeEnum;
import com.norvetra.app.norvetra.activity.AllAppraiseActivity;
import com.norvetra.app.norvetra.activity.AllComplainActivity;
import com.norvetra.app.norvetra.activity.BondWebActivity;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.LimitFunctionBean;
import com.norvetra.app.norvetra.bean.ReferenceParamBean;
import com.norvetra.app.norvetra.bean.TodoTipBean;
import com.norvetra.app.norvetra.loader.ApkInfoUpDateLoader;
import com.norvetra.app.norvetra.loader.LimitFunctionLoader;
import com.norvetra.app.norvetra.loader.ReferenceParamLoader;
import com.norvetra.app.norvetra.loader.TodoTipLoader;
import com.norvetra.app.norvetra.loader.NorveTraVideoLoader;
import com.norvetra.app.norvetra.user.OverallContract;
import com.norvetra.app.norvetra.user.OverallPresenter;
import com.norvetra.app.norvetra.widget.BondDialog;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.norvetra.app.norvetra.widget.MainHelpDialog;
import com.norvetra.app.zixun.activity.InfosDetailActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, OverallContract.AView, HomeFragment.OnHomeTabListener {

    /**
     * Every tab constant in declaration order; a page index, a tab index and a position in this
     * array are the same number, so onCreate must fill it before initView and initData run.
     */
    private YBNavigationBarEnum[] mTabBars;

    /**
     * Public so other code can switch pages directly; addListener turns its paging off, so page
     * changes come only from the tab group or from setCurrentItem calls.
     */
    public CanDisScrollViewPager mBarViewPager;
    private ImageView iv_fabu;
    private TextView tv_fabu;
    private ImageView iv_main_market;

    private RadioGroup mNavigationViewGroup;
    private RadioButton mHotRadioButton;
    private RelativeLayout rl_bottom;
    private View view_point;
    private RelativeLayout rl_goldenMember;
    private RelativeLayout rl_guide;

    // 点击返回退出应用
    private boolean isExit = false;
    /**
     * Created at most once per activity instance by getLogin and never reset to null, so the
     * register-or-login prompt appears no more than once while this activity lives.
     */
    private AlertDialog mAlertDialog;
    /**
     * Shared preference wrapper from the application; the login state, the user id, the
     * certification flag, the limit flags and the entry counter are all read and written through
     * it.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;

    /**
     * Filled from getFirst in onCreate; when it is true, onCreate returns before the update check
     * and before recordInMainNum.
     */
    private boolean isFirst;
    /**
     * Mirrors the last EventMainBottomBean; while it is false, the back key posts a refresh event
     * instead of switching tabs or exiting.
     */
    private boolean bottomBarVisible = true;

    private TextView mTvresult;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    /**
     * The single APK download in flight; download() decides from its started and finished state
     * whether a tap cancels it or starts a new one, and onDestroy cancels it.
     */
    private DownloadRequest mDownloadRequest;
    /**
     * downloadUrl and isForceUpdate are set by the update check and read later by download() and
     * the dialog buttons. mTag, mOid and mCode hold deep-link query values. videoTag tells
     * DataCallBack which help-video text to show.
     */
    private String downloadUrl, isForceUpdate, mTag, mOid, mCode, videoTag;
    /**
     * Key under which the last reported download percentage is kept in AppConfig, so a resumed
     * download whose total size is reported as 0 can still show a starting value.
     */
    private static final String PROGRESS_KEY = "download_single_progress";

    /**
     * Written by isConnect on each attempt and returned as its result; it stays null if every
     * attempt throws.
     */
    private URL url;
    private HttpURLConnection con;
    /**
     * Index of the last tab the user was allowed to open; when a restricted tab is refused, the
     * group is checked back to this tab.
     */
    private int mCurrentItem;

    private static final String TAG_LOGIN = "login";
    /**
     * channel is the analytics channel read in onCreate and compared with the server's market
     * flag. ctype starts as "login", and the publish button sets it to "publish" so
     * BondStatusCallBack knows what to do after a clear deposit check.
     */
    private String channel, ctype = TAG_LOGIN;

    /**
     * Set when the user leaves the membership-expiry dialog through its non-close action;
     * onRestart reads it to resume the dialog chain once, then clears it.
     */
    private boolean mShowNextDialog = false;

    /**
     * Starts this activity from any context and puts the given index into the "position" extra.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Order matters here: mTabBars must exist before initView and initData, and the views must be
     * bound before the EventBus subscriber is registered and can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 matches no tab id, so updateStatusBarBg falls through to the white status bar.
        updateStatusBarBg(-1);
        View rootView = View.inflate(this, R.layout.activity_main, null);
        // On tablets the layout is scaled against a 750×1334 design size before it becomes the
        // content view.
        if (Utils.isPad(this)) {
            AutoUtils.setSize(this, false, 750, 1334);
            AutoUtils.auto(rootView);
        }
        setContentView(rootView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTabBars = YBNavigationBarEnum.values();
        initView();
        initData();
        addListener();
        // From here onEvent can run, so it comes after initView has bound every view that onEvent
        // changes.
        EventBus.getDefault().register(this);

        // The analytics channel is passed to the server as "serverFlag" and later must equal the
        // flag in the server's reply before an update is offered.
        channel = AnalyticsConfig.getChannel(this);

        // The guide flag is read, but both branches run the same steps: skip the update check when
        // the intent carries a "gotomarket" extra, return early when getFirst reports true, and
        // otherwise restart the update loader.
        if (!SharePreferenceUtils.getInstance().getIsShowGuide()) {
            if (TextUtils.isEmpty(getIntent().getStringExtra("gotomarket"))) {
                isFirst = mSharePreManager.getFirst(isFirst);
                if (isFirst) {
                    return;
                } else {
                    Bundle args = new Bundle();
                    if (!TextUtils.isEmpty(channel)) {
                        args.putString("serverFlag", channel);
                    }
                    // restartLoader with the callback's hashCode as id drops any earlier update
                    // loader and starts a fresh request.
                    getSupportLoaderManager().restartLoader(apkInfo.hashCode(), args, apkInfo);
                }
            }
        } else {
            if (TextUtils.isEmpty(getIntent().getStringExtra("gotomarket"))) {
                isFirst = mSharePreManager.getFirst(isFirst);
                if (isFirst) {
                    return;
                } else {
                    Bundle args = new Bundle();
                    if (!TextUtils.isEmpty(channel)) {
                        args.putString("serverFlag", channel);
                    }
                    getSupportLoaderManager().restartLoader(apkInfo.hashCode(), args, apkInfo);
                }
            }
        }

        // Reached only when onCreate did not return early, so a first launch is not counted as an
        // entry.
        recordInMainNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resumes the startup dialog chain after the user comes back from a screen opened by the
     * expiry dialog: it shows the expiry hint again if it still applies, otherwise goes on to
     * checkOauth, and clears the flag so this happens only once per trip.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShowNextDialog) {
            if (Utils.checkMemberExpireHint()) {
                showMemberExpireHintDialog();
            } else {
                checkOauth();
            }
            mShowNextDialog = false;
        }
    }

    /**
     * First link of a dialog chain: without a stored privacy consent it shows the H5 dialog;
     * "close" finishes the activity, and any other action stores the consent and continues to
     * showMemberUpgradeHintDialog.
     */
    private void showPrivacyDialog() {

        if (!SharePreferenceUtils.getInstance().getIsViewedPrivacy()) {
            H5Dialog h5Dialog = new H5Dialog(this);
            h5Dialog.initDialog("4", null, true);
            h5Dialog.setOnActionListener(action -> {
                if ("close".equals(action)) {
                    finish();
                } else {
                    SharePreferenceUtils.getInstance().setIsViewedPrivacy(true);
                    showMemberUpgradeHintDialog();
                }
            });
        } else {
            showMemberUpgradeHintDialog();
        }
    }

    /**
     * Asks for location permission, then shows either the membership-expiry hint or, when none is
     * due, the certification check; initView and the privacy dialog lead here.
     */
    private void showMemberUpgradeHintDialog() {
        YBPermissionsUtils.checkLocationPermissions(this);
        if (Utils.checkMemberExpireHint()) {
            showMemberExpireHintDialog();
        } else {
            checkOauth();
        }
    }

    private void showMemberExpireHintDialog() {
        // A "close" action continues to checkOauth at once; any other action sets mShowNextDialog
        // so that onRestart continues the chain when the user returns.
        new MemberExpireHintDialog(this).showDialog().setOnActionListener(actiion -> {
            if ("close".equals(actiion)) {
                checkOauth();
            } else {
                mShowNextDialog = true;
            }
        });
    }

    private void checkOauth() {
        if (mSharePreManager.getUserIsLogin()) {
            boolean isCertified = Utils.isUserCertified();
            mSharePreManager.setIsOauth(isCertified);
            view_point.setVisibility(isCertified ? View.GONE : View.VISIBLE);
            if (Utils.isAuthedOrPost()) {
                showMemberUpgradeHint();
            } else {
                new LimitDialog(this).Builder().show();
            }
        }
    }

    /**
     * 未登陆点市场弹框
     */
    private void getLogin() {
        // Runs only for a logged-out user and only while no prompt exists yet; the update loader
        // calls it when the server returns an empty update list.
        if (!mSharePreManager.getUserIsLogin() && mAlertDialog == null) {
            // Clears the stored user id so later checks such as the deep-link url branch also
            // treat the user as logged out.
            mSharePreManager.setUserId("");
            mAlertDialog = new AlertDialog.Builder(this).setTitle("请您注册或者直接登录☺").setPositiveButton("去登录", (dialog, which) -> {
                mAlertDialog.dismiss();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }).setNegativeButton("随便看看", (dialog, which) -> {
                mAlertDialog.dismiss();
            }).create();
            mAlertDialog.show();
        }
    }

    /**
     * Reads deep-link query parameters from the launch intent. Each check below is independent, so
     * a URI carrying several keys starts every matching screen, and each match also finishes this
     * activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Uri data = getIntent().getData();
        if (data != null) {
            getIntent().getDataString();
            mTag = data.getQueryParameter("tag");
            mOid = data.getQueryParameter("stampid");
            mCode = data.getQueryParameter("code");
            // A tag of "coin", "magcard" or "stamp" opens the market chart for stampid and code.
            if (mTag != null && Arrays.asList("coin", "magcard", "stamp").contains(mTag)) {
                MarketDetailsChartActivity.start(this, mOid, mCode, mTag, "", "");
                finish();
            }
            String goodsId = data.getQueryParameter("moreid");
            String evaluateid = data.getQueryParameter("evaluateid");
            String complainid = data.getQueryParameter("complainid");
            String dealid = data.getQueryParameter("dealid");
            LogUtil.e("qc moreid ", goodsId + "???????????");
            // moreid alone opens the goods detail; moreid together with dealid opens the deal
            // detail instead, so the two branches never both match.
            if (!TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(dealid)) {
                Intent GoodDetailIntent = new Intent(this, NewGoodsDetailActivity.class);
                GoodDetailIntent.putExtra("goodsid", goodsId);
                startActivity(GoodDetailIntent);
                finish();
            }
            if (!TextUtils.isEmpty(dealid) && !TextUtils.isEmpty(goodsId)) {
                Intent dealDetailIntent = new Intent(this, NewDealDetailsActivity.class);
                dealDetailIntent.putExtra("goodsId", goodsId);
                dealDetailIntent.putExtra("ordersId", dealid);
                startActivity(dealDetailIntent);
                finish();
            }
            // These parameters are tested against null, not emptiness, so a key with an empty
            // value still opens the list screen with an empty oid.
            if (evaluateid != null) {
                Intent allEvaluateIntent = new Intent(this, AllAppraiseActivity.class);
                allEvaluateIntent.putExtra("oid", evaluateid);
                startActivity(allEvaluateIntent);
                finish();
            }
            if (complainid != null) {
                Intent allEvaluateIntent = new Intent(this, AllComplainActivity.class);
                allEvaluateIntent.putExtra("oid", complainid);
                startActivity(allEvaluateIntent);
                finish();
            }
            String url = data.getQueryParameter("url");
            String artId = data.getQueryParameter("artId");
            String title = data.getQueryParameter("title");
            String shareUrl = data.getQueryParameter("shareUrl");
            String isShare = data.getQueryParameter("isShare");

            // An article link requires a stored user id; without one the user is sent to login,
            // and this activity finishes in both cases.
            if (!TextUtils.isEmpty(url)) {

                if (TextUtils.isEmpty(mSharePreManager.getUserId())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {

                    Intent intent = new Intent(this, InfosDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("artId", artId);
                    intent.putExtra("title", title);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("isShare", isShare);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * The download is cancelled before teardown so the listener does not try to update dialogs of
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mDownloadRequest != null)
            mDownloadRequest.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the first-launch flag that onCreate reads through getFirst.
        mSharePreManager.setFirst(false);
    }

    /**
     * Subscribes to Object, so EventBus hands every posted event to this method, and the
     * instanceof chains pick the ones this screen handles; events of other types fall through
     * untouched.
     */
    @Subscribe
    public void onEvent(Object event) {
        // A page refresh is matched here only to stop the else-if chain and does nothing else.
        if (event instanceof EventMainPageRefresh) {
        } else if (event instanceof EventBecomeGoldMember) {
            rl_goldenMember.setVisibility(View.VISIBLE);
        } else if (event instanceof EventLoginSuccess) {
            if (mSharePreManager.getIsOauth()) {
                /*实名认证*/
                view_point.setVisibility(View.GONE);
            }
            OverallPresenter presenter = new OverallPresenter(this, "login");
            presenter.getOverallInfo(null);
        } else if (event instanceof EventLoginOut) {
            view_point.setVisibility(View.GONE);
            // After logout the function limits are fetched again so the stored flags match a
            // logged-out user.
            getSupportLoaderManager().restartLoader(limitFunctionCallBack.hashCode(), null, limitFunctionCallBack);
        }
        if (event instanceof EventMainAnimation) {
            boolean isAnimation = ((EventMainAnimation) event).isAnimation;
            if (isAnimation) {
                int dis = Utils.dp2px(MainActivity.this, -135);
                // Four keyframes with the first three at 0 keep the icon still for the first two
                // thirds of the 500 ms and then move it up by 135 dp in the last third.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(iv_main_market, "translationY", 0.0f, 0.0f, 0.0f, dis);
                translationY.setDuration(500);
                translationY.start();
            }
        }
        if (event instanceof EventReleaseSuccessIntentBean) {//发布成功后切换到对应的标签页
            EventReleaseSuccessIntentBean eventReleaseSuccessIntentBean = (EventReleaseSuccessIntentBean) event;
            String page = eventReleaseSuccessIntentBean.getPage();
            // The two tests together pass only when page equals "type"; the release type then
            // selects the matching tab, and unknown types leave the tab unchanged.
            if (!"3".equals(page) && "type".equals(page)) {
                String releaseType = eventReleaseSuccessIntentBean.getReleaseType();
                switch (releaseType) {
                    case "hotCategory": //热门好货。
                        mNavigationViewGroup.check(YBNavigationBarEnum.HOT_CATEGORY.barId);
                        break;
                    case "deal":
                        mNavigationViewGroup.check(YBNavigationBarEnum.BUYSELL.barId);
                        break;
                    default:
                        break;
                }

            }

        }

// 隐藏、展示底部导航栏

        if (event instanceof EventMainBottomBean) {
            EventMainBottomBean eventMainBottomBean = (EventMainBottomBean) event;
            // The publish button is hidden and shown together with the bottom bar, and the stored
            // value also changes how the back key behaves.
            bottomBarVisible = eventMainBottomBean.ismIsShow();
            if (bottomBarVisible) {
                rl_bottom.setVisibility(View.VISIBLE);
                iv_fabu.setVisibility(View.VISIBLE);
            } else {
                rl_bottom.setVisibility(View.GONE);
                iv_fabu.setVisibility(View.GONE);
            }
        }
        if (event instanceof EventBusUnReadMsgBean) {
            EventBusUnReadMsgBean eventBusUnReadMsgBean = (EventBusUnReadMsgBean) event;
            if (eventBusUnReadMsgBean.isHasUnReadMsg()) {
                view_point.setVisibility(View.VISIBLE);
            } else {
                // With no unread messages the dot is hidden only for a certified user; an
                // uncertified user keeps the dot, which checkOauth uses as a certification
                // reminder.
                if (mSharePreManager.getIsOauth()) {
                    /*实名认证*/
                    view_point.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Paging is disabled so that a swipe cannot move the pager out of step with the checked tab;
     * pages change only through onCheckedChanged or setCurrentItem.
     */
    @Override
    protected void addListener() {
        mBarViewPager.addOnPageChangeListener(this);
        mBarViewPager.setPagingEnabled(false);
        mNavigationViewGroup.setOnCheckedChangeListener(this);
        iv_fabu.setOnClickListener(this);
        rl_guide.setOnClickListener(this);
    }

    /**
     * view_point is bound before showMemberUpgradeHintDialog at the end, because that chain can
     * reach checkOauth, which changes the dot's visibility.
     */
    @Override
    protected void initView() {
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_fabu = findViewById(R.id.tv_fabu);
        view_point = findViewById(R.id.view_point);
        findViewById(R.id.iv_goldMedal).setOnClickListener(this);
        rl_goldenMember = findViewById(R.id.rl_goldenMember);
        mBarViewPager = findViewById(R.id.main_viewPager);

        mNavigationViewGroup = findViewById(R.id.rg_main);
        mHotRadioButton = findViewById(R.id.rb_feilei);

        iv_fabu = findViewById(R.id.iv_fabu);
        GlideUtils.loadGif(R.drawable.yb_tabbar_icon_release, iv_fabu);
        rl_guide = findViewById(R.id.rl_guide);
        iv_main_market = findViewById(R.id.iv_main_market);
        showMemberUpgradeHintDialog();

    }

    /**
     * The offscreen limit equals the tab count, so every tab fragment stays alive and none is
     * rebuilt on a tab switch.
     */
    @Override
    protected void initData() {
        mBarViewPager.setOffscreenPageLimit(mTabBars.length);
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
        mBarViewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the "home", "goods" and "my" tabs announce themselves through EventMainTabSwitchBean;
     * selecting any other tab posts nothing.
     */
    @Override
    public void onPageSelected(int position) {
        YBNavigationBarEnum nbEnum = mTabBars[position];
        if (Arrays.asList("home", "goods", "my").contains(nbEnum.value)) {
            EventBus.getDefault().post(new EventMainTabSwitchBean(nbEnum.value));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the fragment instance held by each enum constant, so the same fragment objects are
     * handed back for every position.
     */
    private class MainFragmentAdapter extends FragmentPagerAdapter {

        MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mTabBars[position].fragment;
        }

        @Override
        public int getCount() {
            return mTabBars.length;
        }
    }

    /**
     * Only the "wode" tab gets the accent status bar; every other id, including -1, gets white.
     */
    private void updateStatusBarBg(int tabId) {
        if (tabId == R.id.rb_wode) {
            setupStatusBarBackground(R.color.colorAccent);
        } else {
            setupStatusBarBackground(R.color.whiteMain);
        }
    }

    /**
     * Maps the checked id to a page index and shows that page without animation. A refused
     * restricted tab re-checks the previous tab, which calls this method again for that tab.
     * Unknown ids, such as the -1 from clearCheck, return without doing anything.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateStatusBarBg(checkedId);
        int currentItem = YBNavigationBarEnum.findIndexById(checkedId);
        switch (checkedId) {
            case R.id.rb_feilei:
                mBarViewPager.setCurrentItem(currentItem, false);
                mCurrentItem = mBarViewPager.getCurrentItem();
                // The first visit to the hot tab clears the custom icon URL and puts back the
                // default drawable and text, so updateHomeTab stops replacing them afterwards.
                if (!Utils.isEmpty(SharePreManager.getInstance().getMainHotTabIconUrl())) {
                    SharePreManager.getInstance().setMainHotTabIconUrl("");
                    mHotRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_navigation_norvetra_rb_drawable), null, null);
                    mHotRadioButton.setText(R.string.str_main_tab_name_hot_price);
                }
                break;
            case R.id.rb_norvetra:
                mBarViewPager.setCurrentItem(currentItem, false);
                mCurrentItem = mBarViewPager.getCurrentItem();
                break;
            case R.id.rb_zixun:
                // A buy limit that is neither empty nor "N" lets only logged-in, certified users
                // open this tab. For example, with the limit "Y" and a logged-in user who fails
                // isAuthedOrPost, the limit dialog appears and the tab at mCurrentItem is checked
                // again.
                if (!TextUtils.isEmpty(mSharePreManager.getsBuyLimit()) && !"N".equals(mSharePreManager.getsBuyLimit())) { //限制
                    if (mSharePreManager.getUserIsLogin()) {//并且登陆
                        if (Utils.isAuthedOrPost()) {//并且认证
                            mBarViewPager.setCurrentItem(currentItem, false);
                            mCurrentItem = mBarViewPager.getCurrentItem();
                        } else { //登陆未认证
                            new LimitDialog(MainActivity.this).Builder().show();
                            mNavigationViewGroup.check(mTabBars[mCurrentItem].barId);
                        }
                    } else {
                        new LimitDialog(MainActivity.this).Builder().show();
                        mNavigationViewGroup.check(mTabBars[mCurrentItem].barId);
                    }
                } else {//无限制
                    mBarViewPager.setCurrentItem(currentItem, false);
                    mCurrentItem = mBarViewPager.getCurrentItem();
                }
                // This branch returns instead of breaking, so the AuctionFragment reload below
                // never runs for this tab.
                return;
            case R.id.rb_wode:
                mBarViewPager.setCurrentItem(currentItem, false);
                mCurrentItem = mBarViewPager.getCurrentItem();
                break;
            default:
                return;
        }
        // After an allowed switch, an auction tab reloads its view so it shows fresh content.
        Fragment childFragment = mTabBars[mBarViewPager.getCurrentItem()].fragment;
        if (childFragment instanceof AuctionFragment) {
            ((AuctionFragment) childFragment).reloadView();
        }
    }

    /**
     * Handles the publish button, the gold-medal close button and the guide overlay; the last two
     * only hide their views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fabu:
                if (!SharePreManager.getInstance().getUserIsLogin()) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    return;
                }
                // ctype is set together with the loader argument because BondStatusCallBack reads
                // the field, not the argument, to decide whether to open the publish screen.
                ctype = "publish";
                Bundle args = new Bundle();
                args.putString("ctype", "publish");
                getSupportLoaderManager().restartLoader(BondStatusCallBack.hashCode(), args, BondStatusCallBack);
                break;
            case R.id.iv_goldMedal:
                rl_goldenMember.setVisibility(View.GONE);
                break;
            case R.id.rl_guide:
                rl_guide.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void saveOverallInfo(String tag) {
        if ("login".equals(tag)) {

            showMemberUpgradeHint();
            EventBus.getDefault().post(new AuctionEvent("login"));
            if (Utils.canLoginHxAccount()) {
                HxEaseuiHelper.getInstance().loginHxSync();
            }
            getSupportLoaderManager().restartLoader(limitFunctionCallBack.hashCode(), null, limitFunctionCallBack);

        }
    }

    private void showMemberUpgradeHint() {
        String userType = SharePreManager.getInstance().getUserType();
        try {
            if (!TextUtils.isEmpty(userType) && Integer.parseInt(userType.trim()) > Integer.parseInt(UserTypeEnum.REGISTER.type)) {
                getSupportLoaderManager().restartLoader(todoCallBack.hashCode(), null, todoCallBack);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the hot tab's icon with the remote image and removes its text, but only while a
     * custom icon URL is stored; visiting that tab clears the URL again.
     */
    @Override
    public void updateHomeTab(String tabName, String iconUrl) {
        if (!Utils.isEmpty(SharePreManager.getInstance().getMainHotTabIconUrl())) {
            GlideUtils.loadRadioButtonUrl(iconUrl, mHotRadioButton);
            mHotRadioButton.setText("");
        }
    }

    /**
     * Back key priority: a hidden bottom bar asks the current page to refresh, then an open
     * gold-member panel is closed, then an auction tab gets its own key handling; otherwise the
     * double-press exit runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
// 按了返回键

            if (!bottomBarVisible) {
                EventBus.getDefault().post(new EventKeyDownRefreshBean(true));
            } else if (rl_goldenMember.getVisibility() == View.VISIBLE) {
                rl_goldenMember.setVisibility(View.GONE);
            } else if (mBarViewPager.getCurrentItem() != 0) {
                if (mTabBars[mBarViewPager.getCurrentItem()].fragment instanceof AuctionFragment) {
                    return ((AuctionFragment) mTabBars[mBarViewPager.getCurrentItem()].fragment).onKeyDown(keyCode, event);
                } else {
                    exitByDoubleClick();
                }
            } else {
                exitByDoubleClick();
            }
        }

        // The value returned by the auction fragment is passed on only for that case; every other
        // path returns false.
        return false;
    }

    /**
     * The first press sets isExit and shows a toast, and a Timer clears the flag after 2000 ms. A
     * second press inside that window cancels the toast and exits the application.
     */
    private void exitByDoubleClick() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast("再按一次退出程序");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            ToastUtil.cancel();
            application.exit();
        }
    }


    /**
     * A result code of 123 re-checks the tab at the returned "originalId" index, which defaults to
     * 0; clearCheck first makes sure the check fires again even for the same tab. Request 888 is
     * the publish screen started from BondStatusCallBack, and a success result moves the pager to
     * page 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 123) {
            mNavigationViewGroup.clearCheck();
            int position = data.getIntExtra("originalId", 0);
            LogUtil.e("qc lastpositio返回的position", position + "......");
            mNavigationViewGroup.check(mTabBars[position].barId);
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            LogUtil.e("qc 选择第一个", "选择第一个。。。。");
            setCurrentChoosePosition(0);
        }
    }

    /**
     * Moves only the pager; the checked radio button is left unchanged.
     */
    public void setCurrentChoosePosition(int mCurrentItem) {
        mBarViewPager.setCurrentItem(mCurrentItem, false);
    }

    /**
     * Handles the update check started in onCreate. An offer is shown only when the server's
     * market flag equals this channel, its version name differs from the app's, and its
     * versionCode is higher: with a local code of 41, a reply of "42" shows the dialog and "41"
     * does not. Any exception, such as malformed JSON or a versionCode that is not numeric, ends
     * the handling with no dialog.
     */
    LoaderManager.LoaderCallbacks<String> apkInfo = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ApkInfoUpDateLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {

                    ApkInfoUpDataBean apkInfoBean = new Gson().fromJson(data, ApkInfoUpDataBean.class);
                    // An empty result list means no update entry, and the logged-out user is
                    // offered the login prompt instead.
                    if (apkInfoBean.resultList.size() > 0) {
                        ApkInfoUpDataBean.ResultListBean resultListBean = apkInfoBean.resultList.get(0);
                        String updateInfo = resultListBean.updateInfo;
                        downloadUrl = resultListBean.downloadUrl;
                        isForceUpdate = resultListBean.isForceUpdate;//是否强制更新 “Y”强制更新 其他一般更新
                        String serverFlag = resultListBean.serverFlag;//服务器对应应用市场标记
                        String version = resultListBean.version;//版本名称
                        String appversion = Utils.getAppMetaData(MainActivity.this);
                        int versionCode = Utils.getAppVersionCode(MainActivity.this);

                        if (serverFlag.equals(channel) && !version.equals(appversion) && (versionCode < Integer.parseInt(resultListBean.versionCode))) {
                            String downloadUrl = resultListBean.downloadUrl;
                            // The dialog appears only after isConnect has reached the download URL
                            // and returned non-null.
                            if (isConnect(downloadUrl) != null) {
                                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_updata_dialog, null);
                                final Dialog dialog = new Dialog(MainActivity.this, R.style.transBlackDialog);
                                AutoUtils.auto(view);
                                final TextView dialogContent = view.findViewById(R.id.dialog_content);
                                final TextView dialogSure = view.findViewById(R.id.dialog_btn_sure);
                                final TextView dialogTitle = view.findViewById(R.id.dialog_title);
                                final ImageView dialogCancel = view.findViewById(R.id.dialog_btn_cancel);

                                dialog.setContentView(view);
                                dialog.show();

                                dialogTitle.setText("版本更新");

                                if (!TextUtils.isEmpty(updateInfo)) {
                                    dialogContent.setText(updateInfo);
                                }
                                // A forced update ("Y") hides the close icon and blocks back-press
                                // dismissal; any other value allows both.
                                if ("Y".equals(isForceUpdate)) {
                                    dialogCancel.setVisibility(View.GONE);
                                    dialog.setCancelable(false);
                                } else {
                                    dialogCancel.setVisibility(View.VISIBLE);
                                    dialog.setCancelable(true);
                                }

                                dialogCancel.setOnClickListener(view1 -> dialog.dismiss());

                                // For a forced update the dialog stays open over the download, so
                                // the app cannot be used until the user installs.
                                dialogSure.setOnClickListener(view1 -> {
                                    if (!"Y".equals(isForceUpdate)) {
                                        dialog.dismiss();
                                    }
                                    download();
                                });
                            }
                        }
                    } else {
                        getLogin();
                    }
                }
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Tries to open the URL up to 5 times. The loop stops at the first attempt that returns any
     * response code, not only 200; an exception clears this.url and tries again, so the result is
     * null when all 5 attempts throw. A null or empty input returns null without connecting.
     */
    public URL isConnect(String url) {
        if (url != null && url.length() > 0) {
            for (int i = 0; i < 5; i++) {
                try {
                    this.url = new URL(url);
                    con = (HttpURLConnection) this.url.openConnection();
                    int code = con.getResponseCode();
                    System.out.println(i + "= " + code);
                    if (code == 200) {
                        System.out.println("URL可用！");
                    }
                    break;
                } catch (Exception ex) {
                    System.out.println("URL不可用，连接第 " + (i + 1) + " 次");
                    this.url = null;
                } finally {
                    if (con != null) {
                        con.disconnect();
                        con = null;
                    }
                }
            }
            // The connection is already closed in finally, so only the URL object is handed back.
            return this.url;
        }
        return null;
    }

    /**
     * Toggles the download: a request that has started but not finished is cancelled, and a
     * missing or finished one is replaced by a new request into APP_PATH_ROOT. A request that
     * exists but has neither started nor finished is left alone.
     */
    private void download() {
        if (mDownloadRequest != null && mDownloadRequest.isStarted() && !mDownloadRequest.isFinished()) {
            mDownloadRequest.cancel();
        } else if (mDownloadRequest == null || mDownloadRequest.isFinished()) {
            mDownloadRequest = new DownloadRequest(downloadUrl, RequestMethod.GET,
                    AppConfig.getInstance().APP_PATH_ROOT, true, true);

            CallServer.getInstance().download(0, mDownloadRequest, downloadListener);
        }
    }

    /**
     * Drives the progress dialog for the APK download: onStart builds it, onProgress updates it,
     * onFinish closes it and launches the installer, and the error callbacks map failures to
     * toasts.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.update_dialog, null);
            mTvresult = view.findViewById(R.id.tv_updateVersion);
            mProgressBar = view.findViewById(R.id.pb_progress);
            mDialog = builder.create();
            mDialog.show();
            mDialog.setCancelable(false);
            mDialog.getWindow().setContentView(view);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_rect_white);
            // On a resumed download the start percentage is rangeSize * 100 / allCount in long
            // math; for 2,500,000 of 10,000,000 bytes that is 25. When the total is reported as 0,
            // the last saved percentage is shown instead.
            int lastProgress = AppConfig.getInstance().getInt(PROGRESS_KEY, 0);
            int progress = 0;
            if (allCount != 0) {
                progress = (int) (rangeSize * 100 / allCount);
                mProgressBar.setProgress(progress);
            } else {
                progress = lastProgress;
            }
            updateProgress(progress, 0);
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            // Each known failure type gets its own toast; unknown-host and URL errors get none,
            // and any other exception shows the generic message.
            if (exception instanceof ServerError) {
                ToastUtil.showToast("服务器繁忙！");
            } else if (exception instanceof NetworkError) {
                ToastUtil.showToast("网络不可用,请检查网络!");
            } else if (exception instanceof StorageReadWriteError) {
                ToastUtil.showToast("存储卡错误,请检查存储卡!");
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                ToastUtil.showToast("存储空间不足,请清理手机空间!");
            } else if (exception instanceof TimeoutError) {
                ToastUtil.showToast("下载超时!");
            } else if (!(exception instanceof UnKnownHostError) && !(exception instanceof URLError)) {
                ToastUtil.showToast("未知错误!");
            }
        }

        @Override
        public void onProgress(int what, int progress, long filesize, long speed) {
            updateProgress(progress, speed);
            mProgressBar.setProgress(progress);
            // The percentage is saved on every tick so onStart has a value to show when a later
            // start reports no total size.
            AppConfig.getInstance().putInt(PROGRESS_KEY, progress);

        }

        @Override
        public void onFinish(int what, String filePath) {
            mDialog.dismiss();
            ToastUtil.showToast("下载完成");
            // 安装APK程序！
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.norvetra.app.fileprovider", new File(filePath));
                //Intent.ACTION_VIEW
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            } else {//7.0以下
                //Intent.ACTION_VIEW
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            }
        }

        @Override
        public void onCancel(int what) {
            ToastUtil.showToast("下载取消");
        }

        // Fills the download_progress string with the integer percent and speed / 1024.0 formatted
        // to two decimals; a speed of 153600 shows as "150.00".
        private void updateProgress(int progress, long speed) {
            DecimalFormat decimalFormat = new DecimalFormat("###0.00");
            String downloadProgress = getString(R.string.download_progress);
            String result = String.format(Locale.getDefault(), downloadProgress,
                    progress, decimalFormat.format(speed / 1024.0));
            mTvresult.setText(result);
        }
    };

    /*** 帮助视频弹框数据回调接口*/
    LoaderManager.LoaderCallbacks<String> DataCallBack = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new NorveTraVideoLoader(getContext(), args);
        }

        // Shows the help-video dialog for the videoTag set just before this loader was restarted,
        // using the first result's picture and link. Nothing is shown when the result list is
        // missing or empty, or when the tag is empty or unknown.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            HelpCenterVideoBean videoBean = new Gson().fromJson(data, HelpCenterVideoBean.class);
            MainHelpDialog.Builder dialog = new MainHelpDialog.Builder(MainActivity.this);
            if (videoBean != null && videoBean.resultList != null && videoBean.resultList.size() > 0) {

                if (!TextUtils.isEmpty(videoTag)) {
                    switch (videoTag) {
                        case "register":
                            dialog.setContent("助您快速学会【登录注册】");
                            dialog.setVideoImg(videoBean.resultList.get(0).picUrl);
                            dialog.showDialog();
                            dialog.setOnClickListener(videoBean.resultList.get(0).hrefUrl);
                            break;
                        case "auth":
                            dialog.setContent("助您快速学会【用户认证】");
                            dialog.setVideoImg(videoBean.resultList.get(0).picUrl);
                            dialog.setOnClickListener(videoBean.resultList.get(0).hrefUrl);
                            dialog.showDialog();
                            break;
                        case "pub":
                            dialog.setContent("助您快速学会【发布买/卖盘】");
                            dialog.setVideoImg(videoBean.resultList.get(0).picUrl);
                            dialog.setOnClickListener(videoBean.resultList.get(0).hrefUrl);
                            dialog.showDialog();
                            break;
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Shows a dialog that sends the user to SettingActivity or closes on the back icon.
     */
    public void pushWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_push_dialog, null);
        Button btn = view.findViewById(R.id.btn_push_gosetting);
        ImageView iv_push_back = view.findViewById(R.id.iv_push_back);
        final Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // A color value of 0 has zero alpha, so the window background is fully transparent and
        // only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x0000000);
        window.setBackgroundDrawable(dw);
        window.setContentView(view);
        btn.setOnClickListener(view1 -> {
            dialog.dismiss();
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        });
        iv_push_back.setOnClickListener(view2 -> dialog.dismiss());
    }

    /**
     * Counts entries to this screen for a logged-out user: counts 1 and 2 do nothing, 3 shows the
     * limit dialog, 4 does nothing, and 5 loads the register help video and resets the stored
     * count to 0. For a logged-in user the stored count always ends at 0.
     */
    public void recordInMainNum() {
        int inMainNum = mSharePreManager.getInMainNum();
        if (!mSharePreManager.getUserIsLogin()) {
            inMainNum++;
            mSharePreManager.setInMainNum(inMainNum);
            // The test is >= rather than == so that a stored count already above 5 still triggers
            // the video and the reset.
            if (inMainNum >= 5) {//提示登陆
                videoTag = "register";
                Bundle args1 = new Bundle();
                args1.putString("tag", videoTag);
                getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), args1, DataCallBack);
                //清空inMainNum
                mSharePreManager.setInMainNum(0);
            }
            //首次提示认证
            if (inMainNum == 3 && !mSharePreManager.getUserIsLogin()) {
                // The inner login test repeats the outer branch's condition, so this runs on
                // exactly the third counted entry.
                new LimitDialog(MainActivity.this).Builder().show();
            }
        } else {
            inMainNum++;
            mSharePreManager.setInMainNum(inMainNum);
            String userId = mSharePreManager.getUserId();
            Bundle args2 = new Bundle();
            args2.putString("userId", userId);
            // The count is incremented, saved and then set to 0, so a logged-in user always leaves
            // it at 0; the userId bundle is built but not passed to any loader here.
            mSharePreManager.setInMainNum(0);
        }
    }

    /*** 没有认证到时候点评多个功能提示*/
    LoaderManager.LoaderCallbacks<String> ReferenceParamCallback = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ReferenceParamLoader(getContext(), args);
        }

        // Chooses one help video: a user type of "1" gets the certification video; otherwise an
        // isPub of "N" gets the publishing video. Either choice resets the entry counter.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            ReferenceParamBean paramBean = new Gson().fromJson(data, ReferenceParamBean.class);
            if (paramBean != null && "1".equals(paramBean.resultObject.userType)) {//未认证
                videoTag = "auth";
                Bundle args = new Bundle();
                args.putString("tag", videoTag);
                getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), args, DataCallBack);

                mSharePreManager.setInMainNum(0);
            } else if (paramBean != null && "N".equals(paramBean.resultObject.isPub)) {//未发布
                videoTag = "pub";
                Bundle args = new Bundle();
                args.putString("tag", videoTag);
                getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), args, DataCallBack);

                mSharePreManager.setInMainNum(0);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    LoaderManager.LoaderCallbacks<String> todoCallBack = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new TodoTipLoader(MainActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                TodoTipBean bean = new Gson().fromJson(data, TodoTipBean.class);
                if (bean.code == 10000) {
                    if (bean.getResultObject().getOrdersCount() > 0 || bean.getResultObject().getComplainCount() > 0 ||
                            bean.getResultObject().getAuctionCount() > 0 || bean.getResultObject().getAucComplainCount() > 0) {
                        TodoDialog todoDialog = new TodoDialog(MainActivity.this, bean.getResultObject());
                        todoDialog.Builder();
                    }
                } else {
                    ToastUtil.showToast(bean.message);
                }
            }

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Checks the user's deposit or penalty status before publishing. onCreateLoader reads "ctype"
     * from args, so every restart must pass a bundle.
     */
    LoaderManager.LoaderCallbacks<String> BondStatusCallBack = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new BondStatusLoader(MainActivity.this, args.getString("ctype"));
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                BondStatusBean bean = new Gson().fromJson(data, BondStatusBean.class);
                if (bean.code == 10000) {
                    // A functionStatus of "Y" blocks the action and shows the penalty reason, with
                    // a link to the deposit web page.
                    if (!TextUtils.isEmpty(bean.getResultObject().getFunctionStatus()) && bean.getResultObject().getFunctionStatus().equals("Y")) {
                        BondDialog build = new BondDialog(MainActivity.this).Builder();
                        build.setContent(bean.getResultObject().getPunishReason()).setOnDetailsClickListener(() -> {
                            build.disimiss();
                            Intent intent = new Intent(MainActivity.this, BondWebActivity.class);
                            startActivity(intent);
                        });
                    } else {
                        if (ctype.equals("publish")) {
                            // Request code 888 brings the result back to onActivityResult, which
                            // moves the pager to the first page when publishing succeeds.
                            FullScreenActivity.start(MainActivity.this, true, true, 888);
                        } else {
                            showMemberUpgradeHint();
                        }

                    }
                } else {
                    ToastUtil.showToast(bean.message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Fetches the per-function limit flags after login and logout and stores every flag, so
     * screens such as the restricted tab in onCheckedChanged read current values.
     */
    LoaderManager.LoaderCallbacks<String> limitFunctionCallBack = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new LimitFunctionLoader(MainActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                LimitFunctionBean bean = new Gson().fromJson(data, LimitFunctionBean.class);
                if (bean.code == 10000) {
                    mSharePreManager.setSearchLimit(bean.resultObject.search);
                    mSharePreManager.setCatalogLimit(bean.resultObject.catalog);
                    mSharePreManager.setMarketLimit(bean.resultObject.market);
                    mSharePreManager.setMarketDetailsLimit(bean.resultObject.marketDetail);
                    mSharePreManager.setMarketPriceLimit(bean.resultObject.marketPrice);
                    mSharePreManager.setsBuyMoreLimit(bean.resultObject.sbuyMore);
                    // This "sbuy" flag is the buy limit that onCheckedChanged checks before
                    // opening the "zixun" tab.
                    mSharePreManager.setsBuyLimit(bean.resultObject.sbuy);
                    mSharePreManager.setGoodsDetailLimit(bean.resultObject.goodsDetail);
                    mSharePreManager.setShopLimit(bean.resultObject.shop);
                    mSharePreManager.setOrdersDetailLimit(bean.resultObject.ordersDetail);
                    mSharePreManager.setLimitBannerData(new Gson().toJson(bean.resultObject.picUrlList));
                    mSharePreManager.setSbuyLoad(bean.resultObject.isSbuyLoad);
                    mSharePreManager.setMarketLoad(bean.resultObject.isMarketLoad);

                } else {
                    ToastUtil.showToast(bean.message);
                }
            } else {
                // Empty loader data is reported as a network error, and the stored flags keep
                // their previous values.
                ToastUtil.showToast("网络错误");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
