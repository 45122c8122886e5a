/*
 * A search screen with tabs for market quotes, buy/sell listings and shop goods. While the main
 * box has text, each edit fetches page 1 of suggestions through a loader and shows them in a paged
 * list inside a SmartRefreshLayout. When the box is empty it shows local search history chips and
 * per-tab hot words instead. Every request shares mSearchTabEnum, mPageIndex and the two result
 * lists, so the tab listener, text watcher and refresh listener must keep them in step. A
 * confirmed search (Enter, the search button, a hot word, a history chip, voice input, or a tagged
 * or buy/sell/shop suggestion) opens GlobalSearchResultActivity.
 */
package com.norvetra.app.norvetra.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.catalog.activity.CatalogNewActivity;
import com.norvetra.app.catalog.activity.GlobalSearchResultActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.module.search.SearchTabEnum;
import com.norvetra.app.module.search.adapter.HotWordAdapter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.NewFileUtils;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.SpeechListenDialog;
import com.norvetra.app.norvetra.adapter.OnclickThinkSearchAdapter;
import com.norvetra.app.norvetra.bean.OnclickThinkSearchBean;
import com.norvetra.app.norvetra.bean.QueryHotSearchBean;
import com.norvetra.app.norvetra.bean.SearchBuyShopBean;
import com.norvetra.app.norvetra.flowutil.FlowLayoutManager;
import com.norvetra.app.norvetra.flowutil.ShowItem;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.norvetra.app.norvetra.loader.HotWordSearchLoader;
import com.norvetra.app.norvetra.loader.NewSaveMarketHotSearchLoader;
import com.norvetra.app.norvetra.loader.OnclickThinkLoader;
import com.norvetra.app.norvetra.loader.SearchSbuyShopLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 行情买卖搜索页面
 * 新版本搜索页面
 */

