// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout: a FrameLayout that hosts
// one content child plus a header and a footer, keeps the refresh/load state, calls the listeners on a pull past
// the header/footer height (no drag animation), on autoRefresh(), and on auto load-more when the content reaches
// its end. Header/footer come from XML children implementing RefreshHeader/RefreshFooter or from the creators.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshState mState = RefreshState.None;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int[] mPrimaryColors;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableScrollContentWhenLoaded = true;
    private boolean mEnableNestedScroll;
    private boolean mDisableContentWhenRefresh;
    private boolean mDisableContentWhenLoading;
    private boolean mNoMoreData;
    private int mReboundDuration = 300;
    private float mTouchStartY;
    private final int mTouchSlop;

    private final Runnable mNotifyRefresh = () -> {
        if (mState == RefreshState.Refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        removeCallbacks(mNotifyRefresh);
        super.onDetachedFromWindow();
    }

    /** Sorts XML children into header, footer and content, then adds missing header/footer. */
    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        applyPrimaryColors();
        updateParts(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content makes room for the visible header (pushed down) or footer (pushed up).
        if (mContent != null) {
            if (mState == RefreshState.Refreshing && mHeader != null) {
                mContent.offsetTopAndBottom(mHeader.getView().getMeasuredHeight());
            } else if (mState == RefreshState.Loading && mFooter != null) {
                mContent.offsetTopAndBottom(-mFooter.getView().getMeasuredHeight());
            }
        }
    }

    private void setState(RefreshState state, boolean success) {
        mState = state;
        updateParts(success);
        requestLayout();
    }

    private void updateParts(boolean success) {
        if (mHeader != null) {
            mHeader.onStateChanged(mState, success, false);
            mHeader.getView().setVisibility(mState == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(mState, success, mNoMoreData);
            mFooter.getView().setVisibility(mState == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    public RefreshState getState() {
        return mState;
    }

    /** Starts a refresh as if pulled: state Refreshing now, the listener on the next main-loop turn. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // The header turns visible and the state becomes Refreshing at once here, while the
        // library first animates the header open.
        setState(RefreshState.Refreshing, true);
        post(mNotifyRefresh);
        return true;
    }

    private void startLoadMore() {
        setState(RefreshState.Loading, true);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void checkAutoLoadMore() {
        if (mContent == null || mState != RefreshState.None || !mEnableAutoLoadMore || !canLoadMore()) {
            return;
        }
        boolean full = mContent.canScrollVertically(-1) || mContent.canScrollVertically(1);
        if (!mContent.canScrollVertically(1) && (full || mEnableLoadMoreWhenContentNotFull)) {
            startLoadMore();
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        removeCallbacks(mNotifyRefresh);
        // The header hides as soon as this runs, while the library first shows the header's
        // finished text for its finish duration and then animates it closed.
        if (mState == RefreshState.Refreshing || mState == RefreshState.PullDownToRefresh) {
            setState(RefreshState.None, success);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad) {
            // The footer likewise hides at once here, with none of the library's finish delay or
            // closing animation.
            setState(RefreshState.None, success);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad) {
            setState(RefreshState.None, true);
        } else {
            updateParts(true);
        }
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        updateParts(true);
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateParts(true);
        return this;
    }

    // ---- touch: a pull past the header/footer height starts a refresh/load; busy content can be blocked ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchStartY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None && mContent != null) {
            float dy = ev.getY() - mTouchStartY;
            if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) {
                mState = RefreshState.PullDownToRefresh;
                return true;
            }
            if (dy < -mTouchSlop && canLoadMore() && !mContent.canScrollVertically(1)) {
                mState = RefreshState.PullUpToLoad;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float dy = ev.getY() - mTouchStartY;
            // The trigger distance is a fixed 60dp here, whatever the header or footer height,
            // while the library measures the pull against the header or footer height times its
            // trigger rate.
            float threshold = 60 * getResources().getDisplayMetrics().density;
            if (mState == RefreshState.PullDownToRefresh) {
                if (action == MotionEvent.ACTION_UP && dy >= threshold) {
                    setState(RefreshState.Refreshing, true);
                    mNotifyRefresh.run();
                } else {
                    mState = RefreshState.None;
                }
            } else if (mState == RefreshState.PullUpToLoad) {
                if (action == MotionEvent.ACTION_UP && -dy >= threshold) {
                    startLoadMore();
                } else {
                    mState = RefreshState.None;
                }
            }
            return true;
        }
        return mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullUpToLoad
                || super.onTouchEvent(ev);
    }

    // ---- listeners and settings ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getContext().getColor(primaryColorId[i]);
        }
        mPrimaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    private void applyPrimaryColors() {
        if (mPrimaryColors != null) {
            for (RefreshInternal part : new RefreshInternal[]{mHeader, mFooter}) {
                if (part != null) {
                    part.setPrimaryColors(mPrimaryColors);
                }
            }
        }
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Kept for callers; the content is never held off-screen after loading here. */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        mEnableNestedScroll = enabled;
        setNestedScrollingEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    /** Kept for callers; this stand-in does not animate. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    /** Footer height in dp. */
    public SmartRefreshLayout setFooterHeight(float heightDp) {
        ensureParts();
        View footer = mFooter.getView();
        LayoutParams lp = (LayoutParams) footer.getLayoutParams();
        lp.height = (int) (heightDp * getResources().getDisplayMetrics().density);
        footer.setLayoutParams(lp);
        return this;
    }
}
