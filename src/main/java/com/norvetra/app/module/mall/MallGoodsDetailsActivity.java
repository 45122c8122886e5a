/*
 * Shows one mall goods item on two switchable panes. The trade pane holds goods facts, trade
 * figures, price-trend data and a five-row rival list split into three tabs. The details pane
 * holds an image pager with indicator dots and an HTML description in a WebView. onCreate builds
 * both presenters on the same support loader manager and reads the goods id, then runs initView,
 * initData and addListener in that order, because initData and the listeners use views and tab
 * state set up in initView. initData starts the details, price-trend and default-tab rival loads,
 * whose contract callbacks fill the views, cache rival lists per tab and dismiss the loading hud.
 * Tapping a rival row opens the deal confirmation screen with that row's fields.
 */
package com.norvetra.app.module.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.androidkun.xtablayout.XTabLayout;
import com.norvetra.app.R;
import com.norvetra.app.fabu.activity.FullScreenActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.chart.ChartBaseActivity;
import com.norvetra.app.module.enumVal.RivalTabEnum;
import com.norvetra.app.module.enumVal.goods.MarketTagEnum;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.mall.adapter.MallGoodsRivalAdapter;
import com.norvetra.app.module.mall.adapter.MallImageAdapter;
import com.norvetra.app.module.mall.bean.MallGoodsDetailsBean;
import com.norvetra.app.module.mall.bean.MallGoodsRivalBean;
import com.norvetra.app.module.mall.mvp.details.MallGoodsDetailsContract;
import com.norvetra.app.module.mall.mvp.details.MallGoodsDetailsPresenter;
import com.norvetra.app.module.mall.mvp.rival.MallGoodsRivalContract;
import com.norvetra.app.module.mall.mvp.rival.MallGoodsRivalPersenter;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.utils.enumVal.GoodsStateEnum;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.norvetra.activity.ConfirmDealActivityCopy2;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;

import java.util.List;

/**
 * @Description: 商城商品详情
 */
public class MallGoodsDetailsActivity extends ChartBaseActivity implements View.OnClickListener, MallGoodsDetailsContract.View, MallGoodsRivalContract.View {

    /**
     * Position of the rival tab selected on open. It picks both the initial mRivalValue through
     * RivalTabEnum.getTabEnum and the tab selected in the layout, so the two agree from the start.
     */
    private static final int DEF_RIVAL_INDEX = 1;
    /**
     * Handles goods details and the price trend, while mGoodsRivalPresenter handles rival lists;
     * both are created on the same support loader manager in onCreate.
     */
    private MallGoodsDetailsPresenter mGoodsPresenter;
    private MallGoodsRivalPersenter mGoodsRivalPresenter;

    private CustomTitleViewWhite mTitleView;
    private TextView mPublishView;
    private View mNavigatorTabContainer;
    private TextView mNavigatorDealView;
    private TextView mNavigatorDetailsView;
    /**
     * Navigator tab now shown. It is null until initData's first showSelectedNavigatorTab, which
     * is what lets that first call pass the equality guard.
     */
    private TextView mSelectedNavigatorView;
    private View mTradeContainer;
    private View mDetailsContainer;

    private TextView mGoodsNameView;
    private TextView mRatingAgencyView;
    private TextView mCustomTagView;
    private TextView mScoreLevelView;
    private TextView mCateTagView;
    private TextView mNumberValueTitleView;
    private TextView mNumberValueView;
    private TextView mSerialNumView;
    private CustomRoundAngleImageView mCoverImageView;
    private TextView mCurrentPriceView;
    private TextView mTodayTurnoverView;
    private TextView mTodayAmountView;
    private TextView mHighPriceView;
    private TextView mYesterdayPriceView;
    private TextView mTotalTurnoverView;
    private TextView mTotalAmountView;
    private TextView mLowPriceView;

