/*
 * Holds entries of a data dictionary, each a type id and a display name, together with a local
 * check flag that pickers toggle. It is used for refund or return reasons, goods states and
 * complaint reasons alike.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer of the data dictionary: refund/return reasons, goods states or complaint reasons.
 */
public class RefundReasonBean extends BaseBean {

    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One dictionary entry; typeId is what gets sent back, typeName what is shown.
     */
    public static class ResultListBean {
        private String typeId;
        private String typeName;
        /**
         * Selection state kept by the pickers only.
         */
        private boolean check;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Starts false for every parsed entry unless a picker has called setCheck.
         */
        public boolean isCheck() {
            return check;
        }

        /**
         * Only changes this object; re-parsing the list gives fresh entries with check false
         * again.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
