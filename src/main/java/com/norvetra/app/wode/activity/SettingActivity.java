/*
 * Settings screen whose account rows and logout button appear only for a logged-in user, with the
 * cache size and app version filled in once at creation. The push switch is kept in step with the
 * server. Each onResume re-reads the system notification permission and sends the current mOnOff
 * through IsPushLoader, and the reply then sets the icon and isAnon. Logout runs LoginOutLoader,
 * and on a non-empty reply wipes the stored user, logs out of chat and notifies other screens
 * through EventBus. The activity stays registered with EventBus from onCreate to onDestroy, so a
 * "logout" refresh event closes it.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.chat.HxEaseuiHelper;
import com.norvetra.app.event.EventLoginOut;
import com.norvetra.app.event.EventRefresh;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.my.settings.ChangePhoneActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.settings.logout.LogoutAccountActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.CacheUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.IsPushBean;
import com.norvetra.app.wode.loader.IsPushLoader;
import com.norvetra.app.wode.loader.LoginOutLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The cache size text that means nothing is cached. It is compared with CacheUtil's output and
     * also shown after a clear.
     */
    private static final String ZERO_CAPACITY = "0K";

    private CustomTitleView mTitleView;

    private View mPushView, mMyShopView, mChangeTelView, mModifyPwdView, mTextSizeView, mAdviceView, mLogoffView;
    private ImageView mPushCheckedView;
    private Button mLoginOutBtn;

    /**
     * Whether the push switch currently counts as on. Taps set it, and every server reply in
     * getPush overwrites it.
     */
    private boolean isAnon = true;

    private TextView mAppVersionView;
    private TextView mCacheCapacityView;

    /**
     * Refreshed in onResume. The switch can show on only while this is true.
     */
    private boolean isEnabledSystemNotification;
    /**
     * Stays false if reading the cache size throws, so a tap on clear then reports that there is
     * nothing to clear.
     */
    private boolean mNeedClear;

    /**
     * Value sent as "onOff". "" until the user sets it.
     */
    private String mOnOff = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContent = View.inflate(this, R.layout.activity_setting, null);
        AutoUtils.auto(mContent);
        setContentView(mContent);

        // The check keeps the activity from being registered twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.titleView);

        mPushView = findViewById(R.id.rl_Push);
        mPushCheckedView = findViewById(R.id.iv_noname);

        mMyShopView = findViewById(R.id.rl_my_shop_info);
        mModifyPwdView = findViewById(R.id.rl_changePwd);
        mChangeTelView = findViewById(R.id.rl_changeTel);
        mTextSizeView = findViewById(R.id.rl_textsize);
        mAdviceView = findViewById(R.id.rl_advice);

        mCacheCapacityView = findViewById(R.id.tv_cache);
        mAppVersionView = findViewById(R.id.tv_versionName);

        mLogoffView = findViewById(R.id.rl_logoff);

        mLoginOutBtn = findViewById(R.id.btn_loginOut);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, since the user may have changed notifications in system
        // settings via toSetting. mOnOff is kept as it is: "" only asks for the stored value.
        isEnabledSystemNotification = NotificationManagerCompat.from(this).areNotificationsEnabled();

        loadNotificationData();
    }

    @Override
    protected void initData() {
        // One stored login flag shows or hides every account row and the logout button. This runs
        // only from onCreate, so a change in login state shows after the screen is created again.
        boolean userIsLogin = SharePreManager.getInstance().getUserIsLogin();

        mMyShopView.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);

        mPushView.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);

        mChangeTelView.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);
        mModifyPwdView.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);
        mAdviceView.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);
        mLogoffView.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);

        mLoginOutBtn.setVisibility(userIsLogin ? View.VISIBLE : View.GONE);

        String versionName = Utils.getAppMetaData(this);
        if (!TextUtils.isEmpty(versionName)) {
            // The version gets a "V" prefix, so a value of 1.0 is shown as V1.0. An empty value
            // leaves the layout's text as it is.
            mAppVersionView.setText(String.format("%s%s", "V", versionName));
        }

        try {
            String cacheSize = CacheUtil.getTotalCacheSize(this);
            mCacheCapacityView.setText(cacheSize);
            // Any size text other than exactly "0K" enables clearing.
            mNeedClear = !ZERO_CAPACITY.equals(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });

        mPushCheckedView.setOnClickListener(this);

        mMyShopView.setOnClickListener(this);
        mModifyPwdView.setOnClickListener(this);
        mChangeTelView.setOnClickListener(this);
        mTextSizeView.setOnClickListener(this);
        mAdviceView.setOnClickListener(this);

        findViewById(R.id.rl_clearCache).setOnClickListener(this);
        findViewById(R.id.rl_score).setOnClickListener(this);
        mLogoffView.setOnClickListener(this);

        mLoginOutBtn.setOnClickListener(this);
    }

    /**
     * Sends the platform, the switch value and the device token. restartLoader with the callback's
     * hash code as id replaces any loader with that id by one built from the new bundle, so every
     * call starts a fresh request.
     */
    private void loadNotificationData() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "android");
        bundle.putString("onOff", mOnOff);//推送开关状态
        bundle.putString("deviceToken", MyApplication.mDevicetoken);
        getSupportLoaderManager().restartLoader(getPush.hashCode(), bundle, getPush);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_noname:
                // Tapping a switch that is on turns it off at once and sends "N". Tapping a switch
                // that is off sends "Y" only when system notifications are allowed; otherwise a
                // dialog offers to open the system settings.
                if (isAnon){
                    isAnon = false;
                    mOnOff = "N";
                    loadNotificationData();
                } else {
                    if (!isEnabledSystemNotification) {
                        new AlertDialog.Builder(this)
                                .setTitle("打开“系统设置”-点击“通知”-选择“邮宝APP-启用“允许通知”")
                                .setPositiveButton("去设置", (dialog, which) -> {
                                    toSetting();
                                    // "Y" is only stored here, not sent. The request made by the
                                    // next onResume, after the user returns from settings, carries
                                    // it.
                                    mOnOff = "Y";
                                    dialog.dismiss();
                                })
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .create()
                                .show();
                    } else {
                        // Set before the request; the reply in getPush decides the final icon and
                        // state.
                        isAnon = true;
                        mOnOff = "Y";
                        loadNotificationData();
                    }
                }
                break;
            case R.id.rl_my_shop_info:
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
            case R.id.rl_changePwd:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_changeTel:
                ChangePhoneActivity.start(this);
                break;
            case R.id.rl_textsize:
                startActivity(new Intent(this, ModifyTextSizeActivity.class));
                break;
            case R.id.rl_advice:
                startActivity(new Intent(this, AdviceFeedBackActivity.class));
                break;
            case R.id.rl_logoff:
                LogoutAccountActivity.start(this);
                break;
            case R.id.rl_clearCache:
                // mNeedClear is reset after clearing, so a second tap reports nothing to clear.
                if (mNeedClear) {
                    // After clearing, the label is set to "0K" and mNeedClear to false, matching
                    // what initData would compute for an empty cache.
                    CacheUtil.clearAllCache(this);
                    mNeedClear = false;
                    mCacheCapacityView.setText(String.format("%s", ZERO_CAPACITY));
                    Toast.makeText(this, "缓存清理成功", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showToast("没有缓存，无需清理");
                }
                break;
            case R.id.rl_score:
                startActivity(new Intent(this, ScoreActivity.class));
                break;
            case R.id.btn_loginOut:
                getSupportLoaderManager().restartLoader(loginOutCallback.hashCode(), null, loginOutCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Opens this app's details page in the system settings, where notifications can be turned on.
     * FLAG_ACTIVITY_NEW_TASK starts it as a separate task. API 9 and later use the application
     * details action with a package URI; older builds name the settings app's class and pass the
     * package as an extra.
     */
    private void toSetting() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the logout request started by the logout button; the loader needs no arguments.
     */
    private YBLoaderCallbacks<String> loginOutCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new LoginOutLoader(getContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // An empty reply leaves the user signed in and the screen open.
            if (!TextUtils.isEmpty(data)) {

                SharePreManager.getInstance().setUserId("");
                SharePreManager.getInstance().setPortrait("");
                SharePreManager.getInstance().setAuctionUserId("");
                SharePreManager.getInstance().setIsLogin(false);
                // EventLoginOut goes out after the user fields and the login flag have been
                // cleared but before the whole store is cleared.
                EventBus.getDefault().post(new EventLoginOut());
                SharePreManager.getInstance().clear();
                ToastUtil.showToast("退出成功");
                HxEaseuiHelper.getInstance().logoutHxSync();
                // The empty string does not match "logout" in onEvent, so this screen closes
                // through the finish call below, not through its own subscriber.
                EventBus.getDefault().post(new EventRefresh(""));
                finish();
            }
        }
    };

    @Subscribe
    public void onEvent(EventRefresh eventRefresh) {
        // Any other refresh text is ignored here.
        if ("logout".equals(eventRefresh.s)) {
            finish();
        }
    }

    private YBLoaderCallbacks<String> getPush = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            // Receives the bundle built in loadNotificationData.
            return new IsPushLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                IsPushBean isPushBean = new Gson().fromJson(data, IsPushBean.class);
                // Only a reply with code 10000 and a result object updates the switch; any other
                // reply leaves the icon and isAnon as they were.
                if (isPushBean.code == 10000) {
                    if (isPushBean.resultObject != null) {
                        String onOff = isPushBean.resultObject.onOff;
                        // Both conditions must hold. If the server says "Y" but system
                        // notifications are off, the switch shows off and isAnon becomes false, so
                        // the next tap goes through the settings dialog.
                        if (isEnabledSystemNotification && "Y".equals(onOff)) {
                            mPushCheckedView.setImageResource(R.mipmap.icon_button_open);
                            isAnon = true;
                        } else {
                            isAnon = false;
                            mPushCheckedView.setImageResource(R.mipmap.icon_button_close);
                        }
                    }
                }
            }
        }
    };
}
