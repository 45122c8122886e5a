/*
 * Linear layout manager whose smooth scroll brings the target item to the horizontal centre of the
 * RecyclerView. smoothScrollToPosition builds a CenterSmoothScroller bound to the calling
 * RecyclerView. That scroller asks the outer manager which way to travel until the target is laid
 * out, then replaces the final move with one that centres it.
 */
package com.norvetra.app.module.mall.linearLayout;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext(), recyclerView);
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        private final RecyclerView recyclerView;

        public CenterSmoothScroller(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Gives the direction of travel while the target view is not yet laid out.
            return CenterLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {

            int targetWidth = recyclerView.getWidth();
            // This is the left edge at which the target sits centred: a 1000 px list with a 200 px
            // item gives 500 - 100 = 400.
            int distance = ((targetWidth / 2) - (targetView.getWidth() / 2));

            // 求出将targetView置于RecyclerView中央需要的位移量，符号表示方向
            int calculateDx = targetView.getLeft() - distance;
            // The duration is a third of the distance in ms but never under 200, so dx 300 gives
            // 200 ms and dx 900 gives 300 ms. Only x moves, so this centring suits a horizontal
            // list.
            action.update(calculateDx, 0, Math.max(200, Math.abs(calculateDx) / 3), mDecelerateInterpolator);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Sets half a millisecond per density-independent pixel, the pace of the approach
            // while the target is off screen.
            return 0.5f / displayMetrics.density;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
