/*
 * Contract the unpaid-order activity drives for its two screens, selected by CartType. It covers
 * setup, resume, click, result and teardown hooks, plus payBill and the payment-result query
 * hooks. In BaseCartModule, init must come before initView and addListener, because those read
 * state that init sets.
 */
package com.norvetra.app.module.cart.mode;

import android.content.Context;
import android.content.Intent;

import com.norvetra.app.module.cart.ShoppingCartUnpaidOrderActivity;
import com.norvetra.app.module.publish.mode.bean.PayResultSearchMode;

/**
 * 两个界面 购物车支付订单，确认订单
 */
public interface CartModule {
    Context getContext();

    void onCreateEnd();

    void initData();

    void init(ShoppingCartUnpaidOrderActivity activity);

    void initView();

    void addListener();

    void onResumeBeforeSuper();

    void onResumeAfterSuper();

    void payBill();

    void onViewClick(int id);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    PayResultSearchMode getPayResultSearchMode();

    void showSearchPayResult(String retCode, String payModule);

    /**
     * Values passed to CartModuleCreator.createModule and kept by BaseCartModule to choose
     * behaviour for each screen.
     */
    interface CartType {
        String Order = "order";
        String Confirm = "confirm";
    }
}
