package com.norvetra.app.marketsituation.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Market hall answer: the category tabs (catlist), the items of the chosen category (cdlist) and
 * whether the user follows any item (isAttention "Y").
 */
public class MarketSituationBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String isAttention;
        public List<CatlistBean> catlist;
        public List<CdlistBean> cdlist;

        public static class CatlistBean {
            public String name;
            public String code;
            public String tag;

            public void setName(String name) {
                this.name = name;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        public static class CdlistBean {
            public String oid;
            public String code;
            public String name;
            public String tag;
            public String price;
            public String isRaise;
        }
    }
}
