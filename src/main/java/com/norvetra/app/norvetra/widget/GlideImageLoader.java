package com.norvetra.app.norvetra.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvetra.app.utils.LogUtil;

public class GlideImageLoader {
public void displayImage(Context context, Object path, ImageView imageView) {
    //Glide 加载图片简单用法
    LogUtil.e("qc 加载图片地址",path+".....");
    // Uses the application context, so the load follows the application lifecycle, not the
    // caller's.
    Glide.with(context.getApplicationContext()).load(path).into(imageView);
  }
}
