/*
 * Shows a shop's page. Three loaders run with ids from their callbacks' hash codes: shop details
 * fill the head, recommended items fill a horizontal strip, and the selected tab's content is
 * paged into the main list as the scroll view reaches its bottom. Switching tabs clears the list
 * and reloads page 1. The owner can edit the free-postage rule in ShopPostageDialog; it is saved
 * with the personal data request, returned as the result, and when the page was opened with
 * "publish" the dialog opens once after details load and the page closes after saving.
 */
package com.norvetra.app.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.shop.bean.ShopContentItemBean;
import com.norvetra.app.module.shop.bean.ShopDetailsBean;
import com.norvetra.app.module.shop.loader.ShopContentListLoader;
import com.norvetra.app.module.shop.loader.ShopDetailsLoader;
import com.norvetra.app.norvetra.activity.AllAppraiseActivity;
import com.norvetra.app.norvetra.activity.AllComplainActivity;
import com.norvetra.app.norvetra.activity.MyCouponActivity;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;
import com.norvetra.app.norvetra.adapter.PersonalShopDataAdapter;
import com.norvetra.app.norvetra.adapter.PersonalShopRecommendAdapter;
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.dialog.ShopPostageDialog;
import com.norvetra.app.wode.loader.SavePersonalDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 店铺主页: a user's (personal, official or flagship) shop: its head (cover, avatar, level, bond,
 * complaints, its coupons to claim, free-postage rule), the goods it recommends and its goods / deals by tab.
 * The owner can set the free-postage rule here; opened from the publish form ("publish") the
 * page hands the rule back as the result.
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size sent with each content request; a page with fewer rows than this ends the paging.
     */
    private static final int PAGE_SIZE = 20;
    private static final String FROM_PUBLISH = "publish";

    /** The content tabs of a shop; type is what personalShopContentList takes. */
    public enum TabTypeEnum {
        /**
         * The declaration order is also the tab order, because a tab's position indexes values()
         * when it is selected.
         */
        SELL("sell", "出售"),
        BUY("buy", "求购"),
        DEAL("deal", "成交");

        public final String type;
        public final String title;

        TabTypeEnum(String type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * Shop owner's user id from the intent; the content, recommend and details requests all use
     * it, and isOwnShop compares it with the signed-in user.
     */
    private String mShopUserId;
    private boolean mIsRefresh;
    private String mIsShop;
    private boolean mShowPostage;
    private String mFrom;

    private TabTypeEnum mTab = TabTypeEnum.SELL;
    /**
     * Number of the last content page that loaded; the scroll listener asks for the page after it.
     */
    private int mPageIndex = 1;
    private boolean mHasMore;
    /**
     * True while a content request is running, so reaching the bottom again does not start a
     * second one.
     */
    private boolean mLoading;
    private ShopDetailsBean.ResultObjectBean mShop;
    /**
     * Makes sure the "publish" postage dialog opens at most once, even if the details result
     * arrives again.
     */
    private boolean mPostageAsked;

    private final List<ShopContentItemBean.ResultListBean> mContentList = new ArrayList<>();
    private final List<ShopContentItemBean.ResultListBean> mRecommendList = new ArrayList<>();
    private PersonalShopDataAdapter mContentAdapter;
    private PersonalShopRecommendAdapter mRecommendAdapter;

    private TextView mNameView, mLevelView, mAgeView, mDescView, mBondView, mComplainView, mPostageView;
    private ImageView mPortraitView, mCoverView, mOfficialView;
    private View mRecommendContainer, mEmptyView, mPostageSetView;

    /** The shop page of userId; isShop "Y" for an official shop. */
    public static Intent start(Context context, String userId, boolean isRefresh, String isShop) {
        Intent intent = new Intent(context, ShopInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isRefresh", isRefresh);
        intent.putExtra("isShop", isShop);
        return intent;
    }

    /** Opens the shop page; showPostage puts its free-postage rule in view (from the cart). */
    public static void start(Context context, String userId, boolean isRefresh, String isShop, boolean showPostage) {
        Intent intent = start(context, userId, isRefresh, isShop);
        intent.putExtra("showPostage", showPostage);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The shop page opened from another screen (from); "publish" asks the owner for the postage rule. */
    public static Intent start(Context context, String userId, boolean isRefresh, String isShop, boolean showPostage, String from) {
        Intent intent = start(context, userId, isRefresh, isShop);
        intent.putExtra("showPostage", showPostage);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        mShopUserId = getIntent().getStringExtra("userId");
        mIsRefresh = getIntent().getBooleanExtra("isRefresh", false);
        mIsShop = getIntent().getStringExtra("isShop");
        mShowPostage = getIntent().getBooleanExtra("showPostage", false);
        mFrom = getIntent().getStringExtra("from");
        // initView runs first because initData's callbacks and addListener use the views it looks
        // up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("Y".equals(mIsShop) ? "官方店铺" : "店铺主页");
        mCoverView = findViewById(R.id.iv_shop_cover);
        mPortraitView = findViewById(R.id.iv_shop_portrait);
        mOfficialView = findViewById(R.id.iv_shop_official);
        mNameView = findViewById(R.id.tv_shop_name);
        mLevelView = findViewById(R.id.tv_shop_level);
        mAgeView = findViewById(R.id.tv_shop_age);
        mDescView = findViewById(R.id.tv_shop_desc);
        mBondView = findViewById(R.id.tv_shop_bond);
        mComplainView = findViewById(R.id.tv_shop_complain);
        mPostageView = findViewById(R.id.tv_shop_postage);
        mPostageSetView = findViewById(R.id.tv_postage_set);
        mRecommendContainer = findViewById(R.id.ll_shop_recommend);
        mEmptyView = findViewById(R.id.tv_shop_empty);
        mOfficialView.setVisibility("Y".equals(mIsShop) ? View.VISIBLE : View.GONE);
        // Only the owner sees the control that edits the postage rule.
        mPostageSetView.setVisibility(isOwnShop() ? View.VISIBLE : View.GONE);

        RecyclerView recommendView = findViewById(R.id.rv_shop_recommend);
        recommendView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecommendAdapter = new PersonalShopRecommendAdapter(this, mRecommendList, mIsRefresh);
        recommendView.setAdapter(mRecommendAdapter);

        RecyclerView contentView = findViewById(R.id.rv_shop_content);
        contentView.setLayoutManager(new LinearLayoutManager(this));
        mContentAdapter = new PersonalShopDataAdapter(this, mContentList, mTab.type, mIsRefresh);
        contentView.setAdapter(mContentAdapter);
        NestedScrollView scrollView = findViewById(R.id.nsv_shop);
        // Endless paging: when the scroll view cannot scroll further down, there are more rows and
        // nothing is loading, the next page is requested. For example, a full first page of 20
        // sets mHasMore, so reaching the bottom loads page 2.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            if (mHasMore && !mLoading && !v.canScrollVertically(1)) {
                loadContent(mPageIndex + 1);
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_shop);
        // Tabs are added in enum order, matching positions to values().
        for (TabTypeEnum tab : TabTypeEnum.values()) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.title));
        }
        // The listener is added after the tabs exist, so selecting the first tab while adding it
        // starts no load; initData loads the SELL tab's page 1 instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTab = TabTypeEnum.values()[tab.getPosition()];
                // Clearing first means the old tab's rows are not shown while the new tab's page 1
                // loads.
                mContentList.clear();
                mContentAdapter.setList(mContentList, mTab.type);
                loadContent(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        // Each callback has its own loader id, so the details, recommend and content requests run
        // side by side, and restartLoader repeats a request each time it is called.
        getSupportLoaderManager().restartLoader(mDetailsCallback.hashCode(), shopArgs(), mDetailsCallback);
        // Recommended items are a single SELL page marked isRecommend, with no page size.
        Bundle recommend = shopArgs();
        recommend.putString("type", TabTypeEnum.SELL.type);
        recommend.putString("isRecommend", "Y");
        recommend.putString("pageIndex", "1");
        getSupportLoaderManager().restartLoader(mRecommendCallback.hashCode(), recommend, mRecommendCallback);
        loadContent(1);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mPortraitView.setOnClickListener(this);
        mComplainView.setOnClickListener(this);
        findViewById(R.id.tv_shop_appraise).setOnClickListener(this);
        findViewById(R.id.tv_shop_coupon).setOnClickListener(this);
        mPostageSetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_shop_portrait) {
            PersonageDataActivity.start(this, mShopUserId, false);
        } else if (id == R.id.tv_shop_complain) {
            startActivity(new Intent(this, AllComplainActivity.class).putExtra("oid", mShopUserId));
        } else if (id == R.id.tv_shop_appraise) {
            startActivity(new Intent(this, AllAppraiseActivity.class).putExtra("oid", mShopUserId));
        } else if (id == R.id.tv_shop_coupon) {
            // The shop name comes from the name view, which stays empty until details have loaded.
            startActivity(new Intent(this, MyCouponActivity.class).putExtra("type", 1).putExtra("shopId", mShopUserId)
                    .putExtra("shopName", mNameView.getText().toString()));
        } else if (id == R.id.tv_postage_set) {
            showPostageDialog();
        }
    }

    private boolean isOwnShop() {
        // An empty shop id, or a different signed-in user, means not the owner.
        return !TextUtils.isEmpty(mShopUserId) && mShopUserId.equals(SharePreManager.getInstance().getUserId());
    }

    private Bundle shopArgs() {
        // A new bundle on each call, so callers can add their own keys. userId is the viewer and
        // shopUserId is the owner.
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("shopUserId", mShopUserId);
        bundle.putString("isAnon", "N");
        return bundle;
    }

    private void loadContent(int pageIndex) {
        // Cleared in mContentCallback when the answer arrives.
        mLoading = true;
        Bundle bundle = shopArgs();
        bundle.putString("type", mTab.type);
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        // "page" is read back as an int by the callback to tell which page answered; the request
        // itself uses the string keys.
        bundle.putInt("page", pageIndex);
        getSupportLoaderManager().restartLoader(mContentCallback.hashCode(), bundle, mContentCallback);
    }

    private void showShop(ShopDetailsBean.ResultObjectBean shop) {
        mShop = shop;
        // The cover is only loaded when it has a URL, so the layout's default cover stays
        // otherwise.
        GlideUtils.loadImage(shop.portrait, mPortraitView, R.drawable.icon_user_portrait);
        if (!TextUtils.isEmpty(shop.coverImg)) {
            GlideUtils.loadImage(shop.coverImg, mCoverView);
        }
        mNameView.setText(shop.nickName);
        mLevelView.setText(TextUtils.isEmpty(shop.userLevel) ? "" : "Lv." + shop.userLevel);
        mAgeView.setText(TextUtils.isEmpty(shop.shopAge) ? "" : "店龄 " + shop.shopAge);
        mDescView.setText(shop.shopDesc);
        mDescView.setVisibility(TextUtils.isEmpty(shop.shopDesc) ? View.GONE : View.VISIBLE);
        mBondView.setText(shop.bondBalance > 0 ? "保证金 " + Utils.convertShopDeposit(shop.bondBalance) : "未缴保证金");
        mComplainView.setText(String.format("投诉 %d", shop.totalComplains));
        showPostage(shop.isShopPostage, shop.shopPostage);
        // Opened here because the dialog is prefilled from mShop, which is only set once details
        // have loaded.
        if (FROM_PUBLISH.equals(mFrom) && isOwnShop() && !mPostageAsked) {
            mPostageAsked = true;
            showPostageDialog();
        }
    }

    /**
     * For example, "Y" and "99" show the 99-yuan free-postage text. Without a rule, the "not set"
     * text shows only when showPostage was asked for or the viewer owns the shop.
     */
    private void showPostage(String isShopPostage, String shopPostage) {
        boolean free = "Y".equals(isShopPostage);
        mPostageView.setText(free ? String.format("店铺满%s元包邮", shopPostage) : "店铺未设置满额包邮");
        mPostageView.setVisibility(free || mShowPostage || isOwnShop() ? View.VISIBLE : View.GONE);
    }

    private void showPostageDialog() {
        PayParameter parameter = new PayParameter();
        // Before details load, the dialog starts switched off; the price is filled in only when
        // the rule is on.
        parameter.setOnOff(mShop != null ? mShop.isShopPostage : "N");
        parameter.setPrice(mShop != null && "Y".equals(mShop.isShopPostage) ? mShop.shopPostage : "");
        ShopPostageDialog dialog = new ShopPostageDialog(this);
        dialog.setOnSureClickListener(this::savePostage);
        dialog.showDialog(parameter);
    }

    /**
     * The rule is saved through the personal data request together with the loaded name, portrait
     * and cover; if details have not arrived, those three keys are left out.
     */
    private void savePostage(Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (mShop != null) {
            bundle.putString("nickName", mShop.nickName);
            bundle.putString("headImg", mShop.portrait);
            bundle.putString("coverImg", mShop.coverImg);
        }
        bundle.putString("isShopPostage", params.get(ShopPostageDialog.IS_POSTAGE));
        bundle.putString("shopPostage", params.get(ShopPostageDialog.PRICE));
        getSupportLoaderManager().restartLoader(mSavePostageCallback.hashCode(), bundle, mSavePostageCallback);
    }

    private final YBLoaderCallbacks<String> mDetailsCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ShopDetailsLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showToast("网络异常，请稍后重试");
                return;
            }
            try {
                ShopDetailsBean bean = new Gson().fromJson(data, ShopDetailsBean.class);
                // Code 10000 means success; any other code shows the server's message.
                if (bean.code == 10000 && bean.resultObject != null) {
                    showShop(bean.resultObject);
                } else {
                    ToastUtil.showToast(bean.message);
                }
            } catch (Exception e) {
                ToastUtil.showToast("数据解析异常");
            }
        }
    };

    private final YBLoaderCallbacks<String> mRecommendCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ShopContentListLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // A failed answer clears the strip and hides its container, because the list is
            // cleared before the null check.
            ShopContentItemBean bean = parseContent(data);
            mRecommendList.clear();
            if (bean != null && bean.resultList != null) {
                mRecommendList.addAll(bean.resultList);
            }
            mRecommendAdapter.setList(mRecommendList);
            mRecommendContainer.setVisibility(mRecommendList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    };

    private final YBLoaderCallbacks<String> mContentCallback = new YBLoaderCallbacks<String>() {
        // Page number of the request in flight, taken from "page" each time restartLoader creates
        // a loader.
        private int mPage;

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            mPage = args.getInt("page", 1);
            return new ShopContentListLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            mLoading = false;
            ShopContentItemBean bean = parseContent(data);
            // A failed later page keeps the rows and leaves mHasMore as it was, so scrolling to
            // the bottom again retries; a failed first page clears the list and shows the empty
            // view.
            if (bean == null && mPage > 1) {
                return;
            }
            if (mPage == 1) {
                mContentList.clear();
            }
            List<ShopContentItemBean.ResultListBean> page = bean != null && bean.resultList != null
                    ? bean.resultList : new ArrayList<>();
            mContentList.addAll(page);
            // The next scroll to the bottom asks for the page after this one.
            mPageIndex = mPage;
            // For example, 20 rows keep paging on and 7 rows stop it; a last page of exactly 20
            // costs one more request that returns fewer rows.
            mHasMore = page.size() >= PAGE_SIZE;
            mContentAdapter.setList(mContentList, mTab.type);
            mEmptyView.setVisibility(mContentList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    private final YBLoaderCallbacks<String> mSavePostageCallback = new YBLoaderCallbacks<String>() {
        // The values come from the request's arguments, so the page shows the rule that was sent,
        // not one read back from the answer.
        private String mIsShopPostage, mShopPostage;

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            mIsShopPostage = args.getString("isShopPostage");
            mShopPostage = args.getString("shopPostage");
            return new SavePersonalDataLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                ShopDetailsBean bean = new Gson().fromJson(data, ShopDetailsBean.class);
                // An empty or null answer parses to null and shows the network message.
                if (bean == null || bean.code != 10000) {
                    ToastUtil.showToast(bean == null ? "网络异常，请稍后重试" : bean.message);
                    return;
                }
            } catch (Exception e) {
                ToastUtil.showToast("数据解析异常");
                return;
            }
            // Updating mShop makes a reopened dialog start from the saved rule.
            if (mShop != null) {
                mShop.isShopPostage = mIsShopPostage;
                mShop.shopPostage = mShopPostage;
            }
            showPostage(mIsShopPostage, mShopPostage);
            Intent result = new Intent();
            result.putExtra("isShopPostage", mIsShopPostage);
            result.putExtra("shopPostage", mShopPostage);
            // The saved rule goes back to the caller. When opened from "publish", the page closes
            // right away; otherwise it stays open.
            setResult(RESULT_OK, result);
            if (FROM_PUBLISH.equals(mFrom)) {
                finish();
            }
        }
    };

    /**
     * Returns null after showing a toast for an empty answer, a non-10000 code or a parse error,
     * and callers treat null as a failed load.
     */
    private ShopContentItemBean parseContent(String data) {
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showToast("网络异常，请稍后重试");
            return null;
        }
        try {
            ShopContentItemBean bean = new Gson().fromJson(data, ShopContentItemBean.class);
            if (bean != null && bean.code == 10000) {
                return bean;
            }
            ToastUtil.showToast(bean == null ? "网络异常，请稍后重试" : bean.message);
            return null;
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常");
            return null;
        }
    }
}
