/*
 * Runs a market hall screen: a collapsing app bar with an ad banner, a news marquee and a notice
 * marquee, a row of category tabs that drives a ViewPager of per-category pages, and a right-hand
 * drawer where the user reorders, adds and removes categories. onCreateView starts the banner,
 * notice and title loaders, and each title response rebuilds titles, allTitles, titleCodes and
 * every tab adapter, then picks the page to show. getMoreClassification fills the drawer, with its
 * first group in mResultList2 (the user's tab order) and the other groups in resultList2
 * (categories that can be added). A saved order is sent as a comma-joined code string through
 * DataCallBack. The next title reload then uses mEventSelectMarketTitle to return to the
 * remembered tab.
 */
package com.norvetra.app.marketsituation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.catalog.activity.CatalogNewActivity;
import com.norvetra.app.event.EventClassifySequence;
import com.norvetra.app.event.EventClassifyVisible;
import com.norvetra.app.event.EventGuideShow;
import com.norvetra.app.event.EventMainAnimation;
import com.norvetra.app.event.EventMainBottomBean;
import com.norvetra.app.event.EventMarketSituationHomeBannerRefersh;
import com.norvetra.app.event.EventMarketSituationRefreshBean;
import com.norvetra.app.event.EventRecyclerView;
import com.norvetra.app.event.EventRefresh;
import com.norvetra.app.event.EventRefreshComplete;
import com.norvetra.app.event.EventSelectMarketTitle;
import com.norvetra.app.event.EventSelectTitle;
import com.norvetra.app.event.EventSetSelection;
import com.norvetra.app.http.EntityRequest;
import com.norvetra.app.http.Result;
import com.norvetra.app.http.SimpleHttpListener;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.Listener.AppBarStateChangeListener;
import com.norvetra.app.marketsituation.adapter.MarketSituationAdapter;
import com.norvetra.app.marketsituation.adapter.MarketSituationNewAdapter4;
import com.norvetra.app.marketsituation.adapter.MarketTitlesAdapter;
import com.norvetra.app.marketsituation.adapter.TitleAdapter;
import com.norvetra.app.marketsituation.bean.EventKeyDownRefreshBean;
import com.norvetra.app.marketsituation.bean.HomeBannerReturnBean;
import com.norvetra.app.marketsituation.bean.MarketSituationBean;
import com.norvetra.app.marketsituation.custom.WindmillHeader;
import com.norvetra.app.marketsituation.loader.MarketSituationLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.OnRecyclerItemClickListener;
import com.norvetra.app.widgets.SwipeRecyclerView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.weight.NoticeSimpleMF;
import com.norvetra.app.norvetra.activity.ClassifySequenceActivity;
import com.norvetra.app.norvetra.activity.MarketOrBuySellSearchActivity;
import com.norvetra.app.norvetra.activity.MyMessageActivity2;
import com.norvetra.app.norvetra.adapter.ClassifySwipeRecylerViewAdapter;
import com.norvetra.app.norvetra.adapter.PostClassifyRecycleViewAdapter;
import com.norvetra.app.norvetra.bean.ClassifySequenceBean;
import com.norvetra.app.norvetra.bean.HxUserInfoBean;
import com.norvetra.app.norvetra.bean.TrumpetNoticeBean;
import com.norvetra.app.norvetra.loader.HomeBannerLoader;
import com.norvetra.app.norvetra.loader.SaveSortCategoryLoader;
import com.norvetra.app.norvetra.loader.TrumpetNoticeLoader;
import com.norvetra.app.norvetra.widget.LimitDialog;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.autolayout.AutoLinearLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc ：售卖态大厅 fragment
 */
public class MarketSituationCopyNewFragment4 extends BaseFragment implements View.OnClickListener {
    /**
     * Default EventBus, kept once this instance has registered; non-null means subscribed, so
     * onCreateView registers only the first time and onDestroy unregisters.
     */
    private EventBus aDefault;

    /**
     * Pager of per-category pages; page index i matches titles[i], allTitles[i] and position i in
     * the title bar adapter.
     */
    private ViewPager mVp_marketSituation;
    /**
     * Horizontal title bar backed by mTitleAdapter; onPageSelected keeps its selection and scroll
     * position in step with the pager.
     */
    private RecyclerView recyclerView_titlebar;
    /**
     * Its scroll flags are overwritten when the app bar collapses and restored in
     * checkCanDoRefresh when a pull-to-refresh is allowed.
     */
    private CollapsingToolbarLayout coll;
    /**
     * Pull-to-refresh header; besides drawing the pull, it can ask the app bar to expand through
     * CMD_EXPAND.
     */
    private WindmillHeader header;
    /**
     * Not static, so the views do not outlive the fragment. MHandler and the pull-to-refresh check
     * read the static appBarStatus, which every instance of this fragment shares.
     */
    private AppBarLayout appBarLayout;
    /**
     * True after the offset listener reports COLLAPSED and false after EXPANDED; intermediate
     * states leave it unchanged, and it starts false.
     */
    private static boolean appBarStatus;
    /**
     * Null until the first title response, so every caller that can run earlier checks it for
     * null.
     */
    private TitleAdapter mTitleAdapter;
    private ImageView mImgClose;

    /**
     * Notice marquee fed by getTrumpetNoticeCallback; it flips only when there is more than one
     * notice.
     */
    private SimpleMarqueeView mSimpleNotice;

    /**
     * Notice bar, hidden when the notice list is empty or when the close icon is tapped.
     */
    private RelativeLayout mRlNorice;

    /**
     * Set true on a pull refresh; once true, title responses stop choosing the start page from
     * isAttention, and nothing in this class sets it back to false.
     */
    private boolean isTitleUpdata;

    private int top;
    /**
     * Ad banner, started when the app bar expands or the fragment starts, and stopped on collapse
     * or stop.
     */
    private Banner mBanner;
    private ImageView hornView;

    /**
     * Page index for the current tab, reset to 1 whenever a title is tapped.
     */
    private int currentPage = 1;
    private List<MarketSituationBean.ResultObjectBean.CdlistBean> newList = new ArrayList<>();

    protected boolean isVisible;
    private boolean isRefresh = true;
    private boolean isAdd = true;
    /**
     * Price sort icon; a title tap resets its background to price_add together with priceOrder.
     */
    private ImageView iv_priceOrder;
    private ImageView iv_add;
    /**
     * Sent as isRaise by getTitleData; empty by default and reset to empty on every title tap.
     */
    private String priceOrder = "";
    /**
     * Current category name: "关注" or empty in onResume depending on login, or the tapped or
     * matched tab's name.
     */
    private String cName;
    private String tag;

    /**
     * Shows tv_label_consume with the text stored under "keyConsumeBeanMarket", and hides it when
     * that value is null or empty.
     */
    private void dealBeanHintView() {
        TextView tvLabelConsume = (TextView) findViewById(R.id.tv_label_consume);
        String mbeanHint = SharePreManager.getInstance().get("keyConsumeBeanMarket");
        if (!TextUtils.isEmpty(mbeanHint)) {
            tvLabelConsume.setVisibility(View.VISIBLE);
            tvLabelConsume.setText(mbeanHint);
        } else {
            tvLabelConsume.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the back arrow and the search text to onClick, where their ids are handled.
     */
    private void makeSecondPageTitleListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_norvetra_search).setOnClickListener(this);
    }

    /**
     * The layout is inflated with a null parent and kept in mRootView. Registration, the banner
     * and notice loaders, and the first title request all start here, before initView and initData
     * run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_marketsituation_copy4, null);
        isCreate = true;
        // EventBus throws when the same subscriber registers twice, so a view that is created
        // again reuses the existing registration.
        if (aDefault == null) {
            aDefault = EventBus.getDefault();
            aDefault.register(this);
        }
        // Each callback's hashCode is its loader id, which stays the same for the life of this
        // instance; restartLoader drops any earlier result and fetches again.
        getSupportLoaderManager().restartLoader(getHomeBannerCallback.hashCode(), null, getHomeBannerCallback);
        getSupportLoaderManager().restartLoader(getTrumpetNoticeCallback.hashCode(), null, getTrumpetNoticeCallback);
        // First title request, page 1; its response builds the pager and both tab bars.
        getTitleData(1);
        return mRootView;
    }

    private String mTitle;
    private int mCurrentSelectPos;
    /**
     * Drops the handler reference and unregisters from EventBus; onPause, which also uses
     * mHandler, always runs before onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
        isCreate = true;
        // Guarded because aDefault is assigned only when onCreateView registered.
        if (aDefault != null)
            aDefault.unregister(this);
    }

    /**
     * Refreshes only when an event or a pull refresh has set needRefresh since the last onPause.
     * Titles are reloaded only while the first tab is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh){
            isRefresh = true;
            // Logged-in users start on the "关注" category; guests get an empty name.
            if (mSharePreManager.getUserIsLogin()) {
                cName = "关注";
            }else {
                cName = "";
            }
            if (mTitleAdapter != null && mTitleAdapter.getSelectPOsition()==0) {
                getTitleData(1);
            }
        }
    }

    /**
     * Set by EventSelectTitle, EventRefresh and pull refresh; cleared in onPause, so it covers a
     * single pause-resume cycle at most.
     */
    private boolean needRefresh = false;

