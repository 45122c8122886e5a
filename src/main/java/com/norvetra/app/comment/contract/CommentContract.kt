/*
 * Declares how the comment screen and its presenter talk: the presenter takes Bundle requests for
 * header and list, and the view gets parsed beans or an error string.
 */
package com.norvetra.app.comment.contract

import android.os.Bundle

import com.norvetra.app.comment.bean.CommentHeaderBean
import com.norvetra.app.comment.bean.GoodsCommentBean

interface CommentContract{
    interface View{
        fun getError(error: String)
        fun  getCommentSuccess(bean: GoodsCommentBean)
        //获取评论头部信息
        fun  getCommentHeaderSuccess(bean: CommentHeaderBean)
    }

    interface Presenter{
        fun getCommentHeaderData(bundle: Bundle)
        fun getCommentListData(bundle: Bundle)
    }
}