    private String mMallGoodsId;
    private XTabLayout mTabLayout;
    private RecyclerView mGoodsRecyclerView;
    private View mGoodsMoreView;
    private TextView mGoodsNoDataView;
    private MallGoodsRivalAdapter mGoodsRivalAdapter;
    /**
     * Set only when a details response carries goodsInfo; until then the publish button does
     * nothing.
     */
    private MallGoodsDetailsBean.ResultObjectBean.GoodsInfoBean mGoodsInfo;
    /**
     * Per-tab rival caches. Null means not fetched yet, so requestRivalGoods asks the presenter;
     * an empty list is a fetched result and shows the no-data text instead.
     */
    private List<MallGoodsRivalBean.ResultListBean> mRivalDealDataList;
    private List<MallGoodsRivalBean.ResultListBean> mRivalBuyDataList;
    private List<MallGoodsRivalBean.ResultListBean> mRivalSellDataList;
    /**
     * RivalTabEnum value of the tab selected now, set by initTabLayout and by the tab listener,
     * and passed to the full rival list screen.
     */
    private String mRivalValue;
    /**
     * The tab of the last rival request. The presenter restarts one loader, so the response that
     * arrives is always for this tab.
     */
    private String mRequestedRivalValue;
    /**
     * Copied from goodsInfo.title on a details success and passed to the rival list screen, so it
     * is still null if More is tapped before details arrive.
     */
    private String mGoodsName; // 商品名称

    private ViewPager2 mImageViewPager;
    private LinearLayout mIndicatorContainer;
    private WebView mDetailsWebView;

    private YBLoadingHud mSubmitHud;

    /**
     * The id travels under the key mallGoodsId, which onCreate reads back with getStringExtra.
     */
    public static void start(Context context, String mallGoodsId) {
        Intent intent = new Intent(context, MallGoodsDetailsActivity.class);
        intent.putExtra("mallGoodsId", mallGoodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_mall_goods_details);
        // Both presenters must exist before initData runs, since it calls each of them right away.
        mGoodsPresenter = new MallGoodsDetailsPresenter(this, getSupportLoaderManager(), this);
        mGoodsRivalPresenter = new MallGoodsRivalPersenter(this, getSupportLoaderManager(), this);
        mMallGoodsId = getIntent().getStringExtra("mallGoodsId");
        // The hud is created before initData, which shows it at once.
        mSubmitHud = YBLoadingHud.create(this, true);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView = findViewById(R.id.titleView);
        mPublishView = findViewById(R.id.tv_to_publish);
        // When the mall flag is off, the publish button is disabled and faded; its click listener
        // is still attached, but a disabled view does not deliver clicks.
        if (!SharePreManager.getInstance().isShowMallFlag()) {
            mPublishView.setEnabled(false);
            mPublishView.setAlpha(0.2f);
        }

        mNavigatorTabContainer = findViewById(R.id.ll_navigator_tab);
        mNavigatorDealView = findViewById(R.id.tv_navigator_deal);
        mNavigatorDetailsView = findViewById(R.id.tv_navigator_details);

        mTradeContainer = findViewById(R.id.ll_deal_container);
        mDetailsContainer = findViewById(R.id.ll_details_container);

        mGoodsNameView = findViewById(R.id.tv_goods_name);
        mRatingAgencyView = findViewById(R.id.tv_rating_agency);
        mCustomTagView = findViewById(R.id.tv_custom_tag);
        mScoreLevelView = findViewById(R.id.tv_score_level);
        mCateTagView = findViewById(R.id.tv_cate_tag);
        mNumberValueView = findViewById(R.id.tv_number_value);
        mNumberValueTitleView = findViewById(R.id.tv_number_value_title);
        mSerialNumView = findViewById(R.id.tv_serial_num);
        mCoverImageView = findViewById(R.id.iv_cover);
        mCurrentPriceView = findViewById(R.id.tv_current_price);
        mTodayTurnoverView = findViewById(R.id.tv_today_turnover);
        mTodayAmountView = findViewById(R.id.tv_today_amount);
        mHighPriceView = findViewById(R.id.tv_high_price);
        mYesterdayPriceView = findViewById(R.id.tv_yesterday_price);
        mTotalTurnoverView = findViewById(R.id.tv_total_turnover);
        mTotalAmountView = findViewById(R.id.tv_total_amount);
        mLowPriceView = findViewById(R.id.tv_low_price);

        mTabLayout = findViewById(R.id.tabLayout);
        mGoodsRecyclerView = findViewById(R.id.recyclerView_theyBuy);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        mGoodsMoreView = findViewById(R.id.tv_goods_more);
        mGoodsNoDataView = findViewById(R.id.no_data_tv);
        // The adapter starts with mRivalSellDataList, which is still null here; rows arrive later
        // through setNewData in loadRivalData. A row click hands its bean to toConfirm.
        mGoodsRivalAdapter = new MallGoodsRivalAdapter(this, mRivalSellDataList, true,
                (position, bean) -> toConfirm(bean));
        mGoodsRecyclerView.setAdapter(mGoodsRivalAdapter);
        // Sets mRivalValue, which initData's requestRivalGoods reads, so it must run before
        // initData.
        initTabLayout();

        mImageViewPager = findViewById(R.id.viewPager);
        mIndicatorContainer = findViewById(R.id.indicatorContainer);
        mDetailsWebView = findViewById(R.id.wv_details);
        // Settings are applied here, before initGoodsDetails loads any HTML.
        initDetailsWebView();
    }

