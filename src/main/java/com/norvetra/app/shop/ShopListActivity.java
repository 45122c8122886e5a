/*
 * Shows a paged, searchable shop list of the type passed in the intent, 15 items per page.
 * initData and the search button request page 1, and the adapter's load-more listener requests the
 * next page. ShopPresenter answers through showShopListSuccess or showError. The shared flag
 * isRefresh decides whether a reply replaces the list or is appended to it, and mPageIndex holds
 * the last page requested.
 */
package com.norvetra.app.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.shop.adapter.ShopItemAdapter;
import com.norvetra.app.shop.contract.ShopContract;
import com.norvetra.app.shop.presenter.ShopPresenter;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.ShopBean;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity implements ShopContract.LView, View.OnClickListener {

    //每页请求商品数量
    private static final int PAGE_SIZE = 15;

    private ShopPresenter mShopPresenter;
    private RecyclerView mRecyclerView;
    private int mPageIndex = 1;
    private ShopItemAdapter mShopLisAdapter;
    private RelativeLayout rl_empty;
    private boolean isRefresh = true;
    private String mShopType;
    private List<ShopBean.ResultObjectBean.ShopListBean> mShopBeanList = new ArrayList<>();
    private ImageView mLoadView;
    private EditText mInputKeyView;
    /**
     * Search text taken when page 1 is requested; later pages reuse it.
     */
    private String mSearchKey = "";

    /**
     * Builds the intent but does not start it.
     */
    public static Intent start(Context context, String shopType) {
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra("shopType", shopType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_shop_list);

        mShopType = getIntent().getStringExtra("shopType");
        mShopPresenter = new ShopPresenter(this, getSupportLoaderManager(), this);
        // initView must run first because initData shows mLoadView and loadData reads the search
        // box.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        rl_empty = findViewById(R.id.rl_empty);
        CustomTitleViewWhite customTitleView = findViewById(R.id.custom_title_view);
        customTitleView.getmTitleCenter().getPaint().setFakeBoldText(true);
        customTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        mInputKeyView = findViewById(R.id.et_input_key);
        findViewById(R.id.tv_search).setOnClickListener(this);

        mLoadView = findViewById(R.id.iv_loading);
        // shopType "1" picks str_shop_normal; any other value, null included, picks str_shop_vip.
        customTitleView.setTitle(getString(
                "1".equals(mShopType) ? R.string.str_shop_normal : R.string.str_shop_vip));

        mRecyclerView = findViewById(R.id.recyclerView);
        mShopLisAdapter = new ShopItemAdapter(this, mShopBeanList);
        setRecyclerViewLayout();

        // Load-more stays off until a first page comes back full.
        mShopLisAdapter.setEnableLoadMore(false);
        mShopLisAdapter.setOnLoadMoreListener(() -> {
            // The index is advanced before the request so that showError can step it back. For
            // example, after page 2 a failure moves it from 3 back to 2, and the next load-more
            // asks for page 3 again.
            int page = ++mPageIndex;
            isRefresh = false;
            loadData(page);
        }, mRecyclerView);
    }

    @Override
    protected void initData() {
        showLoading();
        isRefresh = true;
        mPageIndex = 1;
        loadData(1);
    }

    @Override
    protected void addListener() {
    }

    private void setRecyclerViewLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        int spacingHeight = 16;
        int spacingWidth = 20;
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingWidth, spacingHeight));
        // setPreLoadNumber(4) makes the adapter start load-more when four items remain before the
        // end, rather than only at the last row.
        mShopLisAdapter.setPreLoadNumber(4);
        mRecyclerView.setAdapter(mShopLisAdapter);
        //设置上拉加载的样式
        mShopLisAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    private void loadData(int pageIndex) {
        // Page 1 always counts as a refresh, including a request from the search button, which
        // only resets mPageIndex.
        if (pageIndex == 1) {
            isRefresh = true;
            mSearchKey = getSearchKey();
        }
        Bundle bundle = new Bundle();
        // Paging values are sent as strings.
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        bundle.putString("pageSize", String.valueOf(PAGE_SIZE));
        bundle.putString("shopType", mShopType);
        // The search text is read and trimmed when page 1 is requested, and later pages reuse it.
        bundle.putString("cname", mSearchKey);
        mShopPresenter.getShopList(bundle);
    }

    @Override
    public void showError(String error) {
        // Hides the loading indicator. A failed append steps the page back and marks load-more failed.
        mLoadView.setVisibility(View.GONE);
        // A failed refresh keeps whatever list is already shown.
        if (!isRefresh) {
            mPageIndex--;
            mShopLisAdapter.loadMoreFail();
        }
    }

    @Override
    public void showShopListSuccess(List<ShopBean.ResultObjectBean.ShopListBean> shopList) {
        mLoadView.setVisibility(View.GONE);
        Glide.with(this).clear(mLoadView);
        if (isRefresh) {
            // On refresh the old rows are dropped and replaced by the new page; on load-more the
            // page is appended.
            mShopBeanList.clear();
            mShopBeanList.addAll(shopList);
            mShopLisAdapter.setNewData(mShopBeanList);
        } else {
            mShopLisAdapter.addData(shopList);
        }

        // A page of exactly 15 means more may follow, and fewer ends load-more. With 30 items in
        // total, page 2 returns 15, so page 3 is still requested and comes back empty before
        // load-more ends.
        if (shopList.size() == PAGE_SIZE) {
            mShopLisAdapter.setEnableLoadMore(true);
            mShopLisAdapter.loadMoreComplete();
        } else {
            //已经加载完所有数据
            mShopLisAdapter.loadMoreEnd();
        }
        // The empty view depends on the adapter's total rows, not on this page, so an empty later
        // page keeps the list visible.
        if (mShopLisAdapter.getData().size() == 0) {
            //没有一条数据
            rl_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                final InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mInputKeyView.getWindowToken(), 0);
                }
                // Resetting the index to 1 also makes the next load-more ask for page 2.
                mPageIndex = 1;
                showLoading();
                loadData(mPageIndex);
                break;
        }
    }

    private String getSearchKey() {
        // Trimming keeps surrounding spaces out of the query; a box holding only spaces sends an
        // empty name.
        return mInputKeyView.getText().toString().trim();
    }

    private void showLoading() {
        mLoadView.setVisibility(View.VISIBLE);
        // The GIF keeps playing until showShopListSuccess clears this Glide request; showError
        // only hides the view.
        Glide.with(this).asGif().load(R.drawable.loading).into(mLoadView);
    }
}
