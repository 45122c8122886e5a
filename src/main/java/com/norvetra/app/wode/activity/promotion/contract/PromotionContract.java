/*
 * Declares the MVP contract for the promotion screens: four view interfaces report results for
 * separate screens, and one Presenter interface lists the requests those screens can start, each
 * taking its arguments in a Bundle. Error reporting is not declared here; the presenter calls
 * showError, which each view inherits from BaseView.
 */
package com.norvetra.app.wode.activity.promotion.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseBean;
import com.norvetra.app.base.BaseView;
import com.norvetra.app.wode.bean.PromotionBean;
import com.norvetra.app.wode.bean.PromotionDetailsBean;
import com.norvetra.app.norvetra.bean.PromotionFeeBean;

import java.util.List;

/**
 * 推广
 */
public interface PromotionContract {

    /**
     * List view: receives one page of data items plus the total page count.
     */
    interface LView extends BaseView {
        void showPromoteListSuccess(List<PromotionBean.ResultObjectBean.DataListBean> data, int pagecount);
    }

    interface DView extends BaseView {
        void showPromoteDetailsSuccess(PromotionDetailsBean.ResultObjectBean bean);
        void showEndPromotionSuccess(BaseBean bean);
    }

    interface SView extends BaseView {
        void showPromotionFeeSuccess(PromotionFeeBean.ResultObjectBean bean);
        void showSubmitPromotionSuccess(BaseBean bean);
    }

    interface AView extends BaseView {
        void showAdvtJson(String bean);
    }

    /**
     * Every request returns nothing; replies arrive later through whichever view the
     * implementation holds.
     */
    interface Presenter {
        //获取推广反馈列表
        void getPromoteList(Bundle bundle);
        //获取推广位信息
        void getPromoteAdvtInfo(Bundle bundle);
        //获取推广反馈详情
        void getPromoteDetails(Bundle bundle);
        //终止推广信息
        void endPromotion(Bundle bundle);
        //获取手续费详情
        void getPromotionFee(Bundle bundle);
        //提交推广信息
        void submitPromotion(Bundle bundle);
        //余额支付
        void payPromote(Bundle bundle);

    }
}
