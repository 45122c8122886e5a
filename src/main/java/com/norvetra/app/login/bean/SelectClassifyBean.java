/*
 * Holds the server answer listing interest categories grouped by type, with BaseBean supplying the
 * status fields. Screens read resultList, then each group's list, and keep a per-category boolean
 * on ListBean.
 */
package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Interest categories offered after registration: one entry per type (邮票 / 钱币 / 磁卡), each with
 * its list of categories; unSelect is the local "picked" flag of a category.
 */
public class SelectClassifyBean extends BaseBean {

    /**
     * Stays null when the answer has no list, so callers must check it before iterating.
     */
    private List<ResultListBean> resultList;

    /**
     * Returns the code field inherited from BaseBean, not the category code of ListBean.
     */
    public int getCode() {
        return code;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean {
        private String type;
        private List<ListBean> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * This is the category's own identifier and is unrelated to the response status code
             * of the outer bean.
             */
            private String code;
            private String name;
            /**
             * A plain boolean that starts false, and no code here changes it; only setUnSelect
             * changes it.
             */
            private boolean unSelect;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isUnSelect() {
                return unSelect;
            }

            public void setUnSelect(boolean unSelect) {
                this.unSelect = unSelect;
            }
        }
    }
}
