/*
 * Pairs a view that receives a price-trend result with a presenter that starts a trend load from
 * five string filters.
 */
package com.norvetra.app.module.market.mvp;

import com.norvetra.app.base.BaseView;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;

public interface PriceChartContract {

    interface View extends BaseView {
        void showPriceChartTrendResult(MarketPriceTrendBean.ResultObjectBean resultObjectBean);
    }

    interface Presenter {
        void loadPriceChartTrend(String marketId, String typeId, String dateRange,String cateTag,String cateFrom);

    }
}
