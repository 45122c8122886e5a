/*
 * Declares the view and presenter interfaces for the order screens. Four view interfaces extend
 * BaseView and receive loaded lists, details, badge counts, logistics data or execution results.
 * Presenter issues the requests, and all but one of them take a Bundle of parameters.
 */
package com.norvetra.app.module.order.assure;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.module.order.bean.LogisticsInOrderBean;
import com.norvetra.app.order.bean.MyOrderBadgeNumBean;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.norvetra.bean.OrderDetailBean;

import java.util.List;

public interface AssureContract {

    interface SLView extends BaseView {
        void showAssureOrderListSuccess(List<MyBuyAndSellBean.ResultListBean> orderList);
        void showOrderBadgeNumSuccess(MyOrderBadgeNumBean.ResultObjectBean resultObject);

    }

    interface SDView extends BaseView {
        void showAssureOrderDetailsSuccess(OrderDetailBean.ResultObjectBean resultObject);
        void showLogisticsInfoSuccess(LogisticsInOrderBean.ResultObjectBean resultObject);
        /**
         * Receives the executed action string together with the id of the order it applied to.
         */
        void showExecuteSuccess(String prompAction, String orderId);
        void showOfflineOrderFinishResult();
    }

    interface DLView extends BaseView {
        void showDepositOrderListSuccess(List<MyBuyAndSellBean.ResultListBean> orderList);
    }

    interface DDView extends BaseView {
        void showDepositOrderDetailsSuccess(OrderDetailBean.ResultObjectBean resultObject);
    }

    interface Presenter {
        void getAssureOrderList(Bundle data);
        void getAssureOrderDetails(Bundle data);
        void getAssureOrderBadge(Bundle data);
        void getLogisticsInOrder(Bundle data);
        /**
         * The only request with explicit strings instead of a Bundle: the order id and the new
         * delivery time.
         */
        void doExtendDeliveryTime(String orderId, String deliveryTime);

        void getDepositOrderList(Bundle data);
        void getDepositDetails(Bundle data);
        void doOfflineOrderFinish(Bundle data);
        void getOfflineOrderList(Bundle data);
    }
}
