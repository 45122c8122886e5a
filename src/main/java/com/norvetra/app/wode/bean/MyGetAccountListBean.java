/*
 * Holds the parsed account answer: one resultObject with two lists, zfbList and wxList.
 * ZfbListBean and WxListBean have the same three fields but are distinct types. Code that handles
 * both must treat each type on its own or copy values between them.
 */
package com.norvetra.app.wode.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * Answer of C.GETACCOUNTLIST: the user's Alipay and WeChat withdrawal accounts.
 */
public class MyGetAccountListBean extends BaseBean {

    /**
     * Null when the answer had no object, so check it before asking for either list.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public static class ResultObjectBean {
        /**
         * Each list may be null or empty on its own, so a caller that merges them must check both.
         */
        private List<ZfbListBean> zfbList;
        private List<WxListBean> wxList;

        public List<ZfbListBean> getZfbList() {
            return zfbList;
        }

        public List<WxListBean> getWxList() {
            return wxList;
        }

        public static class ZfbListBean {
            private String id;
            private String accountName;
            private String userAccount;

            public String getId() {
                return id;
            }

            public String getAccountName() {
                return accountName;
            }

            public String getUserAccount() {
                return userAccount;
            }
        }

        public static class WxListBean {
            private String id;
            private String accountName;
            private String userAccount;

            public String getId() {
                return id;
            }

            public String getAccountName() {
                return accountName;
            }

            public String getUserAccount() {
                return userAccount;
            }
        }
    }
}
