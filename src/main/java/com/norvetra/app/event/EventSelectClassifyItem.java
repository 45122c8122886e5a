package com.norvetra.app.event;

/**
 * Description:选中item 和数据相应
 */
public class EventSelectClassifyItem {

    public int code;

    /**
     * The storeId argument is stored in code; both names refer to the same value.
     */
    public EventSelectClassifyItem(int storeId) {
        this.code = storeId;
    }
}
