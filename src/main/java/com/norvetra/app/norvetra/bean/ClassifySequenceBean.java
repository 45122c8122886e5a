package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * The user's category tabs in their order, grouped by type (the ones shown, the ones to add).
 */
public class ClassifySequenceBean extends BaseBean {

    public List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {

        public String type;
        public List<ListBean> list;

        public String getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String name;
            public String code;
            public String tag;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
