/*
 * Shows a search result list for a keyword passed in the intent, with three drop-down filters
 * (buy/sell kind, price order, location) above a paged list. The filter choice lives only in the
 * text of the three filter labels: getNetData reads those labels back, turns them into request
 * parameters in one shared Bundle and restarts a loader. The loader callback parses the JSON reply
 * and either replaces or extends the shared result list. The refresh and load-more listeners are
 * installed only from that callback, so paging works only after the first reply.
 */
package com.norvetra.app.norvetra.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.adapter.SearchContentResultAdapter;
import com.norvetra.app.norvetra.adapter.SearchTypeAdapter;
import com.norvetra.app.norvetra.bean.SearchContentResultBean;
import com.norvetra.app.norvetra.loader.NewSearchResultLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新搜索结果的首界面
 */
public class NewSearchResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_search_back;
    private TextView tv_search_text;
    private RelativeLayout rl_search_container, rl_all_buy_sell, rl_price, rl_all_site;
    private TextView tv_all_buy_sell, tv_price, tv_all_site;
    private ImageView iv_all_buy_sell, iv_price, iv_all_site;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView yr_seach_search;
    private boolean mCanShowMore;
    private String searchKey = null;
    private SearchContentResultAdapter mAdapter;
    private boolean isRefresh = true;
    private boolean isClick = false;
    private int currentPage = 1;
    private RelativeLayout rl_type;
    private ListView lv_seach_type;
    private List<String> beanList = new ArrayList<>();
    private SearchTypeAdapter mSearchTypeAdapter;
    private Bundle bundle = new Bundle();
    /**
     * Option lists for the shared drop-down. getNetData only understands these exact strings, so a
     * changed text here must also change the label checks there.
     */
    private String[] allBuyAndSell = {"全部买卖", "买盘", "卖盘", "成交"};
    private String[] priceList = {"最新价格", "价格升序", "价格降序"};
    private String[] allSite = {"所有地点", "北京", "上海", "广州", "其他"};
    /**
     * Which filter tab last opened the drop-down: "1" buy/sell, "2" price, "3" location. The item
     * click listener uses it to decide which label receives the chosen option.
     */
    private String TYPE = "";
    /**
     * Backing list shared with mAdapter from construction; replaced on refresh and appended to on
     * load-more in onLoadFinished.
     */
    private List<SearchContentResultBean.ResultObjectBean.DataListBean> newList = new ArrayList<>();
    private List<SearchContentResultBean.ResultObjectBean.DataListBean> mDataList;
    private RelativeLayout rl_empty;
    private TextView tv_reason_content;
    /**
     * Optional preset for the buy/sell filter from the intent, mapped to a label in initData.
     */
    private String type;

    /**
     * Order matters: initView must run before initData because initData and getNetData read the
     * filter TextViews, and addListener needs the list view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.divideLine)); //设置自己想要的颜色
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏图标为深色和黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_search_result);
        LogUtil.e("qc SearchResultActivity", "界面开启了");
        searchKey = getIntent().getStringExtra("key");
        type = getIntent().getStringExtra("type");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        rl_empty = findViewById(R.id.rl_empty);
        tv_reason_content = findViewById(R.id.tv_reason_content);

        iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
        iv_search_back.setOnClickListener(this);
        tv_search_text = (TextView) findViewById(R.id.tv_search_text);
        tv_search_text.setText(searchKey);
        rl_search_container = (RelativeLayout) findViewById(R.id.rl_search_container);
        rl_search_container.setOnClickListener(this);

        //点击切换
        rl_all_buy_sell = (RelativeLayout) findViewById(R.id.rl_all_buy_sell);
        rl_all_buy_sell.setOnClickListener(this);

        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        rl_price.setOnClickListener(this);

        rl_all_site = (RelativeLayout) findViewById(R.id.rl_all_site);
        rl_all_site.setOnClickListener(this);

        //箭头及文字
        tv_all_buy_sell = (TextView) findViewById(R.id.tv_all_buy_sell);
        // The buy/sell tab starts highlighted red while the other two keep their layout color
        // until an option is picked for them.
        tv_all_buy_sell.setTextColor(getResources().getColor(R.color.redMain));
        iv_all_buy_sell = (ImageView) findViewById(R.id.iv_all_buy_sell);

        tv_price = (TextView) findViewById(R.id.tv_price);

        iv_price = (ImageView) findViewById(R.id.iv_price);

        tv_all_site = (TextView) findViewById(R.id.tv_all_site);

        iv_all_site = (ImageView) findViewById(R.id.iv_all_site);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        yr_seach_search = (RecyclerView) findViewById(R.id.yr_seach_search);

        // The adapter holds newList itself, so changes made to newList in the loader callback are
        // what the list shows.
        mAdapter = new SearchContentResultAdapter(getContext(), newList);
        yr_seach_search.setLayoutManager(new LinearLayoutManager(getContext()));
        yr_seach_search.setAdapter(mAdapter);

        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        lv_seach_type = (ListView) findViewById(R.id.lv_seach_type);
        mSearchTypeAdapter = new SearchTypeAdapter(this, beanList);
        lv_seach_type.setAdapter(mSearchTypeAdapter);

    }


    /**
     * Maps the intent type to a starting buy/sell label, e.g. "1" gives "成交" (orders query), "2"
     * "买盘", "3" "卖盘". A non-empty type other than these leaves the layout's text unchanged; an
     * empty or missing type sets "全部买卖". The first page is then requested.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(type)) {
            int i = -1;
            switch (type) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
            }
            switch (i) {
                case 0:
                    tv_all_buy_sell.setText("成交");
                    break;
                case 1:
                    tv_all_buy_sell.setText("买盘");
                    break;
                case 2:
                    tv_all_buy_sell.setText("卖盘");
                    break;
            }
        } else {
            tv_all_buy_sell.setText("全部买卖");
        }

        getNetData(currentPage);

    }

    /**
     * Picking a drop-down option closes it, resets all three arrows to gray, writes the option
     * into the label of the tab named by TYPE and reloads page 1. The text must be set before
     * getNetData because the request is built from the labels. If TYPE matches none of the three,
     * only the closing and arrow reset happen.
     */
    @Override
    protected void addListener() {
        lv_seach_type.setOnItemClickListener((parent, view, position, id) -> {

            //点击背景箭头联动
            String s = beanList.get(position);
            mSearchTypeAdapter.setData(beanList, s);
            isClick = false;
            rl_type.setVisibility(View.GONE);
            iv_all_buy_sell.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
            iv_price.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
            iv_all_site.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
            if ("1".equals(TYPE)) {
                tv_all_buy_sell.setTextColor(getResources().getColor(R.color.redMain));
                tv_all_buy_sell.setText(s);
                getNetData(1);
            } else if ("2".equals(TYPE)) {
                tv_price.setTextColor(getResources().getColor(R.color.redMain));
                tv_price.setText(s);
                getNetData(1);
            } else if ("3".equals(TYPE)) {
                tv_all_site.setTextColor(getResources().getColor(R.color.redMain));
                tv_all_site.setText(s);
                getNetData(1);
            }

        });
    }

    /**
     * Builds the request from the current label texts. The parameter shadows the field, so the
     * page sent is the argument, not the field. The same Bundle is reused across calls, so a key
     * whose label matches no branch keeps the value from the previous request.
     */
    private void getNetData(int currentPage) {
        String buySell = tv_all_buy_sell.getText().toString().trim();
        String price = tv_price.getText().toString().trim();
        String site = tv_all_site.getText().toString().trim();

        // The keyword is only written when non-empty; otherwise any earlier "cname" in the shared
        // bundle stays.
        if (!TextUtils.isEmpty(searchKey))
            bundle.putString("cname", searchKey);

        // The buy/sell label picks both the side and the query: buy sets ptype "1", sell "2", all
        // and orders leave it empty, and only "成交" switches dataType to the orders query.
        if ("全部买卖".equals(buySell)) {
            bundle.putString("ptype", "");
            bundle.putString("dataType", "newQueryGoods");
        } else if ("买盘".equals(buySell)) {
            bundle.putString("ptype", "1");
            bundle.putString("dataType", "newQueryGoods");
        } else if ("卖盘".equals(buySell)) {
            bundle.putString("ptype", "2");
            bundle.putString("dataType", "newQueryGoods");
        } else if ("成交".equals(buySell)) {
            bundle.putString("ptype", "");
            bundle.putString("dataType", "newQueryOrders");
        }

        // Price order maps to isRaise: latest sends "", ascending "Y", descending "N".
        if ("最新价格".equals(price)) {
            bundle.putString("isRaise", "");
        } else if ("最新价格".equals(price)) {
            bundle.putString("isRaise", "");
        } else if ("价格升序".equals(price)) {
            bundle.putString("isRaise", "Y");
        } else if ("价格降序".equals(price)) {
            bundle.putString("isRaise", "N");
        }

        if ("所有地点".equals(site)) {
            bundle.putString("ptype2", "");
        } else if ("北京".equals(site)) {
            bundle.putString("ptype2", "beijing");
        } else if ("上海".equals(site)) {
            bundle.putString("ptype2", "shanghai");
        } else if ("广州".equals(site)) {
            bundle.putString("ptype2", "guangzhou");
        } else if ("其他".equals(site)) {
            bundle.putString("ptype2", "other");
        }

        // Fixed page size of 30; pageIndex is the 1-based page asked for.
        bundle.putString("pageSize", "30");
        bundle.putString("pageIndex", String.valueOf(currentPage));

        // Shows the refresh spinner; onLoadFinished stops it.
        smartRefreshLayout.autoRefresh();
        // The callback's hash code is the fixed loader id, so restartLoader replaces any running
        // load for this screen with a new one built from the current bundle.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    /**
     * The three filter tabs share one drop-down (rl_type). Clicking the tab that opened it while
     * it is open closes it; any other click opens it, records the tab in TYPE and refills beanList
     * with that tab's options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.rl_search_container:
                SearchingActivity.startActivity(getContext());
                finish();
                break;
            // Example: with the buy/sell drop-down open (TYPE "1", isClick true), clicking this
            // tab hides it; clicking it after the price tab instead keeps the panel visible and
            // swaps the options.
            case R.id.rl_all_buy_sell:

                if ("1".equals(TYPE) && isClick == true) {
                    rl_type.setVisibility(View.GONE);
                    iv_all_buy_sell.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                    isClick = false;
                } else {
                    isClick = true;
                    rl_type.setVisibility(View.VISIBLE);
                    iv_all_buy_sell.setImageDrawable(getResources().getDrawable(R.drawable.upward_red));
                }
                TYPE = "1";

                iv_price.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                iv_all_site.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                // The current label is passed to the adapter with the options, so the option in
                // use can be marked.
                String buySellLabel = tv_all_buy_sell.getText().toString().trim();
                beanList.clear();
                for (int i = 0; i < allBuyAndSell.length; i++) {
                    beanList.add(allBuyAndSell[i]);
                }
                mSearchTypeAdapter.setData(beanList, buySellLabel);


                break;
            case R.id.rl_price:

                if ("2".equals(TYPE) && isClick == true) {
                    rl_type.setVisibility(View.GONE);
                    iv_price.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                    isClick = false;

                } else {
                    isClick = true;
                    rl_type.setVisibility(View.VISIBLE);
                    iv_price.setImageDrawable(getResources().getDrawable(R.drawable.upward_red));
                }
                TYPE = "2";
                iv_all_buy_sell.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                iv_all_site.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));

                String priceLabel = tv_price.getText().toString().trim();
                beanList.clear();
                for (int i = 0; i < priceList.length; i++) {
                    beanList.add(priceList[i]);
                }
                mSearchTypeAdapter.setData(beanList, priceLabel);


                break;
            case R.id.rl_all_site:

                if ("3".equals(TYPE) && isClick == true) {
                    rl_type.setVisibility(View.GONE);
                    iv_all_site.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                    isClick = false;
                } else {
                    isClick = true;
                    rl_type.setVisibility(View.VISIBLE);
                    iv_all_site.setImageDrawable(getResources().getDrawable(R.drawable.upward_red));
                }
                TYPE = "3";
                iv_all_buy_sell.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));
                iv_price.setImageDrawable(getResources().getDrawable(R.drawable.downward_gray));

                String siteLabel = tv_all_site.getText().toString().trim();

                beanList.clear();
                for (int i = 0; i < allSite.length; i++) {
                    beanList.add(allSite[i]);
                }

                mSearchTypeAdapter.setData(beanList, siteLabel);

                break;
        }
    }


    /**
     * Receives the loader's raw response string and drives the list, the empty view and paging.
     */
    LoaderManager.LoaderCallbacks<String> DataCallBack = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            // args is the bundle filled by getNetData, so the loader sees the filters of the
            // latest restart.
            return new NewSearchResultLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, final String data) {
            // Both spinners are stopped first so they end even when the reply is empty or fails to
            // parse.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
            yr_seach_search.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    final SearchContentResultBean searchContentResultBean = gson.fromJson(data, SearchContentResultBean.class);
                    // Only code 10000 counts as success; any other code shows the server message
                    // and leaves the list as it was.
                    if (searchContentResultBean.code == 10000) {

                        mDataList = searchContentResultBean.resultObject.dataList;

                        // isRefresh decides replace or append: pull-to-refresh and the first load
                        // replace, load-more appends the new page after the old rows.
                        if (isRefresh) {
                            newList.clear();
                        }

                        newList.addAll(mDataList);

                        // The empty view is chosen from the combined list, so an empty later page
                        // never hides rows already shown.
                        if (newList.size() == 0) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        }

                        // More pages exist while the server's pageCount exceeds the page just
                        // asked for, e.g. pageCount 3 with currentPage 2 allows another page, but
                        // currentPage 3 does not.
                        if (searchContentResultBean.resultObject.pageCount > currentPage) {
                            mCanShowMore = true;
                        } else {
                            mCanShowMore = false;
                        }

                        // The buy/sell label goes to the adapter with the rows, since orders and
                        // goods come from different queries.
                        String buySell = tv_all_buy_sell.getText().toString().trim();

                        mAdapter.setList(newList, buySell);

                    } else {
                        ToastUtil.ToastShortShow(searchContentResultBean.message);
                    }
                } catch (Exception e) {
                    LogUtil.e("qc SearchResultActivity", "解析失败: " + e.getMessage());
                    ToastUtil.showToast("数据加载失败");
                    // A parse failure during a refresh empties the list and shows the empty view;
                    // during load-more the rows already loaded stay.
                    if (isRefresh) {
                        newList.clear();
                        mAdapter.setList(newList, tv_all_buy_sell.getText().toString().trim());
                        smartRefreshLayout.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Both listeners are set on every finished load, each call replacing the previous one.
            // Refresh resets to page 1 in replace mode.
            smartRefreshLayout.setOnRefreshListener((refreshlayout) -> {

                isRefresh = true;
                currentPage = 1;
                getNetData(currentPage);

            });

            // Load-more switches to append mode and asks for the next page only when the last
            // reply said more exist; otherwise it tells the user there is no more and stops the
            // spinners itself, since no load will end them.
            smartRefreshLayout.setOnLoadMoreListener((refreshlayout) -> {

                isRefresh = false;
                if (mCanShowMore) { // 是否加载更多
                    currentPage += 1;
                    getNetData(currentPage);
                } else {
                    ToastUtil.showToast("没有更多数据啦");
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

            });

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


}