    /**
     * Subscribes to Object, so every event posted on the default bus arrives here and each
     * instanceof branch picks out one type. isRefresh is cleared for every event and set again
     * only by the branches that need a reload.
     */
    @Subscribe
    public void onEvent(Object mEventBean) {
        // Reports whether the child list shows its first item; checkCanDoRefresh uses it to allow
        // pulling only at the top.
        if (mEventBean instanceof EventRecyclerView){
            isShowFirstItem = ((EventRecyclerView) mEventBean).isShowFirstItem;
        }
        isRefresh = false;
        // Jumps to the given tab, and remembers the title so the next title response can also
        // select it by name.
        if (mEventBean instanceof EventSelectTitle) {
            EventSelectTitle selectTitle = (EventSelectTitle) mEventBean;
            mTitle = selectTitle.mTitle;
            needRefresh = true;
            isRefresh = true;
            if (mTitleAdapter != null) {
                mTitleAdapter.setSelection(selectTitle.position);
                mVp_marketSituation.setCurrentItem(selectTitle.position,false);
            }
            // mIsRefresh asks for a full title reload in addition to the jump.
            if (selectTitle.mIsRefresh) {
                getTitleData(1);
            }
        } else if (mEventBean instanceof EventRefresh) {
            cName = "关注";
            needRefresh = true;
            isRefresh = true;
            mVp_marketSituation.setCurrentItem(0,false);
        }else if (mEventBean instanceof EventRefreshComplete) {
            mPtrFrame.refreshComplete();
        }else if (mEventBean instanceof EventSetSelection){
        } else if (mEventBean instanceof EventGuideShow) {
            String mIsShow = ((EventGuideShow) mEventBean).mIsShow;
            "1".equals(mIsShow);
        } else if (mEventBean instanceof EventMarketSituationHomeBannerRefersh) {
            // Only code 10000 reloads the banner and news marquee.
            int code = ((EventMarketSituationHomeBannerRefersh) mEventBean).getCode();
            if (10000 == code) {
                getSupportLoaderManager().restartLoader(getHomeBannerCallback.hashCode(), null, getHomeBannerCallback);
            }
        }
        //添加
        // Only the hall's own drawer: the tabs screen posts the same event while it covers the (paused) hall and saves
        // the order itself, after which the hall reloads its tabs.
        if (mEventBean instanceof EventClassifySequence && isResumed()) {
            // In edit mode the category moves from the pool into the tab grid: every pool entry
            // with the same code is removed from every group, and both adapters are rebuilt from
            // the changed lists.
            if (isEdit) {
                ClassifySequenceBean.ResultListBean.ListBean mlistBean = ((EventClassifySequence) mEventBean).mlistBean;
                // resultList2 is null until the first drawer response and empty when that response
                // had only one group; both cases skip the move.
                if (resultList2.size() > 0) {
                    for (int i = 0; i < resultList2.size(); i++) {
                        List<ClassifySequenceBean.ResultListBean.ListBean> list = resultList2.get(i).getList();
                        for (int j = 0; j < list.size(); j++) {
                            ClassifySequenceBean.ResultListBean.ListBean listBean = list.get(j);
                            if (TextUtils.equals(listBean.getCode(), mlistBean.getCode())) {
                                list.remove(listBean);
                            }
                        }
                    }
                    // A new adapter is set rather than only notified, so the pool list is rebound
                    // to the edited groups.
                    adapter2 = new PostClassifyRecycleViewAdapter(getActivity(), resultList2);
                    mClassRecyclerView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    mResultList2.add(mlistBean);
                    // The grid adapter gets the selected tab position so it can highlight the
                    // current category.
                    myAdapter = new ClassifySwipeRecylerViewAdapter(mResultList2, getActivity(), isEdit,titleTabLayout.getSelectedTabPosition());
                    recyclerView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    //点击完成的时候触发
                    if (mResultList2 != null) {
                        // The code string is rebuilt only while the button reads "编辑".
                        // clickRefresh then makes onDrawerClosed save this order through
                        // finishUpData and reload the titles.
                        if ("编辑".equals(tv_sequence_affirm.getText().toString().trim())) {
                            mSb = new StringBuilder();

                            // Joins non-empty codes with commas and no comma after the last
                            // element; for example codes "a", "", "c" give i=0 "a,", i=1 skipped
                            // with a log, i=2 "c", so "a,c".
                            for (int i = 0; i < mResultList2.size(); i++) {
                                if (i == mResultList2.size() - 1) {
                                    if ("".equals(mResultList2.get(i).getCode())) {
                                        LogUtil.e("---关注","--code 为空--");
                                    } else {
                                        String code = mResultList2.get(i).getCode();
                                        mSb.append(code);
                                    }

                                } else {
                                    if ("".equals(mResultList2.get(i).getCode())) {
                                        LogUtil.e("---关注","--code 为空--");
                                    } else {
                                        String code = mResultList2.get(i).getCode();
                                        mSb.append(code + ",");

                                    }
                                }

                            }
                            clickRefresh = true;
                        }
                    }

                }

            } else {
                //点击list
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // Outside edit mode, a tapped pool category either opens its existing tab or is
                // appended as a new last tab, and the drawer closes in both cases.
                ClassifySequenceBean.ResultListBean.ListBean mlistBean = ((EventClassifySequence) mEventBean).getMlistBean();
                String name = mlistBean.name;
                // Titles are matched by name, so an existing tab with the same name is reused
                // instead of added.
                if (titles.contains(name)) {
                    int indexOf = titles.indexOf(name);
                    mVp_marketSituation.setCurrentItem(indexOf,false);
                }else {
                    // titles and allTitles are extended together so their indexes keep matching,
                    // then the pager adapter receives both lists.
                    titles.add(name);
                    MarketSituationBean.ResultObjectBean.CatlistBean catListBean = new MarketSituationBean.ResultObjectBean.CatlistBean();
                    catListBean.setCode(mlistBean.code);
                    catListBean.setName(mlistBean.name);
                    catListBean.setTag(mlistBean.tag);
                    allTitles.add(catListBean);
                    marketSituationNewAdapter.setAddData(titles,allTitles);
                    mVp_marketSituation.setCurrentItem(allTitles.size()-1,false);
                    // The new last tab is selected 100 ms later instead of at once, after the
                    // pager change above has been handled.
                    titleTabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleTabLayout.getTabAt(allTitles.size()-1).select();
                        }
                    }, 100);
                    // Makes DataCallBack ignore its next response, so this save does not close the
                    // drawer or queue a tab selection.
                    newDemandClick = true;
                    //点击完成的时候触发
                        mResultList2.add(mlistBean);
                        // The new category has just been appended to the grid list, so the saved
                        // order ends with it.
                        if (mResultList2 != null) {
                            // The save starts only while the button reads "编辑"; the join below
                            // follows the same rule as in the edit branch.
                            if ("编辑".equals(tv_sequence_affirm.getText().toString().trim())) {
                                mSb = new StringBuilder();

                                for (int i = 0; i < mResultList2.size(); i++) {
                                    if (i == mResultList2.size() - 1) {
                                        if ("".equals(mResultList2.get(i).getCode())) {
                                            LogUtil.e("---关注","--code 为空--");
                                        } else {
                                            String code = mResultList2.get(i).getCode();
                                            mSb.append(code);
                                        }

                                    } else {
                                        if ("".equals(mResultList2.get(i).getCode())) {
                                            LogUtil.e("---关注","--code 为空--");
                                        } else {
                                            String code = mResultList2.get(i).getCode();
                                            mSb.append(code + ",");

                                        }
                                    }

                                }
                                // Logged-in users are identified by user id with isLogin "Y";
                                // guests by the device token with "N".
                                Bundle bundle = new Bundle();
                                if (!TextUtils.isEmpty(mSharePreManager.getUserId())){
                                    bundle.putString("distId", mSharePreManager.getUserId());
                                    bundle.putString("isLogin","Y");
                                } else {
                                    bundle.putString("distId", MyApplication.mDevicetoken);
                                    bundle.putString("isLogin","N");
                                }
                                bundle.putString("categorySort", mSb.toString());
                                bundle.putString("marketOrBuySell", "market");
                                // Saves the order at once; DataCallBack discards the reply because
                                // newDemandClick is set.
                                getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
                            }
                        }
                }
            }


        }
        // "1" shows the recommend row; any other value, null included, hides it.
        if (mEventBean instanceof EventClassifyVisible) {
            String isVisible = ((EventClassifyVisible) mEventBean).mIsVisible;
            if ("1".equals(isVisible)) {
                ll_recommend.setVisibility(View.VISIBLE);
            }else {
                ll_recommend.setVisibility(View.GONE);
            }

        }
        // A key press with isKeyDown true marks the drawer closed and closes it.
        if (mEventBean instanceof EventKeyDownRefreshBean) {
            boolean isKeyDown = ((EventKeyDownRefreshBean) mEventBean).isKeyDown();
            if (isKeyDown) {
                drawerIsOpen = false;
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }

    }

    /**
     * Raw banner results from the last successful banner response.
     */
    private List<HomeBannerReturnBean.ResultListBean> mAdvlist;
    /**
     * Image URLs, link URLs and names of the "advt" entries, filled in the same order as
     * mBannerlist.
     */
    private ArrayList<String> mAdUrls = new ArrayList<>();
    private ArrayList<String> mHrefUrl = new ArrayList<>();
    private ArrayList<String> mHrefTitle = new ArrayList<>();
    private int mPostion = -1;
    /**
     * Last page the pager reported as selected; -1 until the first selection, and passed back to
     * setCurrentItem when titles are rebuilt.
     */
    private int mCurPosition = -1;

    /**
     * Looks up and wires every view, then calls addListener. addListener needs the pager, the pull
     * frame, the app bar and coll, so it must stay at the end.
     */
    @Override
    protected void initView() {
        makeSecondPageTitleListener();
        dealBeanHintView();
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        titleTabLayout = (ColorTrackTabLayout) findViewById(R.id.titleTab);
        // Padding of 30 on each side of every category tab.
        titleTabLayout.setTabPaddingLeftAndRight(30,30);
        lLClassification = (LinearLayout) findViewById(R.id.ll_classification);

        lLClassification.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed, so the user cannot swipe it open; it opens only through
        // openDrawer from the classification button.
        mDrawerLayout.setEnabled(false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Only onDrawerClosed does work; the open, slide and state callbacks are empty.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }
            // 抽屉DrawerLayout完全展开时回调
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            // Closing the drawer always ends edit mode, shows the bottom bar again and runs any
            // pending save or reload.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // The bottom bar that the classification button hid is shown again.
                EventBus.getDefault().post(new EventMainBottomBean(true));
                drawerIsOpen = false;
                isEdit = false;
                tv_sequence_affirm.setText("编辑");
                // myAdapter is null if the drawer closes before the first category response; the
                // catch then builds one from mResultList2 so the edit flag can still be set.
                try {
                    myAdapter.setIsEdit(isEdit);
                } catch (NullPointerException e) {
                    myAdapter = new ClassifySwipeRecylerViewAdapter(mResultList2, getActivity(), isEdit,titleTabLayout.getSelectedTabPosition());
                    myAdapter.setIsEdit(isEdit);
                }
                // A pending save from an edit is sent now and the titles are reloaded, once only.
                if (clickRefresh) {
                    finishUpData();
                    getTitleData(1);
                    clickRefresh = false;
                }
                // Set by a successful save; reloads the titles so the pager follows the saved
                // order, and stays set until a reload uses the pending tab selection.
                if (isRefresh2) {
                    getTitleData(1);
                }
                // Empties the grid so the next opening shows nothing until getMoreClassification
                // answers again.
                if (myAdapter != null) {
                    recyclerView.removeAllViews();
                    myAdapter.clearData();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        tvClassificationClose = (TextView) findViewById(R.id.tv_classification_close);
        tvClassificationClose.setOnClickListener(this);
        ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is off for both drawer lists so they do not drive the app bar.
        recyclerView.setNestedScrollingEnabled(false);
        // Three-column grid; getMovementFlags sees this GridLayoutManager and allows dragging in
        // all four directions.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mClassRecyclerView = (RecyclerView) findViewById(R.id.class_recyclerView);
        mClassRecyclerView.setNestedScrollingEnabled(false);
        mClassRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mClassRecyclerView.addItemDecoration(new RecycleViewDivider());

        tv_sequence_affirm = (TextView) findViewById(R.id.tv_sequence_affirm);
        tv_sequence_affirm.setText("编辑");
        tv_sequence_affirm.setOnClickListener(this);

        // Must exist before the delayed message below is queued.
        mHandler = new MHandler();

        mBannerContainer = findViewById(R.id.banner_container);
        mBanner = (Banner) findViewById(R.id.banner);
        mVp_marketSituation = (ViewPager) mRootView.findViewById(R.id.vp_marketSituation);
        recyclerView_titlebar = (RecyclerView) mRootView.findViewById(R.id.recyclerView_titlebar);

        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.appbar);

        // The thread only queues message 100 with a 3000 ms delay. MHandler was built with the
        // looper of the thread running initView, so handleMessage runs on that thread three
        // seconds later.
        new Thread(() -> mHandler.sendEmptyMessageDelayed(100,3000)).start();

        coll = (CollapsingToolbarLayout) mRootView.findViewById(R.id.coll);


        mImgClose = (ImageView) findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);

        mSimpleNotice = (SimpleMarqueeView) findViewById(R.id.simple_notice);

        mRlNorice = (RelativeLayout) findViewById(R.id.rl_notice);

        hornView = (ImageView) findViewById(R.id.img_horn);
        // The horn icon is an animated GIF whose decoded resource is kept in Glide's disk cache.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.ic_horn)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(hornView);
        bannerorzixunLinnerLayout = (AutoLinearLayout) findViewById(R.id.bannerorzixunLinnerLayout);

        // Horizontal layout manager for the title bar, also used by the title response to scroll a
        // matched title to the start.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_titlebar.setLayoutManager(linearLayoutManager);

        /**
         * 加号 - 点击进入筛选界面
         */
        iv_add = (ImageView) mRootView.findViewById(R.id.iv_add);
        // Draws the plus icon above any overlapping sibling in its parent.
        iv_add.bringToFront();

        iv_priceOrder = (ImageView) mRootView.findViewById(R.id.iv_priceOrder);
        // Default price sort icon, set again whenever a title is tapped.
        iv_priceOrder.setBackgroundResource(R.drawable.price_add);

        mRootView.findViewById(R.id.iv_norvetra_search).setOnClickListener(this);

        //目录
        mRootView.findViewById(R.id.ll_catalog).setOnClickListener(view -> {
            //查看权限
            if (TextUtils.isEmpty(mSharePreManager.getCatalogLimit())
                    || "N".equals(mSharePreManager.getCatalogLimit())) {
                // An empty or "N" catalog limit means no restriction: the catalog opens with
                // accurateSearch "Y", and the return skips the checks below.
                Intent intent3 = new Intent(getActivity(), CatalogNewActivity.class);
                intent3.putExtra("accurateSearch", "Y");
                getActivity().startActivity(intent3);
                return;
            }

            // Any other limit value needs both a login and Utils.isAuthedOrPost(); failing either
            // shows LimitDialog.
            if (mSharePreManager.getUserIsLogin()) {
                if (Utils.isAuthedOrPost()) {
                    Intent intent2 = new Intent(getActivity(), CatalogNewActivity.class);
                    intent2.putExtra("accurateSearch", "Y");
                    getActivity().startActivity(intent2);
                } else {
                    new LimitDialog(getActivity()).Builder().show();
                }
            } else {
                new LimitDialog(getActivity()).Builder().show();
            }
        });

        tv_info_message_count = (TextView) mRootView.findViewById(R.id.tv_info_message_count);
        simpleMarqueeView = (SimpleMarqueeView) mRootView.findViewById(R.id.simpleMarqueeView);
        // Opening the message list resets the local unread count to 0.
        mRootView.findViewById(R.id.ll_info_message).setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), MyMessageActivity2.class));
            mMessageCount = 0;
        });


        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_frame);

        // The windmill header is both the header view and a UI handler, so it is told about every
        // pull position.
        header = new WindmillHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // The frame divides finger movement by the resistance: a 114 px drag moves the header
        // about 30 px (114 / 3.8).
        mPtrFrame.setResistance(3.8f);
        // A refresh starts once the header is pulled 30% of its height; for a 100 px header that
        // is 30 px, about 114 px of finger travel with the resistance above.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.3f);
        // The header closes in 200 ms after a release without refresh, and in 300 ms after a
        // refresh completes.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(300);
        // Horizontal swipes go to the ViewPager instead of starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        // The header stays in view while a refresh runs, until refreshComplete is called.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        header.setonUIPositionChangeListener(new WindmillHeader.UIPositionChangeListener() {
            boolean flag = true;
            boolean flag2 = true;
            private int currentPos1;
            private int currentPos;
            private int pushjuli;
            private int pulljuli;


            // Only CMD_EXPAND is handled; it expands the app bar with animation so the banner is
            // visible again.
            @Override
            public void onPlayAnimtor(int cmd) {
                // The header sends CMD_EXPAND to expand the app bar with animation.
                if (cmd == WindmillHeader.CMD_EXPAND) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });
        // Registered last because the listeners read views assigned above.
        addListener();
    }

    private AlertDialog mAlertDialog;
    private boolean userIsLogin;

    /**
     * Logged-in users go straight to clazz in a new task. Guests get a dialog whose first button
     * opens LoginActivity and whose second only dismisses it. mAlertDialog is a field so the
     * button lambdas can reach the dialog.
     */
    private void goLogin(Class clazz) {
        userIsLogin = mSharePreManager.getUserIsLogin();
        if (userIsLogin ) {
            Intent intent = new Intent(getActivity(), clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }else {
            mAlertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("请您注册或者直接登录☺")
                    .setPositiveButton("去登录", (dialog, which) -> {
                        mAlertDialog.dismiss();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    })
                    .setNegativeButton("随便看看", (dialog, which) -> mAlertDialog.dismiss())
                    .create();
            mAlertDialog.show();
        }
    }

    /**
     * Links the pager to the title bar, gates pull-to-refresh on app bar state, and starts or
     * stops the banner and marquee as the app bar opens and closes.
     */
    private void addListener() {
        mVp_marketSituation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Records the page for title reloads, syncs the title bar and posts
            // EventMarketSituationRefreshBean("1", "2"); it does nothing before the first title
            // response creates mTitleAdapter.
            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                if (mTitleAdapter != null) {
                    mTitleAdapter.setSelection(position);
                    recyclerView_titlebar.smoothScrollToPosition(position);
                    EventMarketSituationRefreshBean bean = new EventMarketSituationRefreshBean("1", "2");
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mPtrFrame.setPtrHandler(new PtrHandler() {

            // Only one case allows a pull: the app bar is collapsed and the child list shows its
            // first item. The other three combinations return false; for example, an expanded bar
            // blocks the pull whatever the list position.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (appBarStatus == false && isShowFirstItem) {
                    return false;
                }
                if (appBarStatus == true && isShowFirstItem == false){
                    return false;
                }
                // Restores the scroll flags that the COLLAPSED handler overwrote, so the app bar
                // can expand and scroll again after the pull.
                if (appBarStatus == true && isShowFirstItem) {
                    ((AppBarLayout.LayoutParams) coll.getLayoutParams())
                            .setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                    return true;
                }
                return false;
            }

            // Marks the screen for refresh and stops isAttention from choosing the start page. The
            // reload is handed to the current child page, and the header closes at once.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                needRefresh = true;
                isTitleUpdata = true;
                isRefresh = true;
                // The selected tab's name and tag come from allTitles at the title bar's selected
                // position, which is assumed to be a valid index.
                String cName = allTitles.get(mTitleAdapter.getSelectPOsition()).name;
                String tag = allTitles.get(mTitleAdapter.getSelectPOsition()).tag;
                // The child page gets the name as both its name arguments, plus the tag, with page
                // 1.
                marketSituationNewAdapter.getCurrentFragment().updateArguments(cName, tag,cName,1);
                mPtrFrame.refreshComplete();
            }
        });


        // Tracks app bar state for MHandler and checkCanDoRefresh, and pauses the banner and news
        // marquee while the bar is collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    appBarStatus = false;
                    if (mBanner != null) {
                        mBanner.start();
                    }
                    // The news marquee flips only with more than one entry.
                    if (simpleMarqueeView!=null&&marqueeList.size()>1) {
                        simpleMarqueeView.startFlipping();

                    }
                } else if (state == State.COLLAPSED) {
                    ((AppBarLayout.LayoutParams) coll.getLayoutParams()).setScrollFlags(-1);
                    // The flags on coll were just overwritten with -1; checkCanDoRefresh sets them
                    // back to scroll, exit-until-collapsed and snap.
                    appBarStatus = true;
                    if (mBanner != null) {
                        mBanner.stop();
                    }
                    if (simpleMarqueeView!=null) {
                        simpleMarqueeView.stopFlipping();

                    }

                }
            }
        });
    }


    /**
     * Creates the news marquee factory; each banner response fills it through setData and sets its
     * click listener.
     */
    @Override
    protected void initData() {
        marqueeFactory = new NoticeSimpleMF<>(getActivity());
        simpleMarqueeView.setMarqueeFactory(marqueeFactory);
    }

    /**
     * Loads the category list and rebuilds every tab structure from scratch, then decides which
     * page to show.
     */
    private YBLoaderCallbacks<String> getTitlesCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MarketSituationLoader(getContext(), args);
        }

        // A body that is empty or fails to parse changes nothing, and the exception is dropped.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    MarketSituationBean bean = new Gson().fromJson(data, MarketSituationBean.class);
                    // 10000 is the success code; any other code shows the server message as a
                    // toast.
                    if (bean.code == 10000) {
                        String isAttention = bean.resultObject.isAttention;

                        // All three lists are cleared and refilled from catlist, so titles[i] and
                        // titleCodes[i] always describe allTitles[i].
                        allTitles.clear();
                        titles.clear();
                        titleCodes.clear();
                        mCatlist = bean.resultObject.catlist;
                        allTitles.addAll(mCatlist);
                        for (int i = 0; i < allTitles.size(); i++) {
                            titles.add(allTitles.get(i).name);
                            titleCodes.add(allTitles.get(i).code);
                        }
                        // A new pager adapter and title adapter are made on every response, and
                        // the tab layout is bound to the new pager.
                        marketSituationNewAdapter = new MarketSituationNewAdapter4(getChildFragmentManager(), titles, getActivity(),allTitles);

                        mVp_marketSituation.setAdapter(marketSituationNewAdapter);
                        titleTabLayout.setupWithViewPager(mVp_marketSituation);

                        mTitleAdapter = new TitleAdapter(getActivity(), titles);
                        recyclerView_titlebar.setAdapter(mTitleAdapter);
                        mTitleAdapter.setData(titles);
                        // First tries to restore the page that was showing before the reload.
                        mVp_marketSituation.setCurrentItem(mCurPosition,false);
                        if (mTitleAdapter != null){
                            mTitleAdapter.setSelection(mCurPosition);
                        }

                        // Before any pull refresh, isAttention "Y" selects page 0 and any other
                        // non-empty value selects page 1; for example "N" shows page 1. An empty
                        // value keeps the restored page.
                        if (!isTitleUpdata) {
                            if (!TextUtils.isEmpty(isAttention)) {
                                    if ("Y".equals(isAttention)) {
                                        mVp_marketSituation.setCurrentItem(0,false);
                                        mTitleAdapter.setSelection(0);
                                        mCurPosition = 0;
                                    }else {
                                        mVp_marketSituation.setCurrentItem(1,false);
                                        mTitleAdapter.setSelection(1);
                                        mCurPosition = 1;
                                    }
                            }
                        }

                        // A title from EventSelectTitle overrides the choice above by name; mTitle
                        // is cleared in onPause, so this applies only while the screen is resumed.
                        if (!TextUtils.isEmpty(mTitle)) {
                            for (int i = 0; i < allTitles.size(); i++) {
                                String name = allTitles.get(i).name;
                                if (mTitle.equals(name)) {
                                    // mCatlist and allTitles hold the same entries in the same
                                    // order, so index i fits both.
                                    cName = mCatlist.get(i).name;
                                    tag = mCatlist.get(i).tag;
                                    if (mTitleAdapter != null) {
                                        mTitleAdapter.setSelection(i);
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        linearLayoutManager.setStackFromEnd(true);
                                    }
                                    mVp_marketSituation.setCurrentItem(i,false);

                                }

                            }
                        }

                        // A selection queued by a save response wins over everything else. It is
                        // used once, and clearing isRefresh2 and mSb stops onDrawerClosed from
                        // reloading again.
                        if (null != mTitleAdapter && null != mEventSelectMarketTitle) {
                            mVp_marketSituation.setCurrentItem(mEventSelectMarketTitle.position,false);
                            mTitleAdapter.setSelection(mEventSelectMarketTitle.position);
                            mEventSelectMarketTitle = null;
                            isRefresh2 = false;
                            mSb = null;
                        }

                        // Tapping a title resets the sort order, the sort icon and the page index
                        // before switching pages.
                        mTitleAdapter.setOnItemClickListener(position1 -> {
                            recyclerView_titlebar.smoothScrollToPosition(position1);

                            cName = mCatlist.get(position1).name;
                            tag = mCatlist.get(position1).tag;
                            isRefresh = true;
                            priceOrder = "";
                            isAdd = true;
                            iv_priceOrder.setBackgroundResource(R.drawable.price_add);
                            currentPage = 1;
                            mVp_marketSituation.setCurrentItem(position1,false);

                        });

                        // Opens the category sequence screen with the selected tab's name and
                        // position; a position with no matching title falls back to the first tab.
                        iv_add.setOnClickListener(View -> {
                            Intent intent = new Intent(getActivity(), ClassifySequenceActivity.class);
                            int titleSelectPosition = titleTabLayout.getSelectedTabPosition();
                            try {
                                intent.putExtra("cname", titles.get(titleSelectPosition));
                                intent.putExtra("selectPOsition", titleSelectPosition);
                            } catch (IndexOutOfBoundsException e) {
                                intent.putExtra("cname", titles.get(0));
                                intent.putExtra("selectPOsition", 0);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("marketOrBuySell", "market");
                            startActivity(intent);
                        });
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
            }
            // Runs for every outcome, including parse failures, so an open pull header always
            // closes.
            mPtrFrame.refreshComplete();
        }

    };


    /**
     * Builds the title request: login state and id, empty cname and tag, the current sort order as
     * isRaise, and the page index as a string.
     */
    private void getTitleData(int pageIndex) {
        Bundle bundle = new Bundle();
        // Logged-in users send their user id; guests send the device token.
        if (mSharePreManager.getUserIsLogin()) {
            bundle.putString("isLogin", "Y");
            bundle.putString("distId", mSharePreManager.getUserId());
        } else {
            bundle.putString("isLogin", "N");
            bundle.putString("distId", MyApplication.mDevicetoken);
        }
        bundle.putString("cname","");
        bundle.putString("tag", "");
        bundle.putString("isRaise", priceOrder);
        bundle.putString("pageIndex", String.valueOf(pageIndex));

        // Same loader id as earlier requests, so a new request replaces any one still running.
        getSupportLoaderManager().restartLoader(getTitlesCallback.hashCode(), bundle, getTitlesCallback);
    }

    /**
     * Clears the remembered title and the refresh mark, so a later onResume reloads only if a new
     * event asks for it.
     */
    @Override
    public void onPause() {
        super.onPause();

        mTitle = "";
        needRefresh = false;

        mHandler.removeCallbacks(null);
    }

    private KProgressHUD mSubmitHud;
    private int mMessageCount = 0;
    /**
     * Handles all clicks by view id: back, search, notice close, drawer open and close, and the
     * edit or finish button.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Back finishes the host activity; requireNonNull throws if the fragment is detached.
        if (i == R.id.iv_back) {
            Objects.requireNonNull(getActivity()).finish();

        } else if (i == R.id.iv_norvetra_search || i == R.id.tv_norvetra_search) {
            //售卖态搜索
            Activity activity = getActivity();
            //查看权限
            if (!TextUtils.isEmpty(mSharePreManager.getSearchLimit())
                    && !"N".equals(mSharePreManager.getSearchLimit())) {
                // A search limit other than empty or "N" requires both login and
                // Utils.isAuthedOrPost(); failing either shows LimitDialog.
                if (mSharePreManager.getUserIsLogin()) {
                    if (Utils.isAuthedOrPost()) {
                        if (activity != null)
                            activity.startActivity(new Intent(getActivity(), MarketOrBuySellSearchActivity.class));
                    } else {
                        if (activity != null)
                            new LimitDialog(activity).Builder().show();
                    }
                } else {
                    if (activity != null)
                        new LimitDialog(activity).Builder().show();
                }
                return;
            }
            // With no limit, search opens directly.
            if (activity != null)
                activity.startActivity(new Intent(getActivity(), MarketOrBuySellSearchActivity.class));


        }else if (i == R.id.img_close) {
            // Hides the notice bar until the view is created again.
            mRlNorice.setVisibility(View.GONE);
        }else if (i == R.id.ll_classification) {
            //抽屉 点击
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            // Hides the bottom bar while the drawer is open and reloads the categories every time
            // it opens.
            EventBus.getDefault().post(new EventMainBottomBean(false));
            drawerIsOpen = true;
            getMoreClassification();
        } else if (i == R.id.tv_classification_close) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else if (i == R.id.tv_sequence_affirm) {
            // Switches edit mode; does nothing before the first category response, and a second
            // tap in quick succession is ignored.
            if (mResultList2 != null) {
                if(TimeCommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Leaving edit mode saves the current grid order, using the same comma rule as
                // finishUpData, with a cancellable progress HUD.
                if (isEdit) {
                    isEdit = false;
                    tv_sequence_affirm.setText("编辑");
                    mSb = new StringBuilder();

                    for (int i1 = 0; i1 < mResultList2.size(); i1++) {
                        if (i1 == mResultList2.size() - 1) {
                            if ("".equals(mResultList2.get(i1).getCode())) {
                                LogUtil.e("---关注","--code 为空--");
                            } else {
                                String code = mResultList2.get(i1).getCode();
                                mSb.append(code);
                            }

                        } else {
                            if ("".equals(mResultList2.get(i1).getCode())) {
                                LogUtil.e("---关注","--code 为空--");
                            } else {
                                String code = mResultList2.get(i1).getCode();
                                mSb.append(code + ",");

                            }
                        }

                    }
                    // DataCallBack dismisses this HUD when the save answers.
                    mSubmitHud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("请等待...")
                            .setCancellable(true);
                    mSubmitHud.show();

                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(mSharePreManager.getUserId())){
                        bundle.putString("distId", mSharePreManager.getUserId());
                        bundle.putString("isLogin","Y");
                    } else {
                        bundle.putString("distId", MyApplication.mDevicetoken);
                        bundle.putString("isLogin","N");
                    }
                    bundle.putString("categorySort", mSb.toString());
                    bundle.putString("marketOrBuySell", "market");
                    // Remembers the selected tab for the reload after the save. When the tab index
                    // has no category, the last category is used; for example tab 7 with 5
                    // categories gives position 4.
                    try {
                        int selectedTabPosition = titleTabLayout.getSelectedTabPosition();
                        firstOnlyPosition = selectedTabPosition;
                        firstOnlyName = mResultList2.get(selectedTabPosition).getName();
                    } catch (IndexOutOfBoundsException e) {
                        int size = mResultList2.size() - 1;
                        firstOnlyPosition = size;
                        firstOnlyName = mResultList2.get(size).getName();

                    }
                    getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
                    myAdapter.setIsEdit(isEdit);
                } else {
                    // Entering edit mode lets grid taps remove categories and long presses start a
                    // drag.
                    isEdit = true;
                    tv_sequence_affirm.setText("完成");
                    myAdapter.setIsEdit(isEdit);
                }
            }
        }
    }
    /**
     * Restarts the banner, and the notice marquee only when it is visible and has more than one
     * notice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null) {
            mBanner.start();
        }
        if (mSimpleNotice.getVisibility()==View.VISIBLE&&noticeList.size()>1)  {

            mSimpleNotice.startFlipping();
        }
    }

    /**
     * Stops the banner, and the notice marquee unless it is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stop();
        }
        if (  mSimpleNotice.getVisibility()!=View.GONE)  {
            mSimpleNotice.stopFlipping();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The user's ordered categories from the first drawer group; null until the first response,
     * and onClick and finishUpData do nothing while it is null.
     */
    private List<ClassifySequenceBean.ResultListBean.ListBean> mResultList2 = null;
    private RecyclerView mClassRecyclerView;
    private SwipeRecyclerView recyclerView;
    private RecyclerView yclc;
    private ClassifySwipeRecylerViewAdapter myAdapter = null;
    private PostClassifyRecycleViewAdapter adapter2;
    private TextView tvClassificationClose;
    /**
     * Drawer groups after the first, listing categories that can be added to the grid.
     */
    private List<ClassifySequenceBean.ResultListBean> resultList2 = null;
    /**
     * True after a successful save, so the next drawer close reloads titles; a reload that applies
     * the queued selection clears it.
     */
    private boolean isRefresh2 = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Asks onDrawerClosed to save the order and reload titles once.
     */
    private boolean clickRefresh = false;
    /**
     * Set when a grid item is tapped outside edit mode, so finishUpData keeps the tapped position
     * instead of the selected tab.
     */
    private boolean clickLocation = false;

    /**
     * POSTs for all categories with the Authorization header, reading the cached reply only when
     * the network fails. Guests are sent with the device token and an app version header. Every
     * request bypasses any system proxy.
     */
    private void getMoreClassification() {
        String url = Constants.BaseUrl + Constants.GETALLCATEGORY;
        EntityRequest request = new EntityRequest<>(url, RequestMethod.POST, ClassifySequenceBean.class);
        request.setCacheKey(url);
        request.setProxy(Proxy.NO_PROXY);
        request.set("Authorization", mSharePreManager.getAuthorizationToken());
        if (!TextUtils.isEmpty(mSharePreManager.getUserId())) {
            request.add("distId", mSharePreManager.getUserId());
            request.add("isLogin","Y");
        } else {
            request.add("distId", MyApplication.mDevicetoken);
            request.add("isLogin","N");
            request.set("cAppVersion", Utils.getAppMetaData(getActivity()));
        }
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        request(1, request, new SimpleHttpListener<ClassifySequenceBean>() {
            // Stores the reply as JSON, splits it into grid and pool, and builds the grid adapter
            // the first time.
            @Override
            public void onSucceed(int what, Result<ClassifySequenceBean> response) {
                if (response.isSucceed()) {
                    ClassifySequenceBean classifySequenceBean = response.getResult();
                    Gson gson = new Gson();
                    // The second snapshot is cleared first; while firstIn is 0 the reply goes to
                    // the first snapshot, otherwise to the second. Grid taps compare the two
                    // snapshots to tell whether the order changed.
                    mSharePreManager.setOtherClassifySequenceData("");
                    if (firstIn == 0) {
                        String mData = gson.toJson(classifySequenceBean);
                        mSharePreManager.setFirstClassifySequenceData(mData);

                    } else {
                        String mData = gson.toJson(classifySequenceBean);
                        mSharePreManager.setOtherClassifySequenceData(mData);
                    }
                    List<ClassifySequenceBean.ResultListBean> resultList = classifySequenceBean.getResultList();
                    // The first group is the user's own tab order and feeds the grid.
                    ClassifySequenceBean.ResultListBean resultListBean = resultList.get(0);
                    mResultList2 = resultListBean.getList();
                    // Listeners and the ItemTouchHelper are attached only when the grid adapter is
                    // first set. Later responses only swap the data and the highlighted
                    // position.
                    if ((myAdapter == null || mItemTouchHelper == null) && mResultList2 !=null) {
                        myAdapter = new ClassifySwipeRecylerViewAdapter(mResultList2, getActivity(), isEdit,titleTabLayout.getSelectedTabPosition());
                        recyclerView.setAdapter(myAdapter);
                        //设置item的点击事件
                        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                            // Grid tap: in edit mode it removes the category, otherwise it jumps
                            // to that category's tab, saving first if the order has changed.
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder vh) {
                                if (isEdit) {
                                    //执行删除事件
                                    ClassifySequenceBean.ResultListBean.ListBean listBean = mResultList2.get(vh.getLayoutPosition());
                                    int layoutPosition = vh.getLayoutPosition();
                                    // At least six categories stay in the grid: with 7 a removal
                                    // goes through and leaves 6, while with 6 a toast refuses.
                                    if (mResultList2.size()>6) {
                                        // The removed category goes back to the first pool group
                                        // whose type fits its tag ("stamp", "coin" or "magcard");
                                        // other tags are not added to any group.
                                        String removedTag = mResultList2.get(layoutPosition).getTag();
                                        boolean isFrist = true;
                                        for (int i = 0; i < resultList2.size(); i++) {
                                            List<ClassifySequenceBean.ResultListBean.ListBean> listBeanList = resultList2.get(i).getList();
                                            ClassifySequenceBean.ResultListBean resultListBean = resultList2.get(i);
                                            // 只放回第一个类型相符的分组
                                            if ("stamp".equals(removedTag)) {
                                                if (isFrist && "邮票".equals(resultListBean.type)) {
                                                    listBeanList.add(listBean);
                                                    isFrist = false;
                                                }
                                            } else if ("coin".equals(removedTag)) {
                                                if (isFrist && "钱币".equals(resultListBean.type)) {
                                                    listBeanList.add(listBean);
                                                    isFrist = false;
                                                }

                                            } else if ("magcard".equals(removedTag)) {
                                                if (isFrist && "磁卡".equals(resultListBean.type)) {
                                                    listBeanList.add(listBean);
                                                    isFrist = false;
                                                }

                                            }

                                        }
                                        // The first category is protected when it is "关注"; any
                                        // other position is removed from the grid and the pool
                                        // list is refreshed.
                                        if (vh.getLayoutPosition() == 0 && "关注".equals(mResultList2.get(0).name)) {
                                            ToastUtil.showToast("关注不可以删除");
                                        } else {
                                            adapter2.setList(resultList2);
                                            myAdapter.removeData(vh.getLayoutPosition());
                                        }
                                    } else {
                                        ToastUtil.showToast("只有我们几个了，留下我们吧");
                                    }


                                } else {
                                    // Outside edit mode the tapped position becomes the target
                                    // tab. When no edit is pending (mSb null), the two snapshots
                                    // decide whether a save is needed.
                                    clickLocation = true;
                                    int selectedTabPosition = vh.getLayoutPosition();
                                    if (mSb == null || "".equals(mSb)) {
                                        mSelectTitleName = mResultList2.get(vh.getLayoutPosition()).getName();
                                        String firstData = mSharePreManager.getFirstClassifySequenceData();
                                        String otherData = mSharePreManager.getOtherClassifySequenceData();
                                        // No second snapshot, or two equal snapshots, means the
                                        // order is unchanged: the page switches directly and the
                                        // drawer closes without saving.
                                        if (TextUtils.isEmpty(otherData)) {
                                            if (titleTabLayout.getSelectedTabPosition() != selectedTabPosition) {
                                                mVp_marketSituation.setCurrentItem(selectedTabPosition,false);
                                            }
                                            clickLocation = false;
                                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                                        } else if (firstData.equals(otherData)) {
                                            if (titleTabLayout.getSelectedTabPosition() != selectedTabPosition) {
                                                mVp_marketSituation.setCurrentItem(selectedTabPosition,false);
                                            }
                                            clickLocation = false;
                                            mDrawerLayout.closeDrawer(Gravity.RIGHT);

                                        } else {
                                            // The snapshots differ, so the tapped tab is
                                            // remembered and the order saved; the title reload
                                            // after the save selects it.
                                            firstOnlyPosition = vh.getAdapterPosition();
                                            firstOnlyName = mResultList2.get(vh.getLayoutPosition()).getName();

                                            finishUpData();


                                        }

                                    } else {
                                        // An edit is pending, so the order is saved and the tapped
                                        // tab is selected after the title reload.
                                        isClick = true;
                                        firstOnlyName = mResultList2.get(vh.getLayoutPosition()).getName();
                                        firstOnlyPosition = vh.getAdapterPosition();

                                        finishUpData();

                                    }


                                }
                            }

                            // Long press: in edit mode it starts a drag and vibrates for 70 ms;
                            // otherwise it switches the grid into edit mode.
                            @Override
                            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                                if (isEdit) {
                                    //开启移动
                                    if (vh.getLayoutPosition() >= 0) {
                                        // Drags start only here, because isLongPressDragEnabled
                                        // returns false.
                                        mItemTouchHelper.startDrag(vh);

                                        //获取系统震动服务
                                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE); //震动70毫秒
                                        vibrator.vibrate(70);
                                    }
                                } else {
                                    isEdit = true;
                                    myAdapter.startEditMode(isEdit);
                                    tv_sequence_affirm.setText("完成");
                                }
                            }
                        });
                        // Drag-only helper for the grid: swipe flags are 0 and onSwiped is empty.
                        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {


                            // Grids drag in four directions; any other layout manager drags only
                            // left and right.
                            @Override
                            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                                    final int swipeFlags = 0;
                                    return makeMovementFlags(dragFlags, swipeFlags);
                                } else {
                                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                                    final int swipeFlags = 0;
                                    return makeMovementFlags(dragFlags, swipeFlags);
                                }
                            }

                            // Moves an item by swapping neighbours step by step. From 1 to 4 the
                            // swaps are (1,2), (2,3), (3,4), so the item ends at 4 and the items
                            // from 2 to 4 shift back by one. When the first item is "关注", any move
                            // from or to position 0 is ignored, keeping it first.
                            @Override
                            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                                //得到当拖拽的viewHolder的Position
                                int fromPosition = source.getAdapterPosition();
                                //拿到当前拖拽到的item的viewHolder
                                int toPosition = target.getAdapterPosition();
                                String name = mResultList2.get(0).getName();
                                if (fromPosition == 0 || toPosition == 0) {
                                    if ("关注".equals(name)) {
                                        // 关注固定在首位，不移动
                                    } else {
                                        if (fromPosition < toPosition) {
                                            for (int i = fromPosition; i < toPosition; i++) {
                                                Collections.swap(mResultList2, i, i + 1);

                                            }

                                        } else {
                                            for (int i = fromPosition; i > toPosition; i--) {
                                                Collections.swap(mResultList2, i, i - 1);
                                            }
                                        }
                                        myAdapter.notifyItemMoved(fromPosition, toPosition);
                                    }
                                } else {
                                    if (fromPosition < toPosition) {
                                        for (int i = fromPosition; i < toPosition; i++) {
                                            Collections.swap(mResultList2, i, i + 1);
                                        }
                                    } else {
                                        for (int i = fromPosition; i > toPosition; i--) {
                                            Collections.swap(mResultList2, i, i - 1);
                                        }
                                    }
                                    myAdapter.notifyItemMoved(fromPosition, toPosition);
                                }
                                return true;
                            }


                            // Any active drag or swipe paints the item light grey; clearView
                            // resets it.
                            @Override
                            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                                //当前viewHolder的状态
                                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                                    /**
                                     * @param viewHolder(绑定数据的viewHolder)
                                     * @param actionState(当前被执行的状态 0~2 => 静置状态 | Swipe状态 | 拖拽或者托放状态)
                                     */
                                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                                }
                                super.onSelectedChanged(viewHolder, actionState);
                            }

                            // Resets the item background to transparent when a drag ends.
                            @Override
                            public void clearView(RecyclerView recyclerVie, RecyclerView.ViewHolder viewHolde) {
                                super.clearView(recyclerVie, viewHolde);
                                //在拖拽和往右滑动这两种情况的话item的背景需要被还原
                                viewHolde.itemView.setBackgroundColor(0);
                            }


                            @Override
                            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                            }

                            //长按无效
                            @Override
                            public boolean isLongPressDragEnabled() {
                                return false;
                            }
                        });
                        // Attached once, together with the listeners above; later replies only
                        // change the adapter's data.
                        mItemTouchHelper.attachToRecyclerView(recyclerView);
                        // The right-hand action removes that category at once, without the
                        // six-item minimum that taps apply.
                        recyclerView.setRightClickListener(new SwipeRecyclerView.RightClickListener() {
                            @Override
                            public void onRightClick(int position, String id) {
                                mResultList2.remove(position);
                                myAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Later replies reuse the adapter and listeners, replacing only the data
                        // and the highlighted tab.
                        myAdapter.setData(mResultList2);
                        myAdapter.setSelectPosition(titleTabLayout.getSelectedTabPosition());
                    }
                    // Groups from index 1 onward become the pool; for example 4 groups give a pool
                    // of 3.
                    if (resultList.size() > 0) {
                        resultList2 = new ArrayList<>();
                        for (int i = 1; i < resultList.size(); i++) {
                            ClassifySequenceBean.ResultListBean resultListBean1 = resultList.get(i);
                            resultList2.add(resultListBean1);
                        }
                        adapter2 = new PostClassifyRecycleViewAdapter(getActivity(), resultList2);
                        mClassRecyclerView.setAdapter(adapter2);

                    }


                }


            }


            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * Saves the grid order: builds the comma string with the same rule as onClick, shows the HUD,
     * picks the tab to reselect and starts DataCallBack. Does nothing before the first category
     * response or on a quick second call.
     */
    private void finishUpData() {
        if (mResultList2 != null) {
            if(TimeCommonUtils.isFastDoubleClick()) {
                return;
            }
            // Builds the order in a local builder, so mSb and its meaning for grid taps stay as
            // they were.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mResultList2.size(); i++) {
                if (i == mResultList2.size() - 1) {
                    if ("".equals(mResultList2.get(i).getCode())) {
                        LogUtil.e("---关注","--code 为空--");
                    } else {
                        sb.append(mResultList2.get(i).getCode());
                    }

                } else {
                    if ("".equals(mResultList2.get(i).getCode())) {
                        LogUtil.e("---关注","--code 为空--");
                    } else {
                        sb.append(mResultList2.get(i).getCode());
                        sb.append(",");
                    }
                }

            }
            int size = mResultList2.size();
            int tabLayoutCount = titleTabLayout.getSelectedTabPosition();

            mSubmitHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待...")
                    .setCancellable(true);
            mSubmitHud.show();
            // Unless a grid tap already chose the target, the selected tab is kept, falling back
            // to the last category when that index is out of range.
            if (!clickLocation) {
                try {
                    int selectedTabPosition = titleTabLayout.getSelectedTabPosition();
                    firstOnlyPosition = selectedTabPosition;
                    firstOnlyName = mResultList2.get(selectedTabPosition).getName();
                } catch (IndexOutOfBoundsException e) {
                    int lastIndex = mResultList2.size() - 1;
                    firstOnlyPosition = lastIndex;
                    firstOnlyName = mResultList2.get(lastIndex).getName();

                }
            } else {
                // A tap-driven save clears both flags, so onDrawerClosed does not save a second
                // time.
                clickLocation = false;
                clickRefresh = false;
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mSharePreManager.getUserId())){
                bundle.putString("distId", mSharePreManager.getUserId());
                bundle.putString("isLogin","Y");
            } else {
                bundle.putString("distId", MyApplication.mDevicetoken);
                bundle.putString("isLogin","N");
            }
            bundle.putString("categorySort", sb.toString());
            bundle.putString("marketOrBuySell", "market");
            // Same request as in onClick; the reply is handled by DataCallBack.
            getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
            myAdapter.setIsEdit(isEdit);
        }
    }

    /**
     * Helper that handles grid drags, created with the grid adapter the first time categories
     * arrive.
     */
    private ItemTouchHelper mItemTouchHelper;
    private String mSelectTitleName;
    /**
     * Edit mode of the drawer grid, turned on by the button or a long press and turned off by the
     * button or by closing the drawer.
     */
    private boolean isEdit;
    private LinearLayout lLClassification;
    private TextView tv_sequence_affirm;
    private AutoLinearLayout bannerorzixunLinnerLayout;
    private TextView tv_unread;
    private TextView tv_info_message_count;
    /**
     * Comma-joined codes from the last grid edit; null means nothing is pending, and grid taps use
     * that to choose whether to save.
     */
    private StringBuilder mSb;
    private DrawerLayout mDrawerLayout;
    private LinearLayout ll_recommend;
    private RelativeLayout rl_empty;

    /**
     * Tab position and name to reselect once a save completes, passed on through
     * mEventSelectMarketTitle.
     */
    private int firstOnlyPosition = 0;
    private String firstOnlyName = "";
    private boolean isClick = false;
    private MHandler mHandler;
    private View mBannerContainer;


    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> titleCodes = new ArrayList<>();
    private boolean isCreate = false;
    /**
     * Chooses which snapshot the category reply is stored in; nothing in this class changes it
     * from 0.
     */
    private int firstIn = 0;
    private  ColorTrackTabLayout titleTabLayout;
    private  List<Fragment> mFragments = new ArrayList<>();
    /**
     * DataCallBack closes the drawer only while this is true.
     */
    private boolean drawerIsOpen = false;
    private NoticeSimpleMF<String> marqueeFactory;
    private MarketSituationNewAdapter4 marketSituationNewAdapter;
    private MarketTitlesAdapter marketTitlesAdapter;
    /**
     * Category entries shown as tabs, index-aligned with titles and titleCodes.
     */
    private ArrayList<MarketSituationBean.ResultObjectBean.CatlistBean> allTitles = new ArrayList<>();
    private List<MarketSituationBean.ResultObjectBean.CatlistBean> mCatlist;
    /**
     * Static, so it keeps no reference to a fragment; it reads the shared appBarStatus, and
     * message 100 posts EventMainAnimation(true) only while the app bar is not collapsed.
     */
    public static class MHandler extends Handler{

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (!appBarStatus) {
                    EventMainAnimation mainAnimation = new EventMainAnimation(true);
                    EventBus.getDefault().post(mainAnimation);
                }

            }
        }
    }

    private List<MarketSituationBean.ResultObjectBean.CdlistBean> mCdlist;
    private MarketSituationAdapter adapter;

    /**
     * Pull-to-refresh frame; several callbacks call refreshComplete on it to close the header.
     */
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Set when a pool category is appended as a tab, so DataCallBack drops the next reply.
     */
    private boolean newDemandClick = false;

    /**
     * Splits the banner reply by skipPlace: "advt" entries feed the image banner and "news"
     * entries feed the news marquee; entries with any other or an empty skipPlace are skipped.
     */
    private YBLoaderCallbacks<String> getHomeBannerCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new HomeBannerLoader(getContext());
        }

        // Empty data shows a network error toast; a non-10000 code shows the server message; parse
        // errors are dropped.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    HomeBannerReturnBean bean = new Gson().fromJson(data, HomeBannerReturnBean.class);
                    if (bean.code == 10000) {
                        // All lists are cleared before refilling, so a reload replaces the old
                        // content.
                        mAdUrls.clear();
                        mHrefUrl.clear();
                        mHrefTitle.clear();
                        mAdvlist = bean.getResultList();
                        marqueeList.clear();
                        zixunList.clear();
                        mBannerlist.clear();
                        for (int i = 0; i < mAdvlist.size(); i++) {
                            String advtPicUrl = mAdvlist.get(i).getAdvtPicUrl();
                            String advtHrefUrl = mAdvlist.get(i).getAdvtHrefUrl();
                            String advtName = mAdvlist.get(i).getAdvtName();
                            String skipPlace = mAdvlist.get(i).getSkipPlace();
                            if (!TextUtils.isEmpty(skipPlace)) {
                                if ("advt".equals(skipPlace)) {

                                    mAdUrls.add(advtPicUrl);
                                    mHrefUrl.add(advtHrefUrl);
                                    mHrefTitle.add(advtName);
                                    mBannerlist.add(mAdvlist.get(i));
                                }
                                if ("news".equals(skipPlace)) {
                                    String advtName1 = mAdvlist.get(i).getAdvtName();
                                    // Names longer than 18 characters are cut to 18 and end with
                                    // "..."; a 25-character name shows as 21 characters.
                                    if (advtName1.length() > 18) {
                                        String substring = advtName1.substring(0, 18);
                                        marqueeList.add(substring + "...");
                                        zixunList.add(mAdvlist.get(i));
                                    } else {
                                        marqueeList.add(advtName1);
                                        zixunList.add(mAdvlist.get(i));
                                    }
                                }
                            }
                        }
                        // Hands the marquee its text; the factory is created in initData.
                        if (marqueeFactory != null && simpleMarqueeView != null) {

                            marqueeFactory.setData(marqueeList);
                        }
                        // Flips only with more than one entry, the same rule the app bar listener
                        // applies.
                        if (marqueeList.size()>1) {
                            simpleMarqueeView.startFlipping();

                        }
                        // The banner container shows only when there is at least one ad, and the
                        // banner starts right after its adapter is set.
                        if (mBannerlist != null && mBannerlist.size() > 0) {

                            mBannerContainer.setVisibility(View.VISIBLE);
                            mBanner.setAdapter(new BannerImageAdapter<HomeBannerReturnBean.ResultListBean>(mBannerlist) {
                                @Override
                                public void onBindView(BannerImageHolder holder, HomeBannerReturnBean.ResultListBean data, int position, int size) {
                                    GlideUtils.loadImageByFitCenter(data.getAdvtPicUrl(), holder.imageView);
                                }

                            }).setOnBannerListener((item, position) -> {
                                // Banner taps and marquee taps both go through AdvertUtils.start
                                // with the entry's startNum as text, oid, name and link.
                                HomeBannerReturnBean.ResultListBean bannerBean = (HomeBannerReturnBean.ResultListBean) item;
                                AdvertUtils.start(getActivity(),String.valueOf(bannerBean.getStartNum()), bannerBean.getOid(), bannerBean.getAdvtName(),bannerBean.getAdvtHrefUrl());

                            }).setIndicator(new CircleIndicator(getActivity()), true).setIndicatorGravity(IndicatorConfig.Direction.CENTER).start();
                        } else {
                            mBannerContainer.setVisibility(View.GONE);
                        }
                        // marqueeList and zixunList are filled together, so the tapped marquee
                        // position indexes the matching news entry.
                        marqueeFactory.setOnItemClickListener(holder -> {
                            HomeBannerReturnBean.ResultListBean zixunBean = zixunList.get(holder.position);
                            AdvertUtils.start(getActivity(),String.valueOf(zixunBean.getStartNum()), zixunBean.getOid(), zixunBean.getAdvtName(),zixunBean.getAdvtHrefUrl());


                        });
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {
                }

            } else {
                // Shown when the loader returns no data at all.
                ToastUtil.showToast("网络错误,请检查网络");
            }
        }
    };

    private List<HomeBannerReturnBean.ResultListBean> mBannerlist = new ArrayList<>();
    private List<String> marqueeList = new ArrayList<>();
    private List<HomeBannerReturnBean.ResultListBean> zixunList = new ArrayList<>();
    private SimpleMarqueeView simpleMarqueeView;



    private List<HxUserInfoBean.ResultListBean> mResultList;
    private int onlyHxUser = 1;
    /**
     * Notice texts from the last successful notice reply.
     */
    private List<String> noticeList = new ArrayList<>();

    /**
     * Loads "marketNotice" notices into the notice marquee and shows, hides, starts or stops it to
     * match the count.
     */
    private YBLoaderCallbacks<String> getTrumpetNoticeCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new TrumpetNoticeLoader(getActivity(),"marketNotice");
        }

        // Acts only on non-empty data with code 10000; other replies leave the marquee as it was.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                TrumpetNoticeBean bean = new Gson().fromJson(data, TrumpetNoticeBean.class);
                if (10000 == bean.code) {
                    noticeList.clear();
                    for (TrumpetNoticeBean.ResultObjectBean.NoticeListBean noticeListBean : bean.resultObject.noticeList) {
                        noticeList.add(noticeListBean.advtName);
                    }
                    // The factory is created and attached once; later replies only replace its
                    // data.
                    if (noticeFactory == null) {
                        noticeFactory = new NoticeSimpleMF<>(getActivity());
                        noticeFactory.setData(noticeList);
                        mSimpleNotice.setMarqueeFactory(noticeFactory);

                    }else{
                        noticeFactory.setData(noticeList);
                    }
                    // The notice bar shows when there is at least one notice; the close icon hides
                    // it again.
                    if (noticeList.size() > 0) {
                        mRlNorice.setVisibility(View.VISIBLE);
                    } else {
                        mRlNorice.setVisibility(View.GONE);
                    }
                    // One notice or none stops the flipping, so a single notice stays in place.
                    if (noticeList.size()>1) {
                        mSimpleNotice.startFlipping();

                    }else {
                        mSimpleNotice.stopFlipping();

                    }
                    // The listener captures this reply's bean, so a tapped position indexes the
                    // same notice list the texts came from.
                    noticeFactory.setOnItemClickListener(holder -> {
                        TrumpetNoticeBean.ResultObjectBean.NoticeListBean noticeListBean = bean.resultObject.noticeList.get(holder.position);
                        AdvertUtils.start(getActivity(),String.valueOf(noticeListBean.startNum), noticeListBean.oid, noticeListBean.advtName,noticeListBean.advtHrefUrl);
                    });
                }
            }
        }
    };
    private NoticeSimpleMF<String> noticeFactory;
    /**
     * 保存排序
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        // The loader args carry distId, isLogin, categorySort and marketOrBuySell from the caller.
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveSortCategoryLoader(getActivity(), args);
        }


        // Any non-empty reply counts as a successful save; an empty one dismisses the HUD and
        // shows a retry toast.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                // A save started by adding a pool category is consumed here without closing the
                // drawer or queuing a selection.
                if (newDemandClick) {
                    newDemandClick = false;
                    return;
                }
                // closeDrawer animates, so onDrawerClosed runs after isRefresh2 is set below and
                // reloads the titles.
                if (mDrawerLayout != null && drawerIsOpen) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                isRefresh2 = true;
                try {
                    // Both branches queue the same selection; the next title response applies it
                    // once and clears it.
                    if (isClick) {
                        mEventSelectMarketTitle = new EventSelectMarketTitle(firstOnlyName,firstOnlyPosition, false);
                        if (null != mSubmitHud) {
                            mSubmitHud.dismiss();
                        }
                    } else {
                        mEventSelectMarketTitle = new EventSelectMarketTitle(firstOnlyName,firstOnlyPosition, false);
                        if (null != mSubmitHud) {
                            mSubmitHud.dismiss();
                        }

                    }
                } catch (Exception e) {

                }
            } else {
                if (null != mSubmitHud) {
                    mSubmitHud.dismiss();
                }
                ToastUtil.showToast("网络错误,请稍后再试");
            }
        }
    };
    /**
     * Shared preferences manager read from the application when this fragment is constructed.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;

    /**
     * Tab selection queued by a save reply, used and cleared by the next title response.
     */
    private EventSelectMarketTitle mEventSelectMarketTitle;
    /**
     * From EventRecyclerView; whether the child list shows its first item, which checkCanDoRefresh
     * requires.
     */
    private boolean isShowFirstItem;

}
