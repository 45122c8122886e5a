/*
 * Splits the order actions into one Presenter and three view callbacks. BView holds the results
 * both order kinds share, cancel reasons and failure reasons; DepositView and AssureView add the
 * success hooks of their own flows. Each of those two declares showUserBalanceSuccess on its own
 * rather than in BView, so a presenter must know which of the two it holds. Most Presenter
 * requests arrive as Bundles that are handed on to loaders.
 */
package com.norvetra.app.module.order.common;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.DefeatedCauseBean;

import java.util.List;

public interface CommonOrderContract {

    interface Presenter {
        /**
         * value is the explanation text sent along with the cancel request.
         */
        void cancelDepositOrder(String ordersId, String value);

        void cancelOrConfirmAssureOrder(Bundle args);

        void getCancelOrderReason(final Bundle bundle);

        void viewOrderFailedReason(Bundle bundle);

        void remindDelivery(Bundle args);

        void getUserBalance();

        void doAgreeRefundReturn(Bundle args);

        void doAgreeReturnGoods(Bundle args);

        void doCancelRefund(Bundle args);
    }

    interface BView extends BaseView {

        void showCancelOrderReasonListSuccess(List<String> datas);

        void showOrderFailedReasonSuccess(List<DefeatedCauseBean.ResultListBean> resultList);
    }

    interface DepositView extends BView {

        void cancelDepositOrderSuccess();

        void showUserBalanceSuccess(BalanceBean.ResultObjectBean resultObjectBean);
    }

    interface AssureView extends BView {

        void cancelOrConfirmAssureOrderSuccess();

        void showRemindDeliverySuccess();

        void showUserBalanceSuccess(BalanceBean.ResultObjectBean resultObjectBean);

        void showRefundReturnGoodsSuccess();

        void showReturnGoodsSuccess();

        void showCancelRefundSuccess();

    }
}
