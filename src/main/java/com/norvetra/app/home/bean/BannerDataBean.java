/*
 * Holds the home screen feed payload as plain public fields: one nested result object groups lists
 * of tiles, ads and shop entries plus a config block. Every leaf value is a String, so flags,
 * indexes and times stay as text, and any parsing happens in the code that reads them. A field
 * absent from the data stays null, and so does a whole missing list.
 */
package com.norvetra.app.home.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class BannerDataBean extends BaseBean {
    /**
     * This is a single object, whereas HotAuctionBean's resultObject is a list, so readers must
     * null-check it before reaching any of the lists inside.
     */
    public ResultObjectBean resultObject;
    public static class ResultObjectBean {
        public List<ActListBean> actList;
        public List<IndexListBean> indexList;
        public List<AdvtListBean> advtList;
        public List<MarketListBean> marketList;
        public List<OrdersListBean> ordersList;
        public List<NewsListBean> newsList;
        public List<NoticeListBean> noticeList;
        /**
         * normalShop and flagShop hold entries of the same shape, FlagShopBean, which also carries
         * the share fields.
         */
        public List<FlagShopBean> normalShop;
        public List<FlagShopBean> flagShop;
        // 热门品类tab
        public List<HotCateListBean> hotCateList;

        public ConfigVoBean configVo;

        /**
         * Display settings sent alongside the lists; showMall and hotAuction are text, not
         * booleans.
         */
        public static class ConfigVoBean {
            public String slogan;
            public String showMall;
            public String hotTabUrl;
            public String hotAuction;
        }

        public static class ActListBean {
            public String actAuth;
            public String ctype;
            public String firstTag;
            public String oid;
            public String secondTag;
            public String showImg;
            public String timeStr;
            public String title;
            public String hrefUrl;
            public String shareUrl;
            public String isShare;
        }

        public static class AdvtListBean {
            public String advtHrefUrl;
            public String advtName;
            public String advtPicUrl;
            public String cindex;
            public String endIndex;
            public String endTime;
            public String oid;
            public String skipPlace;
            public String startNum;
            public String version;
        }

        /**
         * Has the same fields as OrdersListBean, but the two are separate types, so a change to
         * one does not reach the other.
         */
        public static class MarketListBean {
            public String actAuth;
            public String ctype;
            public String firstTag;
            public String oid;
            public String secondTag;
            public String showImg;
            public String timeStr;
            public String title;
            public String hrefUrl;
            public String wzType;
            public String thirdTag;
        }

        public static class OrdersListBean {
            public String actAuth;
            public String ctype;
            public String firstTag;
            public String oid;
            public String secondTag;
            public String showImg;
            public String timeStr;
            public String title;
            public String hrefUrl;
            public String wzType;
            public String thirdTag;
        }

        /**
         * The field set mirrors AdvtListBean exactly, though the type is distinct.
         */
        public static class NewsListBean {

            public String advtHrefUrl;
            public String advtName;
            public String advtPicUrl;
            public String cindex;
            public String endIndex;
            public String endTime;
            public String oid;
            public String skipPlace;
            public String startNum;
            public String version;
        }

        /**
         * Has no fields, so noticeList entries carry no data through this class.
         */
        public static class NoticeListBean {
        }
    }
}
