package com.norvetra.app.norvetra.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner image adapter that shows each picture whole (fit centre) instead of cropping it; the
 * caller binds the picture in onBindView.
 */
public abstract class YBBannerImageAdapter<T> extends BannerImageAdapter<T> {

    public YBBannerImageAdapter(List<T> list) {
        super(list);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        BannerImageHolder holder = super.onCreateHolder(parent, viewType);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return holder;
    }
}
