/*
 * Shows one market quote. From the oid, code, tag, entry type and origin in the launching intent,
 * it fetches the quote details, a week, month or year price trend, an advert and other users'
 * deals, bids and offers, each through its own loader callback. The details set mMarketInfo, which
 * gates the rival listings, sharing, publishing and price history. Trend data and rival lists are
 * cached per range or tab, so switching back reuses them. Each loader id is the hashCode of its
 * callback object, so each request kind owns one loader slot that restartLoader replaces.
 */
package com.norvetra.app.module.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.activity.FullScreenActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.marketsituation.loader.AddAttentionLoader;
import com.norvetra.app.marketsituation.loader.CancelAttentionLoader;
import com.norvetra.app.module.advert.AdvertOptions;
import com.norvetra.app.module.enumVal.RivalTabEnum;
import com.norvetra.app.module.market.bean.MarketInfo;
import com.norvetra.app.module.market.bean.MarketInfoVo;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.module.market.bean.PriceTrendVo;
import com.norvetra.app.module.market.chart.PriceValueFormatter;
import com.norvetra.app.module.market.chart.TickXAxisRenderer;
import com.norvetra.app.module.market.loader.MarketDetailsLoader;
import com.norvetra.app.module.market.loader.MarketPriceTrendLoader;
import com.norvetra.app.module.market.mode.MarketModule;
import com.norvetra.app.module.market.mode.MarketModuleCreator;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.AutoScaleTextView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.DepositDialog;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.activity.promotion.util.PromotePlace;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.norvetra.activity.HistoryPriceActivity;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.norvetra.activity.SeeMoreActivity;
import com.norvetra.app.norvetra.adapter.DetailMiddleInfoAdapter;
import com.norvetra.app.norvetra.bean.DealSuccessBean;
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.norvetra.loader.BuyAndSellLoader;
import com.norvetra.app.norvetra.loader.GoodsDealSuccessLoader;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.norvetra.app.norvetra.widget.YBBannerImageAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <p>
 * 行情详情页
 */
