/*
 * Shows a bottom popup that lists one goods item's specifications, lets the user search them by
 * keyword, page through them with pull-to-refresh and load-more, and pick one to buy. Requests go
 * through SpecPresenter, which answers through showSpecList or showError. Both callbacks read the
 * refresh layout's state to tell an appended page from a fresh first page. mSpecList is handed to
 * SpecAdapter and refilled in place, while mSelectedIndex picks the entry whose price, inventory
 * and description fill the header labels. The constructor builds the window once, and
 * showSpecPopupWindow must be called each time it is shown, which also reloads page 1.
 */
package com.norvetra.app.goods.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvetra.app.R;
import com.norvetra.app.goods.adapter.SpecAdapter;
import com.norvetra.app.goods.bean.GoodsSpecBean;
import com.norvetra.app.goods.contract.SpecContract;
import com.norvetra.app.goods.contract.SpecPresenter;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.flowutil.MyFlowLayoutManager;
import com.norvetra.app.norvetra.flowutil.SpaceItemDecoration;
import com.norvetra.app.norvetra.widget.CustomRoundAngleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 规格弹窗布局
 */
public class SpecPopupWindow implements View.OnClickListener, SpecAdapter.OnSpecItemClickListener, SpecContract.View {
    /**
     * Rows asked for per page; a page with fewer rows than this ends paging, e.g. 13 rows returned
     * for page 2 turns load-more off.
     */
    private static final int PAGE_SIZE = 20;
    //外层跟布局
    private View mRootView;
    //上下文
    private Context mContext;
    //PopupWindow弹窗
    private PopupWindow mPopupWindow;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    //规格列表adapter
    private SpecAdapter mSpecAdapter;
    //规格实体list
    private List<GoodsSpecBean.ResultObjectBean.DataListBean> mSpecList = new ArrayList<>();
    private SpecPresenter mSpecPresenter;
    //当前选中的规格
    private int mSelectedIndex = 0;
    //当前规格列表页码
    private int mPageIndex = 1;

    /**
     * Header labels for the chosen spec's price, inventory and description, plus the hint shown
     * when a search finds nothing.
     */
    private TextView mPriceView, mInventoryView, mSpecView, mEmptyView;
    private EditText mInputKeyView;
    /**
     * Receives the chosen spec when trade is pressed; while it is null the trade button does
     * nothing after its checks.
     */
    private OnBuySpecClickListener mListener;

    private String mGoodsImageUrl;//商品图片地址
    private String mBtnText;
    private String mGoodsId;
    /**
     * Reads the field at call time, so refresh, load-more and the empty hint use whatever text is
     * typed now, not necessarily the keyword of the last search.
     */
    private String getSearchKey() {
        return mInputKeyView.getText().toString().trim();
    }
    /**
     * 构造方法
     * @param context
     */
    public SpecPopupWindow(Context context, LoaderManager loaderManager, String goodsId, String goodsUrl, String btnText) {
        mContext = context;
        mGoodsImageUrl = goodsUrl;
        mBtnText = btnText;
        mGoodsId = goodsId;
        // The presenter reports back through showSpecList and showError on this object, and
        // initPopupWindow then sets every view field those callbacks use.
        mSpecPresenter = new SpecPresenter(context, loaderManager, this);
        initPopupWindow();
    }
    /**
     * 加载数据
     *
     * @param page 页码
     */
    private void loadData(int page,String key) {
        // Page and size travel as strings, e.g. page 3 becomes "3" with pageSize "20"; the keyword
        // goes under sname.
        Bundle args = new Bundle();
        args.putString("goodsId", mGoodsId);
        args.putString("sname", key);//搜索字段
        args.putString("pageSize", String.valueOf(PAGE_SIZE));
        args.putString("pageIndex", String.valueOf(page));
        mSpecPresenter.getSpecList(args);
    }
    private void initPopupWindow() {
        // Inflating with a null parent drops the root's layout_ params, so the window size set in
        // initWindowStyle governs.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_spec_popup_window, null);
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initWindowStyle();
        initPopupWindowView();
    }

