/*
 * Pairs a view and a presenter for the publish screen's server requests. The screen calls a
 * Presenter method, usually passing a Bundle of request parameters. When the reply arrives, the
 * matching View method receives the decoded result object. Failures go through the error display
 * inherited from BaseView, and commit warnings go through showCommitWarnHint. Each request
 * completes later through a loader, so View callbacks can arrive after other Presenter calls have
 * been made.
 */
package com.norvetra.app.module.publish.network;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.fabu.bean.LatestMarketPriceBean;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.bean.StickyTimeBean;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.DealEditBean;
import com.norvetra.app.norvetra.bean.IsBindWxBean;

public interface ReleaseContract {

    /**
     * Each success method below answers one Presenter request and runs only when that reply was
     * accepted.
     */
    interface View extends BaseView {

        void showBindWxPublicSuccess(IsBindWxBean.ResultObjectBean resultObjectBean);

        void showResidueCouponSuccess(ResidueNextBean.ResultObjectBean resultObjectBean);

        void showServiceFundSuccess(ApplyforWithdrawalBean.ResultObjectBean resultObjectBean);

        void showTopCouponSuccess(StickyTimeBean.ResultObjectBean resultObjectBean);

        void showEditGoodsDetailsSuccess(DealEditBean.ResultObjectBean resultObjectBean);

        void showCommitNewGoodsSuccess(AttentionReturnBean.ResultObjectBean resultObject);

        /**
         * Carries no data, because on a successful edit commit the presenter discards the reply
         * body.
         */
        void showCommitEditGoodsSuccess();

        /**
         * The presenter passes the reply's response code here, so the value is 10000 whenever this
         * is called.
         */
        void showPushFlashGoodsSuccess(int id);

        void showLatestMarketPriceSuccess(LatestMarketPriceBean.ResultObjectBean resultObjectBean);

        /***
         * 显示当前接口存在warn提示
         */
        public void showCommitWarnHint(int code, String resultStr);
    }

    /**
     * Each method only starts a request; its outcome arrives later through the View methods above.
     */
    interface Presenter {

        /***
         * 检测是否需要提示绑定微信
         */
        void checkBindWxPublic(Bundle bundle);

        /***
         * 加载 可用优惠券
         */
        void loadResidueCoupon();

        /***
         * 加载 服务费数据
         * @param bundle
         */
        void loadServiceFund(Bundle bundle);

        /***
         * 加载 置顶优惠券
         * @param bundle
         */
        void checkTopCoupon(Bundle bundle);

        /***
         * 加载需要编辑的商品信息
         * @param bundle
         */
        void editGoodsDetails(Bundle bundle);

        /***
         * 提交上架商品信息
         * @param bundle
         */
        void commitNewGoods(Bundle bundle);

        /***
         * 提交编辑中商品信息
         * @param bundle
         */
        void commitEditGoods(Bundle bundle);

        /***
         * 推送刷新商品
         * @param bundle
         */
        void pushFlashGoods(Bundle bundle);

        /***
         * 获取当前最新产品的行情价格
         */
        void getMarketPrice(Bundle bundle);
    }

}
