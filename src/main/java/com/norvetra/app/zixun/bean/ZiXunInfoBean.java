/*
 * Mirrors the JSON reply that the list fragments parse with Gson: a status code, a message and a
 * list of article entries. Fields are matched by name, and the fragments treat code 10000 as
 * success.
 */
package com.norvetra.app.zixun.bean;

import java.util.List;

public class ZiXunInfoBean {

    public String name;
    public String param;
    public int code;
    public String message;
    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String id;
        public String artType;
        public int sort;
        public String isDelete;
        public String artId;
        public String title;
        public String createTime;
        public String viewCnt;
        public String timeStr;
        public String picUrl;
        public String hrefUrl;
        public String isShare;
        public String shareUrl;
        public String tag;

    }

}
