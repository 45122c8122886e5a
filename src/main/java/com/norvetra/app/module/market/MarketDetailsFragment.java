/*
 * Shows one market item's detail page inside a pager: a cover banner, a price summary, a week,
 * month or year price trend chart, and a lower area that switches between per-category collection
 * lists and rival listings. Data loads lazily through loadData, once the fragment is both visible
 * and resumed, and then fires the details loader, the trend request and the advert load. The
 * details response decides the lower area: a non-empty cateList shows category radio buttons and
 * spec-type lists, and otherwise the rival tabs are used. Trend results, rival lists and spec-type
 * lists are cached in fields per period, tab or category and reused on switching until
 * refreshByCategory clears them. Every click goes through the login and authorisation check first.
 */
package com.norvetra.app.module.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.fabu.activity.FullScreenActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.goods.adapter.GoodsRivalAdapter;
import com.norvetra.app.goods.bean.RivalGoodsBean;
import com.norvetra.app.goods.contract.RivalGoodsContract;
import com.norvetra.app.goods.contract.RivalGoodsPresenter;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.marketsituation.loader.AddAttentionLoader;
import com.norvetra.app.marketsituation.loader.CancelAttentionLoader;
import com.norvetra.app.module.advert.AdvertOptions;
import com.norvetra.app.module.enumVal.RivalTabEnum;
import com.norvetra.app.module.enumVal.market.SelectedTimeEnum;
import com.norvetra.app.module.market.bean.CateListBean;
import com.norvetra.app.module.market.bean.MarketInfo;
import com.norvetra.app.module.market.bean.MarketInfoVo;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.module.market.bean.MarketSpecTypeBean;
import com.norvetra.app.module.market.bean.PriceTrendVo;
import com.norvetra.app.module.market.chart.PriceValueFormatter;
import com.norvetra.app.module.market.chart.TickXAxisRenderer;
import com.norvetra.app.module.market.dapter.MarketSpecTypeAdapter;
import com.norvetra.app.module.market.loader.MarketDetailsLoader;
import com.norvetra.app.module.market.loader.MarketSpecTypeLoader;
import com.norvetra.app.module.market.mode.MarketModule;
import com.norvetra.app.module.market.mode.MarketModuleCreator;
import com.norvetra.app.module.market.mvp.PriceChartContract;
import com.norvetra.app.module.market.mvp.PriceChartPresenter;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.share.ShareOptions;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.AutoScaleTextView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.ContinuousClickUtils;
import com.norvetra.app.utils.GlideUtils;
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
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.norvetra.app.norvetra.widget.YBBannerImageAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The lint suppression covers the switch on R.id values in onClick, because resource ids are not
 * compile-time constants in library modules.
 */
@SuppressLint("NonConstantResourceId")
public class MarketDetailsFragment extends BaseFragment implements View.OnClickListener, RivalGoodsContract.View, PriceChartContract.View {
    /**
     * Serves both as the RivalTabEnum index and as the XTabLayout position of the tab selected at
     * start. initTabLayout adds tabs in RivalTabEnum.values() order, so the two numbering schemes
     * stay aligned only while that order holds.
     */
    private static final int DEF_RIVAL_INDEX = 1;
    /**
     * mOid, mTag and mCateFrom come from the arguments or from refreshByCategory and go into every
     * request. mCode starts from the "code" argument and is replaced by the details response in
     * showBasicInfo; it then goes into the share link and the publish screen.
     */
    private java.lang.String mOid, mCode, mTag, mFrom, mEntrType, mCateFrom;
    private Banner mBannerView;
    private View mBannerCoverView;
    private RecyclerView mGoodsRecyclerView, mSpecTypeRecyclerView;
    private TextView mGoodsNoDataView, mPublishView, mPublishDateView, mPriceRangeView, mPriceRateView, mNavigatorGoodsView, mNavigatorNumberView,
            mUpdatedAtView, mTitleView, mAttentionView, mUnlockMarketView, mPriceMoreView, mFluctuationView, mPercentageView;
    private AutoScaleTextView mLatestPriceView;
    private RadioGroup mTrendRadioGroup, mCateRadioGroup;
    private LineChart mChartView;
    private XTabLayout mTabLayout;
    private View mGoodsMoreView, mPriceContainer, mMaskContainer, mNavigatorContainer, mRivalContentContainer, mNavigatorNumberSubContainer,
            mNavigatorTagContainer, mPriceRangeContainer, mPriceRateContainer, mPriceLineView, mAdvertContainer;
    private CustomTitleView mCustomTitleView;

    /**
     * Picked from mTag in onViewCreated and used to turn the raw details JSON into a MarketInfoVo.
     */
    private MarketModule mCurrentModule;
    /**
     * Stays null until a details response carries marketInfo, so most click handlers and request
     * builders return early before then.
     */
    private MarketInfo mMarketInfo;//市场数据
    /**
     * When true, the next requestRivalGoods empties and drops all three rival caches and then
     * resets the flag, which forces a fresh fetch.
     */
    private boolean mPullRefresh = false;
    private PriceChartPresenter mPriceChartPresenter;
    /**
     * One cached chart model per period; null means that period has not arrived yet, so
     * updatePriceTrendData requests it instead of drawing it.
     */
    private PriceTrendVo mWeekTrendVo, mMonthTrendVo, mYearTrendVo;
    /**
     * The period that loadData draws first and the period that an arriving trend result is filed
     * under.
     */
    private java.lang.String mSelectedTime = SelectedTimeEnum.MONTH.value;
    /**
     * Compared with mSelectedTime when a trend result arrives, so a result for a period the user
     * has already left is discarded.
     */
    private java.lang.String mLoadingTime;//最近一次请求的时间范围
    private RivalGoodsPresenter mRivalPresenter;
    /**
     * Value of the rival tab currently selected; the tab listener updates it before requesting,
     * and the lists and the "more" screen use it.
     */
    private java.lang.String mRivalValue;
    /**
     * The tab of the last rival request. The presenter restarts one loader, so the response that
     * arrives is always for this tab.
     */
    private java.lang.String mRequestedRivalValue;
    private MarketSpecTypeAdapter mMarketSpecTypeAdapter;
    private GoodsRivalAdapter mGoodsRivalAdapter;
    /**
     * Rival caches per tab, filled by showRivalGoodsList; null means fetch, and an empty list
     * means the no-data hint is shown.
     */
    private List<RivalGoodsBean.ResultListBean> mRivalDealDataList;//成交
    private List<RivalGoodsBean.ResultListBean> mRivalBuyDataList;//求购
    private List<RivalGoodsBean.ResultListBean> mRivalSellDataList;//发布
    /**
     * Spec-type caches for category indexes 0, 1 and 2. The adapter is handed one of these exact
     * list objects, and that identity is what requestMarketSpecType compares.
     */
    private List<MarketSpecTypeBean.ResultListBean> mSpecTypeOneList, mSpecTypeTenList, mSpecTypeHundredList;
    /**
     * Doubles as the index into mMarketInfo.cateList and as the id of the matching radio button.
     * It picks which of the three spec-type caches is read or filled.
     */
    private int mSelectedCateIndex = 0;//0-1张 1-10张 2-100张
    private TextView mNavigatorTypeTextView;//当前选中的导航：数字藏品数量 或 同行
    /**
     * Null when there are no categories; otherwise it starts at the fluctuation column in
     * setupCollectionTabView.
     */
    private TextView mTypeSortTextView;//当前排序的列

