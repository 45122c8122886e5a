/*
 * Hot auction response; HomeContract's View gets only the resultObject list of item rows, whose
 * ids, price and picture are text.
 */
package com.norvetra.app.home.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

public class HotAuctionBean  extends BaseBean {

    public String param;
    public String name;
    public List<ResultObjectBean> resultObject;

    public static class ResultObjectBean {

        public String gid;
        public String pid;
        public String sid;
        public String pname;
        public String nowprice;
        public String picture;
    }
}
