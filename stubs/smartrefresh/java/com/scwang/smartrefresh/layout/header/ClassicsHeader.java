// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.header.ClassicsHeader.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(RefreshState.None, true, false);
    }

    @Override
    protected CharSequence textFor(RefreshState state, boolean success, boolean noMoreData) {
        // This header has no release-to-refresh, refresh-finished or last-update text, while the
        // library's classic header shows them.
        switch (state) {
            case Refreshing:
                return "正在刷新...";
            case None:
                return success ? "下拉可以刷新" : "刷新失败";
            default:
                return "下拉可以刷新";
        }
    }
}
