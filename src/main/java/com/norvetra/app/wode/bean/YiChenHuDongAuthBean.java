/*
 * Holds a name, a param and a list of records, each with an id, a userId and two image URL
 * strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class YiChenHuDongAuthBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String id;
        public String interactionImgUrl;
        public String userId;
        public String yichengImgUrl;
    }
}
