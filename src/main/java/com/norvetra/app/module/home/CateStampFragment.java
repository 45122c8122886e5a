/*
 * Shows one category's goods as a paged list or two-column grid, loading lazily when the fragment
 * becomes visible. The pager adapter supplies the category through updateArguments, and
 * setUserVisibleHint triggers loadCateStampList, which builds the request Bundle for
 * CateStampPresenter. Results return through showCateStampListSuccess, which replaces or appends
 * rows, decides whether more pages exist and toggles the empty view. isInit, isLoaded, isRefresh
 * and mPageIndex are shared by these paths.
 */
package com.norvetra.app.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.home.bean.HotCateListBean;
import com.norvetra.app.home.bean.HotGoodsCategoryBean;
import com.norvetra.app.module.home.adapter.CategoryStampItemAdapter;
import com.norvetra.app.module.home.mvp.CateStampContract;
import com.norvetra.app.module.home.mvp.CateStampPresenter;
import com.norvetra.app.module.widget.decoration.FlexibleWatermarkDecoration;
import com.norvetra.app.module.widget.view.CustomLoadMoreView;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CateStampFragment extends BaseFragment implements CateStampContract.View {

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is given to the adapter; refreshes clear and refill it.
     */
    private List<HotGoodsCategoryBean.ResultListBean> mGoodsList = new ArrayList<>();
    private CategoryStampItemAdapter mItemAdapter;
    private static final int PAGE_SIZE = 30;
    private int mPageIndex = 1;
    private HotCateListBean mCurrentCateBean;
    private CateStampPresenter mCateStampPresenter;
    /**
     * "txt" gives a vertical list with a watermark; any other value gives a two-column grid.
     */
    private String mViewType = "txt";
    /**
     * True means the next result replaces the list; load-more sets it to false so the result is
     * appended.
     */
    private boolean isRefresh = true;
    private boolean isInit = false;
    private RelativeLayout rl_empty;
    private FlexibleWatermarkDecoration mWatermarkDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_cate_stamp, null);
        isInit = true;
        return mRootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mCateStampPresenter = new CateStampPresenter(getActivity(), getSupportLoaderManager(), this);
        rl_empty=(RelativeLayout)findViewById(R.id.rl_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mItemAdapter = new CategoryStampItemAdapter(getContext(), mGoodsList);
        setRecyclerViewLayout();
        // Load-more stays off until a full page arrives.
        mItemAdapter.setEnableLoadMore(false);
        // Each load-more asks for the following page, e.g. page 2 after the first 30 items.
        mItemAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            loadCateStampList(++mPageIndex);
        }, mRecyclerView);
        mItemAdapter.setOnClickItemListener(itemListBean -> {
            Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
            intent.putExtra("goodsid", itemListBean.oid);
            startActivity(intent);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private boolean isLoaded = false;

    private void isCanLoadData() {
        // The hint can arrive before onCreateView sets isInit; this guard keeps a load from
        // starting before the views exist.
        if (!isInit)
            return;
        // Each time the page becomes visible it reloads from page 1, not only the first time.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoaded = true;
        } else if (isLoaded) {
            stopLoad();
        }
    }

    private void stopLoad() {
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Resetting isRefresh and mPageIndex makes the result replace the list, and a later
        // load-more starts again from page 2.
        isRefresh = true;
        mPageIndex = 1;
        loadCateStampList(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        isLoaded = false;
    }

    // 如果右上角发生切换 切换列表或卡片
    private void setRecyclerViewLayout() {
        // Rebuilds the layout manager and reattaches the adapter; in list mode the old watermark
        // decoration is removed first, so repeated calls do not stack decorations.
        if ("txt".equals(mViewType)) {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mItemAdapter.setPreLoadNumber(6);
            if (mWatermarkDecoration != null) {
                mRecyclerView.removeItemDecoration(mWatermarkDecoration);
            }
            mWatermarkDecoration = new FlexibleWatermarkDecoration(
                    Objects.requireNonNull(getActivity()),
                    R.drawable.ic_app_watermask);
            mRecyclerView.addItemDecoration(mWatermarkDecoration);
        } else {
            // Grid mode shows two columns and starts load-more 4 items before the end instead of
            // 6.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mItemAdapter.setPreLoadNumber(4);
        }
        mRecyclerView.setAdapter(mItemAdapter);
        mItemAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    private void loadCateStampList(int pageIndex) {
        Bundle args = new Bundle();
        // mCurrentCateBean must already be set by updateArguments, or this line throws.
        args.putString("id", mCurrentCateBean.id);
        args.putString("marketId", mCurrentCateBean.marketId);
        args.putString("cateTag", mCurrentCateBean.cateTag);
        args.putString("cateCode", mCurrentCateBean.cateCode);
        args.putString("level", mCurrentCateBean.level);

        args.putString("pattern", mViewType);
        args.putString("pageIndex", String.valueOf(pageIndex));
        args.putString("pageSize", String.valueOf(PAGE_SIZE));
        // A first-page load re-applies the layout so that a changed mViewType takes effect before
        // the new data arrives.
        if (pageIndex == 1) {
            setRecyclerViewLayout();
        }
        mCateStampPresenter.getCateStampList(args);
    }

    static CateStampFragment newInstance(HotCateListBean cateBean) {
        CateStampFragment f = new CateStampFragment();
        Bundle args = new Bundle();
        args.putSerializable("objIndexHotCategory", cateBean);
        f.setArguments(args);
        return f;
    }

    public void updateArguments(HotCateListBean cateBean, int index, String viewType) {
        // The category comes from the stored arguments; the cateBean parameter is used only when
        // the fragment has none.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putSerializable("objIndexHotCategory", cateBean);
        }
        mCurrentCateBean = (HotCateListBean) args.getSerializable("objIndexHotCategory");
        mViewType = viewType;
        isRefresh = true;
        mPageIndex = 1;
        // An index of 1 loads page 1 at once; any other value, such as the 0 the pager adapter
        // passes, only resets state and leaves loading to the visibility hint.
        if (index == 1) {
            loadCateStampList(1);
        }

    }

    @Override
    public void showCateStampListSuccess(List<HotGoodsCategoryBean.ResultListBean> cateList) {
        mItemAdapter.updateData("", mViewType);
        if (isRefresh) {
            mGoodsList.clear();
            mGoodsList.addAll(cateList);
            mItemAdapter.setNewData(mGoodsList);
        } else {
            mItemAdapter.addData(cateList);
        }
        // A full page of 30 suggests more data and enables load-more; a shorter page, e.g. 12,
        // ends it.
        if (cateList.size() == PAGE_SIZE) {
            mItemAdapter.setEnableLoadMore(true);
            mItemAdapter.loadMoreComplete();
        } else {
            mItemAdapter.loadMoreEnd();
        }
        // The empty view depends on the adapter's whole data set, so an empty later page keeps the
        // earlier rows visible.
        if( mItemAdapter.getData().size()==0){
            rl_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            rl_empty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorTitle) {
        if (!TextUtils.isEmpty(errorTitle)) {
            ToastUtil.showToast(errorTitle);
        }
    }
}
