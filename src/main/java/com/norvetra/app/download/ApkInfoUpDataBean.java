package com.norvetra.app.download;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Description:升级信息的bean
 */
public class ApkInfoUpDataBean extends BaseBean {

    public String name;
    public String param;
    public List<ResultListBean> resultList;

    /**
     * Every field is a string, even versionCode and isForceUpdate, so parse them before comparing.
     */
    public static class ResultListBean {

        public String id;
        public String version;
        public String versionCode;
        public String type;
        public String createTime;
        public String downloadUrl;
        public String updateInfo;
        public String appName;
        public String isForceUpdate;
        public String isValid;
        public String serverFlag;
    }
}
