/*
 * Holds the profiles of chat partners, one row per user: user id, nickname, portrait and the time
 * of the last message.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * 聊天对象（环信用户）的资料列表
 */
public class HxUserInfoBean extends BaseBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {
        //环信用户id，即用户id
        public String userId;
        public String nickName;
        public String portrait;
        //最后一条消息的时间
        public String createTime;
    }
}
