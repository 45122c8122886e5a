/*
 * Contract pairing one presenter with two views: getCouponList results reach LView.showCouponList,
 * getCouponDetails results reach DView.showCouponDetail, and both views take error reporting from
 * BaseView.
 */
package com.norvetra.app.wode.member.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.wode.member.bean.CouponGiftBean;

/**
 * description：优惠券的契约类
 */

public interface MemberContract {
    interface Presenter{
        void getCouponList(Bundle bundle);
        void getCouponDetails(Bundle args);
    }

    interface LView extends BaseView{
        void showCouponList(ResidueNextBean.ResultObjectBean datas);
    }

    interface DView extends BaseView{
        void showCouponDetail(CouponGiftBean.ResultObjectBean datas);
    }
}