public class MarketDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the tab shown first. It is resolved through RivalTabEnum.getTabEnum both for
     * mRivalValue and for the tab to select, so the stored value and the highlighted tab start out
     * the same.
     */
    private static final int DEF_RIVAL_INDEX = 1;
    /**
     * Chosen in onCreate from the tag extra. mLoadMarkInfoCallback uses it to turn the raw details
     * response into a MarketInfoVo, so parsing follows the tag.
     */
    private MarketModule mCurrentModule;

    /**
     * Tag, oid, entry type and origin come from the intent extras and go into the loader requests.
     * mCode is later overwritten by showBasicInfo with the code from the details, and share builds
     * its link from it.
     */
    private String mTag;
    private String mOid;
    private String mEntrType;
    private String mFrom;
    private String mCode;

    private TextView mTitleView;
    private TextView mUpdatedAtView;
    private TextView mPublishDateView;
    private RadioGroup mTrendRadioGroup;
    private Banner mBannerView;
    private View mBannerCoverView;
    private AutoScaleTextView mLatestPriceView;
    private TextView mPriceRangeView;
    private TextView mPriceRateView;
    private View mPriceRateContainer;
    private View mPriceLineView;
    private TextView mAttentionView;
    private TextView mPriceMoreView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mPriceRangeContainer;
    private View mAdvertContainer;
    private TextView mUnlockMarketView;
    private View mMaskContainer;
    private View mPriceContainer;
    private LineChart chart;

    /**
     * Puts the five values under the extra keys that onCreate reads back; the key "entrType" must
     * be spelled the same on both sides.
     */
    public static void start(Context context, String oid, String code, String tag, String entryType, String from) {
        Intent intent = new Intent(context, MarketDetailsActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("code", code);
        intent.putExtra("tag", tag);
        intent.putExtra("entrType", entryType);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Order matters. The module is created and initialised before any response can need parsing,
     * and mRivalValue is set before initView, which builds the rival adapter with a flag derived
     * from it. initData then starts the requests before addListener attaches the click, title and
     * radio listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_market_details, null);
        AutoUtils.setSize(this, false, 750, 1334);
        AutoUtils.auto(view);
        setContentView(view);
        mOid = getIntent().getStringExtra("oid");
        mCode = getIntent().getStringExtra("code");
        mTag = getIntent().getStringExtra("tag");
        mEntrType = getIntent().getStringExtra("entrType");
        mFrom = getIntent().getStringExtra("from");
        mCurrentModule = MarketModuleCreator.createModule(mTag);
        mCurrentModule.init(this, findViewById(R.id.root));

        // Must come before initView: the DetailMiddleInfoAdapter constructor receives whether this
        // value equals the ORDER tab value.
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value;

        initView();
        initData();
        addListener();
    }

    /**
     * Stops the banner's auto-play when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.stop();
        }
    }

    /**
     * Looks up the views and wires pull-to-refresh, the rival list and its tabs. It reads
     * mRivalValue, so onCreate sets that first.
     */
    @Override
    protected void initView() {
        chart = findViewById(R.id.chart);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Refresh is pull-only with no load-more, and content is disabled while refreshing. Each
        // pull reissues only the details request, and mLoadMarkInfoCallback ends it with
        // finishRefresh.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> requestMarketDetails());
        mTitleView = findViewById(R.id.tv_title);
        mTrendRadioGroup = findViewById(R.id.rg_trend);
        mBannerCoverView = findViewById(R.id.ll_cover);
        mLatestPriceView = findViewById(R.id.tv_latest_price);
        mUpdatedAtView = findViewById(R.id.tv_latest_time);
        mPublishDateView = findViewById(R.id.tv_publish_date);
        mPriceRangeView = findViewById(R.id.tv_price_range);
        mPriceRateView = findViewById(R.id.tv_price_rate);
        mPriceRangeContainer = findViewById(R.id.ll_price_range);
        mPriceRateContainer = findViewById(R.id.ll_price_rate);
        mPriceLineView = findViewById(R.id.v_line_price);
        mBannerView = findViewById(R.id.banner);
        mAttentionView = findViewById(R.id.tv_attention);
        mPriceMoreView = findViewById(R.id.tv_more_price);
        mPriceContainer = findViewById(R.id.ll_price_container);
        mMaskContainer = findViewById(R.id.ll_mask_container);
        mUnlockMarketView = findViewById(R.id.tv_recharge_goldbean);
        mAdvertContainer = findViewById(R.id.cl_advert_container);
        mTabLayout = findViewById(R.id.xTabLayout);
        mGoodsRecyclerView = findViewById(R.id.recyclerView_theyBuy);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        mGoodsMoreView = findViewById(R.id.tv_goods_more);
        mGoodsNoDataView = findViewById(R.id.tv_no_deals);
        // The boolean tells the shared adapter whether its rows belong to the ORDER tab;
        // loadRivalData sets it again through setmClickIntoDeal on every load.
        mMoreGoodsAdapter = new DetailMiddleInfoAdapter(this, RivalTabEnum.ORDER.value.equals(mRivalValue));
        mGoodsRecyclerView.setAdapter(mMoreGoodsAdapter);
        mGoodsRecyclerView.addItemDecoration(new FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask));


        // Runs only after mTabLayout has been looked up above, since it adds the tabs to it.
        initTabLayout();
    }

    /**
     * Starts three independent requests. The rival listings are not requested here: they need
     * mMarketInfo and are asked for through showMarketDetails once the details arrive. The trend
     * uses mSelectedTime, which starts as the week value.
     */
    @Override
    protected void initData() {
        requestMarketDetails();
        updatePriceTrendData(mSelectedTime);
        requestAdvert();
    }

    /**
     * The title's left button closes the screen and its right button shares. The action views
     * route to onClick, and each range button passes one SelectedTimeEnum value to
     * updatePriceTrendData.
     */
    @Override
    protected void addListener() {
        ((CustomTitleView) findViewById(R.id.ctt_title)).setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
                share();
            }
        });

        mAttentionView.setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        mPriceMoreView.setOnClickListener(this);
        mGoodsMoreView.setOnClickListener(this);
        findViewById(R.id.tv_recharge_member).setOnClickListener(this);
        mUnlockMarketView.setOnClickListener(this);
        // Checked ids other than the three range buttons are ignored.
        mTrendRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tv_week)
                updatePriceTrendData(SelectedTimeEnum.WEEK.value);
            else if (checkedId == R.id.tv_month)
                updatePriceTrendData(SelectedTimeEnum.MONTH.value);
            else if (checkedId == R.id.tv_year)
                updatePriceTrendData(SelectedTimeEnum.YEAR.value);
        });
    }

    /**
     * Adds one tab per RivalTabEnum constant in declaration order, so a tab's position is the
     * index that getTabEnum turns back into a value.
     */
    private void initTabLayout() {
        for (RivalTabEnum rte : RivalTabEnum.values()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(rte.title));
        }
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value;
        // The default tab is selected before the listener is attached, so this selection does not
        // reach onTabSelected or start a request. The first rival request comes from
        // showRivalInfo.
        XTabLayout.Tab tab = mTabLayout.getTabAt(DEF_RIVAL_INDEX);
        if (tab != null) {
            tab.select();
        }
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Records the selected tab's value, then requestRivalGoods either shows that tab's
                // cached list or loads it.
                mRivalValue = RivalTabEnum.getTabEnum(tab.getPosition()).value;
                requestRivalGoods();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Every action first needs a logged-in, authenticated user; check shows a LimitDialog
     * otherwise. Rapid repeat taps are then dropped by NoDoubleClickUtils, in that order.
     */
    @Override
    public void onClick(View v) {
        /**需要登录并认证*/
        if (!check()) {
            return;
        }
        if(NoDoubleClickUtils.isDoubleClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.tv_attention:
                Bundle args = new Bundle();
                args.putString("oid", mOid);
                args.putString("tag", mTag);
                // The selected state, set only by setAttention, picks the direction: a selected
                // (followed) button cancels, otherwise the tap adds. Both requests send the same
                // oid and tag, and restartLoader replaces any pending request of the same kind.
                if (mAttentionView.isSelected()) {
                    getSupportLoaderManager().restartLoader(mCancelAttentionCallback.hashCode(), args, mCancelAttentionCallback);
                } else {
                    getSupportLoaderManager().restartLoader(mAttentionCallback.hashCode(), args, mAttentionCallback);
                }
                break;
            case R.id.tv_goods_more:
                // When the screen was opened with origin "PH", viewing more rival listings is
                // refused with a toast.
                if ("PH".equals(mFrom)) {
                    ToastUtil.showToast(getString(R.string.str_cannt_view_rival_hint));
                    return;
                }
                startSeeMoreInfo(mRivalValue);
                break;
            case R.id.tv_more_price:
                if(mMarketInfo == null) {
                    return;
                }

                // A stored price-limit flag that is empty or "N" allows the history screen; any
                // other value shows the function-limit toast instead.
                String priceControl = SharePreManager.getInstance().getMarketPriceLimit();
                if (!TextUtils.isEmpty(priceControl) && !"N".equals(priceControl)) {
                    ToastUtil.showToast(getString(R.string.str_warn_function_limit));
                    return;
                }
                HistoryPriceActivity.start(this, mOid, mTag, mMarketInfo.otherName);
                break;
            case R.id.tv_publish:
                // Publishing needs both the publish permission and loaded details. An "N"
                // permission opens the member-center prompt, and the details' fields prefill
                // FullScreenActivity.
                if ("N".equals(SharePreManager.getInstance().getIsPublish())) {
                    showPermissionHint();
                    return;
                }
                if (mMarketInfo == null) {
                    return;
                }

                FullScreenActivity.start(this, false, "normal", mMarketInfo.otherName,
                        mMarketInfo.price, mMarketInfo.categoryCode, mMarketInfo.categoryName,
                        mMarketInfo.unitCode, mMarketInfo.unit, mOid, mCode, mTag, mMarketInfo.transName);
                break;
            case R.id.tv_recharge_goldbean:
                // With a share hint of "Y", unlocking goes through sharing via the deposit dialog;
                // otherwise the user is sent to the golden bean screen. Nothing happens before the
                // details have loaded.
                if (mMarketInfo != null) {
                    /**分享解锁*/
                    if ("Y".equals(mMarketInfo.shareHint)) {
                        toShareUnlockFreeMarketDlg();
                        return;
                    } else {
                        startActivity(new Intent(this, MyGoldenBeanActivity.class));
                    }
                }
                break;
            case R.id.tv_recharge_member:
                MyMemberInfoActivity.start(this, null);
                break;
        }
    }

    /**
     * Records the range first, because mMarketPriceTrendCallback files a response under whatever
     * range mSelectedTime holds when it arrives. Destroying the trend loader drops any pending
     * response for the previous range, so it cannot be stored under the new one. A cached
     * PriceTrendVo is drawn directly, and only a missing one triggers loadMarketPriceTrend.
     * Example: week, then month, then week again loads twice and draws week from the cache the
     * third time.
     */
    private void updatePriceTrendData(String selectedTime) {
        mSelectedTime = selectedTime;
        getSupportLoaderManager().destroyLoader(mMarketPriceTrendCallback.hashCode());
        if (SelectedTimeEnum.WEEK.value.equals(selectedTime) && mWeekTrendVo != null) {
            updateTrendChart(mWeekTrendVo);
            return;
        }

        if (SelectedTimeEnum.MONTH.value.equals(selectedTime) && mMonthTrendVo != null) {
            updateTrendChart(mMonthTrendVo);
            return;
        }

        if (SelectedTimeEnum.YEAR.value.equals(selectedTime) && mYearTrendVo != null) {
            updateTrendChart(mYearTrendVo);
            return;
        }
        loadMarketPriceTrend(selectedTime);
    }

    /**
     * 显示行情详情界面
     *
     * @param infoVo
     */
    private void showMarketDetails(MarketInfoVo infoVo) {
        // A response without marketInfo leaves mMarketInfo null. The actions and rival requests
        // that check it then do nothing until a later refresh succeeds.
        mMarketInfo = infoVo.marketInfo;
        if (mMarketInfo != null) {
            showCoverBanner();
            showBasicInfo();
            showRivalInfo();
        } else {
            // The server message is shown only when the code differs from 10000 and the message is
            // not empty.
            if (infoVo.code != 10000 && !Utils.isEmpty(infoVo.message)) {
                ToastUtil.showToast(infoVo.message);
            }
        }
    }

    /**
     * Uses one loader slot, so a pull-to-refresh while a details request is still running replaces
     * that request.
     */
    private void requestMarketDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", mOid);
        bundle.putString("cateTag", mTag);
        bundle.putString("entryType", mEntrType);
        bundle.putString("cateFrom", "c");
        getSupportLoaderManager().restartLoader(mLoadMarkInfoCallback.hashCode(), bundle, mLoadMarkInfoCallback);
    }

    /**
     * Reached only from updatePriceTrendData, when the chosen range has no cached data.
     */
    private void loadMarketPriceTrend(String selectedTime) {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", mOid);
        bundle.putString("cateTag", mTag);
        bundle.putString("selectedTime", selectedTime);
        bundle.putString("cateFrom", "c");
        getSupportLoaderManager().restartLoader(mMarketPriceTrendCallback.hashCode(), bundle, mMarketPriceTrendCallback);
    }

    /**
     * Loads the advert for the market-detail placement and draws it into mAdvertContainer.
     */
    private void requestAdvert() {
        new AdvertOptions.Builder(this, getSupportLoaderManager())
                .setAdvertRootView(mAdvertContainer)
                .setPutPlace(PromotePlace.MarketDetail.getValue())//行情详情的广告
                .build()
                .load();
    }

    /**
     * Picks between the cached list and the network for the current tab. A null cache means never
     * loaded; an empty list counts as loaded and shows the no-data view. BUY and SELL both use
     * getMoreBuyAndSellData, which sends mRivalValue as the type. Nothing here clears the caches,
     * so a details reload redraws cached rows without fetching them again.
     */
    private void requestRivalGoods() {
        if (mMarketInfo == null) return;
        if (RivalTabEnum.ORDER.value.equals(mRivalValue)) {
            if (mRivalDealDataList == null) {
                getMoreDealSuccessData();
            } else {
                loadRivalData(mRivalDealDataList);
            }

        } else if (RivalTabEnum.BUY.value.equals(mRivalValue)) {
            if (mRivalBuyDataList == null) {
                getMoreBuyAndSellData();
            } else {
                loadRivalData(mRivalBuyDataList);
            }
        } else if (RivalTabEnum.SELL.value.equals(mRivalValue)) {
            if (mRivalSellDataList == null) {
                getMoreBuyAndSellData();
            } else {
                loadRivalData(mRivalSellDataList);
            }
        }
    }

    /**
     * A non-empty list fills the adapter and shows the "more" link; an empty list hides both and
     * shows the no-deals text.
     */
    private void loadRivalData(List<DealSuccessBean.ResultListBean> resultList) {
        if (resultList.size() > 0) {
            mGoodsRecyclerView.setVisibility(View.VISIBLE);
            mGoodsMoreView.setVisibility(View.VISIBLE);
            mGoodsNoDataView.setVisibility(View.GONE);
            mMoreGoodsAdapter.setMiddleData(resultList);
            // Set on each load because one adapter instance serves all three tabs.
            mMoreGoodsAdapter.setmClickIntoDeal(RivalTabEnum.ORDER.value.equals(mRivalValue));
        } else {
            mGoodsRecyclerView.setVisibility(View.GONE);
            mGoodsMoreView.setVisibility(View.GONE);
            mGoodsNoDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the rival JSON, stores the rows in the cache of the tab that is current at delivery,
     * then displays them. Empty input, a code other than 10000 or any parse exception leaves the
     * caches and the view unchanged.
     */
    private void showRivalDataSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                DealSuccessBean bean = new Gson().fromJson(result, DealSuccessBean.class);
                if (bean.code == 10000) {
                    List<DealSuccessBean.ResultListBean> resultList = bean.resultList;
                    if (RivalTabEnum.ORDER.value.equals(mRivalValue)) {
                        mRivalDealDataList = resultList;
                    } else if (RivalTabEnum.BUY.value.equals(mRivalValue)) {
                        mRivalBuyDataList = resultList;
                    } else if (RivalTabEnum.SELL.value.equals(mRivalValue)) {
                        mRivalSellDataList = resultList;
                    }

                    loadRivalData(resultList);
                }

            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 买家出价和卖家出价
     */
    private void getMoreBuyAndSellData() {
        // Requests only the first page of bids or offers for this quote's name and category. The
        // type carries the current tab value, and status is "2" for an empty value and "1"
        // otherwise.
        if (mMarketInfo == null) return;
        Bundle args = new Bundle();
        args.putString("pageIndex", "1");
        args.putString("type", mRivalValue);
        args.putString("cname", mMarketInfo.otherName);
        args.putString("goodsId", "");
        args.putString("categoryName", mMarketInfo.categoryName);
        args.putString("status", TextUtils.isEmpty(mRivalValue) ? "2" : "1");
        getSupportLoaderManager().restartLoader(mLoadRivalGoodsCallback.hashCode(), args, mLoadRivalGoodsCallback);
    }

    /**
     * 成交数据
     */
    private void getMoreDealSuccessData() {
        // Same first-page request for completed deals, with ty fixed at "1" and no type or status.
        // It has its own loader slot, separate from bids and offers.
        if (mMarketInfo == null) return;
        Bundle args = new Bundle();
        args.putString("pageIndex", "1");
        args.putString("ty", "1");
        args.putString("cname", mMarketInfo.otherName);
        args.putString("goodsId", "");
        args.putString("categoryName", mMarketInfo.categoryName);
        getSupportLoaderManager().restartLoader(mLoadRivalTradeCallback.hashCode(), args, mLoadRivalTradeCallback);
    }

    /**
     * 顶部点轮播
     */
    private void showCoverBanner() {
        // The background image always loads from bgUrl. The banner is made visible and started
        // only when imgList has entries; otherwise its visibility is left as it was.
        if (mMarketInfo != null) {
            GlideUtils.loadViewUrl(mMarketInfo.bgUrl, mBannerCoverView);
            if (mMarketInfo.imgList != null && mMarketInfo.imgList.size() > 0) {
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setAdapter(new YBBannerImageAdapter<String>(mMarketInfo.imgList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        GlideUtils.loadImageByFitCenter(data, holder.imageView);
                    }
                })
                        .setOnBannerListener((bannerData, position) -> {
                            // A tap pauses auto-play and opens ImageScaleActivity with the whole
                            // image list and the tapped position, so the viewer opens on the same
                            // picture.
                            mBannerView.stop();
                            Intent intent = new Intent(MarketDetailsActivity.this, ImageScaleActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bannerlist", (Serializable) mMarketInfo.imgList);
                            intent.putExtras(bundle);
                            intent.putExtra("currentItem", position);
                            intent.putExtra("showRemark", true);
                            startActivity(intent);
                        })
                        .setIndicator(new CircleIndicator(this), true)
                        .setLoopTime(3000)
                        .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                        .start();
            }
        }

    }

    /**
     * 行情基本信息
     */
    private void showBasicInfo() {
        // Replaces mCode with the code from the details, which share then puts into its link.
        mCode = mMarketInfo.code;
        mLatestPriceView.setText(mMarketInfo.price);

        // Inserts the update time into the realtime-price string, then gives that time its own
        // text size and colour with ScreenUtil.setTextAppearanceSpan.
        String str = String.format(getString(R.string.str_market_realtime_price), mMarketInfo.updatedAt);
        mUpdatedAtView.setText(ScreenUtil.setTextAppearanceSpan(this, str, mMarketInfo.updatedAt, 0, R.dimen.sp_13, R.color.whiteMain));
        mTitleView.setText(String.format(getString(R.string.str_market_title_normal), mMarketInfo.otherName));

        // An isAttention of "Y" marks the follow button as followed; any other value, including
        // null, shows it unfollowed.
        setAttention(mMarketInfo.isAttention);

        mPriceMoreView.setVisibility(View.VISIBLE);

        /**
         * shareHint 为 Y 时需分享解锁行情
         */
        if (!Utils.isEmpty(mMarketInfo.shareHint) && "Y".equals(mMarketInfo.shareHint)) {
            // When a share is required, the price block is hidden and replaced by the mask that
            // holds the unlock button.
            mUnlockMarketView.setText("Y".equals(mMarketInfo.shareHint) ? R.string.str_unlock_free_market : R.string.str_member_text_everyBean);
            mPriceContainer.setVisibility(View.GONE);
            mMaskContainer.setVisibility(View.VISIBLE);
        }

        // The optional price rows are filled after the main price, and each row hides itself when
        // its values are missing.
        updateMarketPriceInfo();
    }

    private void updateMarketPriceInfo() {
        if (mMarketInfo != null) {
            //上架发布时间天数
            if (!Utils.isEmpty(mMarketInfo.pubDays)) {
                // With both days and date, the row shows them through a format string; with days
                // only, it shows the raw days text. Without days, both the row and the price
                // separator line are hidden.
                mPublishDateView.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(mMarketInfo.pubDate)) {
                    mPublishDateView.setText(String.format(getString(R.string.str_market_publish_days_date), mMarketInfo.pubDays, mMarketInfo.pubDate));
                } else {
                    mPublishDateView.setText(mMarketInfo.pubDays);
                }
            } else {
                mPublishDateView.setVisibility(View.GONE);
                mPriceLineView.setVisibility(View.GONE);
            }

            //最小值和最大值
            if (!Utils.isEmpty(mMarketInfo.maxPrice) && !Utils.isEmpty(mMarketInfo.minPrice)) {
                // The range row needs both max and min; if either is missing, the row is hidden.
                mPriceRangeContainer.setVisibility(View.VISIBLE);
                mPriceRangeView.setText(String.format(getString(R.string.str_market_history_max_min_price), mMarketInfo.maxPrice, mMarketInfo.minPrice));
            } else {
                mPriceRangeContainer.setVisibility(View.GONE);
            }

            //涨幅比例
            if (!Utils.isEmpty(mMarketInfo.price) && !Utils.isEmpty(mMarketInfo.increasePrice)) {
                // The rate row needs both price and increase. The price is reformatted by
                // Utils.formatNumberString, and the filled string is parsed as HTML so the
                // resource string can carry markup.
                mPriceRateContainer.setVisibility(View.VISIBLE);
                mPriceRateView.setText(Html.fromHtml(String.format(getString(R.string.str_market_price_rate), Utils.formatNumberString(mMarketInfo.price), mMarketInfo.increasePrice)));
            } else {
                mPriceRateContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 其他人、买家出价、卖家出价、和成交
     */
    private void showRivalInfo() {
        // Hands over to requestRivalGoods for the current tab, so each details load shows that
        // tab's cached or freshly loaded list.
        requestRivalGoods();
    }

    /**
     * 分享行情
     */
    private void share() {
        // Nothing is shared before the details load. The first image, if there is one, becomes the
        // share image.
        if (mMarketInfo == null) return;

        String firstIcon = null;
        if (mMarketInfo.imgList != null && mMarketInfo.imgList.size() > 0) {
            firstIcon = mMarketInfo.imgList.get(0);
        }
        // Both links carry the same query. For tag A, oid 7 and code X it reads
        // "tag=A&oid=7&code=X", appended to the MARKET module link and to the H5 ticketDetail.html
        // page.
        String tempLinkStr = "tag=" + mTag + "&oid=" + mOid + "&code=" + mCode;
        String shareUrl = ShareOptions.ShareModule.MARKET.link + tempLinkStr;
        String shareUrlH5 = Constants.H5URL + "ticketDetail.html?" + tempLinkStr;

        // The title is the quote's other name, and the module type is the MARKET entry of
        // ShareOptions.ShareModule.
        new ShareOptions.Builder(this, getSupportLoaderManager())
                .setTitle(mMarketInfo.otherName)
                .setShareUrl(shareUrl, shareUrlH5)
                .setShareModule(ShareOptions.ShareModule.MARKET.type)
                .setImage(firstIcon)
                .build();
    }

    /**
     * 设置是否关注
     *
     * @param isAttention
     */
    private void setAttention(String isAttention) {
        // Sets text and selected state together; onClick reads the selected state to choose
        // between adding and cancelling.
        boolean isFollowed = "Y".equals(isAttention);
        mAttentionView.setText(isFollowed ? R.string.str_attentioned : R.string.str_plus_attention);
        mAttentionView.setSelected(isFollowed);
    }

    /**
     * 加入关注回调
     */
    private YBLoaderCallbacks<String> mAttentionCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Created when onClick restarts this callback's loader with the oid and tag arguments.
            return new AddAttentionLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // A code of 10000 switches the button to followed; any other code shows the server
            // message. Empty data or a parse exception changes nothing.
            try {
                if (!TextUtils.isEmpty(data)) {
                    AttentionReturnBean bean = new Gson().fromJson(data, AttentionReturnBean.class);
                    if (bean.code == 10000) {
                        setAttention("Y");
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * 取消关注回调
     */
    private YBLoaderCallbacks<String> mCancelAttentionCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Counterpart of the follow callback, with its own loader and response class.
            return new CancelAttentionLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    // A code of 10000 switches the button to unfollowed; any other code shows the
                    // server message.
                    if (bean.code == 10000) {
                        setAttention("N");
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * 审核权限
     */
    private boolean check() {
        // Returns true only for a logged-in user who passes Utils.isAuthedOrPost. Otherwise it
        // builds a LimitDialog and returns false, which ends onClick.
        if (SharePreManager.getInstance().getUserIsLogin() && Utils.isAuthedOrPost()) {
            return true;
        } else {
            (new LimitDialog(this)).Builder();
            return false;
        }
    }

    /**
     * 发布权限
     */
    private void showPermissionHint() {
        // Only the ensure action opens the member screen; the other button leaves the screen as it
        // is.
        new DialogOptions.Builder(this, (action, inputContent) -> {
            if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                startActivity(new Intent(MarketDetailsActivity.this, MyMemberInfoActivity.class));
            }
        }).setTitle(getString(R.string.str_warm_prompt))
                .setMessage(getString(R.string.str_publish_permission_hint))
                .setButtonText(getString(R.string.str_goto_member_center), getString(R.string.str_consider))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build()
                .show();
    }

    /**
     * 更多行情
     *
     * @param rivalMarketTab
     */
    private void startSeeMoreInfo(String rivalMarketTab) {
        // A stored buy-more limit that is empty or "N" allows SeeMoreActivity; any other value
        // shows the limit toast. Nothing happens before the details load.
        if (mMarketInfo != null) {
            String sellControl = SharePreManager.getInstance().getsBuyMoreLimit();
            if (!TextUtils.isEmpty(sellControl) && !"N".equals(sellControl)) {
                ToastUtil.showToast(getString(R.string.str_warn_function_limit));
                return;
            }

            SeeMoreActivity.start(this, mOid, mOid, mMarketInfo.otherName, rivalMarketTab,
                    null, mMarketInfo.categoryName, mMarketInfo.unit);
        }
    }

    /**
     * 分享解锁免费行情
     */
    private void toShareUnlockFreeMarketDlg() {
        // Shows the deposit dialog in share-rule mode with a zero amount; any action the dialog
        // reports starts share.
        BaseDialog deposit = new DepositDialog(this);
        PayParameter yuebao = new PayParameter();
        yuebao.setCode(DepositDialog.FlagEnum.SHARE_RULE.value);
        yuebao.setMoney(BigDecimal.ZERO);
        deposit.showDialog(yuebao);
        deposit.setOnActionClickListener((action, data) -> {
            share();
        });
    }

    /**
     * loadMarketPriceTrend sends these strings as selectedTime, and the trend callback compares
     * against them to pick the cache slot.
     */
    enum SelectedTimeEnum {
        WEEK("week"),
        MONTH("month"),
        YEAR("year");

        String value;

        SelectedTimeEnum(String v) {
            value = v;
        }
    }

    ////////////////////////////////////他人交易

    /**
     * 当前选中卖家换还是买家交易
     */
    private String mRivalValue;
    /**
     * Rival-tab views: loadRivalData toggles the list, the "more" link and the no-data text
     * between filled and empty states.
     */
    private XTabLayout mTabLayout;
    private RecyclerView mGoodsRecyclerView;
    private View mGoodsMoreView;
    private TextView mGoodsNoDataView;
    private DetailMiddleInfoAdapter mMoreGoodsAdapter;

    /**
     * Per-tab caches filled by showRivalDataSuccess; null means not loaded yet.
     */
    private List<DealSuccessBean.ResultListBean> mRivalDealDataList; //成交
    private List<DealSuccessBean.ResultListBean> mRivalBuyDataList;  //买入
    private List<DealSuccessBean.ResultListBean> mRivalSellDataList; //卖出
    /**
     * Set from each details response; it stays null until one arrives and again after a response
     * without marketInfo.
     */
    private MarketInfo mMarketInfo;//行情信息

    /**
     * 买家出价和卖家出价Loader回调
     */
    private YBLoaderCallbacks<String> mLoadRivalGoodsCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new BuyAndSellLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Bid and offer results are dropped if the ORDER tab became current before they
            // arrived, because showRivalDataSuccess would otherwise file them under ORDER.
            if (!RivalTabEnum.ORDER.value.equals(mRivalValue)) {
                showRivalDataSuccess(data);
            }
        }
    };

    /**
     * 成交数据Loader回调
     */
    private YBLoaderCallbacks<String> mLoadRivalTradeCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GoodsDealSuccessLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Deal results are used only while ORDER is current, for the same reason.
            if (RivalTabEnum.ORDER.value.equals(mRivalValue)) {
                showRivalDataSuccess(data);
            }
        }
    };

    /**
     * 行情详情
     */
    private YBLoaderCallbacks<String> mLoadMarkInfoCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle bundle) {
            return new MarketDetailsLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Ends a running pull-to-refresh even when the response is empty. Non-empty data is
            // then parsed by the tag's module.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }

            if (!TextUtils.isEmpty(data)) {
                showMarketDetails(mCurrentModule.parserData(data));
            }
        }
    };

    ///////////////////////////////////////K线图
    private String mSelectedTime = SelectedTimeEnum.WEEK.value;
    /**
     * One cached trend per range, filled by the trend callback; null means that range has not
     * loaded.
     */
    private PriceTrendVo mWeekTrendVo;
    private PriceTrendVo mMonthTrendVo;
    private PriceTrendVo mYearTrendVo;

    /**
     * K线图Loader回调
     */
    private YBLoaderCallbacks<String> mMarketPriceTrendCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MarketPriceTrendLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    MarketPriceTrendBean bean = new Gson().fromJson(data, MarketPriceTrendBean.class);
                    if (bean.code == 10000) {
                        // The response is filed under the range current at delivery.
                        // updatePriceTrendData destroys this loader on every range change, so a
                        // response for an earlier range does not arrive here.
                        if (SelectedTimeEnum.WEEK.value.equals(mSelectedTime)) {
                            mWeekTrendVo = new PriceTrendVo();
                            parsePriceTrend(mWeekTrendVo, bean.resultObject);
                            updateTrendChart(mWeekTrendVo);
                        } else if (SelectedTimeEnum.MONTH.value.equals(mSelectedTime)) {
                            mMonthTrendVo = new PriceTrendVo();
                            parsePriceTrend(mMonthTrendVo, bean.resultObject);
                            updateTrendChart(mMonthTrendVo);
                        } else if (SelectedTimeEnum.YEAR.value.equals(mSelectedTime)) {
                            mYearTrendVo = new PriceTrendVo();
                            parsePriceTrend(mYearTrendVo, bean.resultObject);
                            updateTrendChart(mYearTrendVo);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Copies the low and high prices, then turns the trend list into chart entries and x labels.
     * Each entry uses the item's id as x and its price as y. Prices of 0 or below are skipped but
     * keep their date label, so gaps keep their place on the axis. A null or empty list leaves the
     * count, labels and points unset.
     */
    private void parsePriceTrend(PriceTrendVo trendVo, MarketPriceTrendBean.ResultObjectBean object) {
        trendVo.lowPrice = object.lowPrice;
        trendVo.highPrice = object.highPrice;

        List<MarketPriceTrendBean.ResultObjectBean.TrendListBean> trendBeans = object.trendList;
        if (trendBeans != null && trendBeans.size() > 0) {
            int count = trendBeans.size();
            trendVo.xScaleCount = count;
            List<Entry> valueList = new ArrayList<>();
            String[] dateArray = new String[count];
            for (int i = 0; i < count; i++) {
                MarketPriceTrendBean.ResultObjectBean.TrendListBean listBean = trendBeans.get(i);
                if (listBean.price > 0) {
                    valueList.add(new Entry(listBean.id, (float) listBean.price));
                }
                dateArray[i] = listBean.time;
            }
            trendVo.dateArrays = dateArray;
            try {
                // When some points were skipped, the line is extended flat to both ends of the
                // axis. Example: with count 5 and positive prices only at ids 1 to 3, the entries
                // sit at 1, 2 and 3. The first x is not 0, so (0, price of id 1) is prepended; the
                // last x is not 4, so (4, price of id 3) is appended. When all prices, or none,
                // are positive, no padding is added.
                if (valueList.size() > 0 && valueList.size() < count) {
                    Entry firstEntry = valueList.get(0);
                    Entry lastEntry = valueList.get(valueList.size() - 1);
                    if (firstEntry.getX() != 0) {
                        valueList.add(0, new Entry(0, firstEntry.getY()));
                    }
                    if (lastEntry.getX() != (count - 1)) {
                        valueList.add(new Entry(count - 1, lastEntry.getY()));
                    }
                }
            } catch (Exception ignore) {
            }
            trendVo.priceList = valueList;
        }
    }


    /**
     * Applied before every redraw: no description or legend, no touch, drag, scale or pinch, and
     * an extra bottom offset of 4.
     */
    private void initChartView() {
        //不显示图表上的说明
        chart.getDescription().setEnabled(false);
        //不显示图例Legend
        chart.getLegend().setEnabled(false);



        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.setExtraBottomOffset(4);
    }

    /**
     * 更新趋势图
     */
    private void updateTrendChart(PriceTrendVo trendVo) {
        setupChart(trendVo);
    }

    /**
     * Sets up both axes from the trend, then passes its entries to updateChart.
     */
    private void setupChart(final PriceTrendVo trendVo) {
        initChartView();

        int xScaleCount = trendVo.xScaleCount;

        /** X轴的数值*/
        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x range runs from just below 0 to count minus 1, with one label per whole index, so
        // a point at x 0 is not drawn on the left edge.
        xAxis.setAxisMinimum(-0.1f);
        xAxis.setAxisMaximum(xScaleCount - 1f);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelRotationAngle(-30f);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(trendVo.xScaleCount);
        // Labels come from dateArrays by truncating the x value. Values outside the array, such as
        // the negative start, get an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String[] dateArrays = trendVo.dateArrays;
                if (value >= 0 && value < dateArrays.length) {
                    return dateArrays[(int) value];
                }
                return "";
            }
        });

        // Installs TickXAxisRenderer with tick length 4, built from the chart's view port handler
        // and the left-axis transformer.
        TickXAxisRenderer renderer = new TickXAxisRenderer(chart.getViewPortHandler(),
                xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT));

        renderer.setTickLength(4f);
        chart.setXAxisRenderer(renderer);

        /** Y轴的数据*/
        float highestPrice = (float) trendVo.highPrice;

        //计算纵轴标签数值
        int tickCount = 6;
        // The y axis starts at 0 and is scaled from the high price alone. The range is split into
        // 6 steps, Utils.calculateNiceStep rounds the step, and the top is rounded up to a whole
        // step. Example: a high of 100 gives 100 / 6 ≈ 16.7, and for a nice step of 20 the top is
        // ceil(100 / 20) * 20 = 100.
        float range = highestPrice - 0;
        float approximateStep = range / tickCount;
        float niceStep = Utils.calculateNiceStep(approximateStep);

        // The floor of 0 over the step is 0, so the minimum stays at 0 for any nonzero step.
        float finalMin = (float) Math.floor(0 / niceStep) * niceStep;
        float finalMax = (float) Math.ceil(highestPrice / niceStep) * niceStep;

        // Only the left axis is drawn, with grid lines but no axis line. Forcing 6 labels spaces
        // them evenly from 0 to the rounded top.
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setAxisMinimum(finalMin);
        leftAxis.setAxisMaximum(finalMax);
        leftAxis.setLabelCount(tickCount, true);

        updateChart(trendVo.priceList);
    }

    /**
     * Builds a new cubic line set that replaces the chart's data: red circles, value labels from
     * PriceValueFormatter and a gradient fill under the curve. The chart then animates y over 1000
     * ms and redraws.
     */
    private void updateChart(List<Entry> valueList) {
        LineDataSet set = new LineDataSet(valueList, "");
        set.setValueFormatter(new PriceValueFormatter());
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线
        set.setCubicIntensity(0.1f); // 设置曲线弯曲程度
        set.setLineWidth(0f);
        set.setCircleColor(getResources().getColor(R.color.redMain));
        set.setCircleRadius(3f);
        set.setLineWidth(0f);

        set.setValueTextSize(11f);
        set.setValueTextColor(Color.BLACK);

        set.setDrawValues(true);
        set.setDrawCircles(true);
        set.setDrawFilled(true);

        set.setCircleHoleRadius(0f);
        set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set.setFillAlpha(180);
        set.setFillDrawable(getGradientDrawable());
        LineData data = new LineData(set);
        chart.setData(data);

        chart.animateY(1000, Easing.EaseInOutQuad);
        chart.invalidate();
    }

    /**
     * 取得线条下填充的渐变色
     *
     * @return
     */
    private Drawable getGradientDrawable() {
        // A top-to-bottom gradient between two semi-transparent colours, drawn under the line with
        // the fill alpha of 180 set in updateChart.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#9FFC6E10"), Color.parseColor("#9FFFFFFF")});
        return gradientDrawable;
    }
}
