/*
 * Pairs a view and a presenter for payment. Each presenter method takes its payment details in a
 * Bundle, and the outcome comes back through the view's success or error callbacks.
 */
package com.norvetra.app.pay;

import android.os.Bundle;

import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.yizhifu.YizhifuResultBean;

public class PayContract {
    public interface View {
        void showPaySuccess(PayResultBean payResultBean);
        /**
         * This overload takes the nested result object of YizhifuResultBean rather than a
         * PayResultBean.
         */
        void showPaySuccess(YizhifuResultBean.ResultObjectBean payResultBean);
        /**
         * Failure is reported as a message string only.
         */
        void showPayError(String msg);
    }

    /**
     * Each method receives all its inputs through one Bundle, and this interface does not fix
     * which keys each one expects.
     */
    public interface Presenter {
        void payGoodsFuncByBean(Bundle data);

        void payOrderByAlipay(Bundle data);

        void payOrderByWechat(Bundle data);

        void payAuctionByWechat(Bundle data);

        void payAuctionByAlipay(Bundle data);

        void payAlipay(Bundle data);

        void payByYizhifu(Bundle data);

        void payWechatpay(Bundle data);

        void payFunctionByBean(Bundle data);

        void payMemberByBean(Bundle data);

        void payPromotionByBean(Bundle data);

        void payByBalance(Bundle data);
    }
}
