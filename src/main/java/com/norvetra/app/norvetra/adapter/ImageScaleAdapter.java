package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norvetra.app.R;
import com.norvetra.app.wode.activity.ScaleImageActivity;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;
import com.norvetra.app.norvetra.activity.ImageScaleStringActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen image pager. Each page loads one image from mList into a PhotoView.
 */
public class ImageScaleAdapter extends PagerAdapter {
    private ArrayList<String> mList;
    private Context mContext;
    private boolean mShowRemark;

    public ImageScaleAdapter(ArrayList<String> list, Context context, boolean showRemark) {
        this.mList = list;
        this.mContext = context;
        this.mShowRemark = showRemark;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_imagescale, null);
        // The remark view's visibility is fixed for every page at construction.
        view.findViewById(R.id.iv_remark).setVisibility(mShowRemark ? View.VISIBLE : View.GONE);
        PhotoView iv = view.findViewById(R.id.iv);
        ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(mList.get(position)).placeholder(R.drawable.morentupian))
                .fitCenter()).into(iv);
        // Pages add themselves to the container, and destroyItem removes them.
        container.addView(view);
        iv.setOnPhotoTapListener((tappedView, x, y) -> {
            // A single tap closes the host screen only if mContext is one of these three
            // activities; in any other context the tap does nothing.
            if (mContext instanceof ScaleImageActivity) {
                ((ScaleImageActivity) mContext).finish();
            } else if (mContext instanceof ImageScaleStringActivity) {
                ((ImageScaleStringActivity) mContext).finish();
            } else if (mContext instanceof ImageScaleActivity) {
                ((ImageScaleActivity) mContext).finish();
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
