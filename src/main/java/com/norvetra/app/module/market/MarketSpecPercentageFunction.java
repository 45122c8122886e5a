package com.norvetra.app.module.market;

import com.norvetra.app.module.market.bean.MarketSpecTypeBean;

import java.util.function.ToDoubleFunction;

public final class MarketSpecPercentageFunction implements ToDoubleFunction {
    public static final MarketSpecPercentageFunction INSTANCE = new MarketSpecPercentageFunction();

    private MarketSpecPercentageFunction() {
    }

    @Override
    public final double applyAsDouble(Object obj) {
        return ((MarketSpecTypeBean.ResultListBean) obj).getPercentage();
    }
}
