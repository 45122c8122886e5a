/*
 * Shows a market item's price trend chart above a paged list of historical prices, both keyed by
 * the market, type and category values passed in through launch extras. onCreate copies the extras
 * into fields, builds the presenter, then runs initView, initData and addListener in that order,
 * since initData writes into views that initView looks up. Chart data is requested through
 * PriceChartPresenter in loadMarketPriceTrend, and its result is passed on to
 * showPriceTrendResult. The price list is fetched by a loader that loadPriceList restarts for each
 * 20-row page. Its callback appends the rows and decides whether more pages may load, sharing
 * mPageIndex with the load-more listener.
 */
package com.norvetra.app.norvetra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.module.chart.ChartBaseActivity;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.module.market.mvp.PriceChartContract;
import com.norvetra.app.module.market.mvp.PriceChartPresenter;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.norvetra.adapter.HistoryPriceAdapter;
import com.norvetra.app.norvetra.adapter.HistoryPriceLoader;
import com.norvetra.app.norvetra.bean.HistoryPriceBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryPriceActivity extends ChartBaseActivity implements PriceChartContract.View {

    private String mMarketId;
    private String mTypeId;
    private String mCateTag;
    private String mTitle;
    private String mCateFrom;
    private String mUnitName;
    private String mTypeName;
    private String mCodeName;
    private String publishDays;
    private String publishDate;
    private String mCurrentPrice;
    private String mIncreasePrice;
    private String mMaxPrice;
    private String mMinPrice;

    private PriceChartPresenter mPriceChartPresenter;
    private CustomTitleView titleView;
    private TextView mNameView;
    private RecyclerView mRecyclerView;
    private RelativeLayout rl_empty;
    private HistoryPriceAdapter mPriceAdapter;

    private View mPriceLineView;
    private TextView mPublishDateView;
    private TextView mPriceRangeView;
    private TextView mPriceRateView;
    private View mPriceRangeContainer;
    private View mPriceRateContainer;


    /**
     * One-based page counter: the first request asks for page 1, and each load-more pre-increments
     * it, so the next request asks for page 2.
     */
    private int mPageIndex = 1;
    /**
     * Backing list handed to the adapter in initView; pages are appended to the adapter's data,
     * not replaced.
     */
    private List<HistoryPriceBean.ResultListBean> newList = new ArrayList<>();

    /**
     * Loader callback for the history list; its hashCode serves as the loader id in loadPriceList,
     * so every page reuses one loader slot.
     */
    private YBLoaderCallbacks<String> getHistoryPriceCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The args bundle is the one built by loadPriceList, carrying the ids and the paging
            // values as strings.
            return new HistoryPriceLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // A parse failure or any other exception while handling the page falls into the catch
            // below instead of crashing the screen.
            try {
                // An empty response string is skipped, so the adapter state is not changed.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    HistoryPriceBean priceBean = gson.fromJson(data, HistoryPriceBean.class);
                    // Only a response whose code equals 10000 is treated as data; any other code
                    // shows the server message as a toast and leaves the list as it was.
                    if (priceBean.code == 10000) {
                        List<HistoryPriceBean.ResultListBean> pricelist = priceBean.resultList;
                        mPriceAdapter.addData(pricelist);
                        // A full page means more may follow
                        if (pricelist.size() == 20) {
                            mPriceAdapter.setEnableLoadMore(true);
                            mPriceAdapter.loadMoreComplete();
                        } else {
                            // A short page, for example 13 rows, ends load-more so the listener
                            // stops asking; the 20 compared above must match the pageSize sent in
                            // loadPriceList.
                            mPriceAdapter.loadMoreEnd();
                        }
                        // The empty view depends on all rows loaded so far, not on this page, so
                        // an empty later page keeps the existing list visible.
                        if (mPriceAdapter.getData().size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ToastUtil.showToast(priceBean.message);
                    }
                }
            } catch (Exception e) {
                // Undoes the listener's pre-increment, so if page 3 fails the counter goes back to
                // 2 and the next retry asks for 3 again; page 1 is never decremented.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                mPriceAdapter.loadMoreFail();
            }
        }
    };


    /**
     * Short launch form: only marketId, cateTag and title are set, so getStringExtra returns null
     * for every other field read in onCreate.
     */
    public static void start(Context context, String marketId, String cateTag, String title) {
        Intent intent = new Intent(context, HistoryPriceActivity.class);
        intent.putExtra("marketId", marketId);
        intent.putExtra("cateTag", cateTag);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Extra keys must match those read in onCreate; note that publishDays and publishDate travel
     * as "pubDays" and "pubDate".
     */
    public static void start(Context context, String marketId, String typeId, String cateTag, String title,
                             String cateFrom, String unitName, String typeName, String codeName,
                             String publishDays, String publishDate,
                             String price, String increase, String maxPrice, String minPrice) {
        Intent intent = new Intent(context, HistoryPriceActivity.class);
        intent.putExtra("marketId", marketId);
        intent.putExtra("typeId", typeId);
        intent.putExtra("cateTag", cateTag);
        intent.putExtra("title", title);
        intent.putExtra("cateFrom", cateFrom);
        intent.putExtra("unitName", unitName);
        intent.putExtra("typeName", typeName);
        intent.putExtra("codeName", codeName);
        intent.putExtra("pubDays", publishDays);
        intent.putExtra("pubDate", publishDate);
        intent.putExtra("price", price);
        intent.putExtra("increase", increase);
        intent.putExtra("maxPrice", maxPrice);
        intent.putExtra("minPrice", minPrice);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that AutoUtils.auto can process the tree before it becomes
        // the content view.
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.activity_historyprice, null);
        AutoUtils.auto(view);
        setContentView(view);
        mMarketId = getIntent().getStringExtra("marketId");
        mTypeId = getIntent().getStringExtra("typeId");
        mCateTag = getIntent().getStringExtra("cateTag");
        mTitle = getIntent().getStringExtra("title");
        mCateFrom = getIntent().getStringExtra("cateFrom");
        mUnitName = getIntent().getStringExtra("unitName");
        mTypeName = getIntent().getStringExtra("typeName");
        mCodeName = getIntent().getStringExtra("codeName");
        // Any value that Utils.isEmpty rejects becomes "", so initData adds a second title line
        // only for a real code name.
        mCodeName = Utils.isEmpty(mCodeName) ? "" : mCodeName;
        publishDays = getIntent().getStringExtra("pubDays");
        publishDate = getIntent().getStringExtra("pubDate");
        mCurrentPrice = getIntent().getStringExtra("price");
        mIncreasePrice = getIntent().getStringExtra("increase");
        mMaxPrice = getIntent().getStringExtra("maxPrice");
        mMinPrice = getIntent().getStringExtra("minPrice");


        // Created before initData runs, because loadMarketPriceTrend dereferences it.
        mPriceChartPresenter = new PriceChartPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        super.initView();
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        titleView = (CustomTitleView) findViewById(R.id.title);
        titleView.setTitle(mTitle);
        mNameView = findViewById(R.id.tv_name);
        mPublishDateView = findViewById(R.id.tv_publish_date);
        mPriceRangeView = findViewById(R.id.tv_price_range);
        mPriceRateView = findViewById(R.id.tv_price_rate);
        mPriceRangeContainer = findViewById(R.id.ll_price_range);
        mPriceRateContainer = findViewById(R.id.ll_price_rate);
        mPriceLineView = findViewById(R.id.v_line_price);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_historyPrice);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mPriceAdapter = new HistoryPriceAdapter(mUnitName, newList);
        // Lets the adapter request the next page a few rows before the end of the list is reached.
        mPriceAdapter.setPreLoadNumber(4);
        mRecyclerView.setAdapter(mPriceAdapter);
        mPriceAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.addItemDecoration(new FlexibleWatermarkDecoration(this, R.drawable.ic_app_watermask));
        // Load-more stays off until the callback receives a full first page, so the listener
        // cannot fire before any data has arrived.
        mPriceAdapter.setEnableLoadMore(false);
        // Pre-increment: after page 1 has loaded, this requests page 2, and the callback's catch
        // block rolls the counter back on failure.
        mPriceAdapter.setOnLoadMoreListener(() -> loadPriceList(++mPageIndex), mRecyclerView);
    }


    @Override
    protected void initData() {
        // For example, a type name "玉米" gives "玉米价格走势图", and a null type name leaves only the
        // suffix.
        String chartTitle = String.format("%s%s", mTypeName == null ? "" : mTypeName, "价格走势图");
        String fullTitle;
        if (Utils.isEmpty(mCodeName)) {
            fullTitle = chartTitle;
        } else {
            fullTitle = String.format("%s\n%s", chartTitle, mCodeName);
        }
        // Passes the whole text and its chart-title part, together with a size and a colour
        // resource, to ScreenUtil to build the styled title.
        mNameView.setText(ScreenUtil.setTextAppearanceSpan(this, fullTitle, chartTitle, 1, R.dimen.sp_17, R.color.textColor));
        initChartInfo();
        updatePriceTrendData(mSelectedTime);
        // Loads the first list page using the initial mPageIndex of 1.
        loadPriceList(mPageIndex);
    }

    @Override
    protected void addListener() {
        super.addListener();
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                HistoryPriceActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }

    /**
     * Each of the three header sections is shown only when its inputs are present. With publish
     * days and a date, both go into the format string; with days alone, the days text is shown as
     * is; without days, the date view and the divider line are hidden.
     */
    private void initChartInfo() {
        if (!Utils.isEmpty(publishDays)) {
            mPublishDateView.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(publishDate)) {
                mPublishDateView.setText(String.format(getString(R.string.str_market_publish_days_date), publishDays, publishDate));
            } else {
                mPublishDateView.setText(publishDays);
            }
        } else {
            mPublishDateView.setVisibility(View.GONE);
            mPriceLineView.setVisibility(View.GONE);
        }

        if (!Utils.isEmpty(mMaxPrice) && !Utils.isEmpty(mMinPrice)) {
            mPriceRangeContainer.setVisibility(View.VISIBLE);
            mPriceRangeView.setText(String.format(getString(R.string.str_market_history_max_min_price), mMaxPrice, mMinPrice));
        } else {
            mPriceRangeContainer.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(mCurrentPrice) && !Utils.isEmpty(mIncreasePrice)) {
            mPriceRateContainer.setVisibility(View.VISIBLE);
            // The formatted resource string is parsed as HTML, so any markup in it is rendered
            // instead of appearing as text, and the current price goes through
            // Utils.formatNumberString first.
            mPriceRateView.setText(Html.fromHtml(String.format(getString(R.string.str_market_price_rate),
                    Utils.formatNumberString(mCurrentPrice), mIncreasePrice)));
        } else {
            mPriceRateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every value is sent as a string, including the page index and the fixed page size of 20 that
     * the callback's full-page check depends on.
     */
    public void loadPriceList(int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", mMarketId);
        bundle.putString("typeId", mTypeId);
        bundle.putString("cateTag", mCateTag);
        bundle.putString("title", mTitle);
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(20));

        // restartLoader with the same id drops any running request in favour of this one, so a
        // quick second call replaces the first.
        getSupportLoaderManager().restartLoader(getHistoryPriceCallback.hashCode(), bundle, getHistoryPriceCallback);
    }

    /**
     * Takes the selected time type and forwards it to the presenter together with the market, type
     * and category values.
     */
    @Override
    protected void loadMarketPriceTrend(String timeType) {
        mPriceChartPresenter.loadPriceChartTrend(
                mMarketId,
                mTypeId,
                timeType,
                mCateTag,
                mCateFrom
        );
    }

    @Override
    public void showPriceChartTrendResult(MarketPriceTrendBean.ResultObjectBean resultObject) {
        showPriceTrendResult(resultObject);
    }

    /**
     * Chart errors reported by the presenter produce no visible feedback on this screen.
     */
    @Override
    public void showError(String message) {

    }
}
