/*
 * A response whose resultObject holds a title and a dataList of function entries, each with
 * content, title, id and code strings.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class MemberRulsBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String title;
        public List<DataListBean> dataList;

        public static class DataListBean {

            public String functionContent;
            public String functionTitle;
            public String id;
            public String code;
        }
    }
}
