/*
 * Callback receiving the tapped OrderAction together with the order row it belongs to.
 */
package com.norvetra.app.module.order.action;

import com.norvetra.app.module.order.assure.OrderAction;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;

public interface OnActionClickListener {

    void onActionClick(OrderAction orderAction, MyBuyAndSellBean.ResultListBean resultListBean);
}
