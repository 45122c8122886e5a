/*
 * Drives a search screen where typing fetches paged suggestions through a loader into a
 * pull-to-refresh list, while an empty box shows local history chips and remote hot words instead.
 * Confirming a word saves it to history and opens the catalog result page. The text watcher is the
 * hub: it switches the two panels, resets PAGE_INDEX and calls getNetData, whose callback feeds
 * showSuccessList, which appends to or replaces newList depending on the refresh layout's state.
 * When opened with a releaseBuyOrSell extra, Enter or the search button with no suggestions listed
 * posts an EventBus event and closes instead of navigating. onCreate must run initView, initData
 * and addListener in that order, since the later two use views, adapters and the history snapshot
 * that initView sets up.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norvetra.app.catalog.activity.CatalogResultActivity;
import com.norvetra.app.event.EventReleaseBuyOrSellStamps;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.module.search.SearchTabEnum;
import com.norvetra.app.module.search.adapter.HotWordAdapter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.NewFileUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.SpeechListenDialog;
import com.norvetra.app.norvetra.adapter.OnclickThinkSearchAdapter;
import com.norvetra.app.norvetra.bean.OnclickThinkSearchBean;
import com.norvetra.app.norvetra.bean.QueryHotSearchBean;
import com.norvetra.app.norvetra.flowutil.FlowLayoutManager;
import com.norvetra.app.norvetra.flowutil.ShowItem;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.norvetra.app.norvetra.loader.HotWordSearchLoader;
import com.norvetra.app.norvetra.loader.NewSaveMarketHotSearchLoader;
import com.norvetra.app.norvetra.loader.OnclickThinkLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/*
* 搜索
* */
public class OnclickThinkActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Rows requested per page; a page that returns fewer rows than this marks the end of data in
     * showSuccessList.
     */
    private static final int PAGE_SIZE = 15;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout rl_search_history;
    /**
     * Last set read from SharePreManager in getLocalHistoryWord; only its size is used, to decide
     * whether the history section is shown at all.
     */
    private Set<String> searchHistorySet = null;
    private LinearLayout ll_show;
    /**
     * 1-based page of suggestions last requested. Typing and pull-to-refresh reset it to 1,
     * load-more raises it before fetching, and a failed load-more lowers it again so the same page
     * is asked for next time.
     */
    private int PAGE_INDEX = 1;
    /**
     * Suggestions currently shown; this same instance is handed to OnclickThinkSearchAdapter, and
     * item clicks index into it by adapter position, so it must stay in step with what the adapter
     * shows.
     */
    private List<OnclickThinkSearchBean.ResultListBean> newList = new ArrayList<>();
    private OnclickThinkSearchAdapter onclickThinkSearchAdapter = null;
    private ImageView iv_norvetra_search;
    /**
     * Argument bundle reused by every getNetData call; each call overwrites all five keys before
     * restarting the loader.
     */
    private Bundle bundle = new Bundle();
    private EditText tv_norvetra_search;
    private ImageView iv_searching_remove;
    /**
     * Snapshot of the history file read through NewFileUtils; getLocalHistoryWord builds the chips
     * from it.
     */
    private String[] mHistorys; //历史记录
    /**
     * Trimmed box text as of the last edit; passed to the suggestion adapter together with the
     * list on each setList.
     */
    private String mSearchKey; //用户输入搜索关键字
    /**
     * Origin extra from the launching intent. Empty means a plain search; non-empty switches Enter
     * and the search button to the event-posting path and is forwarded to CatalogResultActivity.
     */
    private String mReleaseBuyOrSell = "";
    /**
     * Set in onCreate and cleared in onDestroy, so other screens can reach and finish the live
     * search page.
     */
    public static OnclickThinkActivity2 mOnclickThinkActivity; //只关闭此页面
    /**
     * Request code passed to AndPermission for the microphone request; it is handed back to both
     * callbacks.
     */
    private static final int AUDIO_CODE = 1;
    /**
     * Explanation popup built only when the microphone permission is missing; either permission
     * callback dismisses it, and the null checks there cover the case where it was never built.
     */
    private PermissionPopupOptions permissionPopupOptions;
    private RecyclerView mHotWordRecycleView;
    private HotWordAdapter mHotWordAdapter;
    private TextView tv_hot;
    /**
     * Extra read from the launching intent and forwarded unchanged to every CatalogResultActivity
     * launch.
     */
    private String mAccurateSearch;
    /**
     * Set by an ACTION_DOWN delivered to the history list's own touch listener and consumed by the
     * next ACTION_UP there, which clears a pending chip selection; chip click and long-press
     * handlers also reset it.
     */
    private boolean touchRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        // The layout is inflated into a View first so it can be passed to AutoUtils.auto before
        // becoming the content view.
        View view = View.inflate(this, R.layout.activity_think_onclick2, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Published statically so other screens can reach this instance and finish it.
        mOnclickThinkActivity = this;

        //从什么地方过来的
        mReleaseBuyOrSell = getIntent().getStringExtra("releaseBuyOrSell");
        // Both extras may be absent; getStringExtra then yields null, which TextUtils.isEmpty
        // treats as empty wherever mReleaseBuyOrSell is tested.
        mAccurateSearch=getIntent().getStringExtra("accurateSearch");

        // The catalog page is closed only when arriving from a buy/sell origin, while any open
        // catalog result page is closed in every case; the next search here starts a fresh one.
        if (!TextUtils.isEmpty(mReleaseBuyOrSell) && CatalogNewActivity.mCatalogNewActivity != null) {//直接关闭目录页面
            CatalogNewActivity.mCatalogNewActivity.finish();
        }
        if (CatalogResultActivity.mCatalogResultActivity != null) {
            CatalogResultActivity.mCatalogResultActivity.finish();
        }


        // Order matters: initView creates the adapters, views and history snapshot that initData
        // and addListener use, so reordering these calls would reach null fields.
        initView();
        initData();
        addListener();

    }

    @Override
    protected void onDestroy() {
        // Cleared only while the static still refers to this instance, so destroying an older page
        // does not drop the reference to a newer one.
        if (mOnclickThinkActivity == this) {
            mOnclickThinkActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        dealCostBeanBySearch();
        iv_searching_remove = (ImageView) findViewById(R.id.iv_searching_remove);

        // Both chip lists get the same flow layout and spacing from initLayoutManager.
        rc_history = (RecyclerView) findViewById(R.id.rc_history);
        initLayoutManager(rc_history);
        mHotWordRecycleView = (RecyclerView) findViewById(R.id.rc_hot_word);
        initLayoutManager(mHotWordRecycleView);
        // Hot words sit in their own flow list, filled later by mHotWordCallback.
        mHotWordAdapter = new HotWordAdapter(this);
        mHotWordRecycleView.setAdapter(mHotWordAdapter);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        rl_search_history = (RelativeLayout) findViewById(R.id.rl_search_history);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        iv_norvetra_search = (ImageView) findViewById(R.id.iv_norvetra_search);
        tv_norvetra_search = (EditText) findViewById(R.id.tv_norvetra_search);


        // All panel switching happens on text change; mSmartRefreshLayout is assigned further down
        // in this method, which works because the watcher only runs on edits made after setup.
        tv_norvetra_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than s, trimmed, so whitespace-only input counts as
                // empty.
                mSearchKey = tv_norvetra_search.getText().toString().trim();
                // Empty box: show history and hot words, hide the results panel, drop the
                // suggestion rows and rebuild the history chips from the current snapshot.
                if (mSearchKey.length() == 0) {
                    rc_history.setVisibility(View.VISIBLE);
                    mHotWordRecycleView.setVisibility(View.VISIBLE);
                    rl_search_history.setVisibility(View.VISIBLE);
                    tv_hot.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    // The results panel is hidden at this point; the next non-empty edit hands the
                    // cleared list to the adapter again before fetching.
                    newList.clear();
                    ll_show.setVisibility(View.VISIBLE);
                    iv_searching_remove.setVisibility(View.GONE);
                    iv_norvetra_search.setVisibility(View.VISIBLE);
                    getLocalHistoryWord();
                } else {
                    // Non-empty box: swap the voice icon for the clear icon, hide history, show
                    // the results panel, empty the shown rows at once so old suggestions never sit
                    // under new text, then fetch page 1.
                    iv_norvetra_search.setVisibility(View.GONE);
                    iv_searching_remove.setVisibility(View.VISIBLE);
                    rc_history.setVisibility(View.INVISIBLE);
                    mHotWordRecycleView.setVisibility(View.VISIBLE);
                    rl_search_history.setVisibility(View.GONE);
                    tv_hot.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    ll_show.setVisibility(View.GONE);
                    if (onclickThinkSearchAdapter != null) {
                        newList.clear();
                        onclickThinkSearchAdapter.setList(newList, mSearchKey);
                    }
                    // Each keystroke starts a page-1 request; getNetData restarts the same loader
                    // id, so the earlier request is replaced by the newest one.
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        PAGE_INDEX = 1;
                        getNetData(PAGE_INDEX);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置回车键输入
        tv_norvetra_search.setOnKeyListener((view, i, keyEvent) -> {
            // Only the key-down of Enter is handled, so the paired key-up is ignored; the listener
            // returns false in all cases, leaving the key event to the EditText as well.
            if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                // 隐藏键盘
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // With an origin extra: empty text only shows a toast; if suggestions are listed
                // the text goes through the plain search; otherwise the raw text is sent back
                // through EventBus.
                if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                    String searchText = tv_norvetra_search.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.showToast("请输入搜索内容");
                        return false;
                    }
                    if (newList.size() > 0) {
                        // Listed suggestions send the text through search, which saves it to
                        // history and opens the result page.
                        search("");
                        return false;
                    }
                    // Each of the six recognised origins does the same: post the typed text with
                    // nine empty fields, close the catalog page if it is open, and close this
                    // page. Any other non-empty origin value does nothing here.
                    if ("buy".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("flashbuy".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("Sell".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("flashSell".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("buyOrSell".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("NewSubscibe".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    }
                } else {
                    search("");
                }
            }
            return false;
        });
        // The adapter receives newList itself, so later clear and addAll calls change what it
        // holds; mSearchKey is still null at this point.
        onclickThinkSearchAdapter = new OnclickThinkSearchAdapter(this, newList, mSearchKey);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(onclickThinkSearchAdapter);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.ssl_root);
        // Content is blocked during load and refresh so rows cannot be tapped while a page is in
        // flight; auto load-more fires when the end of the list is reached.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setReboundDuration(0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PAGE_INDEX++;
                getNetData(PAGE_INDEX);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE_INDEX = 1;
                getNetData(PAGE_INDEX);

            }
        });
        // The history file is read here and again after clearing. getLocalHistoryWord lists this
        // snapshot, so words saved later in this session appear only after the activity is created
        // again.
        mHistorys = NewFileUtils.readAllHistory(OnclickThinkActivity2.this, null);
    }

    @Override
    protected void initData() {
        getLocalHistoryWord();//获取本地历史记录
        getRemoteHotWord(); //获取远程热词
    }

    @Override
    protected void addListener() {
        // All five controls route to onClick, which switches on the view id.
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        iv_searching_remove.setOnClickListener(this);
        iv_norvetra_search.setOnClickListener(this);
        // Rows with a tag open the result page for that row and finish this one. finish() does not
        // return, so the steps below run for every row click: the box text is saved to history, or
        // a toast is shown when empty, and the row's name is reported to the hot-search loader.
        onclickThinkSearchAdapter.setOnItemClickListener(position -> {
            OnclickThinkSearchBean.ResultListBean resultListBean = newList.get(position);
            String tag = resultListBean.tag;
            if (!TextUtils.isEmpty(tag)) {
                // FLAG_ACTIVITY_NEW_TASK is set only on this launch; the other result launches use
                // the default flags.
                Intent intent = new Intent(OnclickThinkActivity2.this, CatalogResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("catalog", resultListBean.name);
                intent.putExtra("isPrice", "Y");
                intent.putExtra("tag", tag);
                intent.putExtra("OnclickThink", resultListBean.name); //点击某个商品时候进入CatalogResultActivity时候传给它的参数.
                intent.putExtra("entrType", "ss"); //搜索以ss为标志进去.
                if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                    intent.putExtra("releaseBuyOrSell", mReleaseBuyOrSell);
                } else {
                    intent.putExtra("think", "think");
                }
                intent.putExtra("accurateSearch",mAccurateSearch);
                startActivity(intent);
                finish();
            }
            String searchText = OnclickThinkActivity2.this.tv_norvetra_search.getText().toString().trim();
            if (!TextUtils.isEmpty(searchText)) { //缓存到本地文件中进行保存.
                SharePreManager.getInstance().setListNewSearchHistoryWord(searchText);
                NewFileUtils.saveAllHistory(OnclickThinkActivity2.this, searchText);
            } else {
                ToastUtil.showToast("请输入搜索内容");
            }
            //搜索保存热词
            String cname = newList.get(position).name;
            // A fresh bundle per click, separate from the field used for suggestion paging, so the
            // two loaders never share arguments.
            Bundle bundle = new Bundle();
            bundle.putString("cname", cname);
            // The callback's hashCode serves as loader id, so repeated clicks restart one loader
            // rather than create many; its result is not used.
            OnclickThinkActivity2.this.getSupportLoaderManager().restartLoader(SaveMarketHotSearch.hashCode(), bundle, SaveMarketHotSearch);
        });

        // Hot-word taps write the word to the history file only, not to SharePreManager, then open
        // the result page and finish.
        mHotWordAdapter.setOnHotWordListener(name -> {  //点击热词
            NewFileUtils.saveAllHistory(OnclickThinkActivity2.this, name);
            Intent intent = new Intent(OnclickThinkActivity2.this, CatalogResultActivity.class);
            intent.putExtra("entrType", "ss"); //搜索以ss为标志进去.
            intent.putExtra("OnclickThink", name);
            intent.putExtra("isPrice", "Y");
            if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                intent.putExtra("releaseBuyOrSell", mReleaseBuyOrSell);
            } else {
                intent.putExtra("think", "think");
            }
            intent.putExtra("accurateSearch",mAccurateSearch);
            startActivity(intent);
            finish();
        });

    }

    private void initLayoutManager(RecyclerView recyclerView) {
        // Chips wrap across rows; two 6dp spacing values are converted with dp2px and applied to
        // each chip list this sets up.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp2px(6), dp2px(6)));
        recyclerView.setLayoutManager(flowLayoutManager);
    }


    /**
     * Searches by the current box text rather than mSearchKey, and sends every value as a string.
     * Example: text 'abc' on page 3 gives cname=abc, pageSize=15, isPrice=N, isRaise=Y,
     * pageIndex=3.
     */
    private void getNetData(int pageIndex) {
        String txt = tv_norvetra_search.getText().toString().trim();
        bundle.putString("cname", txt);
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("isPrice", "N");
        bundle.putString("isRaise", "Y");
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        // restartLoader with a fixed id replaces the earlier loader for that id, so DataCallBack
        // hears from the newest keystroke or page.
        this.getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    /**
     * Receives every suggestion page. Only code 10000 counts as success; any other code shows the
     * server message, while empty data or unparseable JSON keeps the default error string.
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new OnclickThinkLoader(OnclickThinkActivity2.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String showError = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    OnclickThinkSearchBean resultBean = new Gson().fromJson(data, OnclickThinkSearchBean.class);
                    if (resultBean.code == 10000) {
                        showSuccessList(resultBean.resultList);
                        return;
                    } else {
                        showError = resultBean.message;
                    }
                } catch (Exception e) {
                }
            }
            // On failure, the spinner that matches the current state is stopped, and a failed
            // load-more also undoes the PAGE_INDEX increment. A failed typing-triggered load is in
            // neither state and only shows the toast.
            if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
                mSmartRefreshLayout.finishLoadMore();
                PAGE_INDEX--;
            } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            ToastUtil.showToast(showError);
        }
    };

    /**
     * The refresh layout's state tells which request finished: Loading means load-more, whose rows
     * are appended; any other state means a first page, whose rows replace the list.
     */
    private void showSuccessList(List<OnclickThinkSearchBean.ResultListBean> resultList) {
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) { //上拉
            mSmartRefreshLayout.finishLoadMore();
            // Example: a load-more returning 7 rows appends them and, being under 15, ends paging;
            // 15 rows leave paging open; zero rows or null ends paging with nothing appended.
            if (resultList != null && resultList.size() >= 1) {
                newList.addAll(resultList);
                onclickThinkSearchAdapter.setList(newList, mSearchKey);
                if (resultList.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//通知加载全部数据 完成(没有完整的一页没有更多数据)
                }
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//一条没有的时候没数据了
            }
        } else {
            // Refreshing is stopped only when a pull started this load; a typing-triggered first
            // page arrives in no refresh state.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {//下拉 刷新
                mSmartRefreshLayout.finishRefresh();
            }
            newList.clear();
            if (resultList != null) {
                newList.addAll(resultList);
            }
            onclickThinkSearchAdapter.setList(newList, mSearchKey);
            //通知加载全部数据 完成(没有完整的一页没有更多数据)
            if (resultList == null || resultList.size() < PAGE_SIZE) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // A full page clears any no-more-data flag that an earlier, shorter search left
                // behind, so load-more works again.
                mSmartRefreshLayout.setNoMoreData(false);
            }

            // newList is never null here, so this is a size check; with zero rows the results
            // panel is hidden rather than shown empty.
            boolean isHaveItem = newList != null && newList.size() > 0;
            mSmartRefreshLayout.setVisibility(isHaveItem ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Chips of the history list; this same list object is handed to each FlowAdapter, so clearing
     * it also empties the adapter's data.
     */
    private List<ShowItem> historyList = new ArrayList<>();
    private RecyclerView rc_history;
    private FlowAdapter flowAdapter;

    /**
     * Visibility is gated by the SharePreManager set, but the chips come from the mHistorys file
     * snapshot, keeping at most 30 non-empty words in file order. Example: 40 stored words with 2
     * blanks among the first 32 give 30 chips.
     */
    private void getLocalHistoryWord() {
        if (searchHistorySet != null && searchHistorySet.size() > 0) {
            searchHistorySet.clear();
        }
        //获取本地历史搜索记录
        searchHistorySet = SharePreManager.getInstance().getNewSearchHistorySet();
        // No preference history hides the section and skips building chips, even when the file
        // snapshot holds words.
        if (searchHistorySet == null || searchHistorySet.size() == 0) {
            rl_search_history.setVisibility(View.GONE);
            return;
        }
        rl_search_history.setVisibility(View.VISIBLE);
        if (historyList.size() > 0) {
            historyList.clear();
        }
        for (String s : mHistorys) {
            if (!TextUtils.isEmpty(s) && historyList.size() < 30) {
                historyList.add(new ShowItem(s));
            }
        }
        // The section is hidden again when the snapshot yields no non-empty word.
        if (historyList.size() > 0) {
            rc_history.setVisibility(View.VISIBLE);
            rl_search_history.setVisibility(View.VISIBLE);
        } else {
            rc_history.setVisibility(View.GONE);
            rl_search_history.setVisibility(View.GONE);
        }
        // A new adapter is built on every call, which drops any chip selection in progress.
        flowAdapter = new FlowAdapter(historyList);
        rc_history.setAdapter(flowAdapter);

        // Touches handled by the list itself record a press, and its release calls refreshSelect
        // to cancel a pending delete selection. Returning true keeps the gesture so the release is
        // delivered here too.
        rc_history.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchRv = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP && touchRv) {
                flowAdapter.refreshSelect();
                touchRv = false;
            }
            return true;
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // 隐藏键盘
                View view = getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Mirrors the Enter-key handler: with an origin, empty text shows a toast, listed
                // suggestions lead to a plain search, and otherwise one of six origins posts the
                // text back through EventBus and closes; without an origin, search runs directly.
                if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                    String searchText = this.tv_norvetra_search.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.showToast("请输入搜索内容");
                        return;
                    }
                    if (newList.size() > 0) {
                        search("");
                        return;
                    }
                    if ("buy".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("flashbuy".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("Sell".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("flashSell".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("buyOrSell".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    } else if ("NewSubscibe".equals(mReleaseBuyOrSell)) {
                        EventBus.getDefault().post(new EventReleaseBuyOrSellStamps(searchText, "", "", "", "", "", "", "", "", ""));
                        if (CatalogNewActivity.mCatalogNewActivity != null) {
                            CatalogNewActivity.mCatalogNewActivity.finish();
                        }
                        if (OnclickThinkActivity2.mOnclickThinkActivity != null) {
                            OnclickThinkActivity2.mOnclickThinkActivity.finish();
                        }
                        finish();
                    }
                } else  {
                    search("");
                }
                break;
            //清空历史记录
            case R.id.iv_clear:
                // The confirm dialog is built and shown on each tap; only the ENSURE action clears
                // anything.
                new DialogOptions.Builder(this, (action, params) -> {
                    if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                        // Only the history file is cleared, then read again, and the shown chips
                        // are emptied. The section is hidden directly instead of rebuilt.
                        NewFileUtils.clearHistory(this);
                        mHistorys = NewFileUtils.readAllHistory(this, null);
                        // historyList is the list the adapter holds, so clearing it and notifying
                        // removes every chip on screen.
                        historyList.clear();
                        flowAdapter.notifyDataSetChanged();
                        rl_search_history.setVisibility(View.GONE);
                        rc_history.setVisibility(View.GONE);
                    }
                })
                        .setTitle(getString(R.string.str_really_clear_search_history))
                        .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                        .build().show();
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.iv_searching_remove:
                // Clearing the text fires the watcher's empty branch, which restores the history
                // and hot-word panels and drops the suggestion rows.
                tv_norvetra_search.getText().clear();
                iv_searching_remove.setVisibility(View.GONE);
                iv_norvetra_search.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_norvetra_search:

                // The voice icon is visible only while the box is empty; tapping it starts the
                // microphone permission flow.
                checkAudioPermissions();
                break;
        }
    }


    /**
     * The explanation popup appears only when the permission is missing, but the request is made
     * on every call; AndPermission then reports through the listener, which dismisses the popup
     * either way.
     */
    private void checkAudioPermissions() {
        //判断录音的权限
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
                        // The spoken text is put into the box first, which also triggers a
                        // suggestion fetch through the watcher, then searched directly, which
                        // saves it and opens the result page.
                        SpeechListenDialog speechListenDialog = new SpeechListenDialog(getContext(), R.style.FullScreenWhiteDialog, searchKey -> {
                            tv_norvetra_search.setText(searchKey);
                            search(searchKey);

                        });
                        speechListenDialog.show();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (permissionPopupOptions != null) {
                            permissionPopupOptions.dismiss();
                        }
                        ToastUtil.showToast("录音的权限没有打开，请前往系统设置中进行设置");
                    }
                })
                .start();
    }


    /*
     * 搜索
     * */
    private void search(String searchTxt) {
        // An explicit argument wins; an empty one falls back to the trimmed box text. Example:
        // search("") with ' stamp ' in the box searches 'stamp'.
        String keyword = searchTxt;
        if (TextUtils.isEmpty(keyword)) {
            keyword = this.tv_norvetra_search.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(keyword)) {
            // The word goes to both SharePreManager and the history file; getLocalHistoryWord
            // needs the former to show the section and the latter to list chips.
            SharePreManager.getInstance().setListNewSearchHistoryWord(keyword);
            NewFileUtils.saveAllHistory(this, keyword);
            Intent intent = new Intent(this, CatalogResultActivity.class);
            intent.putExtra("entrType", "ss"); //搜索以ss为标志进去.
            intent.putExtra("OnclickThink", keyword);
            intent.putExtra("isPrice", "Y");
            // Without an origin the result page gets think=think instead of releaseBuyOrSell;
            // every launch also carries entrType=ss, OnclickThink, isPrice=Y and accurateSearch.
            if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                intent.putExtra("releaseBuyOrSell", mReleaseBuyOrSell);
            } else {
                intent.putExtra("think", "think");
            }
            intent.putExtra("accurateSearch",mAccurateSearch);
            startActivity(intent);
            // This page finishes after launching, so going back from the result page does not
            // return here.
            finish();
        } else {
            ToastUtil.showToast("请输入搜索内容");
        }
    }


    /**
     * Hot words are requested for the market tab only, under their own loader id.
     */
    private void getRemoteHotWord() {
        Bundle bundle = new Bundle();
        bundle.putString("type", SearchTabEnum.MARKET.type);
        getSupportLoaderManager().restartLoader(mHotWordCallback.hashCode(), bundle, mHotWordCallback);
    }

    private YBLoaderCallbacks<String> mHotWordCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new HotWordSearchLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            //获取热词数据
            if (!TextUtils.isEmpty(data)) {
                try {
                    QueryHotSearchBean resultBean = new Gson().fromJson(data, QueryHotSearchBean.class);
                    // Only a success code with a non-empty list updates the adapter; other codes
                    // and JSON errors leave the current hot words in place silently, and only
                    // empty data shows the network toast.
                    if (resultBean.code == 10000) {
                        if (resultBean.resultList != null && resultBean.resultList.size() > 0) {
                            mHotWordAdapter.update(resultBean.resultList);
                        }
                    }
                } catch (Exception ignored) {
                }
            } else {
                ToastUtil.showToast("网络错误,请检查网络");
            }
        }
    };

    /**
     * 记录用户搜索数据接口
     */
    private YBLoaderCallbacks<String> SaveMarketHotSearch = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new NewSaveMarketHotSearchLoader(OnclickThinkActivity2.this, args);
        }

        // The server reply is not read; the request only records the clicked name.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

        }
    };

    /**
     * History chips with a two-step delete: long-press asks for confirmation and removes the word
     * from the history file, and selectPosition tracks the single chip that may be selected.
     */
    class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.MyHolder> {
        private List<ShowItem> list;
        /**
         * At most one chip is selected at a time; -1 means none, and long-press only starts a
         * delete while it is -1.
         */
        private int selectPosition = -1;

        FlowAdapter(List<ShowItem> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(OnclickThinkActivity2.this).inflate(R.layout.flow_item, parent, false);
            return new MyHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            TextView textView = holder.text;
            // A view's size is known only after layout, so the listener waits for one global
            // layout, removes itself, then installs the click handlers using the measured width
            // and height.
            textView.setText(list.get(position).des);
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    int width = textView.getMeasuredWidth();
                    int height = textView.getMeasuredHeight();
                    holder.itemView.setOnLongClickListener(v -> {
                        // Only starts when no chip is selected and this one is not already marked.
                        if (position != selectPosition && selectPosition == -1 && !list.get(position).isSelect) {
                            new DialogOptions.Builder(OnclickThinkActivity2.this, (action, params) -> {
                                if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                                    // The text view is pinned to its measured size, the item is
                                    // marked, and the word is removed from the history file before
                                    // the chip leaves the list.
                                    layoutParams.width = width;
                                    layoutParams.height = height;
                                    textView.setLayoutParams(layoutParams);
                                    list.get(position).isSelect = true;
                                    selectPosition = position;
                                    String des = list.get(position).des;
                                    NewFileUtils.clearSingle(OnclickThinkActivity2.this, des);
                                    // The chip is removed only if its holder is on screen;
                                    // otherwise it stays marked and selectPosition keeps pointing
                                    // at it until a tap removes it.
                                    MyHolder viewHolderForAdapterPosition = (OnclickThinkActivity2.FlowAdapter.MyHolder) rc_history.findViewHolderForAdapterPosition(selectPosition);
                                    if (viewHolderForAdapterPosition != null) {
                                        ViewGroup.LayoutParams layoutParams1 = viewHolderForAdapterPosition.text.getLayoutParams();
                                        layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        textView.setLayoutParams(layoutParams1);
                                        list.remove(position);
                                        notifyItemRemoved(position);
                                        // Later items are rebound so their click lambdas capture
                                        // new positions. Example: removing index 2 of 5 leaves 4
                                        // items and rebinds indices 2 and 3.
                                        notifyItemRangeChanged(position, list.size() - position);
                                        selectPosition = -1;
                                        // The section hides once the last chip is deleted.
                                        if (list.size() > 0) {
                                            rl_search_history.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_search_history.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            })
                                    .setTitle(getString(R.string.str_confirm_delete))
                                    .setButtonText(getString(R.string.str_del), getString(R.string.str_cancel))
                                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build().show();
                        }
                        // Returning true consumes the long press so the click handler does not
                        // also run on release.
                        touchRv = false;
                        return true;
                    });
                    holder.itemView.setOnClickListener(v -> {
                        // A tap on the selected chip removes it from the list; its file entry was
                        // already cleared when the delete was confirmed.
                        if (position == selectPosition) {
                            MyHolder viewHolderForAdapterPosition = (OnclickThinkActivity2.FlowAdapter.MyHolder) rc_history.findViewHolderForAdapterPosition(selectPosition);
                            if (viewHolderForAdapterPosition != null) {
                                ViewGroup.LayoutParams layoutParams1 = viewHolderForAdapterPosition.text.getLayoutParams();
                                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                textView.setLayoutParams(layoutParams1);
                                list.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, list.size() - position);
                                selectPosition = -1;
                            }
                        } else if (selectPosition != -1) {
                            MyHolder viewHolderForAdapterPosition = (OnclickThinkActivity2.FlowAdapter.MyHolder) rc_history.findViewHolderForAdapterPosition(selectPosition);
                            if (viewHolderForAdapterPosition != null) {
                                viewHolderForAdapterPosition.text.setText(list.get(selectPosition).des);
                                list.get(selectPosition).isSelect = false;
                                selectPosition = -1;
                            }
                        } else {
                            // With nothing selected, a tap searches the word: it is saved to
                            // preferences and the history file, then the result page opens with
                            // the same extras as search().
                            SharePreManager.getInstance().setListNewSearchHistoryWord(list.get(position).des);
                            NewFileUtils.saveAllHistory(OnclickThinkActivity2.this, list.get(position).des);
                            Intent intent = new Intent(OnclickThinkActivity2.this, CatalogResultActivity.class);
                            intent.putExtra("entrType", "ss"); //搜索以ss为标志进去.
                            intent.putExtra("OnclickThink", list.get(position).des);
                            intent.putExtra("isPrice", "Y");
                            if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                                intent.putExtra("releaseBuyOrSell", mReleaseBuyOrSell);
                            } else {
                                intent.putExtra("think", "think");
                            }
                            intent.putExtra("accurateSearch",mAccurateSearch);
                            startActivity(intent);
                            finish();
                        }
                        touchRv = false;
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero when the list is null.
            return list != null ? list.size() : 0;
        }

        /**
         * Runs when a touch on the list itself ends; clears the selection if that chip's holder is
         * on screen, otherwise leaves it set.
         */
        void refreshSelect() {
            if (selectPosition != -1) {
                MyHolder viewHolderForAdapterPosition = (OnclickThinkActivity2.FlowAdapter.MyHolder) rc_history.findViewHolderForAdapterPosition(selectPosition);
                if (viewHolderForAdapterPosition != null) {
                    viewHolderForAdapterPosition.text.setText(list.get(selectPosition).des);
                    list.get(selectPosition).isSelect = false;
                    selectPosition = -1;
                }
            }
        }

        class MyHolder extends RecyclerView.ViewHolder {
            public TextView text;

            MyHolder(View view) {
                super(view);
                // Each chip layout must contain a TextView with id flow_text.
                text = (TextView) view.findViewById(R.id.flow_text);
            }
        }
    }



    private void dealCostBeanBySearch() {
    }
}
