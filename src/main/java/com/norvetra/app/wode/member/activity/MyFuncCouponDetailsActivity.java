/*
 * Shows the user's function coupon usage history page by page from
 * "/fbusiness/json/getMyFuncCouponUsedDetails". initData requests page 1, which replaces the list;
 * the load-more listener bumps mPageIndex and appends the next page. updateView decides from the
 * page size whether more may follow and switches between the list and an empty view, while a
 * failed load-more rolls the page index back so the same page is asked for again. Rows marked as
 * goods open the goods detail screen.
 */
package com.norvetra.app.wode.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.loader.UserPageLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.member.bean.FuncCouponUsedDetailsBean;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFuncCouponDetailsActivity extends BaseActivity {
    /**
     * A page returning exactly this many rows is taken to mean more may follow; a shorter page
     * ends loading.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;

    private FuncAdapter mFuncAdapter;

    private View mEmptyContainer;

    /**
     * Index of the last page requested, counted from 1.
     */
    private int mPageIndex = 1;

    /**
     * True for the first page, which replaces the list; the load-more listener sets it false so
     * later pages append and a failure rolls back mPageIndex.
     */
    private boolean isRefresh = true;

    private List<FuncCouponUsedDetailsBean.ResultListBean> mResultList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFuncCouponDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_my_func_coupon_details);

        initView();
        initData();
        addListener();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        mEmptyContainer = findViewById(R.id.empty_container);
        mRecyclerView = findViewById(R.id.recy_function);
        mFuncAdapter = new FuncAdapter(this, mResultList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        // 设置加载更多
        mFuncAdapter.setPreLoadNumber(3);
        mRecyclerView.setAdapter(mFuncAdapter);
        mFuncAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Stays off until updateView sees a full page, so load-more cannot fire before one has
        // arrived.
        mFuncAdapter.setEnableLoadMore(false);
        mFuncAdapter.setOnLoadMoreListener(() -> {
            // The index is advanced before the request; onLoadFinished undoes this on failure.
            isRefresh = false;
            mPageIndex++;
            loadData(mPageIndex);
        }, mRecyclerView);
    }

    @Override
    protected void initData() {
        loadData(1);
    }

    @Override
    protected void addListener() {
        CustomTitleViewWhite mTitleView = findViewById(R.id.titleView);
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }

    /**
     * 刷新视图
     */
    private void updateView(List<FuncCouponUsedDetailsBean.ResultListBean> datas) {
        // Example: a first page of 20 rows replaces the list and enables load-more; a second page
        // of 7 appends for 27 rows in all and calls loadMoreEnd.
        if (isRefresh) {
            mResultList.clear();
            mResultList.addAll(datas);
            mFuncAdapter.setNewData(mResultList);

        } else {
            mFuncAdapter.addData(datas);
        }

        if (datas.size() == PAGE_SIZE) {
            mFuncAdapter.setEnableLoadMore(true);
            mFuncAdapter.loadMoreComplete();
        } else {
            mFuncAdapter.loadMoreEnd();
        }

        // Checks the adapter's whole data set, not just this page, so an empty later page keeps
        // the list visible.
        if (mFuncAdapter.getData().size() == 0) {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(int pageIndex) {
        //网络请求
        Bundle bundle = new Bundle();
        // The page number goes in as a string; the loader receives this bundle as its args.
        bundle.putString("pageIndex", String.valueOf(pageIndex));
        // The same loader id is reused for every page, so restartLoader replaces any earlier
        // request with this page's.
        getSupportLoaderManager()
                .restartLoader(mLoadFuncCouponUsedDetailsCallback.hashCode(), bundle, mLoadFuncCouponUsedDetailsCallback);
    }

    /**
     * Static, so it takes the context explicitly for colors and for starting activities.
     */
    static class FuncAdapter extends BaseQuickAdapter<FuncCouponUsedDetailsBean.ResultListBean, BaseViewHolder> {
        private Context _context;

        FuncAdapter(Context _context, List<FuncCouponUsedDetailsBean.ResultListBean> data) {
            super(R.layout.item_func_coupon_list_details, data);
            this._context = _context;
        }

        @Override
        protected void convert(BaseViewHolder helper, FuncCouponUsedDetailsBean.ResultListBean item) {
            helper.setText(R.id.tv_coupon_title, item.title);
            helper.setText(R.id.tv_used_date, item.createdAt);

            TextView tvCouponNumber = helper.getView(R.id.tv_coupon_number);
            // cpm "N" shows the count as a negative in the muted color, so count 3 becomes "-3";
            // any other value shows "3" in red.
            boolean isCpmN = "N".equals(item.cpm);
            String countStr = isCpmN ? "-" : "";
            countStr = countStr.concat(String.valueOf(item.count));

            int textColor = isCpmN ? R.color.color_goods_condition : R.color.redMain;
            tvCouponNumber.setText(countStr);
            tvCouponNumber.setTextColor(_context.getResources().getColor(textColor));

            TextView tvViewGoods = helper.getView(R.id.tv_view_goods);
            if ("goods".equals(item.skip)) {
                tvViewGoods.setVisibility(View.VISIBLE);
                helper.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                    intent.putExtra("goodsid", item.oid);
                    _context.startActivity(intent);
                });
            } else {
                // Hiding the link and clearing the listener matters because row views are
                // recycled; a view that earlier showed a goods row would otherwise keep its click.
                tvViewGoods.setVisibility(View.GONE);
                helper.itemView.setOnClickListener(null);
            }
        }
    }

    private YBLoaderCallbacks<String> mLoadFuncCouponUsedDetailsCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args carries the pageIndex put in by loadData.
            return new UserPageLoader(MyFuncCouponDetailsActivity.this, "/fbusiness/json/getMyFuncCouponUsedDetails", args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    FuncCouponUsedDetailsBean result = new Gson().fromJson(data, FuncCouponUsedDetailsBean.class);
                    // Any other code, or a parse failure, leaves the list as it was and marks a
                    // pending load-more as failed.
                    if (10000 == result.code) {
                        // updateView runs inside the try, so an exception it throws is also
                        // swallowed and handled as a failed response.
                        updateView(result.resultList);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            // Only a load-more failure is rolled back, so the next scroll asks for the same page
            // again; a failed first page changes nothing on screen.
            if (!isRefresh) {
                mPageIndex--;
                mFuncAdapter.loadMoreFail();
            }

        }
    };
}
