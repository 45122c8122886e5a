/*
 * A RecyclerView subclass for the photo-picking grid that adds no behaviour of its own beyond the
 * three standard view constructors, which XML inflation and code use to create it.
 */
package com.norvetra.app.images.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 挑选照片页面的图片列表
 */
public class RecyclerPreloadView extends RecyclerView {

    public RecyclerPreloadView(@NonNull Context context) {
        super(context);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
