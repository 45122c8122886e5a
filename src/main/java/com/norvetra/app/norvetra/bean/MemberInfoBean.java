/*
 * Holds member-detail data in a single resultObject: profile strings plus two lists of nested
 * entries, memberList and ruleList. Every value is a String, counts and times included, so callers
 * parse them before doing arithmetic or date math.
 */
package com.norvetra.app.norvetra.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * 会员详情
 */

public class MemberInfoBean extends BaseBean {

    /**
     * Null until populated; every member field is reached through this object.
     */
    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public String portrait;
        public String userType;
        public String discountName;
        public String discountPrompt;
        public String nickName;
        public String zmScore;
        public String validTime;
        public List<MemberListBean> memberList;
        public List<RuleListBean> ruleList;

        //免费获取会员时长下面的列表
        public static class MemberListBean {
            public String content;//说明
            public String title;//说明标题
            public String code;
            /**
             * The count is kept as text, so convert it before comparing or adding.
             */
            public String count;//"3"
        }

        //免费获取会员时长 四个列表
        public static class RuleListBean {
            public String rule0;//"分享有宝app会员"
            public String rule1;//"发布商品过程中选择“会员内”激活"
            public String rule2;//"所发商品成功买出"链接
            public String rule3;//"交易笔数"
            public String ctype;//"1"内链接其他数字没有 1到页面末尾
        }
    }
}
