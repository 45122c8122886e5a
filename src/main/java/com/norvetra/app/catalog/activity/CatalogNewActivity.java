/*
 * Screen that fetches the market catalog through MarketCatalogLoader and lists it in a vertical
 * RecyclerView, with three tabs (stamp, coin, magcard) tied to list positions 0, 1 and 2. onCreate
 * reads the intent extras, then calls initView, initData and addListener in that order: the views
 * found in initView are needed by the loading spinner, the loader callback and the scroll
 * listener. Tapping a tab scrolls the list and highlights that tab, and scrolling highlights
 * whichever tab matches the top row. A static field holds the live instance from onCreate until
 * onDestroy.
 */
package com.norvetra.app.catalog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.catalog.adapter.CatalogDataAdapter;
import com.norvetra.app.catalog.bean.CatalogBean2;
import com.norvetra.app.catalog.loader.MarketCatalogLoader;
import com.norvetra.app.login.activity.LoginActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.OnclickThinkActivity2;

import java.util.List;

public class CatalogNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed.
     */
    public static CatalogNewActivity mCatalogNewActivity;

    private RecyclerView recyclerView_Catalog;
    private LinearLayoutManager mLinearLayoutManagerCatalog;

    private TextView tv_stamp, tv_coin, tv_magcard;//邮票、钱币、磁卡

    /**
     * Starts as "" but onCreate overwrites it with the extra, which is null when the intent lacks
     * it; it is passed to the adapter and to OnclickThinkActivity2.
     */
    private String releaseBuyOrSell = "";//是否卖家是买家
    private String mAccurateSearch;//精准拍搜索
    private AlertDialog mAlertDialog;
    private LinearLayout ll_loading;
    private ImageView iv_loading;

    /**
     * Any non-zero Flags adds only FLAG_ACTIVITY_NEW_TASK, not the given value: Flags = 5 still
     * gives just NEW_TASK, and 0 leaves the intent's flags unchanged.
     */
    public static Intent newIntent(Context context, String releaseBuyOrSell, String accurateSearch, int Flags) {
        Intent intent = new Intent(context, CatalogNewActivity.class);
        intent.putExtra("releaseBuyOrSell", releaseBuyOrSell);
        intent.putExtra("accurateSearch", accurateSearch);
        if (Flags != 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String releaseBuyOrSell, String accurateSearch, int Flags) {
        context.startActivity(newIntent(context, releaseBuyOrSell, accurateSearch, Flags));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View mView = View.inflate(this, R.layout.activity_catalognew, null);
        AutoUtils.auto(mView);
        setContentView(mView);

        // Assigned before initView, so the static reference is already set while the views and the
        // loader are being set up.
        mCatalogNewActivity = this;
        releaseBuyOrSell = getIntent().getStringExtra("releaseBuyOrSell");
        mAccurateSearch = getIntent().getStringExtra("accurateSearch");

        initView();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // A second instance may already have replaced the static reference, and clearing it
        // without this check would drop that newer screen.
        if (mCatalogNewActivity == this) {
            mCatalogNewActivity = null;
        }
        super.onDestroy();
    }


    @Override
    protected void initView() {
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);
        findViewById(R.id.rl_searching_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_onClickThink).setOnClickListener(v -> {
            // A logged-in user opens OnclickThinkActivity2; anyone else gets a dialog offering
            // login or continued browsing.
            if (SharePreManager.getInstance().getUserIsLogin()) {
                Intent intent = new Intent(this, OnclickThinkActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("accurateSearch", mAccurateSearch);
                // releaseBuyOrSell is added only when it is non-empty, while accurateSearch is
                // always added, even when it is null.
                if (!TextUtils.isEmpty(releaseBuyOrSell)) {
                    intent.putExtra("releaseBuyOrSell", releaseBuyOrSell);
                }
                startActivity(intent);
            } else {
                // The dialog is kept in a field so both button lambdas can dismiss it.
                mAlertDialog = new AlertDialog.Builder(this).setTitle("请您注册或者直接登录☺")
                        .setPositiveButton("去登录", (dialog, which) -> {
                            //登录
                            mAlertDialog.dismiss();
                            startActivity(new Intent(this, LoginActivity.class));
                        }).setNegativeButton("随便看看", (dialog, which) -> {
                            //隐藏
                            mAlertDialog.dismiss();
                        }).create();
                mAlertDialog.show();
            }
        });
        // All three tab containers share this activity's onClick, which tells them apart by view
        // ID.
        findViewById(R.id.ll_stamp).setOnClickListener(this);
        tv_stamp = findViewById(R.id.tv_stamp);
        findViewById(R.id.ll_coin).setOnClickListener(this);
        tv_coin = findViewById(R.id.tv_coin);
        findViewById(R.id.ll_magcard).setOnClickListener(this);
        tv_magcard = findViewById(R.id.tv_magcard);

        recyclerView_Catalog = findViewById(R.id.recyclerView_Catalog);
        mLinearLayoutManagerCatalog = new LinearLayoutManager(this);
        recyclerView_Catalog.setLayoutManager(mLinearLayoutManagerCatalog);
        mLinearLayoutManagerCatalog.setOrientation(LinearLayoutManager.VERTICAL);//设置水平，垂直，默认垂直
    }

    @Override
    protected void initData() {
        // The spinner stays visible until onLoadFinished hides it, whatever the result.
        ll_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        //查询目录
        Bundle bundle = new Bundle();
        // The app metadata value goes into the Bundle as cAppVersion, and that Bundle reaches
        // onCreateLoader as args.
        bundle.putString("cAppVersion", Utils.getAppMetaData(this));
        // The callback's hashCode is the loader ID, and restartLoader throws away any earlier
        // loader with that ID, so each call to initData fetches again.
        getSupportLoaderManager().restartLoader(mLoadCatalogCallback.hashCode(),
                bundle, mLoadCatalogCallback);
    }

    @Override
    protected void addListener() {
        recyclerView_Catalog.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible row picks the tab; a position above 2, such as 4, matches no
                // tab, so all three turn black. After that, two edge rules take over: at the very
                // top, tab 0 is forced; once the list cannot scroll further down, tab 2 is forced,
                // even if the last item never reaches the top.
                if (mLinearLayoutManagerCatalog != null) {
                    //获取可视的第一个view
                    int topPosition = mLinearLayoutManagerCatalog.findFirstVisibleItemPosition();
                    updateTextIconColor(topPosition);//更改邮票、钱币、磁卡文字颜色

                    // canScrollVertically(1) is false at the bottom and canScrollVertically(-1) is
                    // false at the top; a list too short to scroll is false for both, so tab 2
                    // wins.
                    boolean topEnd = recyclerView_Catalog.canScrollVertically(1);
                    boolean topTop = recyclerView_Catalog.canScrollVertically(-1);

                    if (!topTop) {
                        updateTextIconColor(0);
                    }

                    if (!topEnd) {
                        updateTextIconColor(2);
                    }
                }
            }
        });
    }


    //=======获取目录==========
    private YBLoaderCallbacks<String> mLoadCatalogCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is the Bundle from initData that carries cAppVersion.
            return new MarketCatalogLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Hidden before any parsing, so a failed or empty response does not leave the spinner
            // running.
            ll_loading.setVisibility(View.GONE);
            // The default error text is shown when data is empty or parsing throws; a reply whose
            // code is not 10000 shows the server's message instead.
            String msg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CatalogBean2 catalogBean = new Gson().fromJson(data, CatalogBean2.class);
                    // Only code 10000 builds the adapter, and the return skips the toast at the
                    // end.
                    if (catalogBean.code == 10000) {
                        List<CatalogBean2.ResultListBean> resultList = catalogBean.resultList;
                        CatalogDataAdapter catalogDataAdapter = new CatalogDataAdapter(CatalogNewActivity.this, resultList, releaseBuyOrSell);
                        recyclerView_Catalog.setAdapter(catalogDataAdapter);
                        return;
                    } else {
                        msg = catalogBean.message;
                    }
                } catch (Exception e) {

                }
            }
            ToastUtil.showToast(msg);
        }
    };

    //邮票、钱币、磁卡
    @Override
    public void onClick(View v) {
        // Each tab scrolls to the item with the same index (stamp 0, coin 1, magcard 2) and
        // highlights itself at once, without waiting for a scroll event.
        switch (v.getId()) {
            case R.id.ll_stamp:
                moveToPosition(mLinearLayoutManagerCatalog, 0);//移动到哪个位置
                updateTextIconColor(0);//更改邮票、钱币、磁卡文字颜色
                break;
            case R.id.ll_coin:
                moveToPosition(mLinearLayoutManagerCatalog, 1);
                updateTextIconColor(1);
                break;
            case R.id.ll_magcard:
                moveToPosition(mLinearLayoutManagerCatalog, 2);
                updateTextIconColor(2);
                break;
        }
    }

    /**
     * 跳转到指定item位置！
     * setStackFromEnd
     * 该方法的作用是本来第一个item显示在屏幕最上面的，
     * 设置了这个方法后，第一个item将显示在屏幕最底部
     */
    private void moveToPosition(LinearLayoutManager manager, int position) {
        //第二个参数mRecyclerView滑动到顶部的距离（px）
        manager.scrollToPositionWithOffset(position, 0);//第几个item显示在屏幕的最顶部
        // Once set, the stack-from-end mode stays on this layout manager for every later tab tap
        // and scroll.
        manager.setStackFromEnd(true);
    }

    /**
     * 更改邮票、钱币、磁卡文字颜色
     */
    private void updateTextIconColor(int tabPosition) {
        // Each of the three tabs turns red with its red icon only when tabPosition matches its
        // index; any other value, for example 3, leaves all three black with their plain icons.
        int stampsId = R.drawable.icon_stamp_catalog;
        if (tabPosition == 0) {
            stampsId = R.drawable.icon_stamp_catalog_red;
        }
        tv_stamp.setTextColor(getResources().getColor(tabPosition == 0 ? R.color.catalogRed : R.color.catalogBlack));
        tv_stamp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(stampsId), null, null, null);

        int coinId = R.drawable.icon_coin_catalog;
        if (tabPosition == 1) {
            coinId = R.drawable.icon_coin_catalog_red;
        }
        tv_coin.setTextColor(getResources().getColor(tabPosition == 1 ? R.color.catalogRed : R.color.catalogBlack));
        tv_coin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(coinId), null, null, null);

        int cardId = R.drawable.icon_magcard_catalog;
        if (tabPosition == 2) {
            cardId = R.drawable.icon_magcard_catalog_red;
        }
        tv_magcard.setTextColor(getResources().getColor(tabPosition == 2 ? R.color.catalogRed : R.color.catalogBlack));
        tv_magcard.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(cardId), null, null, null);
    }
}
