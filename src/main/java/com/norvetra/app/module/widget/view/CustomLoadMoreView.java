package com.norvetra.app.module.widget.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.norvetra.app.R;

/**
 * The app's list footer: loading / failed (tap to retry) / no more data.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
