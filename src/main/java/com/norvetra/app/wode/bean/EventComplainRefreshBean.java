/*
 * A plain event holder with one refresh flag. It does not extend BaseBean.
 */
package com.norvetra.app.wode.bean;

public class EventComplainRefreshBean {

    //是否需要刷新
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
