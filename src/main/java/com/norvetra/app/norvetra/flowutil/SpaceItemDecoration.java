/*
 * Gives every RecyclerView item the same offsets on all four sides, whatever its position.
 */
package com.norvetra.app.norvetra.flowutil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @类  介:RecyclerView均匀间距设置
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftOrRightSpace;
    private final int topOrBottomSpace;

    public SpaceItemDecoration(int leftOrRightSpace, int topOrBottomSpace) {
        this.leftOrRightSpace = leftOrRightSpace;
        this.topOrBottomSpace = topOrBottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Neighbouring items each add their own offset. With leftOrRightSpace 10, the gap
            // between two items is 20, while the outer edges get 10.
            outRect.top = topOrBottomSpace;
            outRect.left = leftOrRightSpace;
            outRect.right = leftOrRightSpace;
            outRect.bottom = topOrBottomSpace;
    }
}
