/*
 * Gives a ViewPager exactly one zoomable PhotoView page showing the drawable resource id passed to
 * the constructor, whatever position is asked for. instantiateItem builds a new PhotoView, adds it
 * to the container and returns the view itself as the page key. isViewFromObject matches that key
 * by identity, and destroyItem removes the same view.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norvetra.app.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看放大adapter
 */
public class ScaleImgAdapter extends PagerAdapter{

    private Context mContext;
    private int mImgId;

    public ScaleImgAdapter(int begin, Context context) {
        this.mImgId = begin;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setImageResource(mImgId);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
