/*
 * Carries the banner adverts of the market hall in resultList. It has only getters, so code using
 * it reads each advert's fields without changing them.
 */
package com.norvetra.app.marketsituation.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Banner list of the market hall: each advert's picture, name, link and where it leads.
 */
public class HomeBannerReturnBean extends BaseBean {

    /**
     * Stays null when the answer has no banner list.
     */
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String oid;
        private String advtName;
        private String advtPicUrl;
        private String advtHrefUrl;
        private String skipPlace;
        /**
         * Being a primitive, this reads 0 when the field is absent.
         */
        private int startNum;

        public String getOid() {
            return oid;
        }

        public String getAdvtName() {
            return advtName;
        }

        public String getAdvtPicUrl() {
            return advtPicUrl;
        }

        public String getAdvtHrefUrl() {
            return advtHrefUrl;
        }

        public String getSkipPlace() {
            return skipPlace;
        }

        public int getStartNum() {
            return startNum;
        }
    }
}