public class MarketOrBuySellSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handed to AndPermission when asking for the record-audio permission in
     * checkAudioPermissions.
     */
    private static final int AUDIO_CODE = 0x01;
    /**
     * Sent as the pageSize of every paged request, and also used as the end-of-data test: a page
     * shorter than this ends paging. For example, 20 rows back means more may follow, while 13
     * rows back calls finishLoadMoreWithNoMoreData.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Rebuilt on each getLocalHistoryWord call; the history RecyclerView touch listener calls
     * refreshSelect on whichever instance is current.
     */
    private FlowAdapter flowAdapter;
    private PermissionPopupOptions permissionPopupOptions;
    private RecyclerView mHistoryRecyclerView;
    private View mHistorySearchContainer,mBuySellHintView,mSearchLineView,mGradeSearchContainer;
    private EditText mNorvetraSearchEditText,mCompanySearchEditText,mScoreSearchEditText;
    private ImageView mNorvetraVoiceView,mCompanyVoiceView,mScoreVoiceView;
    /**
     * Hot-word caches, one for the market tab and one shared by every other tab. loadHotWord
     * serves from them only once both are non-null.
     */
    private List<String> mMarketHotWordList,mSellBuyHotWordList;
    private HotWordAdapter mHotWordAdapter;
    private LinearLayout mSearchContainer;
    /**
     * Market suggestion rows. The same list object is handed to onclickThinkSearchAdapter, so it
     * is cleared and refilled in place rather than replaced. Its size also gates Enter and the
     * search button in the release flow.
     */
    private List<OnclickThinkSearchBean.ResultListBean> newList = new ArrayList<>();
    /**
     * Buy/sell and shop suggestion rows, appended on load-more and replaced on page 1 by
     * showBuySellShopSuccessList.
     */
    private List<SearchBuyShopBean.ResultListBean> mSearchBuyShopList = new ArrayList<>();
    private OnclickThinkSearchAdapter onclickThinkSearchAdapter = null;
    /**
     * Trimmed text of the main box, refreshed on every text change and passed to the adapter with
     * the market list.
     */
    private String mSearchKey;
    /**
     * Taken from the "releaseBuyOrSell" extra. When non-empty, it finishes the catalog screen at
     * start, requires text plus at least one market suggestion before a keyboard or button search,
     * and is forwarded as the notice value; when empty, clicks are tagged "think" instead.
     */
    private String mReleaseBuyOrSell = "";//售/发布藏品

    //搜索历史相关
    private String[] mHistorys;
    /**
     * Set on ACTION_DOWN in the history list; if still set at ACTION_UP, the pending chip
     * selection is reset. Chip clicks and long clicks clear it so that reset is skipped.
     */
    private boolean touchRv;
    /**
     * History chips built from mHistorys, capped at 30 entries; FlowAdapter removes entries from
     * this same list.
     */
    private List<ShowItem> historyList = new ArrayList<>();

    /**
     * Filled before initView so initTabLayout can add one tab per entry in order; a tab position
     * is therefore an index into this array.
     */
    private SearchTabEnum[] mTabEnums;
    /**
     * Current tab. It chooses which loader a query goes to, which result list clicks read, the
     * hint, and which extra fields are shown.
     */
    private SearchTabEnum mSearchTabEnum = SearchTabEnum.MARKET;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 1-based page number. It is reset to 1 for a new query or refresh, incremented before
     * load-more, and rolled back by finishLoadingOnError when a load-more fails.
     */
    private int mPageIndex = 1;
    private XTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: mTabEnums must exist before initView builds tabs, and initData reads
        // mHistorys and views that initView sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_buy_sell_search);
        StatusBarUtils.with(this).init();
        mReleaseBuyOrSell = getIntent().getStringExtra("releaseBuyOrSell");
        // In the release flow the catalog screen's static instance is closed, so backing out of
        // this screen does not return to it.
        if (!TextUtils.isEmpty(mReleaseBuyOrSell) && CatalogNewActivity.mCatalogNewActivity != null) {
            CatalogNewActivity.mCatalogNewActivity.finish();
        }
        mTabEnums = SearchTabEnum.showTabs();
        initView();
        initData();
        addListener();
    }

    /**
     * Adds tabs in mTabEnums order and picks the starting tab from the "from" extra. An unknown or
     * missing value leaves index 0 and mSearchTabEnum at its MARKET default.
     */
    private void initTabLayout() {
        for (SearchTabEnum searchTabEnum : mTabEnums) {
            mTabLayout.addTab(mTabLayout.newTab().setText(searchTabEnum.title));
        }
        int index = 0;
        String releaseBuyOrSell = getIntent().getStringExtra("from");
        SearchTabEnum tabEnum;
        if ((tabEnum = SearchTabEnum.findTabByValue(releaseBuyOrSell)) != null) {
            // The enum's own index is used as the tab position, so it has to agree with its place
            // in mTabEnums.
            index = tabEnum.index;
            mSearchTabEnum = tabEnum;
        }

        // The tab listener is registered later in initView, so this selection fires no callback;
        // that is why mSearchTabEnum is assigned directly above.
        XTabLayout.Tab pageTab =mTabLayout.getTabAt(index);
        if (pageTab != null) pageTab.select();
    }

    @Override
    protected void initView() {
        // Tabs are built first because setSearchView below reads the mSearchTabEnum chosen there.
        mTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        initTabLayout();

        mHistorySearchContainer = findViewById(R.id.rl_history_search);
        mBuySellHintView = findViewById(R.id.iv_buysell_hint);
        mSearchLineView = findViewById(R.id.view_search_line);
        mGradeSearchContainer = findViewById(R.id.ll_grade);

        mHistoryRecyclerView = (RecyclerView) findViewById(R.id.rc_history);
        // History chips and hot words both use the flow layout with 6dp spacing.
        initLayoutManager(mHistoryRecyclerView);

        RecyclerView hotWordRc = (RecyclerView) findViewById(R.id.rc_hot_word);
        initLayoutManager(hotWordRc);
        mHotWordAdapter = new HotWordAdapter(this);
        hotWordRc.setAdapter(mHotWordAdapter);

        mSearchContainer = findViewById(R.id.ll_show);
        mNorvetraSearchEditText = (EditText) findViewById(R.id.tv_norvetra_search);
        mCompanySearchEditText = (EditText) findViewById(R.id.tv_search_company);
        mScoreSearchEditText = (EditText) findViewById(R.id.tv_search_score);
        mNorvetraVoiceView = (ImageView) findViewById(R.id.iv_norvetra_search_voice);
        mCompanyVoiceView = (ImageView) findViewById(R.id.iv_search_company_voice);
        mScoreVoiceView = (ImageView) findViewById(R.id.iv_search_score_voice);
        // Applies the starting tab's hint and the buy/sell-only fields; onTabSelected repeats this
        // on each later switch.
        setSearchView();

        // On a tab switch with an empty box, the suggestion list is hidden and the history and
        // hot-word panel is shown. With text in the box, page 1 is refetched from the new tab's
        // loader, so the same words are searched in the new category.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                SearchTabEnum tabEnum = mTabEnums[position];
                mSearchTabEnum = tabEnum;
                String searchName = mNorvetraSearchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(searchName)) {
                    newList.clear();
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    mSearchContainer.setVisibility(View.VISIBLE);
                }else{
                    mPageIndex = 1;
                    if (SearchTabEnum.MARKET == tabEnum) {
                        //行情
                        getMarketData(mPageIndex);
                    }else if (SearchTabEnum.BUYSELL == tabEnum || SearchTabEnum.SHOP == tabEnum) {
                        //买卖 ，店铺商品
                        getBuySellShopNetData(mPageIndex);
                    }
                }
                // Runs on both paths so the hint, grade fields and hot words always match the new
                // tab.
                setSearchView();
                loadHotWord(mSearchTabEnum.type);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Every change to the main box fires a page-1 request with no delay, so typing "abc" sends
        // three requests. restartLoader on the same id replaces an earlier one still running.
        mNorvetraSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchKey = mNorvetraSearchEditText.getText().toString().trim();

                int len = mSearchKey.length();
                // Empty text returns the screen to its start state and skips any request; the
                // voice icon goes back to a microphone.
                if (len == 0) {
                    //恢复初始化界面
                    newList.clear();
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    mSearchContainer.setVisibility(View.VISIBLE);
                    // historyList still holds the previous build here; getLocalHistoryWord below
                    // rebuilds it and sets the container again.
                    mHistorySearchContainer.setVisibility(historyList!=null && historyList.size()>0 ? View.VISIBLE : View.GONE);
                    updateVoiceIcon(mNorvetraVoiceView,true);
                    //使用本地历史数据
                    getLocalHistoryWord();
                    return;
                }else{
                    updateVoiceIcon(mNorvetraVoiceView,false);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    mSearchContainer.setVisibility(View.GONE);
                }

                // Clearing market rows before the request keeps rows from the previous key out of
                // view while the new page loads. The buy/sell list is replaced when its response
                // arrives.
                if (onclickThinkSearchAdapter != null) {
                    newList.clear();
                    onclickThinkSearchAdapter.setList(newList, mSearchKey);
                }

                if (!TextUtils.isEmpty(mSearchKey)) {
                    mPageIndex = 1;
                    if (SearchTabEnum.MARKET.value.equals(mSearchTabEnum.value)) {
                        //行情
                        getMarketData(mPageIndex);
                    }else if (SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value) || SearchTabEnum.SHOP.value.equals(mSearchTabEnum.value)) {
                        //买卖或商铺
                        getBuySellShopNetData(mPageIndex);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The company and score boxes only swap their icon between microphone and clear; they
        // trigger no request while typing.
        mCompanySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mCompanyKey = s.toString().trim();
                updateVoiceIcon(mCompanyVoiceView,TextUtils.isEmpty(mCompanyKey));
            }
        });

        mScoreSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mScoreKey = s.toString().trim();
                updateVoiceIcon(mScoreVoiceView,TextUtils.isEmpty(mScoreKey));
            }
        });

       // Enter reacts only on ACTION_DOWN so one key press searches once. search("") falls back to
       // the box text.
       mNorvetraSearchEditText.setOnKeyListener((v, keyCode, event) -> {
           if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
               //此处为得到焦点view
               View view = getCurrentFocus();
               if (view != null) {
                   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                   imm.hideSoftInputFromWindow(view.getWindowToken(),
                           InputMethodManager.HIDE_NOT_ALWAYS);
               }
               //执行搜索
               if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                   if (TextUtils.isEmpty(mNorvetraSearchEditText.getText().toString().trim())) {
                       ToastUtil.showToast("请输入藏品名称、志号/编号");
                   }else{
                       // In the release flow a search starts only when market suggestions are
                       // showing.
                       if (newList.size() > 0) {
                           search("");
                       }
                   }
               }else{
                   search("");
               }
           }
            // Returning false leaves the key event to the default handling.
            return false;
        });

        // The adapter shares newList by reference, so later clears and adds on newList show after
        // setList.
        onclickThinkSearchAdapter = new OnclickThinkSearchAdapter(this,newList,mSearchKey);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(onclickThinkSearchAdapter);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Content is disabled during refresh and load-more, so rows cannot be clicked while the
        // backing list is being replaced or extended.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. If it fails, finishLoadingOnError undoes this,
                // so a failed page 3 is asked for again as page 3.
                mPageIndex++;
                if (SearchTabEnum.MARKET.value.equals(mSearchTabEnum.value)) {
                    getMarketData(mPageIndex);
                }else if (SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value) || SearchTabEnum.SHOP.value.equals(mSearchTabEnum.value)) {
                    getBuySellShopNetData(mPageIndex);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1; the result handlers see the Refreshing
                // state and replace the list.
                mPageIndex = 1;
                if (SearchTabEnum.MARKET.value.equals(mSearchTabEnum.value)) {
                    getMarketData(mPageIndex);
                }else if (SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value) || SearchTabEnum.SHOP.value.equals(mSearchTabEnum.value)) {
                    getBuySellShopNetData(mPageIndex);
                }
            }
        });

        // History is read from file here, before initData uses it, and again after clearing.
        // getLocalHistoryWord always rebuilds from this snapshot, so words saved later on this
        // screen do not show until the screen is created again.
        mHistorys = NewFileUtils.readAllHistory(this, null);
    }

    /**
     * Shows history and loads hot words for the starting tab; both rely on views and mHistorys
     * that initView set up.
     */
    @Override
    protected void initData() {
        //本地获取历史记录
        getLocalHistoryWord();
        //热词
        loadHotWord(mSearchTabEnum.type);
    }

    /**
     * Clicks on back, search, the three voice/clear icons and the clear-history icon all go to
     * onClick.
     */
    @Override
    protected void addListener() {
        findViewById(R.id.rl_back).setOnClickListener(this);//返回
        findViewById(R.id.rl_search).setOnClickListener(this);//搜索
        mNorvetraVoiceView.setOnClickListener(this);
        mCompanyVoiceView.setOnClickListener(this);
        mScoreVoiceView.setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);

        // The clicked position indexes newList on the market tab and mSearchBuyShopList on the
        // buy/sell and shop tabs. A stale position past the end returns without doing anything.
        onclickThinkSearchAdapter.setOnItemClickListener(position -> {
            List<OnclickThinkSearchBean.ResultListBean> clickList = newList;
            List<SearchBuyShopBean.ResultListBean> clickBuyShopList = mSearchBuyShopList;
            String name = "";
            String companyKey = "", scoreKey = "", realName = "", tag = "";
            if (SearchTabEnum.MARKET.value.equals(mSearchTabEnum.value)) {
                //行情筛选
                if (clickList == null || position > clickList.size() - 1) return;
                OnclickThinkSearchBean.ResultListBean bean = clickList.get(position);
                name = bean.name;
                tag = bean.tag;

                // Only tagged market rows carry the company and score text and the real name on to
                // the result screen; untagged rows keep them empty.
                if (!TextUtils.isEmpty(tag)) {
                    //发布售卖：将tag和内容匹配
                    companyKey = TextUtils.isEmpty(mCompanySearchEditText.getText().toString().trim()) ? "" : mCompanySearchEditText.getText().toString().trim();
                    scoreKey = TextUtils.isEmpty(mScoreSearchEditText.getText().toString().trim()) ? "" : mScoreSearchEditText.getText().toString().trim();
                    realName = name;
                }

            }else if (Arrays.asList(SearchTabEnum.BUYSELL.value,SearchTabEnum.SHOP.value).contains(mSearchTabEnum.value)) {
                if (clickBuyShopList == null || position > clickBuyShopList.size() - 1) return;
                //店铺和买卖筛选
                SearchBuyShopBean.ResultListBean bean = clickBuyShopList.get(position);
                name = bean.name;
            }

            // Market rows open results only if tagged, while buy/sell and shop rows always do. An
            // untagged market row is still saved to history and reported below.
            if ((SearchTabEnum.MARKET.value.equals(mSearchTabEnum.value) && !TextUtils.isEmpty(tag)) || Arrays.asList(SearchTabEnum.BUYSELL.value,SearchTabEnum.SHOP.value).contains(mSearchTabEnum.value)) {
                String  mFromNotice = "";
                if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                    mFromNotice = mReleaseBuyOrSell;
                }
                String mClickFrom = "";
                if (TextUtils.isEmpty(mReleaseBuyOrSell)) {
                    mClickFrom = "think";
                }
                // Opens the result screen with the clicked row's name. The notice value is
                // non-empty only in the release flow, and "think" marks clicks outside it.
                GlobalSearchResultActivity.start(this, name, "Y", mSearchTabEnum.value, mFromNotice, mClickFrom,
                        companyKey, scoreKey, realName, tag);
            }


            //历史搜索做本地缓存数据
            String saveSearchKey = mNorvetraSearchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(saveSearchKey)) {
                SharePreManager.getInstance().setListNewSearchHistoryWord(saveSearchKey);
                NewFileUtils.saveAllHistory(this,saveSearchKey);
            }

            // The clicked name is sent through NewSaveMarketHotSearchLoader. The loader id is the
            // callback's hash, so a newer click replaces a pending send.
            if (!TextUtils.isEmpty(name)) {
                Bundle bundle = new Bundle();
                bundle.putString("cname",name);
                getSupportLoaderManager().restartLoader(mSaveSearchKeyCallback.hashCode(),bundle,mSaveSearchKeyCallback);
            }
        });

        // A hot-word tap writes only to the history file, not the preference set, then opens
        // results. Company and score are passed only when the tab value equals Constants.SBUY, and
        // are null otherwise.
        mHotWordAdapter.setOnHotWordListener(hotword -> {
            //执行搜索同时,本地需保存历史搜索记录
            NewFileUtils.saveAllHistory(MarketOrBuySellSearchActivity.this, hotword);
            String fromNotice = "";
            if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                fromNotice = mReleaseBuyOrSell;
            }

            String mClickFrom = "";
            if (TextUtils.isEmpty(mReleaseBuyOrSell)) {
                mClickFrom = "think";
            }

            String companyKey = null,scoreKey = null;
            if (Constants.SBUY.equals(mSearchTabEnum.value)) {
                companyKey = mCompanySearchEditText.getText().toString().trim();
                scoreKey = mScoreSearchEditText.getText().toString().trim();
            }

            GlobalSearchResultActivity.start(MarketOrBuySellSearchActivity.this, hotword, "Y", mSearchTabEnum.value, fromNotice,
                    mClickFrom, companyKey, scoreKey, "", "");

        });
    }


    /**
     * Each call adds a new item decoration, so it is meant to run once per RecyclerView; the
     * spacing is 6dp on both axes.
     */
    private void initLayoutManager(RecyclerView recyclerView) {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        int space = dp2px( 6);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space));
        recyclerView.setLayoutManager(flowLayoutManager);
    }

    /**
     * The hint view, divider and grade fields appear only on the buy/sell tab. The main box hint
     * always follows the current tab's hintId.
     */
    private void setSearchView() {
        boolean isBuySell = SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value);
        mBuySellHintView.setVisibility(isBuySell ? View.VISIBLE : View.GONE);
        mSearchLineView.setVisibility(isBuySell ? View.VISIBLE : View.GONE);
        mGradeSearchContainer.setVisibility(isBuySell ? View.VISIBLE : View.GONE);//评级信息搜索
        mNorvetraSearchEditText.setHint(mSearchTabEnum.hintId);
    }


    /**
     * 设置语音按钮状态
     *
     * @param imageView
     * @param isEmpty
     */
    private void updateVoiceIcon(ImageView imageView,boolean isEmpty) {
        // The same ImageView is a microphone when its box is empty and a clear icon otherwise;
        // startVoice reads the box text to decide which action a tap means.
        imageView.setImageResource(isEmpty ? R.drawable.icon_microphone : R.drawable.edit_remove);
    }

    /**
     * 关键搜索,买卖和店铺
     *
     * @param pageIndex
     */
    private void getBuySellShopNetData(int pageIndex) {
        String searchKey = mNorvetraSearchEditText.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("cname", searchKey);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        // The tab value read here, at request time, decides the category, so a request already
        // queued keeps the tab it was sent for.
        bundle.putString("tag", mSearchTabEnum.value);
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        getSupportLoaderManager().restartLoader(mBuySellShopCallback.hashCode(), bundle, mBuySellShopCallback);
    }

    /**
     * 即时联想
     * 行情内容搜索
     */
    private void getMarketData(int pageIndex) {
        String searchKey = mNorvetraSearchEditText.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("cname", searchKey);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("isPrice", "N");
        bundle.putString("isRaise", "Y");
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        getSupportLoaderManager().restartLoader(mMarketDataCallBack.hashCode(), bundle, mMarketDataCallBack);
    }

    /**
     * 行情搜索结果
     *
     * @param searchList
     */
    private void showMarketSuccessList(List<OnclickThinkSearchBean.ResultListBean> searchList) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (searchList == null || searchList.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            newList.addAll(searchList);
            onclickThinkSearchAdapter.setList(newList, mSearchKey);

            if (searchList.size() < PAGE_SIZE) {
                //无更多数据
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();//完成刷新
        }
        // Reopens paging that an earlier short page closed, so a new query can load more again.
        mSmartRefreshLayout.setNoMoreData(false);
        newList.clear();
        newList.addAll(searchList);
        onclickThinkSearchAdapter.setList(newList, mSearchKey);
        if (searchList.size() < PAGE_SIZE) {
            //无更多数据
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // An empty result puts the history and hot-word panel back in view instead of an empty
        // list.
        boolean visible = newList != null && newList.size() > 0;
        mSmartRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSearchContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    /**
     * Parses the buy/sell/shop reply. Code 10000 means success. Any other code shows the server
     * message, and empty or unparseable data keeps the generic error text.
     */
    private YBLoaderCallbacks<String> mBuySellShopCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SearchSbuyShopLoader(MarketOrBuySellSearchActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorMsg = getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    SearchBuyShopBean bean = new Gson().fromJson(data,SearchBuyShopBean.class);
                    if (bean.code == 10000) {
                        showBuySellShopSuccessList(bean.resultList);
                        return;
                    }else{
                        errorMsg = bean.message;
                    }
                }
            } catch (Exception e) {
            }
            // Reached on every non-success path, so a pending refresh or load-more is always ended
            // before the toast.
            finishLoadingOnError();
            ToastUtil.showToast(errorMsg);
        }
    };

    //搜索行情data处理
    private YBLoaderCallbacks<String> mMarketDataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OnclickThinkLoader(MarketOrBuySellSearchActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorMsg = getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    OnclickThinkSearchBean bean = new Gson().fromJson(data,OnclickThinkSearchBean.class);
                    if (bean.code == 10000) {
                        showMarketSuccessList(bean.resultList);
                        return;
                    }else{
                        errorMsg = bean.message;
                    }
                }
            } catch (Exception e) {
            }
            finishLoadingOnError();
            ToastUtil.showToast(errorMsg);
        }
    };

    /**
     * Ends a failed refresh or load-more, marked as failed. A failed load-more also steps
     * mPageIndex back, so the next load-more asks for the same page again.
     */
    private void finishLoadingOnError() {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    //发送搜索热词
    private YBLoaderCallbacks<String> mSaveSearchKeyCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new NewSaveMarketHotSearchLoader(MarketOrBuySellSearchActivity.this,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
        }
    };

    /**
     * 显示更多商品，店铺数据
     * @param list
     */
    private void showBuySellShopSuccessList(List<SearchBuyShopBean.ResultListBean> list) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            if (list == null || list.size() < 1) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }

            mSearchBuyShopList.addAll(list);
            onclickThinkSearchAdapter.setBuyShopList(mSearchBuyShopList);
            onclickThinkSearchAdapter.isSearchShop(SearchTabEnum.SHOP.value.equals(mSearchTabEnum.value));
            if (list.size() < PAGE_SIZE) {
                //无更多数据
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();//完成刷新
        }
        // On page 1 the market rows are cleared with an empty key, so the adapter is left holding
        // only buy/sell or shop rows.
        newList.clear();
        onclickThinkSearchAdapter.setList(newList, "");//清空即时联想list

        mSmartRefreshLayout.setNoMoreData(false);
        mSearchBuyShopList.clear();
        mSearchBuyShopList.addAll(list);
        onclickThinkSearchAdapter.setBuyShopList(mSearchBuyShopList);
        onclickThinkSearchAdapter.isSearchShop(SearchTabEnum.SHOP.value.equals(mSearchTabEnum.value));
        if (list.size() < PAGE_SIZE) {
            //无更多数据
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The list is shown only when it has rows; otherwise the start panel comes back.
        boolean visible = mSearchBuyShopList != null && mSearchBuyShopList.size() > 0;
        mSmartRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSearchContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取本地历史搜索数据
     */
    private void getLocalHistoryWord() {
        Set<String> historySet = SharePreManager.getInstance().getNewSearchHistorySet();
        if (historySet == null || historySet.size() == 0){
            mHistorySearchContainer.setVisibility(View.GONE);
            return;
        }

        if (historyList.size()>0){
            historyList.clear();

        }

        for (String his : mHistorys) {
            // Entries past the 30th are skipped rather than stopping the loop; blank entries never
            // count toward the cap.
            if (!TextUtils.isEmpty(his) && historyList.size()<30){
                ShowItem showItem = new ShowItem(his);
                historyList.add(showItem);
            }
        }
        if (historyList.size()>0){
            mHistorySearchContainer.setVisibility(View.VISIBLE);

        }else {
            mHistorySearchContainer.setVisibility(View.GONE);
        }

        flowAdapter = this.new FlowAdapter(historyList);
        mHistoryRecyclerView.setAdapter(flowAdapter);
        // Returning true consumes every touch on the list itself. ACTION_DOWN then ACTION_UP with
        // touchRv still set clears any chip marked for deletion.
        mHistoryRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchRv = true;
            } else if (event.getAction()==MotionEvent.ACTION_UP){
                if (touchRv){
                    flowAdapter.refreshSelect();
                    touchRv = false;
                }
            }
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The keyboard is closed before finishing so it does not stay open over the
                // previous screen.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            // Each voice icon names its box; startVoice either clears that box or starts speech
            // input for it.
            case R.id.iv_norvetra_search_voice://搜索语音
                startVoice("goodsName");
                break;
            case R.id.iv_search_company_voice:// 评价公司语音
                startVoice("gradeCompany");
                break;
            case R.id.iv_search_score_voice:// 评分语音
                startVoice("gradeScore");
                break;
            // Same rules as the Enter key: in the release flow, text and market suggestions are
            // needed first.
            case R.id.rl_search:
                //执行搜索
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                    if (TextUtils.isEmpty(mNorvetraSearchEditText.getText().toString().trim())) {
                        ToastUtil.showToast("请输入藏品名称、志号/编号");
                    }else{
                        if (newList.size() > 0) {
                            search("");
                        }
                    }
                }else{
                    search("");
                }
                break;
            case R.id.iv_clear:
                // On confirm, only the history file is cleared and reread, then the container is
                // hidden. The preference set that gates getLocalHistoryWord is left as is.
                new DialogOptions.Builder(this, (action, extra) -> {
                    if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                        NewFileUtils.clearHistory(MarketOrBuySellSearchActivity.this);
                        mHistorys = NewFileUtils.readAllHistory(MarketOrBuySellSearchActivity.this, null);
                        mHistorySearchContainer.setVisibility(View.GONE);
                    }
                }).setTitle(getString(R.string.str_really_clear_search_history))
                        .setButtonText(getString(R.string.str_del),getString(R.string.str_cancel))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                        .build().show();
                break;
        }
    }


    /**
     * 选择手机语音识别
     */
    private void startVoice(String voiceType) {
        if ("goodsName".equals(voiceType) && !TextUtils.isEmpty(mNorvetraSearchEditText.getText().toString().trim())) {
            mNorvetraSearchEditText.getText().clear();
            return;
        }else if ("gradeCompany".equals(voiceType) && !TextUtils.isEmpty(mCompanySearchEditText.getText().toString().trim())) {
            mCompanySearchEditText.getText().clear();
            return;
        }else if ("gradeScore".equals(voiceType) && !TextUtils.isEmpty(mScoreSearchEditText.getText().toString().trim())) {
            mScoreSearchEditText.getText().clear();
            return;
        }

        checkAudioPermissions(voiceType);
    }

    /**
     * Without RECORD_AUDIO, an explanation popup is shown first; the request is then made whether
     * or not permission is already held. Both outcomes dismiss the popup.
     */
    private void checkAudioPermissions(String voiceType) {
        //未授权时先显示录音权限说明
        if (!AndPermission.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            permissionPopupOptions = new PermissionPopupOptions.Builder(this)
                    .setTitle("录音权限说明")
                    .setMessage("用于在搜索行情、买卖盘和店铺内容等场景中，使用语音输入快速识别成文字进行内容搜索")
                    .build();
            permissionPopupOptions.showPopupWindow();
        }
        AndPermission.with(this)
                .requestCode(AUDIO_CODE)
                .permission("android.permission.RECORD_AUDIO")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }
                        //跳出语音转文字弹窗
                        SpeechListenDialog speechListenDialog = new SpeechListenDialog(getContext(), R.style.FullScreenWhiteDialog,text->{
                            if (Constants.SBUY.equals(mSearchTabEnum.value)) {
                                if ("goodsName".equals(voiceType)) {
                                    mNorvetraSearchEditText.setText(text);
                                }else if ("gradeCompany".equals(voiceType)) {
                                    mCompanySearchEditText.setText(text);
                                }else if ("gradeScore".equals(voiceType)) {
                                    mScoreSearchEditText.setText(text);
                                }
                            }else{
                                mNorvetraSearchEditText.setText(text);
                                search(text);
                            }
                        });
                        speechListenDialog.show();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {
                        //权限被拒绝了
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }
                        ToastUtil.showToast("录音的权限没有打开，请前往系统设置中进行设置");
                    }
                }).start();
    }


    /**
     * 热词
     *
     * @param hotType
     */
    private void loadHotWord(String hotType) {
        if (mMarketHotWordList!=null && mSellBuyHotWordList!=null){
            //数据处理
            if (SearchTabEnum.MARKET.type.equals(hotType)){
                mHotWordAdapter.update(mMarketHotWordList);
            }else{
                mHotWordAdapter.update(mSellBuyHotWordList);
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("type", hotType);
            getSupportLoaderManager().restartLoader(mHotWordCallback.hashCode(), bundle, mHotWordCallback);
        }
    }

    //网络获取热词
    private YBLoaderCallbacks<String> mHotWordCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new HotWordSearchLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    QueryHotSearchBean bean = new Gson().fromJson(data,QueryHotSearchBean.class);
                    if (bean.code == 10000) {
                        // Parse failures and non-10000 codes are dropped silently; only empty data
                        // shows the network toast.
                        if (mSearchTabEnum.value.equals(SearchTabEnum.MARKET.value)) {
                            mMarketHotWordList = bean.resultList;
                        }else{
                            mSellBuyHotWordList = bean.resultList;
                        }
                        mHotWordAdapter.update(bean.resultList);
                    }
                } catch (Exception e) {
                }
            }else{
                ToastUtil.showToast("网络错误,请检查网络");
            }
        }
    };

    /**
     * 搜索
     * @param dropKey 其余热词，历史搜索等内容
     */
    private void search(String dropKey) {
        String searchKey = TextUtils.isEmpty(dropKey) ? mNorvetraSearchEditText.getText().toString().trim() : dropKey;
        String companyKey = mCompanySearchEditText.getText().toString().trim();
        String scoreKey = mScoreSearchEditText.getText().toString().trim();
        if (SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value) &&
                TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(companyKey) && TextUtils.isEmpty(scoreKey) ) {
            //藏品，公司，评分
            ToastUtil.showToast("请至少输入一种搜索内容");
            return;
        }

        if (!SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value) && TextUtils.isEmpty(searchKey)) {
            //行情，店铺
            ToastUtil.showToast("请输入搜索内容");
            return;
        }

        //本地记录历史搜索
        SharePreManager.getInstance().setListNewSearchHistoryWord(searchKey);
        NewFileUtils.saveAllHistory(MarketOrBuySellSearchActivity.this,searchKey);
        // Here "no value" is null, whereas the suggestion and chip paths pass empty strings to the
        // same start method.
        String  mFromNotice = null;
        if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
            mFromNotice = mReleaseBuyOrSell;
        }
        String mClickFrom = null;
        if (TextUtils.isEmpty(mReleaseBuyOrSell)) {
            mClickFrom = "think";
        }

        //公司信息单独处理
        if (SearchTabEnum.BUYSELL.value.equals(mSearchTabEnum.value)) {
            companyKey = TextUtils.isEmpty(companyKey) ? null : companyKey;
            scoreKey = TextUtils.isEmpty(scoreKey) ? null : scoreKey;
        }else{
            companyKey = null;
            scoreKey = null;
        }

        GlobalSearchResultActivity.start(this, searchKey, "Y", mSearchTabEnum.value, mFromNotice, mClickFrom,companyKey,scoreKey,null,null);
    }


    /**
     * Adapter for history chips. A long press asks to delete a chip; a tap on a chip marked for
     * deletion removes it; a tap while another chip is marked clears that mark; any other tap
     * searches the chip's word.
     */
    class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.MyHolder>{
        private List<ShowItem> list;
        /**
         * Adapter position of the chip marked for deletion, or -1 when none is marked.
         */
        private int selectPosition = -1;

        FlowAdapter(List<ShowItem> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // AutoUtils.auto runs on each inflated chip before it is wrapped in a holder.
            View ret = LayoutInflater.from(MarketOrBuySellSearchActivity.this).inflate(R.layout.flow_item, parent, false);
            AutoUtils.auto(ret);
            return new MyHolder(ret);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            TextView textView = holder.text;
            textView.setText(list.get(position).des);
            // Waits for the first layout so the chip's measured size can be captured, then removes
            // itself so this happens once per bind. Both listeners capture this bound position.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final ViewGroup.LayoutParams params = textView.getLayoutParams();
                    final int width = textView.getMeasuredWidth();
                    final int height = textView.getMeasuredHeight();
                    holder.itemView.setOnLongClickListener(v -> {
                        // A long press only starts a delete when no chip is marked and this one is
                        // not flagged.
                        if (position != selectPosition && selectPosition == -1 && !list.get(position).isSelect) {
                            new DialogOptions.Builder(MarketOrBuySellSearchActivity.this, (action, extra) -> {
                                if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                                    // On confirm the chip is first pinned to its measured size and
                                    // marked, and its word is removed from the history file.
                                    params.width = width;
                                    params.height = height;
                                    textView.setLayoutParams(params);
                                    list.get(position).isSelect = true;
                                    selectPosition = position;
                                    String desStr = list.get(position).des;
                                    NewFileUtils.clearSingle(MarketOrBuySellSearchActivity.this, desStr);
                                    // The chip leaves the list only if its holder is still on
                                    // screen; otherwise it stays marked until refreshSelect or a
                                    // tap clears it.
                                    RecyclerView.ViewHolder findHolder = mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                                    if (findHolder != null) {
                                        MyHolder myHolder = (MyHolder) findHolder;
                                        ViewGroup.LayoutParams wrapParams = myHolder.text.getLayoutParams();
                                        wrapParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        wrapParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        textView.setLayoutParams(wrapParams);
                                        list.remove(position);
                                        notifyItemRemoved(position);
                                        // Later chips are rebound because their listeners captured
                                        // positions that have just shifted down by one.
                                        notifyItemRangeChanged(position, list.size()- position);
                                        selectPosition = -1;
                                        if (list.size() > 0){
                                            mHistorySearchContainer.setVisibility(View.VISIBLE);
                                        }else {
                                            mHistorySearchContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }).setTitle(getString(R.string.str_confirm_delete))
                                    .setButtonText(getString(R.string.str_del),getString(R.string.str_cancel))
                                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                                    .build().show();
                        }
                        // Clearing touchRv stops the ACTION_UP handler from undoing the mark just
                        // set.
                        touchRv = false;
                        return true;
                    });
                    holder.itemView.setOnClickListener(v -> {
                        // Tapping the marked chip removes it from the list and view; no file call
                        // is made on this path.
                        if (position == selectPosition) {
                            RecyclerView.ViewHolder findHolder = mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                            if (findHolder != null) {
                                MyHolder myHolder = (MyHolder) findHolder;
                                ViewGroup.LayoutParams wrapParams = myHolder.text.getLayoutParams();
                                wrapParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                wrapParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                textView.setLayoutParams(wrapParams);
                                list.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, list.size()- position);
                                selectPosition = -1;
                            }
                        } else if (selectPosition != -1){
                            RecyclerView.ViewHolder findHolder = mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                            if (findHolder != null) {
                                MyHolder myHolder = (MyHolder) findHolder;
                                myHolder.text.setText(list.get(selectPosition).des);
                                list.get(selectPosition).isSelect = false;
                                selectPosition = -1;
                            }
                        } else {
                            //执行搜索同时,本地需保存历史搜索记录
                            SharePreManager.getInstance().setListNewSearchHistoryWord(list.get(position).des);
                            NewFileUtils.saveAllHistory(MarketOrBuySellSearchActivity.this, list.get(position).des);


                            String fromNotice = "";
                            String clickFrom = "";

                            if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                                fromNotice = mReleaseBuyOrSell;
                            }
                            if (TextUtils.isEmpty(mReleaseBuyOrSell)) {
                                clickFrom = "think";
                            }

                            String companyKey = null,scoreKey = null;
                            if (Constants.SBUY.equals(mSearchTabEnum.value)) {
                                companyKey = mCompanySearchEditText.getText().toString().trim();
                                scoreKey = mScoreSearchEditText.getText().toString().trim();
                            }
                            GlobalSearchResultActivity.start(MarketOrBuySellSearchActivity.this, list.get(position).des, "Y", mSearchTabEnum.value, fromNotice,
                                    clickFrom, companyKey, scoreKey, "", "");
                        }
                        touchRv = false;
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero items.
            return list != null ? list.size() : 0;
        }


        class MyHolder extends RecyclerView.ViewHolder{
            public TextView text;
            MyHolder(@NonNull View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.flow_text);
            }
        }

        /**
         * Clears the mark on the selected chip when its holder is on screen; if it has scrolled
         * away, the mark is kept.
         */
        void refreshSelect(){
            if (selectPosition != -1) {
                RecyclerView.ViewHolder findHolder = mHistoryRecyclerView.findViewHolderForAdapterPosition(selectPosition);
                if (findHolder != null) {
                    MyHolder myHolder = (MyHolder) findHolder;
                    myHolder.text.setText(list.get(selectPosition).des);
                    list.get(selectPosition).isSelect = false;
                    selectPosition = -1;
                }
            }
        }
    }
}