    /**
     * Guards tryLoadDataWhenVisible so that the visibility hint and onResume together trigger
     * loadData at most once.
     */
    private boolean hasLoadedData = false;

    /**
     * Sort state of the spec-type list: 0 is the default order, 1 is descending and 2 is ascending
     * on the column in mTypeSortTextView.
     */
    private int mTypeListSort = 0;

    /**
     * Packs tag, oid and cateFrom into the arguments that onCreateView reads back; the other keys
     * read there are left unset.
     */
    public static MarketDetailsFragment newInstance(java.lang.String tag, java.lang.String oid, java.lang.String cateFrom) {
        MarketDetailsFragment fragment = new MarketDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("oid", oid);
        bundle.putString("cateFrom", cateFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switches the page to another item in place. All trend, rival and spec-type caches are
     * cleared so that each view fetches again, and loadData is called directly without the
     * visibility gate.
     */
    public void refreshByCategory(java.lang.String tag, java.lang.String oid, java.lang.String cateFrom) {
        mOid = oid;
        mTag = tag;
        mCateFrom = cateFrom;
        mWeekTrendVo = null;
        mMonthTrendVo = null;
        mYearTrendVo = null;
        mRivalDealDataList = null;
        mRivalBuyDataList = null;
        mRivalSellDataList = null;
        mSpecTypeOneList = null;
        mSpecTypeTenList = null;
        mSpecTypeHundredList = null;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The AutoUtils size must be set before auto scales the inflated tree, and the arguments
        // are read here so they are in place before onViewCreated and initView use them.
        mRootView = inflater.inflate(R.layout.activity_market_details, null);
        AutoUtils.setSize(getActivity(), false, 750, 1334);
        AutoUtils.auto(mRootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOid = bundle.getString("oid");
            mCode = bundle.getString("code");
            mTag = bundle.getString("tag");
            mEntrType = bundle.getString("entrType");
            mFrom = bundle.getString("from");
            mCateFrom = bundle.getString("cateFrom");
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parsing module is chosen from the tag present at view creation. Both presenters
        // share the fragment's loader manager and report back through this fragment's view
        // interfaces.
        mCurrentModule = MarketModuleCreator.createModule(mTag);
        mCurrentModule.init(getActivity(), (ViewGroup) findViewById(R.id.root));
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value;
        mRivalPresenter = new RivalGoodsPresenter(getActivity(), getSupportLoaderManager(), this);
        mPriceChartPresenter = new PriceChartPresenter(getActivity(), getSupportLoaderManager(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-play loop when the fragment is destroyed.
        if (mBannerView != null)
            mBannerView.stop();
    }

    @Override
    protected void initView() {
        mCustomTitleView = findViewById(R.id.customTitleView);
        mPublishView = findViewById(R.id.tv_publish);
        mCustomTitleView.setVisibility("c".equals(mCateFrom) ? View.VISIBLE : View.GONE);
        mPublishView.setVisibility("c".equals(mCateFrom) ? View.VISIBLE : View.GONE);
        mChartView = findViewById(R.id.chart);
        mChartView.setNoDataText("");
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
        mAdvertContainer = findViewById(R.id.root_advert);
        mNavigatorContainer = findViewById(R.id.ll_navigator);
        mNavigatorTagContainer = findViewById(R.id.ll_navigator_tab);
        mNavigatorNumberView = findViewById(R.id.tv_navigator_number);
        mNavigatorGoodsView = findViewById(R.id.tv_navigator_goods);
        mCateRadioGroup = findViewById(R.id.rg_market_cate_control);
        mNavigatorNumberSubContainer = findViewById(R.id.ll_number_type);
        mRivalContentContainer = findViewById(R.id.ll_rival);
        mFluctuationView = findViewById(R.id.tv_fluctuation);
        mPercentageView = findViewById(R.id.tv_percentage);
        mTabLayout = findViewById(R.id.mtabLayout);
        mGoodsRecyclerView = findViewById(R.id.recyclerView_theyBuy);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//线性布局
        mGoodsRecyclerView.setNestedScrollingEnabled(false);//禁止滑动
        mGoodsMoreView = findViewById(R.id.tv_goods_more);//查看更多
        mGoodsNoDataView = findViewById(R.id.tv_goods_nodata);
        // The adapter starts with whatever the sell cache holds at this point; real rows come
        // later through setNewData in loadRivalData.
        mGoodsRivalAdapter = new GoodsRivalAdapter(getActivity(), mRivalSellDataList, RivalTabEnum.ORDER.value.equals(mRivalValue));
        mGoodsRecyclerView.setAdapter(mGoodsRivalAdapter);
        setupRecyclerDecoration(mGoodsRecyclerView, 0, 3);

        mSpecTypeRecyclerView = findViewById(R.id.recyclerView_spec_type);
        mSpecTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//线性布局
        mSpecTypeRecyclerView.setNestedScrollingEnabled(false);//禁止滑动
        // The adapter's item callback runs check(), so tapping a row while not logged in or not
        // authorised opens the limit dialog.
        mMarketSpecTypeAdapter = new MarketSpecTypeAdapter(getActivity(), mSpecTypeOneList, mCateFrom, bean -> check());
        mSpecTypeRecyclerView.setAdapter(mMarketSpecTypeAdapter);
        setupRecyclerDecoration(mSpecTypeRecyclerView, 1, 6);
        initTabLayout();
        addListener();
    }

    /**
     * Adds a watermark decoration to a list and passes the index and count straight through to
     * setDeliverIndex.
     */
    private void setupRecyclerDecoration(RecyclerView view, int index, int count) {
        FlexibleWatermarkDecoration decoration = new FlexibleWatermarkDecoration(Objects.requireNonNull(getActivity()), R.drawable.ic_app_watermask);
        decoration.setDeliverIndex(index, count);
        view.addItemDecoration(decoration);
    }

    /**
     * All three conditions are needed: the pager may set the hint before the fragment resumes, and
     * onResume may run while the page is off screen. Whichever call comes last fires the single
     * load.
     */
    private void tryLoadDataWhenVisible() {
        // 只有当 Fragment 当前对用户可见，并且已经 resume，并且还没加载过数据时
        if (!hasLoadedData && getUserVisibleHint() && isResumed()) {
            loadData();
            hasLoadedData = true;// 标记为已加载，防止重复加载
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 当 Fragment 变得可见时，尝试加载数据
            tryLoadDataWhenVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在 onResume 中也尝试加载，处理 ViewPager 预加载后切换回来的情况
        tryLoadDataWhenVisible();
    }

    /**
     * Starts three independent requests. The details request feeds the banner, the info and the
     * lower area, the trend request uses the cache for mSelectedTime, and the advert fills
     * mAdvertContainer.
     */
    private void loadData() {
        requestMarketDetails();
        updatePriceTrendData(mSelectedTime);
        requestAdvert();
    }

    @Override
    protected void initData() {
        tryLoadDataWhenVisible();
    }

    /**
     * Routes every clickable view to onClick, except the title bar buttons and the trend radio
     * group, which have their own callbacks.
     */
    protected void addListener() {
        mCustomTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                Objects.requireNonNull(getActivity()).finish();
            }

            @Override
            public void clickedRightButton() {
                share();
            }
        });
        mAttentionView.setOnClickListener(this);
        mPublishView.setOnClickListener(this);
        mPriceMoreView.setOnClickListener(this);
        mGoodsMoreView.setOnClickListener(this);
        findViewById(R.id.tv_recharge_member).setOnClickListener(this);
        mUnlockMarketView.setOnClickListener(this);
        // Each period button sets mSelectedTime through updatePriceTrendData and either draws that
        // period's cached model or requests it.
        mTrendRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tv_week) {
                updatePriceTrendData(SelectedTimeEnum.WEEK.value);
            } else if (checkedId == R.id.tv_month) {
                updatePriceTrendData(SelectedTimeEnum.MONTH.value);
            } else if (checkedId == R.id.tv_year) {
                updatePriceTrendData(SelectedTimeEnum.YEAR.value);
            }
        });
        mNavigatorNumberView.setOnClickListener(this);
        mNavigatorGoodsView.setOnClickListener(this);
        findViewById(R.id.rl_fluctuation).setOnClickListener(this);
        findViewById(R.id.rl_percentage).setOnClickListener(this);
    }

