/*
 * Declares the presenter and view roles for complaints: the presenter's methods each take their
 * input as a Bundle, and results return through the views' show methods. SView covers filing a
 * complaint, while DView covers viewing and cancelling one.
 */
package com.norvetra.app.module.complaint;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.wode.bean.ComplainInfoBean;
import com.norvetra.app.wode.bean.MyPleadBean;
import com.norvetra.app.norvetra.bean.RefundReasonBean;

import java.util.List;

public interface ComplaintContract {

    interface Presenter {

        void getComplaintReason(Bundle bundle);

        /**
         * 获取订单详情
         */
        void getOrderDetail(Bundle bundle);


        void saveComplaint(Bundle bundle);

        void cancelComplaint(Bundle bundle);

        void getComplaintDetails(Bundle bundle);

    }

    /**
     * Receives complaint info, the list of reasons and the result of saving a complaint.
     */
    interface SView extends BaseView {

        void showComplaintInfo(ComplainInfoBean.ResultListBean resultObjectBean);

        void showComplaintReasonList(List<RefundReasonBean.ResultListBean> resultObjectBean);

        void showSaveComplaintResult(ReleaseReturnBean resultBean);

    }

    /**
     * Receives a complaint's details and the result of cancelling it.
     */
    interface DView extends BaseView {
        void showComplaintDetails(MyPleadBean resultObject);

        void showCancelComplaintResult(ReleaseReturnBean userAgreementBean);
    }
}
