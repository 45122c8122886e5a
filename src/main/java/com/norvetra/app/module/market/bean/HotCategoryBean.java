/*
 * Holds a hot-category response with a name and a param, plus a list of entries, each with a
 * market id, a short name and a category tag.
 */
package com.norvetra.app.module.market.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class HotCategoryBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String marketId;
        public String shortName;
        public String cateTag;
    }
}
