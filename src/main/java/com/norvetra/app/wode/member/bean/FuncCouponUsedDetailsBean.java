/*
 * Plain data holder extending BaseBean: a param string, a name string and a list of ResultListBean
 * entries, each with several string fields and an int count.
 */
package com.norvetra.app.wode.member.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class FuncCouponUsedDetailsBean extends BaseBean {

    public String param;
    public String name;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String oid;
        public String title;
        public String cpm;
        public String createdAt;
        public String skip;
        public int count;
    }
}
