/*
 * Enumerates the places where a promotion can be shown, each pairing a code value with a Chinese
 * display label read through getValue and getName.
 */
package com.norvetra.app.wode.activity.promotion.util;

public enum PromotePlace {

    OrdersDetail("ordersDetail","成交详情"),     //成交详情
    GoodsDetail("goodsDetail","商品详情"),       //商品详情
    MarketDetail("marketDetail","行情详情"),     //行情详情
    Publish("publish","发布"),                   //发布
    IndexBanner("indexbanner","首页"),          //首页
    MarketBanner("marketbanner","行情"),        //行情
    SbuyBanner("sbuybanner","买卖盘"),           //买卖盘
    StartUp("startup","开屏页"),                 //开屏页
    SbuyTj("sbuyTj","买卖盘推荐"),              //买卖盘推荐
    CashActivity("cashActivity","提现页");       //提现页

    /**
     * Codes are stored exactly as written, mixing camelCase such as "ordersDetail" with
     * all-lowercase such as "indexbanner".
     */
    private String value;
    private String name;
    PromotePlace(String value,String name){
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
