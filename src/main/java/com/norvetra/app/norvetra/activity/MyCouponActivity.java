/*
 * Shows a coupon list in one of three modes, chosen by the integer "type" extra: the user's own
 * coupons (0), one shop's claimable coupons (1), or coupons that can be used for an order (2). The
 * mode sets the title, whether load-more is enabled, the shop, price and "ctype" arguments sent to
 * the list loader, and what tapping an item does. addListener builds the request from pageIndex
 * and restarts the list loader. Pull-to-refresh sets pageIndex to 1 before calling it, and
 * load-more adds one. The list callback reads the refresh layout's state to decide whether to
 * replace, append to, or roll back the shared mList. In claim mode a tap runs a save loader, and a
 * successful claim clears the list and fetches it again.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.weight.PinnedHeaderRecyclerView;
import com.norvetra.app.norvetra.adapter.CouponAdapter;
import com.norvetra.app.norvetra.bean.MyCouponBean;
import com.norvetra.app.norvetra.loader.GetDiscountCouponLoader;
import com.norvetra.app.norvetra.loader.SaveDiscountCouponLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity {

    private CustomTitleView titleView;
    private PinnedHeaderRecyclerView yclc;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tvReasonContent;
    private TextView tvMyGrade;
    private LinearLayout llMyLock;
    private RelativeLayout rlEmpty;
    /**
     * Mode from the intent, or -1 when the extra is missing; -1 matches no branch, so no title is
     * set and the request carries only the page.
     */
    private int type;
    private CouponAdapter adapter;
    /**
     * The adapter holds this same list instance, passed at construction and again through setData,
     * and the loader callbacks clear it and append to it.
     */
    private List<MyCouponBean.ResultObjectBean.CouponListBean> mList = new ArrayList<>();
    /**
     * Non-cancellable spinner; each loader callback dismisses it when a result arrives.
     */
    private KProgressHUD mSubmitHud;
    private String shopName = "";
    private String shopId = "";
    private String dealPrice = "";
    /**
     * Sent as a string; refresh resets it to 1, load-more increments it, and a failed load-more
     * decrements it back.
     */
    private int pageIndex = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_mycoupon, null);
        AutoUtils.auto(view);
        setContentView(view);
        // On a new instance the field is still null, so the spinner is created and shown once
        // before the first request.
        if (mSubmitHud == null) {
            mSubmitHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.loadingText))
                    .setCancellable(false);
            mSubmitHud.show();
        }

        // Extras are read before initView because the adapter is built with type, and the later
        // setup steps use all four values.
        type = getIntent().getIntExtra("type", -1);
        shopName = getIntent().getStringExtra("shopName");
        shopId = getIntent().getStringExtra("shopId");
        dealPrice = getIntent().getStringExtra("dealPrice");

        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        yclc = findViewById(R.id.yclc);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        tvReasonContent = findViewById(R.id.tv_reason_content);
        tvMyGrade = findViewById(R.id.tv_my_grade);
        llMyLock = findViewById(R.id.ll_myLock);
        rlEmpty = findViewById(R.id.rl_empty);

        // Blocks touches on the list while a refresh or load-more is in progress.
        smartRefreshLayout.setDisableContentWhenRefresh(true);//刷新时，禁止列表的操作
        smartRefreshLayout.setDisableContentWhenLoading(true);//加载时，禁止列表的操作

        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        adapter = new CouponAdapter(this, mList, type);
        yclc.setAdapter(adapter);
        yclc.setLayoutManager(new LinearLayoutManager(getContext()));
        yclc.addItemDecoration(new RecycleViewDivider());

        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts from page 1 and clears any no-more-data flag set by an earlier
            // empty page; old items are dropped only when the new result arrives.
            pageIndex = 1;
            smartRefreshLayout.resetNoMoreData();
            addListener();
        });
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; finishFailedLoadMore undoes this if the page fails.
            pageIndex++;
            addListener();
        });
    }

    @Override
    protected void initData() {
        // Modes 1 and 2 disable load-more, so only refresh can change pageIndex, and it always
        // resets it to 1; these modes fetch page 1 only.
        switch (type) {
            case 0://我的优惠券
                titleView.setTitle("我的优惠券");
                break;
            case 1://该店铺优惠券
                titleView.setTitle(shopName + "的店铺优惠券");
                //禁用上拉加载
                smartRefreshLayout.setEnableLoadMore(false);
                break;
            case 2://下单时选择优惠券
                titleView.setTitle("我的优惠券");
                //禁用上拉加载
                smartRefreshLayout.setEnableLoadMore(false);
                break;
        }
    }

    @Override
    protected void addListener() {
        // Builds the list request for the current page and mode; for example, mode 2 on page 1
        // sends pageIndex "1", the shop id, the deal price and ctype "use".
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", pageIndex + "");
        if (type == 0) {
            bundle.putString("shopId", "");
            bundle.putString("dealPrice", "");
            bundle.putString("ctype", "own");
        } else if (type == 1) {
            bundle.putString("shopId", shopId);
            bundle.putString("dealPrice", "");
            bundle.putString("ctype", "receive");
        } else if (type == 2) { //下单时选择优惠券
            bundle.putString("shopId", shopId);
            bundle.putString("dealPrice", dealPrice);
            bundle.putString("ctype", "use");
        }
        //获取优惠券列表
        getSupportLoaderManager().restartLoader(getDiscountCoupon.hashCode(), bundle, getDiscountCoupon);
    }

    //领取优惠券请求
    LoaderManager.LoaderCallbacks<String> saveDiscountDiscoupont = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveDiscountCouponLoader(MyCouponActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mSubmitHud != null && mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }

            // An empty response only hides the spinner.
            if (!TextUtils.isEmpty(data)) {
                ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                // Code 10000 is treated as success here and in the list callback.
                if (bean.code == 10000) {
                    ToastUtil.showToast("优惠券领取成功");
                    // The list is cleared and the shop's claimable coupons are requested again so
                    // they are shown fresh after the claim.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    bundle.putString("dealPrice", "");
                    bundle.putString("ctype", "receive");
                    //获取优惠券列表
                    getSupportLoaderManager().restartLoader(getDiscountCoupon.hashCode(), bundle, getDiscountCoupon);
                } else {
                    ToastUtil.showToast(bean.message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    //获取优惠券请求
    LoaderManager.LoaderCallbacks<String> getDiscountCoupon = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetDiscountCouponLoader(MyCouponActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mSubmitHud != null && mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
            //刷新
            if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
                smartRefreshLayout.finishRefresh();
                mList.clear();
                adapter.notifyDataSetChanged();
            }

            if (!TextUtils.isEmpty(data)) {
                MyCouponBean bean = new Gson().fromJson(data, MyCouponBean.class);
                if (bean.code == 10000) {
                    //加载更多
                    if (smartRefreshLayout.getState() == RefreshState.Loading) {
                        if (bean.getResultObject().getCouponList().size() == 0) {
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                    }

                    // After a refresh the list was just cleared, so page 1 replaces the old items;
                    // during load-more the page is appended.
                    mList.addAll(bean.getResultObject().getCouponList());

                    //加载更多
                    if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Loading) {
                        smartRefreshLayout.finishLoadMore();
                    }

                    // Shows the empty view only when nothing has loaded; modes 1 and 2 set their
                    // own reason text, and mode 0 keeps the layout's text.
                    if (mList != null && mList.size() <= 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        yclc.setVisibility(View.GONE);
                        if (type == 1) {
                            tvReasonContent.setText("该店铺暂无可领取的优惠券");
                        } else if (type == 2) {
                            tvReasonContent.setText("没有可使用的优惠券");
                        }
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        yclc.setVisibility(View.VISIBLE);
                    }

                    adapter.setData(mList);

                    //item的点击事件
                    adapter.setOnItemClickListener(position -> {
                        // Claim mode sends the tapped coupon's shop and coupon ids to the save
                        // loader; its callback reloads the list.
                        if (type == 1) {//领取优惠券
                            if (mSubmitHud != null && !mSubmitHud.isShowing()) {
                                mSubmitHud.show();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("shopId", mList.get(position).getShopId());
                            bundle.putString("couponId", mList.get(position).getCouponId());
                            bundle.putString("shopName", mList.get(position).getShopName());
                            getSupportLoaderManager().restartLoader(saveDiscountDiscoupont.hashCode(), bundle, saveDiscountDiscoupont);
                        } else if (type == 0) {//跳转进店铺
                            // Own-coupon mode opens the coupon's shop.
                            startActivity(ShopInfoActivity.start(MyCouponActivity.this, mList.get(position).getShopId(), true, "Y"));
                        } else if (type == 2) {//下单时选择优惠券
                            // Order mode returns the chosen coupon's discount, low price and id to
                            // the caller with result code 10001, then closes.
                            Intent intent = new Intent();
                            intent.putExtra("discountPrice", mList.get(position).getDiscountPrice());
                            intent.putExtra("lowPrice", mList.get(position).getLowPrice());
                            intent.putExtra("couponId", mList.get(position).getCouponId());
                            setResult(10001, intent);
                            finish();
                        }
                    });

                } else {
                    ToastUtil.showToast(bean.message);
                    // Server error codes and empty responses both end a pending load-more through
                    // the same rollback.
                    finishFailedLoadMore();
                }
            } else {
                finishFailedLoadMore();
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }

    };

    /**
     * Acts only in the Loading state, so failed refreshes leave pageIndex alone. For example, a
     * load-more that raised pageIndex to 3 and failed sets it back to 2, and the next pull
     * requests page 3 again.
     */
    private void finishFailedLoadMore() {
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMore();
            pageIndex--;
        }
    }

}
