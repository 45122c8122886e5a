// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshInternal (the part this stand-in uses).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);

    /** Called by SmartRefreshLayout on every state change; noMoreData only matters to footers. */
    void onStateChanged(RefreshState newState, boolean success, boolean noMoreData);
}
