/*
 * Pages through a list of image URLs in a ViewPager. Each page is an inflated banner view whose
 * image loads asynchronously. setList supplies the URLs and a type string that picks the page
 * background; until it is called, getCount reports 0 and no page is built. Tapping an image opens
 * ImageScaleActivity on the whole list at that page and passes whether to show the remark label.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvetra.app.R;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;

import java.io.Serializable;
import java.util.List;

public class BannerShowPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mList;
    private String mType; // 决定条目背景的类型
    /**
     * Stays false unless the two-argument constructor sets it. It is sent to the viewer as
     * "showRemark".
     */
    private boolean mIsShowRemark; // 是否显示备注标签

    public BannerShowPagerAdapter(Context context) {
        mContext = context;
    }
    public BannerShowPagerAdapter(Context context, boolean mIsShowRemark) {
        this(context);
        this.mIsShowRemark = mIsShowRemark;
    }

    /**
     * Replaces both the URL list and the background type, then asks the pager to refresh its
     * pages.
     */
    public void setList(List<String> list, String mType) {
        this.mList = list;
        this.mType = mType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_banner, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_adapter_banner);
        RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        // "coinDtail" and "magCard" give a white background and "stamp" gives the stamp drawable.
        // Any other type, including null, keeps the layout's own background.
        if ("coinDtail".equals(mType)) {
            rl_item.setBackgroundColor(Color.WHITE);
        }else if ("magCard".equals(mType)){
            rl_item.setBackgroundColor(Color.WHITE);
        }else if ("stamp".equals(mType)){
            rl_item.setBackground(mContext.getResources().getDrawable(R.drawable.stamp));
        }

        //加载图片
        ImageUtils.asyncLoadImage(mList.get(position), imageView, mContext.getResources().getDrawable(R.drawable.morentupian));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageScaleActivity.class);
                // Needed when mContext is not an Activity, since starting an activity from such a
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bannerlist", (Serializable) mList);
                intent.putExtras(bundle);
                // position is the page index, so the viewer opens on the same image that was
                // tapped.
                intent.putExtra("currentItem", position);
                intent.putExtra("showRemark", mIsShowRemark);
                mContext.startActivity(intent);
            }
        });
        // The page has to be added to the container here. The view itself is returned as the page
        // key, which is why isViewFromObject compares by identity and destroyItem casts the key
        // back to a View.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
