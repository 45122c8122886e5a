package com.norvetra.app.module.market;

import com.norvetra.app.module.market.bean.MarketSpecTypeBean;

import java.util.function.ToDoubleFunction;

public final class MarketSpecFluctuationFunction implements ToDoubleFunction {
    public static final MarketSpecFluctuationFunction INSTANCE = new MarketSpecFluctuationFunction();

    private MarketSpecFluctuationFunction() {
    }

    @Override
    public final double applyAsDouble(Object obj) {
        return ((MarketSpecTypeBean.ResultListBean) obj).getFluctuation();
    }
}
