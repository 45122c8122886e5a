/*
 * Shows the logged-in user's shopping cart and lets them refresh it, select goods, delete them and
 * settle them. Each network call goes through a LoaderManager loader keyed by its callback's
 * hashCode: the list callback parses the cart with Gson and fills the count, the unpaid-order hint
 * list and the cart adapter. The delete callback reloads the cart on success. The verify callback
 * calls launchPay on success and reloads the cart on failure. Selection lives in the adapter's
 * selected map, which updateAmount, delete, payBill and launchPay all read. EventBus registration
 * made in onCreateView is undone in onDestroy.
 */
package com.norvetra.app.module.cart;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.cart.adapter.CartUnpaidOrderHintAdapter;
import com.norvetra.app.module.cart.adapter.ShoppingCartAdapter;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.module.cart.bean.ShippingNoticeEvent;
import com.norvetra.app.module.cart.bean.ShoppingCartBean;
import com.norvetra.app.module.cart.loader.CheckShoppingCartByPayLoader;
import com.norvetra.app.module.cart.loader.DeleteShoppingCartItemLoader;
import com.norvetra.app.module.cart.loader.LoadShoppingCartListLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车主页面
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {

    private View mEmptyView;
    private TextView mEmptyTextView;
    private View mLoadingView;
    private TextView mShoppingCartNumView, mAmountView;
    private CheckedTextView mCheckBoxView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Last list returned by the server; null until the first successful load, and null or empty
     * after an empty response, which makes deleteItem and payBill stop with a no-goods toast.
     */
    private List<DataListBean> mCartList;
    private ShoppingCartAdapter mCartAdapter;

    private CartUnpaidOrderHintAdapter mUnpaidOrderHintAdapter;
    private RecyclerView mUnpaidRecyclerView;

    /**
     * Parsed from resultObject.carCount and reset to 0 at the start of every list response;
     * compared with the selected count to decide select-all and whether delete clears the whole
     * cart.
     */
    private int mGoodsNumInShoppingCart; // 购物车商品数量

    /**
     * True only between onCreateView and onDestroy, so setUserVisibleHint does not load data
     * before the views exist.
     */
    private boolean isCreate = false;
    /**
     * Spacing of 12dp converted to pixels, used on the left, bottom and right of the list divider.
     */
    private int EDGE = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(layoutInflater, container, bundle);
        mRootView = layoutInflater.inflate(R.layout.fragment_shopping_cart_main, null);
        isCreate = true;
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        EDGE = Utils.dp2px(Objects.requireNonNull(getActivity()), 12);
        // EventBus throws when the same subscriber registers twice, so the check lets onCreateView
        // run again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mRootView;
    }

    @Override
    protected void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mEmptyTextView = (TextView) findViewById(R.id.tv_reason_content);
        mLoadingView = findViewById(R.id.iv_loading);
        mShoppingCartNumView = (TextView) findViewById(R.id.tv_shopping_cart_num);
        mCheckBoxView = (CheckedTextView) findViewById(R.id.cb_selected_all);
        mCheckBoxView.setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_pay_bill).setOnClickListener(this);
        mAmountView = (TextView) findViewById(R.id.tv_amount);
        // The total starts at "0" and only changes when updateAmount runs with needViewSet true.
        mAmountView.setText("0");
        TextView amount = (TextView) findViewById(R.id.tv_amount_placeholder);
        // The placeholder string is parsed as HTML so its markup is rendered as styled text.
        amount.setText(Html.fromHtml(getString(R.string.str_amount_place_holder)));

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // List content is not interactive while a refresh runs, and load-more is off, so
        // pull-to-refresh is the only gesture that reloads.
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh calls the loader directly, skipping loadData's login check and the
        // loading indicator.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadShoppingCartData());

        // mCartList is still null on first creation; data reaches the adapter later through
        // updateData or reset.
        mCartAdapter = new ShoppingCartAdapter(getActivity(), mCartList, getSupportLoaderManager());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 100 off-screen item views bound so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(100); // 设置Item默认缓存100个,优化
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(EDGE, 0, EDGE, EDGE));
        mRecyclerView.setAdapter(mCartAdapter);
        // The adapter reports every selection change with its selected map, keyed by group, so the
        // total and the select-all box follow the items.
        mCartAdapter.setOnSelectedItemListener(new ShoppingCartAdapter.OnSelectedItemListener() {
            @Override
            public void onSelectedItem(Map<DataListBean, List<CarListBean>> map) {
                // isSelectedAll also rewrites the amount text as a side effect of calling
                // updateAmount.
                boolean isSelectedAll = isSelectedAll(map);
                // The select-all box uses the selected state, not the checked state, and
                // selectedAll reads the same flag back.
                mCheckBoxView.setSelected(isSelectedAll);
            }

            @Override
            public void onDelete(CarListBean item) {
                // Single-item delete passes a null map and count 0; showDeleteDlg picks the
                // single-item path because item is non-null.
                showDeleteDlg(null, 0, item);
            }
        });

        mUnpaidOrderHintAdapter = new CartUnpaidOrderHintAdapter(getActivity());
        mUnpaidRecyclerView = (RecyclerView) findViewById(R.id.rv_unpaid_order_hint);
        mUnpaidRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mUnpaidRecyclerView.setAdapter(mUnpaidOrderHintAdapter);

        // The title placeholder closes the host activity, after onClick's login check.
        findViewById(R.id.tv_title_placeholder).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible after its view exists, so the cart stays
        // current when the user returns to it.
        if (isVisibleToUser && isCreate) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreate = false;
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // Logged-out users get an empty page: refresh off, list hidden, totals cleared and the
        // adapter reset, with no request sent.
        if (SharePreManager.getInstance().getUserIsLogin()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setEnableRefresh(true);
            loadShoppingCartData();
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            mCheckBoxView.setSelected(false);
            mAmountView.setText("0");
            mShoppingCartNumView.setVisibility(View.GONE);
            mCartAdapter.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // The subscriber receives every posted object, but only a ShippingNoticeEvent whose result
        // is "2", "3" or "4" reloads the cart.
        if (event instanceof ShippingNoticeEvent) {
            final ShippingNoticeEvent shippingNoticeEvent = (ShippingNoticeEvent) event;
            List<String> list = Arrays.asList("2", "3", "4");
            if (list.contains(shippingNoticeEvent.result)) {
                loadShoppingCartData();
            }
        }
    }

    /**
     * 加载购物车数据
     */
    private void loadShoppingCartData() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        // The callback's hashCode serves as the loader id, and restartLoader replaces any earlier
        // loader with that id, so repeated refreshes do not run side by side.
        getSupportLoaderManager().restartLoader(loadDataShoppingCallback.hashCode(), bundle, loadDataShoppingCallback);
    }

    //1.加载携带过来的未支付的单据列表，无则不显示
    private void setOrderHintList(final List<ShoppingCartBean.ResultObjectBean.UnpayListBean> unpayList) {
        // A null or empty list hides the hint panel.
        if (unpayList != null && !unpayList.isEmpty()) {
            mUnpaidRecyclerView.setVisibility(View.VISIBLE);
            mUnpaidOrderHintAdapter.updateUnpaidList(unpayList);

            ViewGroup.LayoutParams layoutParams = mUnpaidRecyclerView.getLayoutParams();
            // Each row is given 32dp and the panel height is capped at 8 rows; if 32dp is 64px, 3
            // orders give 192px and 10 orders give 512px.
            if (unpayList.size() > 8) {
                layoutParams.height = Utils.dp2px(getActivity(), 32) * 8;
            } else {
                layoutParams.height = Utils.dp2px(getActivity(), 32) * unpayList.size();
            }
            mUnpaidRecyclerView.setLayoutParams(layoutParams);
        } else {
            mUnpaidRecyclerView.setVisibility(View.GONE);
        }
    }

    //2.VIEW
    private void showCartListSuccess(List<DataListBean> list) {
        // Ends the pull-to-refresh animation when this load came from a pull.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        // The selected map is cleared first, so stale selections cannot be deleted or paid for
        // after the cart turns empty.
        if (list == null || list.size() <= 0) {
            //--- 无商品
            mCartAdapter.getSelectedListMap().clear();
            // mCartList becomes null or empty here, which is what deleteItem and payBill test for.
            mCartList = list;
            mCartAdapter.reset();
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(R.string.str_shopping_cart_empty);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            //--- 有商品
            mCartList = list;
            mCartAdapter.updateData(mCartList);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    ///////////////////////////// DATA /////////////////////////////

    private YBLoaderCallbacks<String> loadDataShoppingCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new LoadShoppingCartListLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // UI state is reset before parsing, so a failed response leaves the select-all box
            // off, the total "0" and the cart count 0.
            mCheckBoxView.setSelected(false);
            mLoadingView.setVisibility(View.GONE);
            mGoodsNumInShoppingCart = 0;
            mAmountView.setText("0");
            // The default message is shown when the body is empty or parsing throws; a non-success
            // code replaces it with the server's message.
            String errorMessage = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ShoppingCartBean bean = gson.fromJson(data, ShoppingCartBean.class);
                    // Code 10000 is the success code checked by all three callbacks.
                    if (bean.code == 10000) {
                        mShoppingCartNumView.setVisibility(View.VISIBLE);
                        // The raw carCount string is shown in parentheses, for example "(5)".
                        mShoppingCartNumView.setText(String.format("(%s)", bean.resultObject.carCount));
                        mGoodsNumInShoppingCart = Utils.dealTextToInt(bean.resultObject.carCount);
                        setOrderHintList(bean.resultObject.unpayList);
                        showCartListSuccess(bean.resultObject.dataList);
                        // The return skips the failure handling below, which otherwise runs for
                        // every other outcome.
                        return;
                    } else {
                        errorMessage = bean.message;
                    }
                } catch (Exception ignored) {
                }
            }
            // On failure the refresh is stopped, the unpaid hints are hidden and a toast is shown,
            // while the cart list and adapter keep their previous content.
            if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
                mSmartRefreshLayout.finishRefresh();
            }
            mUnpaidRecyclerView.setVisibility(View.GONE);
            ToastUtil.showToast(errorMessage);
        }
    };

    /**
     * Used by both batch and single-item deletes because they share one loader id; success reloads
     * the cart, and anything else shows the server message or a generic error.
     */
    private YBLoaderCallbacks<String> mDeleteCartItemCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DeleteShoppingCartItemLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The generic message covers an empty body and a parse exception.
            String resultMessage = getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    BaseBean resultBean = gson.fromJson(data, BaseBean.class);
                    if (resultBean.code == 10000) {
                        loadShoppingCartData(); // 删除购物车商品刷新购物车页面
                        return;
                    } else {
                        resultMessage = resultBean.message;
                    }
                } catch (Exception ignored) {
                }
            }
            ToastUtil.showToast(resultMessage);
        }

    };
    // 购物车商品金额校验
    private YBLoaderCallbacks<String> mVerifyShoppingCartCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CheckShoppingCartByPayLoader(getActivity(), args);
        }

        // Server-side check run before checkout: success goes on to launchPay, while a rejection
        // reloads the cart so it shows the server's current state and then toasts the reason.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String resultMessage = getString(R.string.str_operate_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    BaseBean resultBean = gson.fromJson(data, BaseBean.class);
                    if (resultBean.code == 10000) {
                        launchPay();
                        return;
                    } else {
                        loadShoppingCartData(); // 购物车金额校验刷新购物车页面
                        resultMessage = resultBean.message;
                    }
                } catch (Exception ignored) {
                }
            }
            ToastUtil.showToast(resultMessage);
        }
    };

    ///////////////////////////// EVENT /////////////////////////////

    @Override
    public void onClick(View v) {
        // Every button, including the title placeholder, first requires login; logged-out users
        // are sent to the login screen instead.
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            ActivityUtils.goRegisterAndLogin(getActivity(), true);
            return;
        }
        switch (v.getId()) {
            case R.id.cb_selected_all:
                selectedAll(v);
                break;
            case R.id.tv_delete:
                deleteItem();
                break;
            case R.id.tv_pay_bill:
                payBill();
                break;
            case R.id.tv_title_placeholder:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    ///////////////////////////// OPERATE /////////////////////////////

    /**
     * 获取全选状态
     */
    private boolean isSelectedAll(Map<DataListBean, List<CarListBean>> map) {
        // Compares the count of all selected items, including invalid ones, with the server cart
        // count; for example, 5 selected out of a carCount of 5 gives true.
        int realNum = updateAmount(map, true);
        return realNum == mGoodsNumInShoppingCart;
    }

    /**
     * 计算商品数量和金额
     *
     * @return 选中的商品数量
     */
    private int updateAmount(Map<DataListBean, List<CarListBean>> map, boolean needViewSet) {
        // Counts every item in each non-empty list, but the total adds dealPrice × carCnt only for
        // items that pass checkGoodsValid; for example, 12.5 × 2 and 3 × 1 sum to 28.
        BigDecimal amountDecimal = BigDecimal.ZERO;
        int selectedNum = 0;
        // A null or empty map returns 0 and, when needViewSet is true, sets the total to zero.
        if (map != null && !map.isEmpty()) {
            for (DataListBean dataListBean : map.keySet()) {
                List<CarListBean> carListBeans = map.get(dataListBean);
                if (carListBeans == null || carListBeans.isEmpty()) {
                    continue;
                }
                selectedNum += carListBeans.size();
                if (needViewSet) {
                    for (CarListBean carListBean : carListBeans) {
                        // The total here uses carCnt as is, while payBill and launchPay use
                        // calcRealGoodsNum(carCnt, dealCnt).
                        if (Utils.checkGoodsValid(carListBean.status, carListBean.dealCnt)) {
                            amountDecimal = amountDecimal.add(new BigDecimal(carListBean.dealPrice).multiply(new BigDecimal(carListBean.carCnt)));
                        }
                    }
                }
            }
        }
        if (needViewSet) {
            mAmountView.setText(Utils.removeZeroAndDot(amountDecimal.toPlainString()));
        }
        return selectedNum;
    }

    /**
     * 全选
     */
    private void selectedAll(View v) {
        // Toggles from the box's current state, lets the adapter select or clear everything, then
        // recomputes the total from the adapter's new selected map.
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        mCartAdapter.updateSelected(selected);

        updateAmount(mCartAdapter.getSelectedListMap(), true);
    }

    /**
     * 删除购物车商品
     */
    private void deleteItem() {
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            ToastUtil.showToast("您还未登录");
            return;
        }

        if (mCartList == null || mCartList.size() < 1) {
            ToastUtil.showToast(getString(R.string.str_shopping_cart_no_goods));
            return;
        }

        Map<DataListBean, List<CarListBean>> map = mCartAdapter.getSelectedListMap();
        // needViewSet false counts the selected items without touching the amount text.
        int num = updateAmount(map, false);
        if (num > 0) {
            showDeleteDlg(map, num, null);
        } else {
            ToastUtil.showToast(getString(R.string.str_choose_delete_goods));
        }
    }

    /**
     * 显示删除确认框
     */
    private void showDeleteDlg(Map<DataListBean, List<CarListBean>> map, int num, CarListBean item) {
        // One dialog serves both delete paths; its callback deletes the single item when one is
        // given, otherwise the selected map.
        new DialogOptions.Builder(getActivity(), (action, inputContent) -> {
            if (item != null) {
                deleteByLongPress(item);
            } else {
                delete(map, num);
            }
        }).setButtonText(getString(R.string.str_del), getString(R.string.str_think_again))
                .setTitle(getString(R.string.str_warm_prompt))
                .setMessage(getString(R.string.str_confirm_to_delete_selected_goods))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build().show();
    }

    /**
     * 删除购物车
     *
     * @param map 选中的商品
     */
    private void delete(Map<DataListBean, List<CarListBean>> map, int selectedGoodsNum) {
        Bundle bundle = new Bundle();
        // When the selected count equals the server cart count, ctype "2" is sent with no ids;
        // otherwise ctype "1" is sent with comma-joined shopCarIds, for example ids 11 and 12 give
        // "11,12".
        boolean deleteAllCartItem = (selectedGoodsNum == mGoodsNumInShoppingCart);
        bundle.putString("ctype", deleteAllCartItem ? "2" : "1");
        if (!deleteAllCartItem) {
            StringBuilder builder = new StringBuilder();
            for (DataListBean dataListBean : map.keySet()) {
                List<CarListBean> carListBeans = map.get(dataListBean);
                if (carListBeans == null || carListBeans.isEmpty()) {
                    continue;
                }
                for (CarListBean carListBean : carListBeans) {
                    builder.append(carListBean.shopCarId);
                    builder.append(",");
                }
            }
            // The trailing comma is dropped; if every list was empty, no ids key is added at all.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                bundle.putString("ids", builder.toString());
            }
        }
        getSupportLoaderManager().restartLoader(mDeleteCartItemCallback.hashCode(), bundle, mDeleteCartItemCallback);
    }

    /**
     * 长按删除
     */
    private void deleteByLongPress(CarListBean item) {
        // A single item always uses ctype "1" with its own shopCarId.
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "1");
        bundle.putString("ids", item.shopCarId);
        getSupportLoaderManager().restartLoader(mDeleteCartItemCallback.hashCode(), bundle, mDeleteCartItemCallback);
    }

    /**
     * 结算
     */
    private void payBill() {
        // Needs a non-empty cart and at least one selected group before building the verification
        // request.
        if (mCartList == null || mCartList.size() < 1) {
            ToastUtil.showToast(getString(R.string.str_shopping_cart_no_goods));
            return;
        }

        Map<DataListBean, List<CarListBean>> map = mCartAdapter.getSelectedListMap();
        if (map == null || map.isEmpty()) {
            ToastUtil.showToast(getString(R.string.str_choose_settle_goods));
            return;
        }

        // Only valid items are sent, each as shopCarId, carCnt computed by calcRealGoodsNum, and
        // goodsId, in one JSON array under "jsonStr".
        JSONArray jsonArray = new JSONArray();
        for (DataListBean dataListBean : map.keySet()) {
            List<CarListBean> carListBeans = map.get(dataListBean);
            if (carListBeans == null || carListBeans.isEmpty()) {
                continue;
            }
            for (CarListBean carListBean : carListBeans) {
                if (!Utils.checkGoodsValid(carListBean.status, carListBean.dealCnt)) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("shopCarId", carListBean.shopCarId);
                jsonObject.put("carCnt", Utils.calcRealGoodsNum(carListBean.carCnt, carListBean.dealCnt));
                jsonObject.put("goodsId", carListBean.goodsId);
                jsonArray.add(jsonObject);
            }
        }

        // If every selected item is invalid, nothing is sent and a toast says invalid goods can't
        // be settled.
        if (!jsonArray.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("jsonStr", jsonArray.toJSONString());
            getSupportLoaderManager().restartLoader(mVerifyShoppingCartCallback.hashCode(), bundle, mVerifyShoppingCartCallback);
        } else {
            ToastUtil.showToast(getString(R.string.str_invalid_goods_dont_settle));
        }
    }

    /**
     * Runs only after the server accepts the verification, and rereads the adapter's selected map
     * to build per-group totals for the order confirmation screen.
     */
    private void launchPay() {
        Map<DataListBean, List<CarListBean>> map = mCartAdapter.getSelectedListMap();
        if (map == null || map.isEmpty()) {
            return;
        }

        BigDecimal itemGoodsPrice, itemPostage, itemBond, itemPrice;
        BigDecimal allGoodsPrice, allPostage, allBond, allPrice;

        List<CarListBean> invalidGoodsList;
        boolean freeShipping, decideAmountCanBePay;
        int goodsNum, itemSelectedGoodsNum = 0;

        itemGoodsPrice = BigDecimal.ZERO;
        allGoodsPrice = BigDecimal.ZERO;

        itemPostage = BigDecimal.ZERO;
        allPostage = BigDecimal.ZERO;

        itemBond = BigDecimal.ZERO;
        allBond = BigDecimal.ZERO;

        itemPrice = BigDecimal.ZERO;
        allPrice = BigDecimal.ZERO;

        // Starts true and turns false as soon as any valid item has a bond of zero or less;
        // compareTo returning below 1 means ≤ 0.
        decideAmountCanBePay = true;

        List<DataListBean> realPayDataList = new ArrayList<>();
        for (DataListBean dataListBean : map.keySet()) {
            // Each group is cloned and given a new ArrayList of its selected items, so removing
            // invalid items later leaves the adapter's lists unchanged; requireNonNull throws if a
            // group maps to null, unlike the other loops, which skip it.
            DataListBean cloneDataListBean = dataListBean.clone();
            cloneDataListBean.carList = new ArrayList<>(Objects.requireNonNull(map.get(dataListBean)));
            // goodsNum counts valid items per group and is reset for every key, including groups
            // with an empty list.
            goodsNum = 0;
            if (cloneDataListBean.carList.size() > 0) {
                // Per-group sums restart for each group; itemPrice is not reset because it is
                // fully reassigned before use.
                itemGoodsPrice = BigDecimal.ZERO;
                itemPostage = BigDecimal.ZERO;
                itemBond = BigDecimal.ZERO;
                //////////////// 不处理无效商品，有效商品要处理保证金
                invalidGoodsList = null;
                for (CarListBean carListBean : cloneDataListBean.carList) {
                    if (Utils.checkGoodsValid(carListBean.status, carListBean.dealCnt)) {
                        goodsNum++;
                        BigDecimal singleGoodsPrice = Utils.convertToBigDecimal(carListBean.dealPrice);
                        BigDecimal singleBond = Utils.convertToBigDecimal(carListBean.bond);
                        // The quantity comes from calcRealGoodsNum, matching the carCnt sent in
                        // payBill.
                        BigDecimal selectedGoodsNum = Utils.convertToBigDecimal(Utils.calcRealGoodsNum(carListBean.carCnt, carListBean.dealCnt));
                        BigDecimal dealMin = Utils.convertToBigDecimal(carListBean.dealMin);

                        // Goods value is added to both the group sum and the overall sum in the
                        // same step.
                        itemGoodsPrice = itemGoodsPrice.add(singleGoodsPrice.multiply(selectedGoodsNum));
                        allGoodsPrice = allGoodsPrice.add(singleGoodsPrice.multiply(selectedGoodsNum));

                        // With ROUND_UNNECESSARY the quotient keeps the count's scale, so the division
                        // throws ArithmeticException unless the count is an exact multiple of
                        // dealMin. A zero dealMin also throws. For example, count 6, dealMin 2 and
                        // bond 5 add 3 × 5 = 15 to the bond.
                        itemBond = itemBond.add(singleBond.multiply(selectedGoodsNum.divide(dealMin, BigDecimal.ROUND_UNNECESSARY)));
                        // The overall bond repeats the group bond expression, so it equals the sum
                        // of the group bonds.
                        allBond = allBond.add(singleBond.multiply(selectedGoodsNum.divide(dealMin, BigDecimal.ROUND_UNNECESSARY)));
                        // 是否都有保证金
                        if (decideAmountCanBePay && singleBond.compareTo(BigDecimal.ZERO) < 1) {
                            decideAmountCanBePay = false;
                        }

                        // Only items that do not ship free ("Y") count, and the group postage is
                        // the highest of theirs; for example, postages 5, 8 and 6 give 8.
                        if (!"Y".equals(carListBean.isPostage)) { // 商品不包邮时取店铺内最高运费
                            BigDecimal singlePostage = Utils.convertToBigDecimal(carListBean.postage);
                            if (singlePostage.compareTo(itemPostage) > 0) {
                                itemPostage = singlePostage;
                            }
                        }
                    } else {
                        // Invalid items are gathered lazily and removed after the loop, because
                        // removing inside a for-each over the same list would throw
                        // ConcurrentModificationException.
                        if (invalidGoodsList == null) {
                            invalidGoodsList = new ArrayList<>();
                        }
                        invalidGoodsList.add(carListBean);
                    }
                }
                if (invalidGoodsList != null && !invalidGoodsList.isEmpty()) {
                    cloneDataListBean.carList.removeAll(invalidGoodsList);
                }
                ////////////////

                itemSelectedGoodsNum += goodsNum;
                // A group with valid goods ships free when isShopPostage is "Y" and its goods
                // total reaches shopPostage; for example, a threshold of 99 and a goods total of
                // 120 set the postage to 0.
                if (goodsNum > 0) {
                    // 店铺满额包邮
                    freeShipping = "Y".equals(cloneDataListBean.isShopPostage) &&
                            itemGoodsPrice.
                                    compareTo(Utils.convertToBigDecimal(cloneDataListBean.shopPostage)) >= 0;
                    if (freeShipping) {
                        itemPostage = BigDecimal.ZERO;
                    }

                    // The group totals are written to the clone as strings for the next screen.
                    cloneDataListBean.goodsNumExt = String.valueOf(goodsNum);
                    cloneDataListBean.totalGoodsPrice = Utils.removeZeroAndDot(itemGoodsPrice.toPlainString());
                    cloneDataListBean.postage = Utils.removeZeroAndDot(itemPostage.toPlainString());
                    cloneDataListBean.totalBond = Utils.removeZeroAndDot(itemBond.toPlainString());

                    // For example, goods 120, postage 0 and bond 15 give a group price of 135.
                    itemPrice = itemGoodsPrice.add(itemPostage).add(itemBond);
                    cloneDataListBean.totalPrice = Utils.removeZeroAndDot(itemPrice.toPlainString());

                    // Only groups with valid goods add their postage, after any free-shipping rule
                    // has been applied.
                    allPostage = allPostage.add(itemPostage);
                }
            }
            // Groups left with no valid items are dropped from the list passed to the confirmation
            // screen.
            if (goodsNum > 0) {
                realPayDataList.add(cloneDataListBean);
            }

            // Recomputed on every iteration; only the value after the last group is used.
            allPrice = allGoodsPrice.add(allPostage).add(allBond);
        }

        // With no valid item in any group, a toast is shown; otherwise the confirmation screen
        // opens in "confirm" mode with the groups, the item count, the totals and the bond flag.
        if (itemSelectedGoodsNum < 1) {
            ToastUtil.showToast(getString(R.string.str_invalid_goods_dont_settle));
        } else {
            ShoppingCartUnpaidOrderActivity.start(getActivity(), "confirm",
                    realPayDataList, String.valueOf(itemSelectedGoodsNum),
                    Utils.removeZeroAndDot(allPrice.toPlainString()),
                    Utils.removeZeroAndDot(allGoodsPrice.toPlainString()),
                    Utils.removeZeroAndDot(allPostage.toPlainString()),
                    Utils.removeZeroAndDot(allBond.toPlainString()),
                    decideAmountCanBePay);
        }
    }
}