    /**
     * Tabs follow RivalTabEnum order. The default tab is selected before the listener is attached,
     * so that first selection fires no request; rival data for it is first requested from
     * showMarketDetails.
     */
    private void initTabLayout() {
        for (RivalTabEnum rte : RivalTabEnum.values()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(rte.title));
        }
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value;
        XTabLayout.Tab selectTab = mTabLayout.getTabAt(DEF_RIVAL_INDEX);
        if (selectTab != null)
            selectTab.select();
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab position maps back through RivalTabEnum, and the request then either draws
                // that tab's cache or fetches it.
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

    @Override
    public void onClick(View view) {
        if (!check()) return;
        if (ContinuousClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_fluctuation:
                sortCollectionTypeList(mFluctuationView);
                break;
            case R.id.rl_percentage:
                sortCollectionTypeList(mPercentageView);
                break;
            case R.id.tv_attention:
                Bundle bundle = new Bundle();
                bundle.putString("oid", mOid);
                bundle.putString("tag", mTag);
                // The current selected state decides the direction: a followed item sends the
                // cancel loader and an unfollowed one the add loader. The loader id is the
                // callback's hash, so a repeated tap restarts the same loader.
                if (mAttentionView.isSelected())//已关注 -》取消关注
                    getSupportLoaderManager().restartLoader(mCancelAttentionCallback.hashCode(), bundle, mCancelAttentionCallback);
                else
                    getSupportLoaderManager().restartLoader(mAttentionCallback.hashCode(), bundle, mAttentionCallback);
                break;
            case R.id.tv_goods_more:
                // Entries opened with from "PH" may not open the rival "more" screen and get a
                // hint instead.
                if ("PH".equals(mFrom)) {
                    ToastUtil.showToast(getString(R.string.str_cannt_view_rival_hint));
                    return;
                }
                startSeeMoreInfo(mRivalValue);
                break;
            case R.id.tv_more_price:
                if (mMarketInfo == null) return;
                // An empty or "N" limit means unrestricted, so the history screen opens with the
                // current price figures; any other value only shows the limit toast.
                java.lang.String limit = SharePreManager.getInstance().getMarketPriceLimit();
                if (TextUtils.isEmpty(limit) || "N".equals(limit)) //没限制，跳转查看调价历史
                    HistoryPriceActivity.start(getActivity(), mOid, null, mTag, mMarketInfo.otherName, null, mCateFrom, "普货", null, mMarketInfo.pubDays, mMarketInfo.pubDate, mMarketInfo.price, mMarketInfo.increasePrice, mMarketInfo.maxPrice, mMarketInfo.minPrice);
                else
                    ToastUtil.showToast(getString(R.string.str_warn_function_limit));
                break;
            case R.id.tv_navigator_goods:
                showSelectedNavigatorTab(mNavigatorGoodsView);
                break;
            case R.id.tv_navigator_number:
                showSelectedNavigatorTab(mNavigatorNumberView);
                break;
            case R.id.tv_publish:
                // Publishing permission "N" shows the member-centre prompt. Otherwise, once
                // details are loaded, the full-screen publish form opens prefilled from
                // mMarketInfo.
                if ("N".equals(SharePreManager.getInstance().getIsPublish())) {
                    showPermissionHint();
                    return;
                }
                if (mMarketInfo == null) return;
                FullScreenActivity.start(getActivity(), false, "normal", mMarketInfo.otherName, mMarketInfo.price, mMarketInfo.categoryCode, mMarketInfo.categoryName,
                        mMarketInfo.unitCode, mMarketInfo.unit, mOid, mCode, mTag, mMarketInfo.transName);
                break;
            case R.id.tv_recharge_goldbean:
                if (mMarketInfo != null) {
                    // A "Y" share hint offers the free unlock by sharing; any other value sends
                    // the user to the gold-bean screen.
                    if ("Y".equals(mMarketInfo.shareHint)) //需要分享免费解锁
                        toShareUnlockFreeMarketDlg();
                    else
                        startActivity(new Intent(getActivity(), MyGoldenBeanActivity.class));
                }
                break;
            case R.id.tv_recharge_member:
                MyMemberInfoActivity.start(getActivity(), null);
                break;
        }
    }

    /**
     * The selected period is stored before the cache lookup, and showPriceChartTrendResult files
     * results under it. For example, with month cached, tapping week requests week, while tapping
     * month again later redraws from the cache with no request.
     */
    private void updatePriceTrendData(java.lang.String selectedTime) {
        mSelectedTime = selectedTime;
        //如果本地已经有数据了，就不需要再请求了
        if (SelectedTimeEnum.WEEK.value.equals(selectedTime) && mWeekTrendVo != null) {
            updateTrendChart(mWeekTrendVo);
        } else if (SelectedTimeEnum.MONTH.value.equals(selectedTime) && mMonthTrendVo != null) {
            updateTrendChart(mMonthTrendVo);
        } else if (SelectedTimeEnum.YEAR.value.equals(selectedTime) && mYearTrendVo != null) {
            updateTrendChart(mYearTrendVo);
        } else {
            loadMarketPriceTrend(selectedTime);
        }
    }

