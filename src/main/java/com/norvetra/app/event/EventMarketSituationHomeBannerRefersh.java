package com.norvetra.app.event;

/**
 *   用于一级首页开启扫一扫之后调转底部tab菜单呼唤刷新行情，二级首页Banner图片行情借口重新请求一遍
 */

public class EventMarketSituationHomeBannerRefersh {
    /**
     * code is fixed at construction; there is no setter.
     */
    private int code;

    public EventMarketSituationHomeBannerRefersh(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
