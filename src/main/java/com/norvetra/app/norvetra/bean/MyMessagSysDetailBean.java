/*
 * Holds the list of system messages. Each row has an id, a type code, a creation time and a nested
 * systemMsg with title, content, image, a success flag, linked order and user ids, a ctype, a link
 * URL, the reward count and a list of certification results. Getters return the raw strings
 * without conversion, so type and flag checks happen in the callers.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * 系统消息列表；msgtype 是十进制整数字符串，决定条目的样式和点击去处
 */
public class MyMessagSysDetailBean extends BaseBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {

        public String msgId;
        /**
         * Integer.parseInt on this value throws NumberFormatException when it is null or not
         * digits.
         */
        public String msgtype;
        public String createTime;
        /**
         * Message body; its fields are read through these getters or directly as public fields.
         */
        public SystemMsgBean systemMsg;

        public String getMsgtype() {
            return msgtype;
        }

        public String getCreateTime() {
            return createTime;
        }

        public SystemMsgBean getSystemMsg() {
            return systemMsg;
        }

        public static class SystemMsgBean {
            //Y 已读，N 未读
            public String isWatch;
            public String msgTitle;
            public String msgContent;
            public String imgUrl;
            /**
             * isSuccess and ctype are text flags carried alongside the message for the screen that
             * opens it.
             */
            public String isSuccess;
            public String oid;
            public String userId;
            public String ctype;
            /**
             * Link the message leads to, if the message type uses one.
             */
            public String msgUrl;
            //奖励的金豆数
            public String beanCount;
            //认证结果：各项认证是否通过
            public List<ItemListBean> list;

            public String getIsWatch() {
                return isWatch;
            }

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getIsSuccess() {
                return isSuccess;
            }

            public String getOid() {
                return oid;
            }

            public String getUserId() {
                return userId;
            }

            public String getCtype() {
                return ctype;
            }

            public String getMsgUrl() {
                return msgUrl;
            }

            public String getBeanCount() {
                return beanCount;
            }

            public List<ItemListBean> getList() {
                return list;
            }

            /**
             * One certification result row: four pass flags (business, personal, and two more
             * named by their fields), each kept as a string.
             */
            public static class ItemListBean {
                public String isBusiness;
                public String isPersonal;
                public String isHDW;
                public String isYCW;

                public String getIsBusiness() {
                    return isBusiness;
                }

                public String getIsPersonal() {
                    return isPersonal;
                }

                public String getIsHDW() {
                    return isHDW;
                }

                public String getIsYCW() {
                    return isYCW;
                }
            }
        }
    }
}
