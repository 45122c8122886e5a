/*
 * Gives every list item the same fixed pixel offsets on the chosen sides, set through one of three
 * constructors.
 */
package com.norvetra.app.widgets.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * RecyclerView 的 item 间距
 * 设置每个 item 四周的边距
 *      left,top,right,bottom
 * bottom 未设置时默认为 20
 *
 */

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int mBottom = 0;
    private int mTop = 0;
    private int mLeft = 0;
    private int mRight = 0;

    public RecycleViewDivider(){}

    public RecycleViewDivider(int mBottom){
        this.mBottom = mBottom;
    }

    public  RecycleViewDivider(int mLeft,int mTop,int mRight ,int mBottom){
        this.mLeft = mLeft;
        this.mTop = mTop;
        this.mRight = mRight;
        this.mBottom = mBottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets the rect to zero, so any side left at 0 gets no offset.
        super.getItemOffsets(outRect, view, parent, state);

        //四周边距
        if(mLeft!=0){
            outRect.left = mLeft;
        }
        if(mTop!=0){
            outRect.top = mTop;
        }
        if(mRight!=0){
            outRect.right = mRight ;
        }
        // A zero bottom cannot mean no gap: it falls back to 20 px, so even the no-argument
        // constructor leaves 20 px below every item.
        if(mBottom!=0){
            outRect.bottom = mBottom;
        }else{
            //每个Item底部的默认高度
            outRect.bottom = 20;
        }
    }
}
