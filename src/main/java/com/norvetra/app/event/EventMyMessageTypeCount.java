package com.norvetra.app.event;

/**
 *   重新返回到消息列表的分类刷新数量
 */

public class EventMyMessageTypeCount {
    public int mCount;
    public String mType;

    /**
     * Takes type first, then count, the reverse of the field declaration order.
     */
    public EventMyMessageTypeCount(String type, int count) {
        mType = type;
        mCount = count;
    }
}
