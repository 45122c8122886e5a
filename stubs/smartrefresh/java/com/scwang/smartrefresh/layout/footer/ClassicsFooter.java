// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.footer.ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(RefreshState.None, true, false);
    }

    @Override
    protected CharSequence textFor(RefreshState state, boolean success, boolean noMoreData) {
        if (noMoreData) {
            return "没有更多数据了";
        }
        // This footer has no release-to-load or load-finished text, while the library's classic
        // footer shows both phases.
        switch (state) {
            case Loading:
                return "正在加载...";
            case None:
                return success ? "上拉加载更多" : "加载失败";
            default:
                return "上拉加载更多";
        }
    }
}
