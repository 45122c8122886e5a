package com.norvetra.app.event;

import com.norvetra.app.norvetra.bean.ClassifySequenceBean;

/**
 * 二级顺序分类的选中类
 */

public class EventClassifySequence {
    /**
     * Wraps one selected second-level entry. Both the public field and the setter can replace it
     * after construction.
     */
    public EventClassifySequence(ClassifySequenceBean.ResultListBean.ListBean listBean) {
        mlistBean = listBean;
    }
    public ClassifySequenceBean.ResultListBean.ListBean mlistBean;

    public ClassifySequenceBean.ResultListBean.ListBean getMlistBean() {
        return mlistBean;
    }

    public void setMlistBean(ClassifySequenceBean.ResultListBean.ListBean listBean) {
        mlistBean = listBean;
    }
}
