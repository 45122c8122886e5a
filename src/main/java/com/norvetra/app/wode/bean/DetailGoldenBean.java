/*
 * A response holding records, each with an int quantity and string id, user id, rule name, product
 * number and create time.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class DetailGoldenBean extends BaseBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String createTime;
        public String id;
        public String productNum;
        public int quantity;
        public String ruleName;
        public String userId;
    }
}
