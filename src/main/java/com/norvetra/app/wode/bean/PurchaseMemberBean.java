/*
 * Nests three levels: a result object with exponent, totalBean and userType, then a list of
 * DataListBean tiers, and under each tier a list of ListBean entries with time fields and a list
 * of MpdlistBean entries. Every leaf value is a String.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class PurchaseMemberBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String exponent;
        public String totalBean;
        public String userType;
        public List<DataListBean> dataList;

        public static class DataListBean {

            public String discount;
            public String memberInfor;
            public String upgradeFlag;
            public String upgradeInfor;
            public String upgradeTitle;
            /**
             * userType appears at the result and tier levels and again in MpdlistBean; each is
             * stored separately and nothing keeps them equal.
             */
            public String userType;
            public List<ListBean> list;
            public List<MpdlistBean> mpdlist;

            public static class ListBean {

                public String isClick;
                public String timeCount;
                public String timeName;
                public String timePrice;
            }

            public static class MpdlistBean {

                public String code;
                public String functionName;
                public String giveCount;
                public String id;
                public String purPrice;
                public String userType;
            }
        }
    }
}
