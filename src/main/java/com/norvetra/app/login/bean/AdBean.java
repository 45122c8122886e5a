/*
 * Models an advertisement-list response as public fields with no logic: param plus a list of
 * ResultListBean entries, matching the keys in the sample above. Each entry carries an ad's link,
 * name, start number, picture path, version and id. Unlike the other beans here it does not extend
 * BaseBean.
 */
package com.norvetra.app.login.bean;

import java.util.List;

public class AdBean {

    /**
     * result :
     * param :
     * resultList : [{"advtHrefUrl":"http://ad.doubleclick.net/clk;248178096;36970641;q?http://ad.afy11.net/ad?ei=--1401_352043791742593&ev=start--00000000-0000-0000-0000-000000000000","advtName":"开机广告","startNum":0,"advtPicUrl":"","version":1485925782588,"oid":"58a36f2676532b3fc7ca9bf0"}]
     * resultObject : null
     */

    public String param;
    public List<ResultListBean> resultList;

    /**
     * Static nested, so an entry can be created without an enclosing AdBean instance.
     */
    public static class ResultListBean {
        /**
         * advtHrefUrl : http://ad.doubleclick.net/clk;248178096;36970641;q?http://ad.afy11.net/ad?ei=--1401_352043791742593&ev=start--00000000-0000-0000-0000-000000000000
         * advtName : 开机广告
         * startNum : 0
         * advtPicUrl :
         * version : 1485925782588
         * oid : 58a36f2676532b3fc7ca9bf0
         */

        public String advtHrefUrl;
        public String advtName;
        public int startNum;
        public String advtPicUrl;
        /**
         * Kept as long because sample versions such as 1485925782588 exceed the int maximum of
         * 2147483647.
         */
        public long version;
        public String oid;
    }
}
