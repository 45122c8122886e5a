package com.norvetra.app.norvetra.bean;

/**
 * EventBus event: a category picked in the buy/sell category drawer.
 */
public class EventClassifySequence2 {

    public ClassifySequenceBean.ResultListBean.ListBean mlistBean;

    public EventClassifySequence2(ClassifySequenceBean.ResultListBean.ListBean mlistBean) {
        this.mlistBean = mlistBean;
    }

    public ClassifySequenceBean.ResultListBean.ListBean getMlistBean() {
        return mlistBean;
    }
}