    /**
     * 更新详情数据信息
     */
    private void showMarketDetails(MarketInfoVo marketInfoVo) {
        mMarketInfo = marketInfoVo.marketInfo;
        if (mMarketInfo != null) {
            //1、显示图片banner
            showCoverBanner();
            //2、显示基础信息
            showBasicInfo();
            //3、显示数字藏品or行情
            boolean hasCollect = hasCollectionCategory();
            // The navigator is set up from the category list before any data request, so that the
            // visible side is already correct when lists arrive.
            setupCollectionTabView(hasCollect, mMarketInfo.cateList);
            if (hasCollect) {
                // The adapter gets the fresh info before the spec-type list for the current
                // category is requested.
                mMarketSpecTypeAdapter.updateMarketInfo(mMarketInfo);
                showCollectionNumberInfo();
            } else {
                showRivalInfo();
            }
        } else {
            if (marketInfoVo.code != 10000 && !Utils.isEmpty(marketInfoVo.message))
                ToastUtil.showToast(marketInfoVo.message);
        }
    }

    /**
     * True only for loaded info with at least one category; it decides between the category lists
     * and the rival tabs.
     */
    private boolean hasCollectionCategory() {
        return mMarketInfo != null && mMarketInfo.cateList != null && mMarketInfo.cateList.size() > 0;
    }