    @Override
    protected void initData() {
        // Dismissed only by showGoodsDetailsSuccess or showError; the price-trend and rival
        // callbacks leave the hud alone.
        showLoadingDialog(true);
        showSelectedNavigatorTab(mNavigatorDealView);
        mGoodsPresenter.loadGoodsDetails(mMallGoodsId);
        // mSelectedTime is a ChartBaseActivity field; the trend load reaches this activity through
        // the loadMarketPriceTrend override.
        updatePriceTrendData(mSelectedTime);
        requestRivalGoods();
    }

    @Override
    protected void addListener() {
        super.addListener();
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mNavigatorDealView.setOnClickListener(this);
        mNavigatorDetailsView.setOnClickListener(this);
        mGoodsMoreView.setOnClickListener(this);
        mPublishView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the tab already shown is a no-op because of the guard in
            // showSelectedNavigatorTab.
            case R.id.tv_navigator_deal:
                showSelectedNavigatorTab(mNavigatorDealView);
                break;
            case R.id.tv_navigator_details:
                showSelectedNavigatorTab(mNavigatorDetailsView);
                break;
            case R.id.tv_goods_more:
                // Passes the selected tab value along with the id and name.
                MallGoodsRivalActivity.start(this, mMallGoodsId, mGoodsName, mRivalValue);
                break;
            case R.id.tv_to_publish:
                // Publishing needs the catalog, unit and price fields from goodsInfo, so the tap
                // is ignored until details have loaded.
                if (mGoodsInfo == null) {
                    break;
                }
                FullScreenActivity.startMall(this, mGoodsInfo.catalogId, mGoodsInfo.mallGoodsId, null,
                        mGoodsInfo.title, mGoodsInfo.unitCode, mGoodsInfo.lowestPrice);
                break;
            default:
                break;
        }
    }

    private void showLoadingDialog(boolean loading) {
        if (loading) {
            // Skips showing while the activity is finishing, since the dialog window could no
            // longer be attached, and skips a second show while one is visible.
            if (!mSubmitHud.isShowing() && !isFinishing()) {
                mSubmitHud.show();
            }
        } else {
            if (mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }
    }

    private void initTabLayout() {
        // Tabs are added in enum order, and the listener maps a tab position back through
        // RivalTabEnum.getTabEnum, so both must use the same order.
        for (RivalTabEnum tabEnum : RivalTabEnum.values()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabEnum.title));
        }
        mRivalValue = RivalTabEnum.getTabEnum(DEF_RIVAL_INDEX).value;
        XTabLayout.Tab selTab = mTabLayout.getTabAt(DEF_RIVAL_INDEX);
        if (selTab != null) {
            selTab.select();
        }
        // The listener is attached after the default tab is selected, so that selection sends no
        // request; initData sends the first one. Reselecting a tab does not refresh it.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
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
     * Example: with deal shown, tapping details makes isDeal false, so the right-hand background
     * is set, details is marked selected, the details pane becomes visible and the trade pane is
     * set to GONE.
     */
    private void showSelectedNavigatorTab(TextView navigatorTabView) {
        if (mSelectedNavigatorView == navigatorTabView) return;
        mSelectedNavigatorView = navigatorTabView;
        boolean isDeal = mSelectedNavigatorView == mNavigatorDealView;
        mNavigatorTabContainer.setBackgroundResource(isDeal ?
                R.drawable.bg_market_details_item_2_left : R.drawable.bg_market_details_item_2_right);
        mNavigatorDealView.setSelected(isDeal);
        mNavigatorDetailsView.setSelected(!isDeal);
        mTradeContainer.setVisibility(isDeal ? View.VISIBLE : View.GONE);
        mDetailsContainer.setVisibility(isDeal ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadMarketPriceTrend(String tab) {
        mGoodsPresenter.loadGoodsPriceTrend(mMallGoodsId, tab);
    }

    /**
     * Example: on the first switch to BUY, mRivalBuyDataList is null, so a request goes out;
     * switching back to SELL after its list arrived shows the cache without a request. A value
     * matching none of the three tabs does nothing.
     */
    private void requestRivalGoods() {
        if (RivalTabEnum.ORDER.value.equals(mRivalValue)) {
            if (mRivalDealDataList == null) {
                loadGoodsRivalData();
            } else {
                loadRivalData(mRivalDealDataList);
            }
        } else if (RivalTabEnum.BUY.value.equals(mRivalValue)) {
            if (mRivalBuyDataList == null) {
                loadGoodsRivalData();
            } else {
                loadRivalData(mRivalBuyDataList);
            }
        } else if (RivalTabEnum.SELL.value.equals(mRivalValue)) {
            if (mRivalSellDataList == null) {
                loadGoodsRivalData();
            } else {
                loadRivalData(mRivalSellDataList);
            }
        }
    }

    private void loadRivalData(List<MallGoodsRivalBean.ResultListBean> dataList) {
        // An empty list hides both the list and the More link and shows the no-data text.
        if (dataList.size() > 0) {
            mGoodsRecyclerView.setVisibility(View.VISIBLE);
            mGoodsMoreView.setVisibility(View.VISIBLE);
            mGoodsNoDataView.setVisibility(View.GONE);
            // The type is set before the new data so the rows are bound for the current tab.
            mGoodsRivalAdapter.setType(mRivalValue);
            mGoodsRivalAdapter.setNewData(dataList);
        } else {
            mGoodsRecyclerView.setVisibility(View.GONE);
            mGoodsMoreView.setVisibility(View.GONE);
            mGoodsNoDataView.setVisibility(View.VISIBLE);
        }
    }

    private void loadGoodsRivalData() {
        // Records the tab before the request so the callback caches the list under the tab it was
        // requested for, even if the user has switched since.
        mRequestedRivalValue = mRivalValue;
        // Requests page 1 with five rows; the full list lives behind the More link.
        mGoodsRivalPresenter.loadGoodsRivalList(mMallGoodsId, mRivalValue, "pd", 1, 5);
    }

    @Override
    public void showGoodsDetailsSuccess(MallGoodsDetailsBean.ResultObjectBean resultObject) {
        showLoadingDialog(false);
        // A null goodsInfo leaves the header views and mGoodsInfo as they were, so publishing
        // stays blocked.
        MallGoodsDetailsBean.ResultObjectBean.GoodsInfoBean goodsInfo = resultObject.goodsInfo;
        if (goodsInfo != null) {
            mGoodsInfo = goodsInfo;
            mGoodsName = goodsInfo.title;
            mGoodsNameView.setText(mGoodsName);
            // Example: agency "A" with supervise "B" gives "A(B)"; a null agency with supervise
            // "B" gives "(B)"; an empty supervise leaves "A".
            String ratingAgency = goodsInfo.ratingAgency == null ? "" : goodsInfo.ratingAgency;
            if (!Utils.isEmpty(goodsInfo.supervise)) {
                ratingAgency = ratingAgency.concat("(").concat(goodsInfo.supervise).concat(")");
            }
            mRatingAgencyView.setText(ratingAgency);
            mCustomTagView.setText(goodsInfo.customTag);
            mScoreLevelView.setText(goodsInfo.scoreLevel);
            mCateTagView.setText(goodsInfo.cateTagName);
            // Only a cateTag equal to MarketTagEnum.COIN.value gets the coin title; any other tag,
            // null included, gets the stamp title.
            mNumberValueTitleView.setText(MarketTagEnum.COIN.value.equals(goodsInfo.cateTag) ?
                    R.string.str_mall_goods_details_coin_number_value :
                    R.string.str_mall_goods_details_stamp_number_value);
            mNumberValueView.setText(goodsInfo.numberValue);
            mSerialNumView.setText(goodsInfo.serialNum);
            GlideUtils.loadCenterCropImage(goodsInfo.coverUrl, mCoverImageView);
        }

        MallGoodsDetailsBean.ResultObjectBean.TradeInfoBean tradeInfo = resultObject.tradeInfo;
        if (tradeInfo != null) {
            // The formatted string is parsed with Html.fromHtml, so markup in the format resource
            // is shown as styled text.
            mCurrentPriceView.setText(Html.fromHtml(String.format(getString(R.string.str_mall_current_price),
                    tradeInfo.currentPrice)));

            // Both turnover values pass through Integer.valueOf and Utils.getInteger before being
            // turned into text; the price and amount fields are shown as given.
            String todayTurnover = String.valueOf(Utils.getInteger(Integer.valueOf(tradeInfo.todayTurnover)));
            setGoodsAttributeView(mTodayTurnoverView, R.string.str_mall_today_turnover, todayTurnover);

            String todayAmount = tradeInfo.todayAmount;
            setGoodsAttributeView(mTodayAmountView, R.string.str_mall_today_amount, todayAmount);

            String highPrice = tradeInfo.highPrice;
            setGoodsAttributeView(mHighPriceView, R.string.str_mall_high_price, highPrice);

            String yesterdayPrice = tradeInfo.lastTradePrice;
            setGoodsAttributeView(mYesterdayPriceView, R.string.str_mall_yesterday_price, yesterdayPrice);

            String totalTurnover = String.valueOf(Utils.getInteger(Integer.valueOf(tradeInfo.totalTurnover)));
            setGoodsAttributeView(mTotalTurnoverView, R.string.str_mall_total_turnover, totalTurnover);

            String totalAmount = tradeInfo.totalAmount;
            setGoodsAttributeView(mTotalAmountView, R.string.str_mall_total_amount_2, totalAmount);

            String lowPrice = tradeInfo.lowPrice;
            setGoodsAttributeView(mLowPriceView, R.string.str_mall_low_price, lowPrice);
        }
        // Runs even when goodsInfo or tradeInfo is null, so the image pager and description are
        // filled on every details success.
        initGoodsDetails(resultObject.imageUrls, resultObject.detailsDescription);
    }

    @Override
    public void showGoodsPriceTrendSuccess(MarketPriceTrendBean.ResultObjectBean resultObject) {
        showPriceTrendResult(resultObject);
    }

    /**
     * The list is cached under the tab it was requested for, and shown only if that tab is still
     * selected. Later visits to that tab reuse it without a request.
     */
    @Override
    public void showGoodsRivalListSuccess(List<MallGoodsRivalBean.ResultListBean> dataList) {
        if (RivalTabEnum.ORDER.value.equals(mRequestedRivalValue)) {
            mRivalDealDataList = dataList;
        } else if (RivalTabEnum.BUY.value.equals(mRequestedRivalValue)) {
            mRivalBuyDataList = dataList;
        } else if (RivalTabEnum.SELL.value.equals(mRequestedRivalValue)) {
            mRivalSellDataList = dataList;
        }
        if (mRivalValue.equals(mRequestedRivalValue)) {
            loadRivalData(dataList);
        }
    }

    @Override
    public void showError(String message) {
        // Every failure reported through showError hides the hud, so a failed details load does
        // not leave the screen blocked.
        showLoadingDialog(false);
        ToastUtil.showToast(message);
    }

    private void setGoodsAttributeView(TextView textView, int formatResId, String arg) {
        // Each format resource gets exactly one string argument.
        textView.setText(String.format(getString(formatResId), arg));
    }

    private void initGoodsDetails(List<String> imageUrls, String detailsHtml) {
        MallImageAdapter imagePagerAdapter = new MallImageAdapter(this, imageUrls);
        mImageViewPager.setAdapter(imagePagerAdapter);
        // A null image list counts as zero images, so no indicator dots are built.
        initImageIndicator(imageUrls != null ? imageUrls.size() : 0);
        // Keeps the dots in step with the pager: each page change reselects the dot at the new
        // position.
        mImageViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateImageIndicator(position);
            }
        });
        // Loads the description HTML straight into the WebView with the given MIME type and
        // encoding.
        mDetailsWebView.loadData(detailsHtml, "text/html", "UTF-8");
    }

    private void initImageIndicator(int size) {
        // Old dots are removed first, so a repeated details load does not stack a second row.
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(this);
            int width = (int) getContext().getResources().getDimension(R.dimen.xxdp16);
            int height = (int) getContext().getResources().getDimension(R.dimen.xxdp6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // These margins are raw pixels, unlike the dot size, which is read from dimension
            // resources.
            params.setMargins(8, 0, 8, 0);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_mall_image_indicator_dot);
            mIndicatorContainer.addView(view);
        }
        // Marks the first dot selected; with zero images there are no children, so nothing is
        // selected.
        updateImageIndicator(0);
    }

    /**
     * Example: with 3 dots and position 1, only the middle dot is selected and the selector
     * drawable shows it as active.
     */
    private void updateImageIndicator(int position) {
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            mIndicatorContainer.getChildAt(i).setSelected(i == position);
        }
    }

    private void initDetailsWebView() {
        //水平不显示
        mDetailsWebView.setHorizontalScrollBarEnabled(false);
        //垂直不显示
        mDetailsWebView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = mDetailsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        // Appends a fixed marker straight onto the default user agent, with no separator, so every
        // request from this WebView carries it.
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent.concat("NorveTraAppLoadingHtml");
        webSettings.setUserAgentString(userAgent);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode only exists from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A plain WebViewClient makes links load inside this WebView instead of going to an
        // outside browser; the plain WebChromeClient handles page chrome events such as JavaScript
        // dialogs with default behaviour.
        mDetailsWebView.setWebViewClient(new WebViewClient());
        mDetailsWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onDestroy() {
        // Blanks the content and clears history before destroy, and does all of this before
        // super.onDestroy; the null check covers a view that was never found.
        if (mDetailsWebView != null) {
            mDetailsWebView.loadData("", "text/html", "utf-8");
            mDetailsWebView.clearHistory();
            mDetailsWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fills the deal screen from the tapped row. goodsState is always the stock value, the deal
     * type is a fixed label, and goodsSource marks the mall channel.
     */
    private void toConfirm(MallGoodsRivalBean.ResultListBean ritem) {
        Intent mIntent = new Intent(MallGoodsDetailsActivity.this, ConfirmDealActivityCopy2.class);
        mIntent.putExtra("goodsName", ritem.title);
        mIntent.putExtra("minNum", ritem.dealMin);
        mIntent.putExtra("dealPrice", ritem.dealPrice);
        mIntent.putExtra("oid", ritem.goodsId);
        mIntent.putExtra("dealCnt", ritem.dealCnt);
        mIntent.putExtra("unitName", ritem.unitName);
        mIntent.putExtra("type", ritem.type);
        mIntent.putExtra("mDealTypeStr", "担保交易");
        mIntent.putExtra("pubUserId", ritem.pubUserId);
        mIntent.putExtra("bond", ritem.singleBond);
        mIntent.putExtra("goodsState", GoodsStateEnum.STOCK.value);
        mIntent.putExtra("condition", ritem.conditionName);
        mIntent.putExtra("goodsSource", "mall");
        // Only sell rows carry postage extras: isPostage "Y" and postage "0".
        if (BuySellTypeEnum.isSell(ritem.type)) {
            mIntent.putExtra("isPostage", "Y");
            mIntent.putExtra("postage", "0");
        }
        mIntent.putExtra("goodsSource", "mall"); // 标识来源渠道
        startActivity(mIntent);
    }

}
