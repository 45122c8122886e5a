/*
 * Spaces the items of a RecyclerView. The first item gets edgeSize on its left and the last item
 * gets edgeSize on its right, and every item gets fixed top and bottom offsets.
 */
package com.norvetra.app.norvetra.flowutil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearSpaceDecoration extends RecyclerView.ItemDecoration {

    private int top;
    private int right;
    private int bottom;
    private int left;
    private int edgeSize;

    /**
     * @param top      //topmargin
     * @param right    //中间rightmargin
     * @param bottom   //bottommargin
     * @param left     //中间判断item下标是0的时候为edgemagin 其余均middlemargin
     * @param edgeSize //edgeSize
     */
    public LinearSpaceDecoration(int top, int right, int bottom, int left, int edgeSize) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
        this.edgeSize = edgeSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.Adapter adapter = parent.getAdapter();
        outRect.top = top;
        // Take left 8, right 8, edgeSize 16 and three items: item 0 gets 16 left and 8 right, item
        // 1 gets 8 and 8, and item 2 gets 8 left and 16 right. Inner gaps are therefore left plus
        // right.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? edgeSize : left;
        outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? edgeSize : right;
        outRect.bottom = bottom;
    }
}
