/*
 * Defines the contract for a goods details screen: the presenter takes a goods id to request the
 * details or a price trend, and the view receives the parsed result objects.
 */
package com.norvetra.app.module.mall.mvp.details;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.module.mall.bean.MallGoodsDetailsBean;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;

public interface MallGoodsDetailsContract {

    interface View extends BaseView {

        /**
         * 显示商品详情
         */
        void showGoodsDetailsSuccess(MallGoodsDetailsBean.ResultObjectBean data);

        /**
         * 显示商品价格趋势数据
         */
        void showGoodsPriceTrendSuccess(MarketPriceTrendBean.ResultObjectBean data);

    }

    interface Presenter {

        void loadGoodsDetails(String mallGoodsId);

        /**
         * The second argument is passed along as the time selection for the trend request.
         */
        void loadGoodsPriceTrend(String mallGoodsId, String selectedTime);

    }
}
