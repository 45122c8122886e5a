package com.norvetra.app.comment.bean;

import com.norvetra.app.base.BaseBean;

import java.util.List;

/**
 * One page of the deals and evaluations of a goods.
 */
public class GoodsCommentBean extends BaseBean {

    public ResultObjectBean resultObject;

    public static class ResultObjectBean {
        public List<CommentBean> dataList;
    }
}
