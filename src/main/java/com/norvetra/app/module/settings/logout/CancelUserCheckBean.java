package com.norvetra.app.module.settings.logout;

import com.norvetra.app.base.BaseBean;

public class CancelUserCheckBean extends BaseBean {

    public ResultObjectBean resultObject;

    /**
     * When check equals "Y", cancellation may go ahead. Otherwise fullText, or else the non-empty
     * has fields, become the dialog title.
     */
    public static class ResultObjectBean {
        public String check;
        public String fullText;
        public String hasAdvanceOrder;// 是否存在待收货的预售   例：存在未结单的订单
        public String hasAssureOrder;// 是否存在担保交易  例：存在未收货的担保交易
        public String hasBalance; // 是否存在平台币 例：存在1.00个平台币
        public String hasBond; // 是否存在保证金 ，例：存在1.00平台保证金
        public String hasComplain; // 是否存在平台警告
        public String hasOfflineOrder; // 是否存在线下交易   例：存在待收货的线下交易
        public String hasShopCarOrder; // 是否存在购物车    例：存在1件购物车商品
    }
}
