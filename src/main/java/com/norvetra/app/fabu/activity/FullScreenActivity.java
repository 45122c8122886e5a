/*
 * Shows a full-screen publish chooser with a normal tab, a middle tab that is either mall or
 * auction, and a match-number tab, each offering buy, sell or flash buttons. The static start
 * methods and newIntent pack intent extras, and onCreate reads them back to pick the first tab and
 * enable the matching tab containers, then loads an advert through a loader. A button tap passes
 * login, forbid and audit or membership gates, then opens the release page for the current
 * mTabSelected and finishes. Flash kinds first fetch coupon counts through a second loader and
 * cache them in fields for later taps.
 */
package com.norvetra.app.fabu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.mall.ReleaseMallGoodsActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.publish.ReleaseGoodsActivity;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.StatusBarUtil;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.member.activity.SingleWebActivity;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;
import com.norvetra.app.norvetra.bean.UserStatusBean;
import com.norvetra.app.norvetra.loader.GetAdvertInforLoader;
import com.norvetra.app.norvetra.loader.UserStatusLoader;
import com.norvetra.app.norvetra.widget.LimitDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 发布界面
 * 普通发布
 */
public class FullScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "new" extra with a default of true, so launches that never set it, such as
     * startMall, count as a new release; in the normal and match-number tabs it chooses between a
     * blank page and one prefilled from the fields below.
     */
    private boolean mIsNewRelease;//是否新发布
    /**
     * Drives both the first selected tab and which tab containers are enabled; a null or
     * unrecognised value enables all three and starts on "normal".
     */
    private String mFrom;//发布来源 normal/mall/PH
    /**
     * Filled from the "BuyOrSell" extra key, not a product-name key, and forwarded as the
     * product-name argument to the release and match-number pages.
     */
    private String mProductName;
    private String mPrice;
    private String mCateCode;
    private String mCateName;
    private String mUnitCode;
    private String mUnitName;
    private String mMarketOid;
    private String mMarketCode;
    private String mMarketTag;
    private String mMarketOtherName;
    /**
     * This field and the next two are set only by the sixteen-argument start overload; every other
     * launch leaves them null.
     */
    private String mImageData;
    private String mTradeCnt;
    private String mDesc;
    /**
     * Only startMall writes the "catalogId" extra, so this is null unless the screen was opened
     * for the mall.
     */
    private String mCatalogId;//商城商品分类ID

    private View mFlashLayoutView;
    public View mNormalLayoutView, mAuctionView;
    private View mNormalTabContainer, mMallTabContainer, mNumberTabContainer;
    private LinearLayout mSwitchTabLayout;
    private TextView mTabActionNameView;

    /**
     * Stored by clickActionButton before the user-status load starts, because the asynchronous
     * callback has no parameter and reads this field to know which flash coupon count to check.
     */
    private String clickKind = "";//记录当前点击的按钮类型
    /**
     * One of "normal", "mall", "auction" or "matchNum"; written by updateTabBackground and read by
     * startReleaseOrMatchNumPage to choose the destination page.
     */
    private String mTabSelected = "normal";
    /**
     * Loaded from shared preferences in onCreate; decides whether the middle tab acts as "mall" or
     * "auction" and which label it shows.
     */
    private boolean isShowMall = false;

    private LinearLayout ll_advert;
    private RelativeLayout rl_advert_text;
    private ImageView img_advert;
    private ImageView img_advert_avater;
    private TextView tv_advert_title;
    private TextView tv_advert_content;

    /**
     * Returns without launching when the "trade" action is forbidden; otherwise reuses newIntent
     * and adds the three extras that only this overload carries.
     */
    public static void start(Context context, boolean newRelease,
                             String from, String buyOrSell,
                             String priceDetail, String categoryCode,
                             String categoryName, String unitCode,
                             String unitName, String oid, String code,
                             String tag, String otherName, String imageData, String tradeCnt, String desc) {
        if (ForbidUtils.forbidActionToast("trade"))
            return;
        Intent intent = new Intent(context, FullScreenActivity.class);
        newIntent(intent, newRelease, from, buyOrSell, priceDetail,
                categoryCode, categoryName, unitCode, unitName, oid, code, tag, otherName);
        intent.putExtra("imageData", imageData);
        intent.putExtra("tradeCnt", tradeCnt);
        intent.putExtra("desc", desc);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same as the longer overload minus imageData, tradeCnt and desc, so getExtraValue reads those
     * three as null.
     */
    public static void start(Context context, boolean newRelease,
                             String from, String buyOrSell,
                             String priceDetail, String categoryCode,
                             String categoryName, String unitCode,
                             String unitName, String oid, String code,
                             String tag, String otherName) {
        if (ForbidUtils.forbidActionToast("trade"))
            return;
        Intent intent = new Intent(context, FullScreenActivity.class);
        newIntent(intent, newRelease, from, buyOrSell, priceDetail,
                categoryCode, categoryName, unitCode, unitName, oid, code, tag, otherName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Key names here must match getExtraValue exactly; for example buyOrSell goes under
     * "BuyOrSell" and comes back as mProductName, while "from" decides the starting tab.
     */
    public static void newIntent(Intent intent, boolean newRelease,
                                 String from, String buyOrSell, String priceDetail,
                                 String categoryCode, String categoryName, String unitCode,
                                 String unitName, String oid, String code,
                                 String tag, String otherName) {
        intent.putExtra("new", newRelease);

        intent.putExtra("from", from);
        intent.putExtra("BuyOrSell", buyOrSell);
        intent.putExtra("priceDetail", priceDetail);
        intent.putExtra("categoryCode", categoryCode);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("unitCode", unitCode);
        intent.putExtra("unitName", unitName);
        intent.putExtra("oid", oid);
        intent.putExtra("code", code);
        intent.putExtra("tag", tag);
        intent.putExtra("otherName", otherName);
    }

    /**
     * Sets only the "new" flag, so "from" is null: all three tab containers are enabled and the
     * screen starts on "normal". The open animation here pairs with the close animation used by
     * the close button.
     */
    public static void start(Activity activity, boolean isStar,
                             boolean isForResult, int requestCode) {
        if (ForbidUtils.forbidActionToast("trade"))
            return;
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.putExtra("new", isStar);
        try {
            if (isForResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.open_activity,
                    R.anim.black_anim);
        } catch (Exception e) {
        }
    }

    /**
     * Fixes "from" to "mall", so only the middle container is enabled and the first tab is "mall"
     * or "auction" depending on the stored flag; no "new" extra is written.
     */
    public static void startMall(Activity activity, String catalogId,
                                 String oid, String buyOrSell,
                                 String otherName, String unitCode, String priceDetail) {
        if (ForbidUtils.forbidActionToast("trade"))
            return;
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.putExtra("from", "mall");
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("oid", oid);
        intent.putExtra("BuyOrSell", buyOrSell);
        intent.putExtra("otherName", otherName);
        intent.putExtra("unitCode", unitCode);
        intent.putExtra("priceDetail", priceDetail);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.dialog_full_screen_3, null);
        AutoUtils.auto(view);
        setContentView(view);
        StatusBarUtils.with(this).init();
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        // Extras must be read before the tab choice below and before addListener, which consults
        // mFrom; initView must run before updateTabBackground touches the views.
        getExtraValue();
        initView();
        // Must be loaded before the tab choice and updateTabActionName, both of which branch on
        // it.
        isShowMall = SharePreManager.getInstance().isShowMallFlag();
        Log.d("OwenX", "onCreate(): isShowMall is " + isShowMall);
        // Traced: from "PH" selects "matchNum"; from "mall" with the flag false selects "auction";
        // from null or "normal" selects "normal".
        if ("PH".equals(mFrom))
            mTabSelected = "matchNum";
        else if ("mall".equals(mFrom))
            mTabSelected = isShowMall ? "mall" : "auction";
        else
            mTabSelected = "normal";
        updateTabActionName();
        Log.d("OwenX", "onCreate(): mFrom is " + mFrom + ", mTabSelected is " + mTabSelected);
        // updateTabBackground assigns mTabSelected again and sets which button groups are visible
        // for that tab.
        updateTabBackground(mTabSelected);
        initData();
        addListener();
    }

    /**
     * Labels the middle tab as mall publishing or auction publishing to match the tab value that
     * onClick will select.
     */
    private void updateTabActionName() {
        mTabActionNameView.setText(isShowMall ? R.string.str_mall_publish : R.string.str_auction_publish);
    }

    @Override
    protected void initView() {
        mNormalTabContainer = findViewById(R.id.ll_tab_normal);
        mMallTabContainer = findViewById(R.id.ll_tab_mall);
        mNumberTabContainer = findViewById(R.id.ll_tab_matchNum);
        mTabActionNameView = findViewById(R.id.tv_tab_action_name);
        mFlashLayoutView = findViewById(R.id.ll_flash_view);
        mNormalLayoutView = findViewById(R.id.ll_normal_view);
        mSwitchTabLayout = findViewById(R.id.ll_switch_tab);
        mAuctionView = findViewById(R.id.tv_icon_auction);

        ll_advert = findViewById(R.id.ll_advert);
        img_advert = findViewById(R.id.img_advert);
        img_advert_avater = findViewById(R.id.img_advert_avater);
        tv_advert_title = findViewById(R.id.tv_advert_title);
        tv_advert_content = findViewById(R.id.tv_advert_content);
        rl_advert_text = findViewById(R.id.rl_advert_text);

        // One LayoutParams instance, with its height taken from the y195 dimension and rounded to
        // whole pixels, is shared by the image advert and the text advert so both occupy the same
        // slot.
        LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(getResources().getDimension(R.dimen.y195)));
        img_advert.setLayoutParams(r);
        rl_advert_text.setLayoutParams(r);
    }

    @Override
    protected void initData() {
        loadAdvertInfo();
    }

    @Override
    protected void addListener() {
        mNormalTabContainer.setOnClickListener(this);
        mMallTabContainer.setOnClickListener(this);
        mNumberTabContainer.setOnClickListener(this);
        // Runs after the listeners are attached; a disabled container keeps its listener but taps
        // on it do not reach onClick.
        updateContainerStatus();
        mAuctionView.setOnClickListener(this);

        findViewById(R.id.iv_buy_flash).setOnClickListener(this);
        findViewById(R.id.iv_sell_flash).setOnClickListener(this);
        findViewById(R.id.iv_buy).setOnClickListener(this);
        findViewById(R.id.iv_sell).setOnClickListener(this);
        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
    }

    /**
     * Maps mFrom to a single enabled container, for example "PH" leaves only the match-number tab
     * usable; any other value, null included, enables all three.
     */
    private void updateContainerStatus() {
        if ("normal".equals(mFrom)) {
            updateContainerStatus(true, false, false);
        } else if ("mall".equals(mFrom)) {
            updateContainerStatus(false, true, false);
        } else if ("PH".equals(mFrom)) {
            updateContainerStatus(false, false, true);
        } else {
            updateContainerStatus(true, true, true);
        }
    }

    /**
     * Disabled containers are dimmed to 30 percent opacity; enabled ones stay fully opaque.
     */
    private void updateContainerStatus(boolean enabledNormal, boolean enabledMall, boolean enabledPH) {
        mNormalTabContainer.setEnabled(enabledNormal);
        mNormalTabContainer.setAlpha(enabledNormal ? 1.f : 0.3f);
        mMallTabContainer.setEnabled(enabledMall);
        mMallTabContainer.setAlpha(enabledMall ? 1.f : 0.3f);
        mNumberTabContainer.setEnabled(enabledPH);
        mNumberTabContainer.setAlpha(enabledPH ? 1.f : 0.3f);
    }

    private void getExtraValue() {
        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        mIsNewRelease = intent.getBooleanExtra("new", true);
        mProductName = intent.getStringExtra("BuyOrSell");
        mPrice = intent.getStringExtra("priceDetail");
        mCateCode = intent.getStringExtra("categoryCode");
        mCateName = intent.getStringExtra("categoryName");
        mUnitCode = intent.getStringExtra("unitCode");
        mUnitName = intent.getStringExtra("unitName");
        mMarketOid = intent.getStringExtra("oid");
        mMarketCode = intent.getStringExtra("code");
        mMarketTag = intent.getStringExtra("tag");
        mMarketOtherName = intent.getStringExtra("otherName");
        mImageData = intent.getStringExtra("imageData");
        mTradeCnt = intent.getStringExtra("tradeCnt");
        mDesc = intent.getStringExtra("desc");
        mCatalogId = intent.getStringExtra("catalogId");//商城
    }

    /**
     * Matches the tab value case by case; "mall" and "auction" share one background, and an
     * unrecognised value changes only mTabSelected. INVISIBLE keeps the hidden group's space in
     * the layout, while GONE removes the auction button from it.
     */
    private void updateTabBackground(String tabSelected) {
        mTabSelected = tabSelected;
        if ("matchNum".equals(tabSelected)) {
            mSwitchTabLayout.setBackgroundResource(R.drawable.ic_publish_tab_auction);
            mFlashLayoutView.setVisibility(View.INVISIBLE);
            mNormalLayoutView.setVisibility(View.VISIBLE);
            mAuctionView.setVisibility(View.GONE);
        } else if ("mall".equals(tabSelected)) {
            mSwitchTabLayout.setBackgroundResource(R.drawable.ic_publish_tab_matchnum);
            mFlashLayoutView.setVisibility(View.INVISIBLE);
            mNormalLayoutView.setVisibility(View.VISIBLE);
            mAuctionView.setVisibility(View.GONE);
        } else if ("normal".equals(tabSelected)) {
            mSwitchTabLayout.setBackgroundResource(R.drawable.ic_publish_tab_normal);
            mFlashLayoutView.setVisibility(View.VISIBLE);
            mNormalLayoutView.setVisibility(View.VISIBLE);
            mAuctionView.setVisibility(View.GONE);
        } else if ("auction".equals(tabSelected)) {
            mSwitchTabLayout.setBackgroundResource(R.drawable.ic_publish_tab_matchnum);
            mAuctionView.setVisibility(View.VISIBLE);
            mFlashLayoutView.setVisibility(View.INVISIBLE);
            mNormalLayoutView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The four button ids map to BuySellTypeEnum kinds, tab ids switch tabs, and the auction
        // button passes the literal kind "auction".
        switch (v.getId()) {
            case R.id.iv_buy_flash:
                clickActionButton(BuySellTypeEnum.FLASH_BUY.getKind());
                break;
            case R.id.iv_sell_flash:
                clickActionButton(BuySellTypeEnum.FLASH_SELL.getKind());
                break;
            case R.id.iv_buy:
                clickActionButton(BuySellTypeEnum.BUY.getKind());
                break;
            case R.id.iv_sell:
                clickActionButton(BuySellTypeEnum.SELL.getKind());
                break;
            case R.id.iv_close_dialog://关闭
                finish();
                // The close animation runs after finish and mirrors the open animation applied in
                // start.
                overridePendingTransition(R.anim.close_activity,
                        R.anim.black_anim);
                break;
            case R.id.ll_tab_normal:
                updateTabBackground("normal");
                break;
            case R.id.ll_tab_matchNum:
                updateTabBackground("matchNum");
                break;
            case R.id.ll_tab_mall:
                // Same rule as onCreate: the middle tab becomes "mall" or "auction" according to
                // isShowMall.
                updateTabBackground(isShowMall ? "mall" : "auction");
                break;
            case R.id.tv_icon_auction:
                clickActionButton("auction");
                break;
        }
    }

    /**
     * Gates run in a fixed order: login, trade forbid, the auction shortcut, audit and membership,
     * then dispatch. Traced: a post-authenticated member passes; a post-authenticated non-member
     * with status "N" gets the member dialog; a user without real-name auth gets the auth dialog;
     * an authenticated user without post auth and with status "N" gets the member dialog.
     */
    private void clickActionButton(String clickKind) {
        //用户没有登陆跳到登陆界面
        if (!SharePreManager.getInstance().getUserIsLogin()) {//用户没有登陆
            ActivityUtils.goRegisterAndLogin(this, true);
            return;
        }

        if (ForbidUtils.forbidActionToast("trade"))
            return;

        // Stored before the auction return so that the user-status callback always sees the most
        // recent kind.
        this.clickKind = clickKind;

        //拍卖点击
        if ("auction".equals(clickKind)) {
            toastWeChatBind();
            return;
        }

        //用户点击了交易大厅的发布 普通 闪价购 闪价售
        String auditStatus = SharePreManager.getInstance().getIsPublish();//用户审核状态
        boolean isMember = Utils.isMemberUser();//用户是否是会员
        if (Utils.isPostAuth()) {//用户完成了上架审请
            if (!isMember) {//用户不是会员
                if ("N".equals(auditStatus)) {//未审核
                    showBuyMemberDialog();
                    return;
                }
            }
        } else {
            if (!Utils.isAuthedOrPost()) {//如果用户没有进行实名认证
                showOauthDialog();//跳出这个提示弹框
                return;
            } else {//用户实名认证完成没有 上架认证
                if ("N".equals(auditStatus)) {
                    showBuyMemberDialog();
                    return;
                }
            }
        }


        //----- 到了这里 说明用户满足发布条件 ------
        if (BuySellTypeEnum.BUY.getKind().equals(this.clickKind)) {//点击了发布-普通-购买
            if (isMember) {
                startReleaseOrMatchNumPage(BuySellTypeEnum.BUY.getValue());
            } else {
                checkBuySell(auditStatus, "B", BuySellTypeEnum.BUY);
            }
        } else if (BuySellTypeEnum.SELL.getKind().equals(this.clickKind)) {//点击了发布-普通-出售
            if (isMember) {
                startReleaseOrMatchNumPage(BuySellTypeEnum.SELL.getValue());
            } else {
                checkBuySell(auditStatus, "S", BuySellTypeEnum.SELL);
            }
        } else {//点击了发布-闪价购 或者 闪价售
            // Any other kind that reaches here is a flash kind, which also needs a positive coupon
            // count.
            loadFlashBuySellCount(clickKind);
        }
    }


    /**
     * Once a status reply has been parsed, later flash taps use these cached counts without
     * reloading; the exception path in the callback resets the flag so the next tap reloads.
     */
    boolean isCheckedUserStatus = false;
    int mFlashBuyCouponNum = 0, mFlashSellCouponNum = 0;

    /**
     * 加载闪价的购买和出售条数
     */
    private void loadFlashBuySellCount(String clickKind) {
        // Kinds other than the two flash kinds do nothing here.
        if (BuySellTypeEnum.FLASH_BUY.getKind().equals(clickKind)
                || BuySellTypeEnum.FLASH_SELL.getKind().equals(clickKind)) {
            if (isCheckedUserStatus) {
                BuySellTypeEnum buySellTypeEnum = BuySellTypeEnum.FLASH_SELL;
                int couponNum = mFlashSellCouponNum;
                if (BuySellTypeEnum.FLASH_BUY.getKind().equals(clickKind)) {
                    buySellTypeEnum = BuySellTypeEnum.FLASH_BUY;
                    couponNum = mFlashBuyCouponNum;
                }
                checkFlashCoupon(couponNum, buySellTypeEnum);
            } else {
                // The loader id is the callback's hash code, so repeated taps restart the same
                // loader; the coupon check then happens in onLoadFinished.
                getSupportLoaderManager().restartLoader(getUserStatusCallback.hashCode(), null, getUserStatusCallback);
            }
        }
    }

    /**
     * 加载运营活动广告信息
     */
    private void loadAdvertInfo() {
        // The "putPlace" value "publish" reaches the advert loader as its args bundle.
        Bundle bundle = new Bundle();
        bundle.putString("putPlace", "publish");
        getSupportLoaderManager().restartLoader(getAdvertCallback.hashCode(), bundle, getAdvertCallback);
    }

    private void checkFlashCoupon(int couponNum, BuySellTypeEnum buySellTypeEnum) {
        // Zero or a negative count shows the daily flash limit dialog instead of opening a page.
        if (couponNum <= 0) {
            showFlashDialog();
        } else
            startReleaseOrMatchNumPage(buySellTypeEnum.getValue());
    }

    private void checkBuySell(String auditStatus, String bs, BuySellTypeEnum buySellTypeEnum) {
        // Passes when the audit status is "Y" or equals the requested side; for example "B" passes
        // a buy but shows the member dialog for a sell, and a null status never passes.
        if (Arrays.asList("Y", bs).contains(auditStatus)) {
            startReleaseOrMatchNumPage(buySellTypeEnum.getValue());
        } else {
            showBuyMemberDialog();
        }
    }


    private void toastWeChatBind() {
        // Below the version threshold only an upgrade toast is shown; otherwise a web page opens
        // with that URL and title.
        if (Utils.getAppVersionCode(this) >= 0x53) {

            SingleWebActivity.startFromUrl(this,
                    "http://app.market.example:8848/index.php/Index/goodsGrade.html",
                    "送拍送评",
                    "http://app.market.example:8848/index.php/Index/goodsGrade.html", true);
        } else {
            ToastUtil.showToast("请升级版本");
        }
    }

    /**
     * 根据发布页面跳转到商品发布页面或者库存录入页面
     */
    private void startReleaseOrMatchNumPage(String buySellValueCode) {
        // New releases open a blank page; otherwise the full prefilled overload receives every
        // stored field.
        if ("normal".equals(mTabSelected)) {
            if (mIsNewRelease)
                ReleaseGoodsActivity.start(this, "N", buySellValueCode, null);
            else
                ReleaseGoodsActivity.start(this, "N", "1", buySellValueCode,
                        mProductName, mPrice, mCateCode, mCateName,
                        mUnitCode, mUnitName, mMarketOid, mMarketCode,
                        mMarketTag, mMarketOtherName, mImageData, mTradeCnt, mDesc);
        } else if ("matchNum".equals(mTabSelected)) {
            // In new mode only the BUY and SELL values open a page, with an entry key per side;
            // any other value opens nothing here but still finishes.
            if (mIsNewRelease) {
                if (BuySellTypeEnum.BUY.getValue().equals(buySellValueCode))
                    ActivityUtils.entryMatchNumPublishFromNative(this, "fromPublishBuy", mProductName,
                            mUnitName, mCateName, mMarketCode, mMarketOid, mMarketTag);
                else if (BuySellTypeEnum.SELL.getValue().equals(buySellValueCode))
                    ActivityUtils.entryMatchNumPublishFromNative(this, "fromPublishSell", mProductName,
                            mUnitName, mCateName, mMarketCode, mMarketOid, mMarketTag);
            } else
                ActivityUtils.entryMatchNumPublishFromNative(this, "fromGoodsDetails", mProductName,
                        mUnitName, mCateName, mMarketCode, mMarketOid, mMarketTag);
        } else if ("mall".equals(mTabSelected)) {
            //商城功能
            ReleaseMallGoodsActivity.start(this, mCatalogId, mMarketOid, buySellValueCode, mMarketOtherName, mUnitCode, mPrice);
        }
        // Runs after every branch, including the "auction" tab for which no page opens, so the
        // chooser always closes once the gates pass.
        finish();
    }


    /**
     * 上传审核资料
     */
    private void showOauthDialog() {
        // Shown when real-name authentication is missing, so the user can upload verification
        // material.
        new LimitDialog(this).Builder().show();
    }

    /**
     * Shown whenever the audit or membership gate fails for a buy, sell or flash action.
     */
    private void showBuyMemberDialog() {
        new LimitMemberOptions.Builder(FullScreenActivity.this)
                .setLimitModule(LimitMemberOptions.LimitModule.MEMBER.value)
                .build().show();
    }

    /**
     * 显示当日无闪价次数
     */
    public void showFlashDialog() {
        // Uses the FLASH_COUPON limit module of the same dialog builder, shown when the cached or
        // freshly loaded coupon count is zero or less.
        new LimitMemberOptions.Builder(FullScreenActivity.this)
                .setLimitModule(LimitMemberOptions.LimitModule.FLASH_COUPON.value)
                .build().show();
    }

    /**
     * 获取用户状态 - 闪价次数
     */
    YBLoaderCallbacks<String> getUserStatusCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The status loader needs no arguments; the restartLoader call passes null.
            return new UserStatusLoader(FullScreenActivity.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // An empty reply shows a network toast. A reply with another code is ignored, and
                // any exception, such as a null resultObject, shows a retry toast.
                if (!TextUtils.isEmpty(data)) {
                    UserStatusBean userStatusBean = new Gson().fromJson(data, UserStatusBean.class);
                    if (userStatusBean.code == 10000) {
                        UserStatusBean.ResultObjectBean resultObjectBean = userStatusBean.resultObject;

                        // The cache flag is set before the counts are converted, and
                        // Utils.convertInt is called with a fallback of 0.
                        isCheckedUserStatus = true;
                        mFlashBuyCouponNum = Utils.convertInt(resultObjectBean.flashBuy, 0);
                        mFlashSellCouponNum = Utils.convertInt(resultObjectBean.flashSell, 0);

                        // Reads the activity's clickKind field, so the check uses whichever flash
                        // button was tapped most recently before the reply arrived.
                        if (BuySellTypeEnum.FLASH_SELL.getKind().equals(clickKind))
                            checkFlashCoupon(mFlashSellCouponNum, BuySellTypeEnum.FLASH_SELL);
                        else if (BuySellTypeEnum.FLASH_BUY.getKind().equals(clickKind))
                            checkFlashCoupon(mFlashBuyCouponNum, BuySellTypeEnum.FLASH_BUY);
                    }
                } else {
                    ToastUtil.showToast("网络错误，请检查网络");
                }
            } catch (Exception e) {
                // Clearing the flag means the next flash tap requests the user status again
                // instead of trusting partly filled counts.
                isCheckedUserStatus = false;
                ToastUtil.showToast("数据异常，请稍后重试");
            }
        }
    };

    /**
     * 获取广告位
     */
    YBLoaderCallbacks<String> getAdvertCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Receives the bundle built in loadAdvertInfo, carrying the "publish" placement.
            return new GetAdvertInforLoader(FullScreenActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // An empty reply only shows a toast and leaves the advert container as the layout
            // defined it; a reply code other than 10000 or an empty advert list hides it.
            if (!TextUtils.isEmpty(data)) {
                AdvertPlaceBean advertPlaceBean = new Gson().fromJson(data, AdvertPlaceBean.class);
                if (advertPlaceBean.code == 10000) {
                    AdvertPlaceBean.ResultObjectBean resultObjectBean = advertPlaceBean.getResultObject();
                    List<AdvertPlaceBean.ResultObjectBean.AdvertListBean> advertListBeans = resultObjectBean.getAdvertList();
                    if (advertListBeans != null && advertListBeans.size() > 0) {
                        ll_advert.setVisibility(View.VISIBLE);
                        // Only the first advert in the list is displayed.
                        AdvertPlaceBean.ResultObjectBean.AdvertListBean listBean = advertListBeans.get(0);
                        if (!TextUtils.isEmpty(listBean.getPutForm())) {
                            // "txt" shows the avatar, title and subtitle card; "img" shows the
                            // rounded picture. Any other non-empty form leaves the container
                            // visible without switching either child.
                            if ("txt".equals(listBean.getPutForm())) {
                                rl_advert_text.setVisibility(View.VISIBLE);
                                img_advert.setVisibility(View.GONE);
                                GlideUtils.loadPortraitCircleTransform(listBean.getPortrait(), img_advert_avater);
                                tv_advert_title.setText(listBean.getAdvtTitle());
                                tv_advert_content.setText(listBean.getAdvtSubtitle());

                                // The lambda captures listBean, so a later tap forwards that
                                // advert's skip place, oid, title and link to AdvertUtils.
                                rl_advert_text.setOnClickListener(v -> AdvertUtils.start(FullScreenActivity.this, listBean.getSkipPlace(), listBean.getOid(), listBean.getAdvtTitle(), listBean.getHrefUrl()));
                            } else if ("img".equals(listBean.getPutForm())) {
                                rl_advert_text.setVisibility(View.GONE);
                                img_advert.setVisibility(View.VISIBLE);
                                GlideUtils.loadRoundImage(listBean.getPicUrl(), img_advert, 7);
                                img_advert.setOnClickListener(v -> AdvertUtils.start(FullScreenActivity.this, listBean.getSkipPlace(), listBean.getOid(), listBean.getAdvtTitle(), listBean.getHrefUrl()));
                            }
                        } else {
                            // A blank put form hides the whole advert container, just like an
                            // empty list or a failing reply code.
                            ll_advert.setVisibility(View.GONE);
                        }
                    } else {
                        ll_advert.setVisibility(View.GONE);
                    }
                } else {
                    ll_advert.setVisibility(View.GONE);
                }
            } else {
                // Unlike the user-status callback, this one has no try block and shows a shorter
                // network toast when the reply is empty.
                ToastUtil.showToast("网络错误");
            }
        }
    };
}
