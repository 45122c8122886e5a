/*
 * Snaps a horizontal RecyclerView so that one item's left edge lines up with the list's left
 * padding, giving a page-by-page feel. findSnapView picks the child whose start is at or just past
 * the padding edge. calculateDistanceToFinalSnap returns that child's offset on the x axis only.
 * findTargetSnapPosition turns a fling into the item just beyond the visible range, or otherwise
 * steps from the snap view by comparing its midpoint with half the list width. For managers that
 * are not horizontal LinearLayoutManagers, findSnapView defers to LinearSnapHelper and flings get
 * NO_POSITION.
 */
package com.norvetra.app.module.widget.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/** 仿viewpage
 * Description：水平RecyclerView滚动的Item对齐，使用的是SnapHelper来实现所需的效果。
 */
public class HorizontalPagerSnapHelper extends LinearSnapHelper {
    private OrientationHelper mHorizontalHelper;

    /**
     * A positive x means the child starts right of the padding edge; for example, a start of 300
     * with no padding scrolls 300px. y is always 0, and x is 0 when the manager can't scroll
     * horizontally.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] outs = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            outs[0] = distanceToStart(targetView, this.getHorizontalHelper(layoutManager));
        } else {
            outs[0] = 0;
        }

        outs[1] = 0;

        return outs;
    }

    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager && layoutManager.canScrollHorizontally()) {
            return this.findFirstVisibleViewClosestToStart((LinearLayoutManager) layoutManager, this.getHorizontalHelper(layoutManager));
        }

        return super.findSnapView(layoutManager);
    }

    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (!layoutManager.canScrollHorizontally()) {
            return RecyclerView.NO_POSITION;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // here we find the current completely visible first item
        View mostVisibleChild;
        // Only a mostly horizontal fling jumps past the visible range. A positive velocity picks
        // the item after the last visible one, capped at itemCount - 1; a negative one picks the
        // item before the first visible one, floored at 0. Other flings fall through to the
        // midpoint check.
        if (Math.abs(velocityX) > Math.abs(velocityY))// Fling horizontally
        {
            if (velocityX > 0) { //scroll to right
                return Math.min(lastVisibleItemPosition + 1, itemCount - 1);
            }
            if (velocityX < 0) { //scroll to left
                return Math.max(firstVisibleItemPosition - 1, 0);
            }
        }

        mostVisibleChild = findSnapView(layoutManager);
        // Null when no child starts at or past the padding edge.
        if (mostVisibleChild == null) {
            return RecyclerView.NO_POSITION;
        }

        int mostVisibleChildPosition = layoutManager.getPosition(mostVisibleChild);
        if (mostVisibleChildPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // Example: a list 1080 wide gives a half of 540. A snap view spanning 100 to 700 has
        // midpoint 400, below 540, so the next position is returned. One spanning 500 to 1100 has
        // 800 and returns the previous one; exactly 540 keeps it. The half width ignores padding.
        int midPoint = (this.getHorizontalHelper(layoutManager).getDecoratedStart(mostVisibleChild) + this.getHorizontalHelper(layoutManager).getDecoratedEnd(mostVisibleChild)) / 2;
        int viewWidth = layoutManager.getWidth() / 2;

        if (midPoint < viewWidth) {
            return Math.min(mostVisibleChildPosition + 1, itemCount - 1);
        } else if (midPoint > viewWidth) {
            return Math.max(mostVisibleChildPosition - 1, 0);
        }

        return mostVisibleChildPosition;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     *  下面方法：找到左边离RecyclerView边缘最近的View[范围内最靠近开始边缘]
     * @param layoutManager
     * @param helper
     * @return
     */
    private View findFirstVisibleViewClosestToStart(LinearLayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        int start = helper.getStartAfterPadding();
        int leftMargin = Integer.MAX_VALUE;// start positions of the leftmost view.

        for (int position = 0; position < childCount; position++) {
            View child = layoutManager.getChildAt(position);
            if (child != null) {
                int childLeft = helper.getDecoratedStart(child);

                // the child which is not fully showed.
                if (childLeft < start) {
                    // Children starting left of the padding edge are partly hidden and never
                    // chosen, so a lone item scrolled partly out yields null.
                    continue;
                }

                // the child intersected with start.
                if (childLeft - start <= 0) {
                    // Reached only when the start equals the padding edge exactly, since smaller
                    // starts were skipped; no child can beat it.
                    return child;
                }

                // found child which closest to start.
                if (closestView == null || childLeft < leftMargin) {
                    // Example with no padding and starts -200, 300 and 900: -200 is skipped and
                    // 300 wins.
                    closestView = child;
                    leftMargin = childLeft;
                }
            }
        }
        return closestView;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // An OrientationHelper is tied to one layout manager, so the cached one is replaced
        // whenever a different manager is passed.
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
