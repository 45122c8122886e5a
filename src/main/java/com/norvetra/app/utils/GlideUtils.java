/*
 * Loads images through Glide into ImageViews, view backgrounds and RadioButton top drawables,
 * always with the application context, so requests follow the application lifecycle rather than an
 * Activity's. Most methods cache only the decoded, transformed result on disk
 * (DiskCacheStrategy.RESOURCE), and several add placeholder and error images or a rounding
 * transform. The two CustomTarget methods receive the raw Bitmap and attach it to the view
 * themselves.
 */
package com.norvetra.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;

public class GlideUtils {

    public static void loadImage(String url, ImageView imageView) {
        // RESOURCE keeps only the decoded, possibly resized result on disk, not the original
        // download, so a later load at a different size fetches the source again.
        Glide.with(MyApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void loadImageByFitCenter(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(MyApplication.getInstance()).load(url).apply(options).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }
    /**
     * The same drawable serves as both placeholder and error image, so errorId is shown while
     * loading and stays after a failed load.
     */
    public static void loadImage(String url, ImageView imageView, int errorId) {
        Glide.with(MyApplication.getInstance()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(errorId)
                .error(errorId)
                .into(imageView);
    }

    public static void loadGif(String url, ImageView imageView) {
        Glide.with(MyApplication.getInstance()).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    /**
     * The int overload is handed to Glide as an Android resource id of an animated GIF.
     */
    public static void loadGif(int url, ImageView imageView) {
        Glide.with(MyApplication.getInstance()).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    /**
     * 圆型头像加载方法
     *
     * @param path
     * @param imageView
     */
    public static void loadPortraitCircleTransform(String path, ImageView imageView) {
        Context context = MyApplication.getInstance();

        // No disk strategy is set here, so Glide's default caching applies; the default portrait
        // drawable covers both the loading and the failure states.
        Glide.with(context).load(path)
                .placeholder(R.drawable.icon_user_portrait)
                .error(R.drawable.icon_user_portrait)
                .fitCenter()
                .transform(new GlideCircleTransform(context)).into(imageView);


    }

    /**
     * 加载圆角图片方法
     *
     * @param path
     * @param imageView
     */
    public static void loadRoundImage(String path, final ImageView imageView, final float corner) {

        // Loads as a Bitmap so the target can post-process it: setResource lets the superclass put
        // the bitmap into the ImageView, then replaces it with a copy from BitmapCircleUtil whose
        // four corners are rounded by corner dp converted to pixels.
        Glide.with(MyApplication.getInstance())
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.morentupian)
                .error(R.drawable.morentupian)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        //使图片四角实现圆角
                        BitmapCircleUtil circleUtil = new BitmapCircleUtil(
                                Utils.dp2px(MyApplication.getInstance(), corner), BitmapCircleUtil.CornerType.ALL);
                        imageView.setImageBitmap(circleUtil.circleCrop(resource));
                    }
                });
    }

    /**
     * 裁剪中心加圆角方法
     */
    public static void loadCenterCropImage(String imgUrl, ImageView iv) {
        Context context = MyApplication.getInstance();
        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the already
        // cropped image and stay visible at the view's edges; with no error drawable set, Glide
        // shows the placeholder when the load fails.
        Glide.with(context).load(imgUrl).transform(new CenterCrop(),
                new GlideRoundTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.not_upload_iamge)
                .into(iv);
    }

    /**
     * 裁剪中心加圆角方法  失败之后没默认图
     */
    public static void loadCenterCropImageNoDefaultImg(String imgUrl, ImageView iv) {
        Context context = MyApplication.getInstance();
        // Differs from loadCenterCropImage only in the placeholder drawable, which also stays
        // shown after a failure because no error image is set.
        Glide.with(context).load(imgUrl).transform(new CenterCrop(),
                new GlideRoundTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.morentupian)
                .into(iv);
    }

    /**
     * 将url的图片设置为view的背景
     *
     * @param url
     * @param view
     */
    public static void loadViewUrl(String url, final View view) {
        final Context context = MyApplication.getInstance();

        // CustomTarget's no-argument constructor asks Glide for the bitmap at its original size,
        // so the whole image is decoded before it becomes the background.
        Glide.with(MyApplication.getInstance()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            // Nothing is undone when the request is cleared; the background set earlier stays on
            // the view.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable drawable = new BitmapDrawable(context.getResources(), resource);
                view.setBackground(drawable);
            }

            // On failure only the base behaviour runs, so the view keeps whatever background it
            // already had.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * 将网络图片设置到RadioButton的top
     *
     * @param url
     * @param radioButton
     */
    public static void loadRadioButtonUrl(String url, final RadioButton radioButton) {
        final Context context = MyApplication.getInstance();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable drawable = new BitmapDrawable(context.getResources(), resource);
                // Bounds come from the drawable's intrinsic size, so the image is drawn above the
                // text at its own size rather than scaled to the button.
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }


}
