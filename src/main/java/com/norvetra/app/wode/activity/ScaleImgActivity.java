/*
 * Shows one example image full screen, chosen by the "category" extra. onCreate sets up a
 * fullscreen window and reads the category. initView then maps each known category to a bundled
 * drawable, a URL loaded with Glide, or a resource id taken from the intent. A tap on the photo
 * closes the screen, and an empty or unknown category leaves the view without an image.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.photoview.PhotoView;

public class ScaleImgActivity extends BaseActivity {

    private String mCategory;
    private PhotoView iv_scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scaleimg);
        mCategory = getIntent().getStringExtra("category");
        initView();
    }

    @Override
    protected void initView() {
        iv_scale = (PhotoView) findViewById(R.id.iv_scale);
        if (!TextUtils.isEmpty(mCategory)) {
            if ("yichen".equals(mCategory)) {
                iv_scale.setImageResource(R.drawable.yi_chen_big_example);
                WindowManager wm =  (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
                // Decoded only to read the drawable's pixel dimensions for the height calculation
                // below.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yi_chen_big_example);
                int bitWidth = bitmap.getWidth();
                int bitHeight = bitmap.getHeight();
                // Sizes the view so the image spans the screen width at its own aspect ratio. For
                // example, a 750 by 1500 bitmap on a 1080-pixel-wide screen gives 1500 * 1080 /
                // 750 = 2160. Multiplying before dividing keeps the integer result exact.
                int height = bitHeight*wm.getDefaultDisplay().getWidth()/bitWidth;
                ViewGroup.LayoutParams params = iv_scale.getLayoutParams();
                params.height = height;
                iv_scale.setLayoutParams(params);
            } else if ("hudong".equals(mCategory)){
                iv_scale.setImageResource(R.drawable.hu_dong_big_example);
            } else if ("forward".equals(mCategory)){
                iv_scale.setImageResource(R.drawable.me_img_sfzzm_example);
            } else if ("back".equals(mCategory)){
                iv_scale.setImageResource(R.drawable.me_img_sfzbm_example);
            }else if ("handle".equals(mCategory)){
                iv_scale.setImageResource(R.drawable.scale_handle);
            }else if ("businessforward".equals(mCategory)){
                iv_scale.setImageResource(R.drawable.businessforward);
            }else if ("businesshandle".equals(mCategory)){
                iv_scale.setImageResource(R.drawable.buinesshandle);
            }else if ("scaleImg".equals(mCategory)){
                String url = getIntent().getStringExtra("url");
                // An empty URL leaves the view blank. Otherwise Glide shows the placeholder until
                // the image has loaded.
                if (!TextUtils.isEmpty(url)){
                    Glide.with(ScaleImgActivity.this).load(url)
                            .placeholder(R.drawable.morentupian)
                            .into(iv_scale);
                }
            }else if ("resImage".equals(mCategory)){
                // Without a "resId" extra the id is 0.
                int resId = getIntent().getIntExtra("resId", 0);
                // If setImageResource throws for the given id, the default picture is shown
                // instead.
                try {
                    iv_scale.setImageResource(resId);
                }catch (Exception e){
                    iv_scale.setImageResource(R.drawable.morentupian);
                }
            }
        }

        // Registered after every branch, so a tap closes the screen whatever was or wasn't loaded.
        iv_scale.setOnPhotoTapListener((view, x, y) -> finish());
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }
}