    /**
     * 显示规格弹窗
     */
    public void showSpecPopupWindow() {
        //设置PopupWindow背景色为透明
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A background drawable is set so the popup's outside-touch dismissal takes effect
        // alongside setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        // Dims the host window to 0.8 alpha while open; the dismiss listener restores 1 however
        // the popup closes. The cast requires mContext to be an Activity.
        backgroundAlpha((Activity) mContext, 0.8f);//0.0-1.0
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) mContext, 1);
            }
        });
        //设置PopupWindow显示和隐藏时的动画
        mPopupWindow.setAnimationStyle(R.style.pop_add_ainm);
        //在底部显示
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        // Each showing starts clean: keyword cleared, page back to 1, no-more-data flag lifted,
        // then page 1 is requested with an empty keyword.
        mInputKeyView.setText("");
        mPageIndex = 1;
        mSmartRefreshLayout.resetNoMoreData();
        loadData(mPageIndex,"");
    }

    /**
     * Sets alpha on the whole activity window and adds FLAG_DIM_BEHIND there; dismiss() is where
     * that flag is cleared.
     */
    private void backgroundAlpha (Activity activity, float bgAlpha){
        //改变背景的透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Height becomes 80% of the screen, e.g. 2000 px gives 1600 px, replacing the wrap-content
     * height from the constructor.
     */
    private void initWindowStyle() {
        // 利用DisplayMetrics来获取屏幕的尺寸
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // 设置宽度为整个屏幕宽度(width,height含义是布局的宽高)
        mPopupWindow.setHeight((int) (metrics.heightPixels * 0.8));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击其他地方可以消失
        mPopupWindow.setFocusable(true);
        // Focus lets the search EditText take typing and lets back presses close the window;
        // outside taps also close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }

    private void initPopupWindowView() {
        //【封装】圆角ImageView
        CustomRoundAngleImageView sdvIcon = mRootView.findViewById(R.id.iv_goods_icon);
        mPriceView = mRootView.findViewById(R.id.tv_goods_price);
        mInventoryView = mRootView.findViewById(R.id.tv_goods_inventory);
        mSpecView = mRootView.findViewById(R.id.tv_goods_spec);
        mRecyclerView = mRootView.findViewById(R.id.spec_recyclerview);
        mEmptyView = mRootView.findViewById(R.id.tv_search_hint);
        mSmartRefreshLayout = mRootView.findViewById(R.id.smart_refresh_layout);
        // Content is blocked while a page replaces or extends mSpecList, and load-more fires only
        // on an explicit pull and not when the list is shorter than the view.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setReboundDuration(100);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // A pull-down restarts at page 1 with the current keyword; showSpecList sees the
        // Refreshing state and replaces the list.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                //重置页码
                mPageIndex = 1;
                //刷新关闭无更多数据提示状态
                mSmartRefreshLayout.resetNoMoreData();
                //开始加载
                loadData(mPageIndex,getSearchKey());
            }
        });
        // The page number is raised before the request; showError lowers it again on failure, so
        // the next pull retries the same page.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                mPageIndex++;
                loadData(mPageIndex,getSearchKey());
            }
        });
        // The button shows whatever label the caller passed in.
        Button tradeButton = mRootView.findViewById(R.id.btn_trade);
        tradeButton.setText(mBtnText);
        tradeButton.setOnClickListener(this);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        initRecyclerView();
        // With no image URL the icon keeps its layout default; otherwise Glide shows a placeholder
        // until the image arrives.
        if (!TextUtils.isEmpty(mGoodsImageUrl)) {
            Glide.with(mContext)
                    .load(mGoodsImageUrl)
                    .placeholder(R.drawable.morentupian)
                    .into(sdvIcon);
        }
        mInputKeyView = mRootView.findViewById(R.id.et_input_key);
        mRootView.findViewById(R.id.btn_search).setOnClickListener(this);
    }
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        MyFlowLayoutManager layoutManager = new MyFlowLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                15, 15);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with the same list object that is later cleared and refilled;
        // updateSpecUI is called after each change to push the list and selection to it.
        mSpecAdapter = new SpecAdapter(mSpecList);
        mRecyclerView.setAdapter(mSpecAdapter);
        mSpecAdapter.setOnSpecItemClickListener(this);
    }
    /**
     * 规格item点击
     * @param index
     */
    @Override
    public void onSpecItemClick(int index) {
        // Stores the tapped position so appended pages keep the same header data; the trade button
        // reads the adapter's own selection instead.
        mSelectedIndex = index;
        updateSpecInfo(mSelectedIndex);
    }

    /**
     * 更新规格UI展示
     * @param index 下标
     */
    private void updateSpecInfo(int index) {
        // A negative index means nothing is selected, as after an empty result, and the labels
        // keep their previous text.
        if (index < 0) {
            return;
        }
        GoodsSpecBean.ResultObjectBean.DataListBean bean = mSpecList.get(index);
        // The formatted price goes through setPriceText, which resizes its first character.
        mPriceView.setText(setPriceText(String.format(mContext.getString(R.string.str_goods_price),  new BigDecimal(bean.dealPrice))));
        // Inventory fills the deal count and its unit name into a string resource template.
        mInventoryView.setText(String.format(mContext.getString(R.string.str_goods_inventory), String.valueOf(bean.dealCnt), bean.unitName));
        mSpecView.setText(bean.formatDesc);
    }

    /**
     * Clears the dim flag added by backgroundAlpha before closing; the dismiss listener then
     * restores full alpha.
     */
    public void dismiss() {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.dismiss();
    }
    /**
     * Only the first character becomes 13dip-scaled size, whatever the price template puts first;
     * the rest keeps the TextView's own size.
     */
    private SpannableString setPriceText(String text) {
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_trade://立即交易
                // Stops here when ForbidUtils.forbidActionToast reports the trade action as
                // forbidden.
                if (ForbidUtils.forbidActionToast("trade")) return;
                // Selection comes from the adapter, not mSelectedIndex; a negative value means
                // nothing is picked, so the user is asked to choose a spec first.
                int selectedIndex = mSpecAdapter.getSelectedIndex();
                if (selectedIndex < 0) {
                    ToastUtil.showToast("请先选择一种规格");
                    return;
                }
                if (mListener != null) {
                    // The window closes before the listener runs, and the listener gets the list
                    // entry at the adapter's selected position.
                    dismiss();
                    mListener.onBuySpecClick(mSpecList.get(selectedIndex));
                }
                break;
            case R.id.btn_search://搜索
                // Hides the keyboard, then resets paging and selection and empties the list so old
                // results vanish before the keyword search asks for page 1.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInputKeyView.getWindowToken(), 0);
                mPageIndex = 1;
                mSelectedIndex=0;
                mSpecList.clear();
                mSmartRefreshLayout.resetNoMoreData();
                mSpecAdapter.updateSpecUI(mSpecList, mSelectedIndex);
                loadData(mPageIndex,getSearchKey());
                break;
            default:
                break;
        }
    }
    @Override
    public void showSpecList(List<GoodsSpecBean.ResultObjectBean.DataListBean> params) {
        // During a load-more, params is the next page: it is appended and the current selection
        // kept, and the empty hint is left as it was.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
            mSpecList.addAll(params);
            mSpecAdapter.updateSpecUI(mSpecList, mSelectedIndex);
            updateSpecInfo(mSelectedIndex);
            // A short page ends paging, e.g. 7 rows; a full page of exactly 20 leaves load-more
            // on, and a following empty page then ends it.
            if (params.size() < PAGE_SIZE) {
                //无更多数据
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // Otherwise params is a fresh first page from showing, refresh or search and replaces the
        // list; an active pull-down is closed first.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }

        // Selection moves to the first entry, or to -1 for an empty page so updateSpecInfo leaves
        // the labels alone.
        if(params.size() < 1){
            mSelectedIndex = -1;
        }else{
            mSelectedIndex = 0;
        }
        mSpecList.clear();
        mSpecList.addAll(params);
        mSpecAdapter.updateSpecUI(mSpecList, mSelectedIndex);
        updateSpecInfo(mSelectedIndex);
        if (params.size() < PAGE_SIZE) {
            //无更多数据
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Only first-page results decide whether the empty hint or the list is visible.
        setSearchEmptyResult(mSpecList);
    }
    /**
     * 设置搜索结果的空数据显示
     *
     * @param specList 规格列表
     */
    private void setSearchEmptyResult(List<GoodsSpecBean.ResultObjectBean.DataListBean> specList) {
        if (specList != null && specList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The hint fills the current keyword into a template and passes the keyword again to
            // ScreenUtil.setTextAppearanceSpan with the sp_20 size and redMain color resources.
            mEmptyView.setText(ScreenUtil.setTextAppearanceSpan(mContext, String.format(mContext.getString(R.string.str_search_spec_empty_hint), getSearchKey()), getSearchKey(), 3, R.dimen.sp_20, R.color.redMain));
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<GoodsSpecBean.ResultObjectBean.DataListBean> specList) {
        // Replaces the list reference kept here and shows entry 0, so the list passed in must hold
        // at least one entry; mSelectedIndex is left unchanged.
        mSpecList = specList;
        updateSpecInfo(0);
        mSpecAdapter.updateSpecUI(mSpecList, 0);
    }

    /***
     * 立即购买回调
     */
    public interface OnBuySpecClickListener {
        /**
         * Called with the chosen spec entry after the popup has been dismissed.
         */
        void onBuySpecClick(GoodsSpecBean.ResultObjectBean.DataListBean goodsSpecBean);
    }
    /**
     * 设置购买回调接口
     */
    public void setOnBuySpecClickListener(OnBuySpecClickListener listener) {
        mListener = listener;
    }
    @Override
    public void showError(String errorMessage) {
        // A failed load-more steps the page back so the next pull asks for the same page; either
        // way the pull ends marked failed, and errorMessage is not shown.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mPageIndex--;
            mSmartRefreshLayout.finishLoadMore(false);
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }
}
