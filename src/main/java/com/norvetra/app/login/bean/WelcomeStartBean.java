/*
 * Holds the start-up screen response: BaseBean fields plus param, name and a resultList of
 * WelcomeStartList items. Each item gives a version, picture path, link and name. Here version is
 * a String, while AdBean keeps it as a long.
 */
package com.norvetra.app.login.bean;

import com.norvetra.app.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeStartBean extends BaseBean {

    /**
     * result :
     * param :
     * resultList : [{"advtHrefUrl":"http://ad.doubleclick.net/clk;248178096;36970641;q?http://ad.afy11.net/ad?ei=--1401_352043791742593&ev=start--00000000-0000-0000-0000-000000000000","advtName":"开机广告","startNum":0,"advtPicUrl":"","version":1486025960777,"oid":"58a36f2676532b3fc7ca9bf0"}]
     * resultObject : null
     */

    public String param;
    public String name;

    /**
     * Inner, not static, so Java code must create it through a WelcomeStartBean instance, unlike
     * AdBean's static ResultListBean.
     */
    public class WelcomeStartList implements Serializable{
        /**
         * advtHrefUrl : https://www.baidu.com/
         * advtName : 百度
         * version : 1486016811627
         * advtPicUrl : /app.do?method=imageByte&filePath=/META-INF/upload/image/166438fcc7584d94b642249750fefa9a0712.png&height=341&width=611
         */
        public String version;
        /**
         * In the sample above this is a path relative to the server, not a full URL.
         */
        public String advtPicUrl;
        public String advtHrefUrl;
        public String advtName;

    }

    /**
     * Declared as ArrayList rather than List, so whatever fills it must supply that concrete type.
     */
    public ArrayList<WelcomeStartList> resultList;
}