    /**
     * Using restartLoader with a fixed id means a newer details request replaces one still in
     * flight.
     */
    private void requestMarketDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", mOid);
        bundle.putString("cateTag", mTag);
        bundle.putString("entryType", mEntrType);
        bundle.putString("cateFrom", mCateFrom);
        getSupportLoaderManager().restartLoader(mLoadMarkInfoCallback.hashCode(), bundle, mLoadMarkInfoCallback);
    }

    /**
     * Records the requested period so that a late result for another period can be recognised and
     * dropped.
     */
    private void loadMarketPriceTrend(java.lang.String selectedTime) {
        mLoadingTime = selectedTime;
        mPriceChartPresenter.loadPriceChartTrend(mOid, null, selectedTime, mTag, mCateFrom);
    }

    /**
     * Builds a fresh advert loader for the market-detail placement on each call and renders it
     * into mAdvertContainer.
     */
    private void requestAdvert() {
        new AdvertOptions.Builder(getActivity(), getSupportLoaderManager())
                .setAdvertRootView(mAdvertContainer)
                .setPutPlace(PromotePlace.MarketDetail.getValue())
                .build()
                .load();
    }

    /**
     * For the selected category: a missing cache triggers a fetch, a cache the adapter is not
     * showing is swapped in, and a cache already shown is left alone. The check compares list
     * identity, not contents.
     */
    private void requestMarketSpecType() {
        if (mSelectedCateIndex == 0) {
            if (mSpecTypeOneList == null) {
                loadCollectionNumberData();
            } else if (mMarketSpecTypeAdapter.getData() != mSpecTypeOneList) //切换数据
                showSpecTypeListToAdapter(mSpecTypeOneList);
        } else if (mSelectedCateIndex == 1) {
            if (mSpecTypeTenList == null)
                loadCollectionNumberData();
            else if (mMarketSpecTypeAdapter.getData() != mSpecTypeTenList)//切换数据
                showSpecTypeListToAdapter(mSpecTypeTenList);
        } else if (mSelectedCateIndex == 2) {
            if (mSpecTypeHundredList == null)
                loadCollectionNumberData();
            else if (mMarketSpecTypeAdapter.getData() != mSpecTypeHundredList) //切换数据
                showSpecTypeListToAdapter(mSpecTypeHundredList);
        }
    }

    /**
     * Sends the category id at mSelectedCateIndex as "oid" to the spec-type loader. The response
     * is stored under whichever index is selected when it arrives.
     */
    private void loadCollectionNumberData() {
        if (mMarketInfo == null) return;
        List<CateListBean> list = mMarketInfo.cateList;
        // Returns without a request when there is no category list or the index falls outside the
        // range checked here.
        if (mSelectedCateIndex < 0 || list == null || list.size() < 1 || mSelectedCateIndex > list.size())
            return;
        java.lang.String cateId = list.get(mSelectedCateIndex).getCateId();
        if (Utils.isEmpty(cateId)) return;
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", mTag);
        bundle.putString("cateFrom", mCateFrom);//来源于哪里的详情
        bundle.putString("oid", cateId);
        getSupportLoaderManager().restartLoader(loadSpecTypeListCallback.hashCode(), bundle, loadSpecTypeListCallback);
    }

    /**
     * Replaces the adapter's rows with the given list object.
     */
    private void showSpecTypeListToAdapter(List<MarketSpecTypeBean.ResultListBean> list) {
        mMarketSpecTypeAdapter.setNewData(list);
    }

    /**
     * 请求竞品数据
     */
    private void requestRivalGoods() {
        if (mMarketInfo == null) return;
        if (mPullRefresh) {
            if (mRivalDealDataList != null) {
                mRivalDealDataList.clear();
                mRivalDealDataList = null;
            }
            if (mRivalBuyDataList != null) {
                mRivalBuyDataList.clear();
                mRivalBuyDataList = null;
            }
            if (mRivalSellDataList != null) {
                mRivalSellDataList.clear();
                mRivalSellDataList = null;
            }
            mPullRefresh = false;
        }
        // A value that matches none of the three tabs leaves the list untouched.
        if (RivalTabEnum.ORDER.value.equals(mRivalValue)) {//成交
            if (mRivalDealDataList == null)
                loadGoodsRivalData();
            else
                loadRivalData(mRivalDealDataList);
        } else if (RivalTabEnum.BUY.value.equals(mRivalValue)) {//求购
            if (mRivalBuyDataList == null)
                loadGoodsRivalData();
            else
                loadRivalData(mRivalBuyDataList);
        } else if (RivalTabEnum.SELL.value.equals(mRivalValue)) {//发布(call 挂牌)
            if (mRivalSellDataList == null)
                loadGoodsRivalData();
            else
                loadRivalData(mRivalSellDataList);
        }
    }

    /**
     * An empty list hides the rows and the "more" link and shows the no-data text; the adapter
     * keeps its previous rows in that case.
     */
    private void loadRivalData(List<RivalGoodsBean.ResultListBean> list) {
        if (list.size() > 0) {
            mGoodsRecyclerView.setVisibility(View.VISIBLE);
            mGoodsMoreView.setVisibility(View.VISIBLE);
            mGoodsNoDataView.setVisibility(View.GONE);
            mGoodsRivalAdapter.setNewData(list);
        } else {
            mGoodsRecyclerView.setVisibility(View.GONE);
            mGoodsMoreView.setVisibility(View.GONE);
            mGoodsNoDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示竞品数据
     */
    @Override
    public void showRivalGoodsList(List<RivalGoodsBean.ResultListBean> list) {
        // The response is filed under the tab it was requested for, and shown only if that tab is
        // still selected.
        if (RivalTabEnum.ORDER.value.equals(mRequestedRivalValue)) {//成交
            // Example: a buy request is pending and the user switches to sell, which already has a
            // cache, so no new request is made. The buy response is filed into the buy cache but
            // not drawn over the sell rows.
            mRivalDealDataList = list;
        } else if (RivalTabEnum.BUY.value.equals(mRequestedRivalValue)) {//求购
            mRivalBuyDataList = list;
        } else if (RivalTabEnum.SELL.value.equals(mRequestedRivalValue)) {//发布(call 挂牌)
            mRivalSellDataList = list;
        }
        if (mRivalValue.equals(mRequestedRivalValue)) {
            loadRivalData(list);
        }
    }

    /**
     * Caches the list under the current category index, so that switching back later reuses it,
     * and then shows it.
     */
    private void showMarketSpecTypeList(List<MarketSpecTypeBean.ResultListBean> list) {
        if (mSelectedCateIndex == 0)
            mSpecTypeOneList = list;
        else if (mSelectedCateIndex == 1)
            mSpecTypeTenList = list;
        else if (mSelectedCateIndex == 2)
            mSpecTypeHundredList = list;
        showSpecTypeListToAdapter(list);
    }

    /**
     * 请求竞品数据
     */
    private void loadGoodsRivalData() {
        // Does nothing before details load. Otherwise mRequestedRivalValue is set before the
        // request so that showRivalGoodsList can file the response under this tab.
        if (mMarketInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("cname", mMarketInfo.otherName);
        bundle.putString("sid", mOid);//唯一标识
        mRequestedRivalValue = mRivalValue;
        bundle.putString("rivalType", mRivalValue);//竞品类型 成交、求购、发布（在售）
        bundle.putString("place", "pd"); //竞品放在位置
        bundle.putString("tag", ""); // 分类标签
        bundle.putString("sortType", "TD"); // 排序方式
        mRivalPresenter.loadRivalGoodsList(bundle);
    }

    /**
     * Tapping a new column resets the old column's icon and restarts at state 0; every tap then
     * advances the state. Three taps on fluctuation give descending, ascending, then the default
     * order.
     */
    private void sortCollectionTypeList(TextView textView) {
        if (textView != mTypeSortTextView) {
            restTypeSortViewIcon(mTypeSortTextView);
            mTypeListSort = 0;//重置
        }
        mTypeSortTextView = textView;
        // The state cycles 0→1→2→0: (0+1)%3 = 1, (1+1)%3 = 2, (2+1)%3 = 0.
        mTypeListSort = (mTypeListSort + 1) % 3; // 计算新的排序状态
        updateTypeSortViewIcon(textView, mTypeListSort);
        if (mSelectedCateIndex == 0) {
            updateTypeListSort(textView, mSpecTypeOneList);
        } else if (mSelectedCateIndex == 1) {
            updateTypeListSort(textView, mSpecTypeTenList);
        } else {
            updateTypeListSort(textView, mSpecTypeHundredList);
        }
    }

    /**
     * 重置排序
     */
    private void resetCollectionTypeSort() {
        if (mTypeListSort != 0) {
            restTypeSortViewIcon(mPercentageView);
            restTypeSortViewIcon(mFluctuationView);
            mTypeListSort = 0;//重置
            if (mSelectedCateIndex == 0) {
                updateTypeListSort(null, mSpecTypeOneList);
            } else if (mSelectedCateIndex == 1) {
                updateTypeListSort(null, mSpecTypeTenList);
            } else {
                updateTypeListSort(null, mSpecTypeHundredList);
            }
        }
    }

    /**
     * Shows the normal, descending or ascending icon for states 0, 1 and 2; any other state leaves
     * the icon unchanged.
     */
    private void updateTypeSortViewIcon(TextView textView, int sort) {
        int iconId = 0;
        switch (sort) {
            case 0:
                iconId = R.drawable.ic_market_spec_type_sort_normal;
                break;
            case 1:
                iconId = R.drawable.ic_market_spec_type_sort_desc;
                break;
            case 2:
                iconId = R.drawable.ic_market_spec_type_sort_asc;
                break;
        }
        if (iconId != 0) {
            // 设置右侧图标
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconId, 0);
        }
    }

    /**
     * Resets the icon only while a sort is active, so callers must run it before zeroing
     * mTypeListSort.
     */
    private void restTypeSortViewIcon(TextView textView) {
        if (mTypeListSort != 0)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_market_spec_type_sort_normal, 0);
    }

    // 抽取排序逻辑
    private void updateTypeListSort(TextView textView, List<MarketSpecTypeBean.ResultListBean> list) {
        // 数据尚未加载时无需排序
        if (list == null) return;
        if (mTypeListSort == 0) {
            // 排序1：默认（降序）
            Collections.sort(list, Comparator.comparingInt(MarketSpecTypeBean.ResultListBean::getSort).reversed());
        } else if (mTypeListSort == 1) {
            // 排序2：降序
            if (textView == mFluctuationView)
                Collections.sort(
                        list,
                        Comparator.comparingDouble(MarketSpecTypeBean.ResultListBean::getFluctuation).reversed()
                );
            else
                Collections.sort(
                        list,
                        Comparator.comparingDouble(MarketSpecTypeBean.ResultListBean::getPercentage).reversed()
                );
        } else if (mTypeListSort == 2) {
            // 排序3：升序
            if (textView == mFluctuationView)
                Collections.sort(list, Comparator.comparingDouble(MarketSpecTypeBean.ResultListBean::getFluctuation));
            else
                Collections.sort(list, Comparator.comparingDouble(MarketSpecTypeBean.ResultListBean::getPercentage));
        }
        mMarketSpecTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 显示头部banner
     */
    private void showCoverBanner() {
        if (mMarketInfo != null) {
            GlideUtils.loadViewUrl(mMarketInfo.bgUrl, mBannerCoverView);
            if (mMarketInfo.imgList != null && mMarketInfo.imgList.size() > 0) {
                mBannerView.setVisibility(View.VISIBLE);//显示
                //banner配置
                mBannerView.setAdapter(new YBBannerImageAdapter<java.lang.String>(mMarketInfo.imgList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, java.lang.String data, int position, int size) {
                        GlideUtils.loadImageByFitCenter(data, holder.imageView);
                    }
                }).setOnBannerListener((OnBannerListener<java.lang.String>) (data, position) -> {
                    // Tapping an image pauses auto-play and opens the full-screen viewer with the
                    // whole list, the tapped position and remarks turned on.
                    mBannerView.stop();
                    Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bannerlist", (Serializable) mMarketInfo.imgList);
                    intent.putExtras(bundle);
                    intent.putExtra("currentItem", position);//位置
                    intent.putExtra("showRemark", true);//显示标注
                    startActivity(intent);
                }).setIndicator(new CircleIndicator(getActivity()), true)//设置指示器
                        .setLoopTime(3000)//设置自动切换时间间隔
                        .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                        .start();
            }
        }
    }

    /**
     * 显示基础信息
     */
    private void showBasicInfo() {
        if (mCustomTitleView.getVisibility() == View.VISIBLE)
            mCustomTitleView.setTitle(mMarketInfo.otherName); // 竞品标题
        // The latest code from the server replaces the argument value, so share links and
        // publishing use it.
        mCode = mMarketInfo.code;
        mLatestPriceView.setText(mMarketInfo.price);
        java.lang.String timeFmt = java.lang.String.format(getString(R.string.str_market_realtime_price), mMarketInfo.updatedAt);
        mUpdatedAtView.setText(ScreenUtil.setTextAppearanceSpan(getActivity(), timeFmt, mMarketInfo.updatedAt, 0, R.dimen.sp_13, R.color.color_BE3C00));
        mTitleView.setText(mMarketInfo.otherName);

        setAttention(mMarketInfo.isAttention);
        mPriceMoreView.setVisibility(View.VISIBLE);
        // A "Y" share hint hides the price block and shows the unlock mask in its place.
        if (!Utils.isEmpty(mMarketInfo.shareHint) && "Y".equals(mMarketInfo.shareHint)) {//Y需要分享解锁
            mUnlockMarketView.setText("Y".equals(mMarketInfo.shareHint) ? R.string.str_unlock_free_market : R.string.str_member_text_everyBean);
            mPriceContainer.setVisibility(View.GONE);//隐藏价格区域
            mMaskContainer.setVisibility(View.VISIBLE);//展示免费解锁按钮
        }
        updateMarketPriceInfo();
    }

    /**
     * Each price row appears only when its source fields are present: publish days with or without
     * a date, both the highest and lowest history price, and both price and increase.
     */
    private void updateMarketPriceInfo() {
        if (mMarketInfo != null) {
            if (!Utils.isEmpty(mMarketInfo.pubDays)) {
                mPublishDateView.setVisibility(View.VISIBLE);
                // With both days and a date, the formatted sentence holds both; with only days,
                // the raw value is shown.
                if (!Utils.isEmpty(mMarketInfo.pubDate))
                    mPublishDateView.setText(java.lang.String.format(getString(R.string.str_market_publish_days_date), mMarketInfo.pubDays, mMarketInfo.pubDate));
                else
                    mPublishDateView.setText(mMarketInfo.pubDays);
            } else {
                mPublishDateView.setVisibility(View.GONE);
                mPriceLineView.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(mMarketInfo.maxPrice) && !Utils.isEmpty(mMarketInfo.minPrice)) {
                mPriceRangeContainer.setVisibility(View.VISIBLE);
                //历史最高价、最低价
                mPriceRangeView.setText(java.lang.String.format(getString(R.string.str_market_history_max_min_price), mMarketInfo.maxPrice, mMarketInfo.minPrice));
            } else {
                mPriceRangeContainer.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(mMarketInfo.price) && !Utils.isEmpty(mMarketInfo.increasePrice)) {
                mPriceRateContainer.setVisibility(View.VISIBLE);
                //价格涨幅
                mPriceRateView.setText(Html.fromHtml(java.lang.String.format(getString(R.string.str_market_price_rate), Utils.formatNumberString(mMarketInfo.price), mMarketInfo.increasePrice)));
            } else
                mPriceRateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数字藏品tab
     */
    private void setupCollectionTabView(boolean hasCollect, List<CateListBean> cateList) {
        if (hasCollect) {//显示数量数据
            mNavigatorContainer.setVisibility(View.VISIBLE);
            mNavigatorTagContainer.setBackgroundResource(R.drawable.bg_market_details_item_2_left);
            mNavigatorNumberSubContainer.setVisibility(View.VISIBLE);
            mNavigatorNumberView.setVisibility(View.VISIBLE);
            addDynamicRadioButtons(cateList);
        } else {
            mNavigatorContainer.setVisibility(View.GONE);
        }
        // Resets the navigator and sort column to their defaults on each details load. Passing
        // false only sets visibility, because showMarketDetails makes the data request itself.
        mNavigatorTypeTextView = hasCollect ? mNavigatorNumberView : null;
        mTypeSortTextView = hasCollect ? mFluctuationView : null;
        updateNavigatorTabBackground(mNavigatorTypeTextView, false);
    }

    /**
     * Rebuilds the category buttons on each details load. The first button is checked before the
     * listener is attached, so building them triggers no request.
     */
    private void addDynamicRadioButtons(List<CateListBean> cateList) {
        // 清空已有内容
        mCateRadioGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int count = cateList.size();
        for (int i = 0; i < count; i++) {
            // inflate布局
            View itemView = inflater.inflate(R.layout.item_market_cate_segment_radio, mCateRadioGroup, false);
            // 获取 RadioButton
            RadioButton rb = itemView.findViewById(R.id.rb_dynamic);
            // 设置 id，即分类下标
            rb.setId(i);
            // 设置动态 title
            rb.setText(cateList.get(i).getTitle());
            // 默认选中第一个
            if (i == 0) {
                rb.setChecked(true);
            }
            // 添加到 RadioGroup
            mCateRadioGroup.addView(rb);
        }
        // The order matters: resetCollectionTypeSort must act on the old category's list, then the
        // new index is stored, and only then is its list shown or fetched.
        mCateRadioGroup.setOnCheckedChangeListener((group, checkId) -> {
            resetCollectionTypeSort();
            mSelectedCateIndex = checkId;
            requestMarketSpecType();
        });
    }

    /**
     * 显示类型 同行 数字藏品
     */
    private void updateNavigatorTabBackground(TextView textView, boolean updateNumData) {
        if (hasCollectionCategory()) {
            if (textView == mNavigatorNumberView) {
                mNavigatorTagContainer.setBackgroundResource(R.drawable.bg_market_details_item_2_left);
                showNavigatorContentView(View.VISIBLE, View.GONE, updateNumData);
            } else {
                mNavigatorTagContainer.setBackgroundResource(R.drawable.bg_market_details_item_2_right);
                showNavigatorContentView(View.GONE, View.VISIBLE, updateNumData);
            }
        }
    }

    /**
     * numberVisibility applies to the number tab and its list, and rivalVisibility to the rival area. The
     * selected state of the tabs follows whichever side is visible. With updateData, the visible
     * side's data is shown from cache or fetched.
     */
    private void showNavigatorContentView(int numberVisibility, int rivalVisibility, boolean updateData) {
        mNavigatorNumberView.setSelected(numberVisibility == View.VISIBLE);
        mNavigatorGoodsView.setSelected(rivalVisibility == View.VISIBLE);
        mNavigatorNumberSubContainer.setVisibility(numberVisibility);
        mSpecTypeRecyclerView.setVisibility(numberVisibility);
        mRivalContentContainer.setVisibility(rivalVisibility);
        // Only the side being shown gets data; the hidden side keeps its caches untouched.
        if (updateData) {//同行、数字 切换更新数据
            if (numberVisibility == View.VISIBLE)
                requestMarketSpecType();
            else if (rivalVisibility == View.VISIBLE)
                requestRivalGoods();
        }
    }

    /**
     * Tapping the tab already active is ignored. Otherwise the sort is reset, the new tab recorded
     * and its side shown with a data load.
     */
    private void showSelectedNavigatorTab(TextView textView) {
        if (mNavigatorTypeTextView == textView) return;
        resetCollectionTypeSort();//重置为默认排序状态
        mNavigatorTypeTextView = textView;
        updateNavigatorTabBackground(textView, true);
    }

    /**
     * 数字藏品数量信息
     */
    private void showCollectionNumberInfo() {
        requestMarketSpecType();
    }

    /**
     * 显示同行竞品数据
     */
    private void showRivalInfo() {
        requestRivalGoods();
    }

    /**
     * 分享
     */
    private void share() {
        if (mMarketInfo != null) {
            java.lang.String url = null; //默认是第一张
            if (mMarketInfo.imgList != null && mMarketInfo.imgList.size() > 0)
                url = mMarketInfo.imgList.get(0);
            java.lang.String param = "tag=" + mTag + "&oid=" + mOid + "&code=" + mCode;
            java.lang.String appShareUrl = ShareOptions.ShareModule.MARKET.link + param;
            java.lang.String cWebShareUrl = Constants.H5URL + "ticketDetail.html?" + param;
            new ShareOptions.Builder(getActivity(), getSupportLoaderManager())
                    .setTitle(mMarketInfo.otherName)
                    .setShareUrl(appShareUrl, cWebShareUrl)
                    .setShareModule(ShareOptions.ShareModule.MARKET.type)
                    .setImage(url)
                    .build();
        }
    }

    /*****************************************************加载回调****************************************************************/
    private YBLoaderCallbacks<java.lang.String> mLoadMarkInfoCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new MarketDetailsLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            if (!TextUtils.isEmpty(data)) {
                //市场竞品详情
                showMarketDetails(mCurrentModule.parserData(data));
            }
        }
    };
    /**
     * Code 10000 marks the item as followed; other codes show the server message. Parse errors are
     * caught and leave the button unchanged.
     */
    private YBLoaderCallbacks<java.lang.String> mAttentionCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new AddAttentionLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    AttentionReturnBean attentionBean = new Gson().fromJson(data, AttentionReturnBean.class);
                    if (attentionBean.code == 10000) {
                        setAttention("Y");
                    } else
                        ToastUtil.showToast(attentionBean.message);
                }
            } catch (Exception ex) {
            }
        }
    };
    /**
     * Mirrors the follow callback: code 10000 marks the item as not followed, and other codes show
     * the message.
     */
    private YBLoaderCallbacks<java.lang.String> mCancelAttentionCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new CancelAttentionLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    ReleaseReturnBean releaseBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (releaseBean.code == 10000) {
                        setAttention("N");
                    } else
                        ToastUtil.showToast(releaseBean.message);
                }
            } catch (Exception ex) {
            }
        }
    };
    /**
     * Only code 10000 delivers a list, which showMarketSpecTypeList files under the category
     * selected at arrival; other codes and parse errors change nothing.
     */
    private YBLoaderCallbacks<java.lang.String> loadSpecTypeListCallback = new YBLoaderCallbacks<java.lang.String>() {
        @Override
        public Loader<java.lang.String> onCreateLoader(int id, Bundle args) {
            return new MarketSpecTypeLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<java.lang.String> loader, java.lang.String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    MarketSpecTypeBean typeBean = new Gson().fromJson(data, MarketSpecTypeBean.class);
                    if (10000 == typeBean.code)
                        showMarketSpecTypeList(typeBean.resultList);
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Only "Y" counts as followed; null or any other value shows the follow label. The selected
     * state set here is what onClick reads to choose follow or unfollow.
     */
    private void setAttention(java.lang.String attention) {
        boolean isAttention = "Y".equals(attention);
        mAttentionView.setText(isAttention ? R.string.str_attentioned : R.string.str_plus_attention);
        mAttentionView.setSelected(isAttention);
    }

    /**
     * Needs both a login and authorisation; either one missing opens the limit dialog and returns
     * false.
     */
    private boolean check() {
        boolean isLogin = SharePreManager.getInstance().getUserIsLogin();
        boolean hasAuthed = Utils.isAuthedOrPost();
        if (!isLogin || !hasAuthed) {
            new LimitDialog(getActivity()).Builder();
            return false;
        }
        return true;
    }

    /**
     * 发布权限提示
     */
    private void showPermissionHint() {
        new DialogOptions.Builder(getActivity(), (action, inputContent) -> {
            if (DialogOptions.ActionEnum.ENSURE.value.equals(action))
                startActivity(new Intent(getActivity(), MyMemberInfoActivity.class));
        }).setTitle(getString(R.string.str_warm_prompt))
                .setMessage(getString(R.string.str_publish_permission_hint))
                .setButtonText(getString(R.string.str_goto_member_center), getString(R.string.str_consider))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build()
                .show();
    }

    /**
     * 查看更多购买信息/收购信息
     */
    private void startSeeMoreInfo(java.lang.String rivalType) {
        if (mMarketInfo != null) {
            java.lang.String permit = SharePreManager.getInstance().getsBuyMoreLimit();
            if (TextUtils.isEmpty(permit) || "N".equals(permit))//没限制，跳转查看更多
                SeeMoreActivity.start(getActivity(), mOid, mOid, mMarketInfo.otherName, rivalType, null, mMarketInfo.categoryName, mMarketInfo.unit);
            else
                ToastUtil.showToast(getString(R.string.str_warn_function_limit));
        }
    }

    /**
     * Opens the deposit dialog in share-rule mode with a zero amount, and any action from it
     * starts the share flow.
     */
    private void toShareUnlockFreeMarketDlg() {
        BaseDialog dialog = new DepositDialog(getActivity());
        PayParameter payParameter = new PayParameter();
        payParameter.setCode(DepositDialog.FlagEnum.SHARE_RULE.value);//分享规则
        payParameter.setMoney(BigDecimal.ZERO);
        dialog.showDialog(payParameter);
        dialog.setOnActionClickListener((action, parameter) -> share());
    }
    /**************************************图表*********************************************/
    @Override
    public void showError(java.lang.String msg) {
    }

    /**
     * The result is filed under the period that is selected when it arrives. That is why
     * updatePriceTrendData sets mSelectedTime before it requests. A result for a period the user
     * has since left is dropped. Each arrival replaces that period's cached vo.
     */
    @Override
    public void showPriceChartTrendResult(MarketPriceTrendBean.ResultObjectBean resultObjectBean) {
        // Example: a month request is pending when the user taps week, which is cached. Week is
        // then selected but the loading period is month, so the month result is dropped;
        // mMonthTrendVo stays null and the next tap on month requests it again.
        if (!mSelectedTime.equals(mLoadingTime)) return;
        if (SelectedTimeEnum.WEEK.value.equals(mSelectedTime)) {
            mWeekTrendVo = new PriceTrendVo();
            parsePriceTrend(mWeekTrendVo, resultObjectBean);
            updateTrendChart(mWeekTrendVo);
        } else if (SelectedTimeEnum.MONTH.value.equals(mSelectedTime)) {
            mMonthTrendVo = new PriceTrendVo();
            parsePriceTrend(mMonthTrendVo, resultObjectBean);
            updateTrendChart(mMonthTrendVo);
        } else if (SelectedTimeEnum.YEAR.value.equals(mSelectedTime)) {
            mYearTrendVo = new PriceTrendVo();
            parsePriceTrend(mYearTrendVo, resultObjectBean);
            updateTrendChart(mYearTrendVo);
        }
    }

    /**
     * The X value of each point is the item's id and its label is the time at the same list
     * position. Points with a price of zero or below are skipped, but their dates stay so that the
     * axis keeps one slot per item.
     */
    private void parsePriceTrend(PriceTrendVo trendVo, MarketPriceTrendBean.ResultObjectBean resultBean) {
        trendVo.lowPrice = resultBean.lowPrice;
        trendVo.highPrice = resultBean.highPrice;
        List<MarketPriceTrendBean.ResultObjectBean.TrendListBean> tList = resultBean.trendList;
        if (tList != null && tList.size() > 0) {
            int size = tList.size();
            trendVo.xScaleCount = size;
            List<Entry> priceList = new ArrayList<>();
            java.lang.String[] dateArrays = new java.lang.String[size];
            for (int i = 0; i < size; i++) {
                MarketPriceTrendBean.ResultObjectBean.TrendListBean tb = tList.get(i);
                if (tb.price > 0)
                    priceList.add(new Entry(tb.id, (float) tb.price));
                dateArrays[i] = tb.time;
            }
            trendVo.dateArrays = dateArrays;
            //解决折线左右不靠两边
            try {
                // Padding runs only when some points were skipped. Example: size 7 with prices
                // only at ids 2 to 4 adds a point at x = 0 with the first price and one at x = 6
                // with the last, so the line spans the axis.
                if (priceList.size() > 0 && priceList.size() < size) {
                    Entry first = priceList.get(0);
                    Entry last = priceList.get(priceList.size() - 1);
                    //如果第一个和MPAndroidChart序号不相同则补充缺失数值
                    if (first.getX() != 0)
                        priceList.add(0, new Entry(0, first.getY()));
                    //如果最后一个和MPAndroidChart序号不相同则补充缺失数值
                    if (last.getX() != size - 1)
                        priceList.add(new Entry(size - 1, last.getY()));
                }
            } catch (Exception ex) {
            }
            // When the trend list is empty or null, the model keeps no points or dates.
            trendVo.priceList = priceList;
        }
    }

    /**
     * Turns the chart into a static display: no description, legend, touch, drag or zoom, with a
     * little extra space for the rotated labels.
     */
    private void initChartView() {
        mChartView.getDescription().setEnabled(false);
        mChartView.getLegend().setEnabled(false);//图例
        mChartView.setTouchEnabled(false);// 禁止点按手势
        mChartView.setDragEnabled(false);//禁止拖拽
        mChartView.setScaleEnabled(false);//禁止缩放
        mChartView.setPinchZoom(false);   //禁止双指缩放
        mChartView.setExtraBottomOffset(4); // 增加底部间距
    }

    private void updateTrendChart(PriceTrendVo trendVo) {
        setupChart(trendVo);
    }

    /**
     * 初始化图表组件：坐标轴、外观配置
     */
    private void setupChart(PriceTrendVo trendVo) {
        initChartView();
        int xScale = trendVo.xScaleCount;
        // 获取 X 轴配置
        XAxis xAxis = mChartView.getXAxis();
        // 1. 设置X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 👇 关键：让第一个标签不被裁剪
        xAxis.setAxisMinimum(-0.1f); // 向左扩展一点点
        // The axis runs from just below 0 to the last index, one label per point. Example: 7
        // points give the range -0.1 to 6.
        xAxis.setAxisMaximum(xScale - 1.0f);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelRotationAngle(-30f);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);// 垂直网格线
        //控制X轴数量--间距
        xAxis.setLabelCount(trendVo.xScaleCount);// 标签数量与数据点数量一致
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public java.lang.String getFormattedValue(float value) {
                java.lang.String[] dateArrays = trendVo.dateArrays;
                // Positions outside the date array, such as the -0.1 minimum, get an empty label;
                // other positions are cut to an integer index.
                if (value < 0 || value >= dateArrays.length)
                    return "";
                return dateArrays[(int) value];
            }
        });

        // ★ 关键：替换为自定义渲染器
        TickXAxisRenderer xAxisRenderer = new TickXAxisRenderer(mChartView.getViewPortHandler(), xAxis, mChartView.getTransformer(YAxis.AxisDependency.LEFT));
        xAxisRenderer.setTickLength(4.0f); // 设置短横线长度（像素），可调整
        mChartView.setXAxisRenderer(xAxisRenderer);
        // 配置 Y 轴
        float dataMax = (float) trendVo.highPrice;
        // A high price of zero or less falls back to 100, so rawStep becomes 100 / 6 ≈ 16.67.
        // Because actualMin is 0, finalMin also works out to 0 for any positive step.
        float actualMax = dataMax > 0 ? dataMax : 100f;
        float actualMin = 0f; // 通常不需要统计最小值，留待文字展示
        // 1. 计算合适的步长
        float rawStep = (actualMax - actualMin) / 6; // 约 6 个标签
        float step = Utils.calculateNiceStep(rawStep);
        // 2. 向下取整到步长整数倍
        float finalMin = (float) Math.floor(actualMin / step) * step;
        // 3. 向上取整到步长整数倍
        float finalMax = (float) Math.ceil(actualMax / step) * step;
        // 配置左 Y 轴
        YAxis leftAxis = mChartView.getAxisLeft();
        YAxis rightAxis = mChartView.getAxisRight();
        // 👉 隐藏右 Y 轴
        rightAxis.setEnabled(false);
        leftAxis.setDrawGridLines(true); // 显示水平网格线

        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false); // 隐藏左轴线（只保留网格更清爽）
        leftAxis.setAxisMinimum(finalMin);
        leftAxis.setAxisMaximum(finalMax);
        // 强制显示 6 个刻度
        leftAxis.setLabelCount(6, true); // true 表示强制均分
        updateChart(trendVo.priceList);
    }

    /**
     * Each call builds a new data set from the given points and replaces the chart data, then
     * animates the Y values in over 1000 ms.
     */
    private void updateChart(List<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        // 1. 禁用默认格式化器，使用自定义带单位的格式化器
        dataSet.setValueFormatter(new PriceValueFormatter());
        // 2. 设置折线为平滑曲线（Spline）
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.15f); // 曲线弯曲程度
        dataSet.setLineWidth(0f);
        // 3. 设置数据点为圆点
        dataSet.setCircleColor(getResources().getColor(R.color.redMain)); // 数据点颜色
        dataSet.setCircleRadius(3f); // 数据点半径（dp）
        // 4. 增强视觉效果
        dataSet.setLineWidth(0f);
        dataSet.setValueTextSize(11f); // 数值文字大小
        dataSet.setValueTextColor(Color.BLACK); // 数值颜色
        dataSet.setDrawValues(true);
        //简易画点
        dataSet.setDrawCircles(true);
        dataSet.setDrawFilled(true);
        // 5. 实心圆点
        dataSet.setCircleHoleRadius(0f);
        // 6. 设置虚线样式
        dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f)); // 虚线
        // 设置填充透明度 (0-255)
        dataSet.setFillAlpha(180);
        // 设置渐变
        dataSet.setFillDrawable(getGradientDrawable());
        LineData lineData = new LineData(dataSet);
        mChartView.setData(lineData);
        mChartView.animateY(1000, Easing.EaseInOutQuad);
        mChartView.invalidate();
    }

    /**
     * A new two-stop top-to-bottom gradient is created for each data set's fill.
     */
    private Drawable getGradientDrawable() {
        //渐变色：上方橙色，下方白色（均为半透明）
        return new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#9FFC6E10"), // 上方：半透明橙色
                        Color.parseColor("#9FFFFFFF")  // 下方：半透明白色
                });
    }
}
