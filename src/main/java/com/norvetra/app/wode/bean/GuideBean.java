/*
 * A response whose resultObject holds counts, a hint message, and isHide and userType flags, all
 * as strings, so the counts need parsing.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

public class GuideBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {

        public String totalBuy;
        public String totalAtt;
        public String hintMsg;
        public String totalSell;
        public String raCount;
        public String rbCount;
        public String isHide;
        public String userType;
        public String rattCount;
    }
}
