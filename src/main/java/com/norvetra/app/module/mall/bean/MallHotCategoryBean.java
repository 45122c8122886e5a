/*
 * Response holder for hot category entries; each entry holds String ids, a title, a category tag
 * and a sort type.
 */
package com.norvetra.app.module.mall.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MallHotCategoryBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String hotId;
        public String title;
        public String cateTag;
        public String sortType;
        public String oid;
    }
}
