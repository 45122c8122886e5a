// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Background colour (and accent colour) resources for header and footer. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    /** Ends the running load-more. */
    RefreshLayout finishLoadMore();
}
