/*
 * Shows each image URL fit-centered. A tap opens ImageScaleActivity with the whole list, the
 * tapped position and showRemark set to false.
 */
package com.norvetra.app.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.norvetra.activity.ImageScaleActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品详情图片Adapter
 */

public class MallImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> mImageList;

    public MallImageAdapter(Context context, List<String> data) {
        super(R.layout.mall_adapter_goods_image_item, data);
        this.mContext = context;
        // Keeps the list reference given to the constructor, so the viewer receives the full list
        // whichever row is tapped.
        this.mImageList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.itemView.findViewById(R.id.imageView);
        GlideUtils.loadImageByFitCenter(item, imageView);
        helper.itemView.setOnClickListener(v -> {
            Intent i = new Intent(mContext, ImageScaleActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            //传递图片列表
            mBundle.putSerializable("bannerlist", (Serializable) mImageList);
            i.putExtras(mBundle);
            // The position is read when the tap happens, so the viewer opens on the tapped image.
            i.putExtra("currentItem", helper.getAdapterPosition());
            i.putExtra("showRemark", false);
            mContext.startActivity(i);
        });
    }
}
