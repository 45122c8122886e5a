/*
 * A response listing entries, each with an article type, link URL, picture URL, tag and title.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class HelpCenterVideoBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public String artType;
        public String hrefUrl;
        public String picUrl;
        public String tag;
        public String title;
    }
}
