package com.norvetra.app.event;

/**
 *      在购买或出售页面标题点击之后需要重新加载数据
 */

public class EventSelectBuyOrSellTitleRefreshBean {

    /**
     * Both position and the refresh flag are required; there is no no-argument constructor.
     */
    public EventSelectBuyOrSellTitleRefreshBean(int position,boolean isRefresh) {
        mPosition = position;
        mIsRefresh = isRefresh;
    }

    public int mPosition;
    public boolean mIsRefresh;
}
