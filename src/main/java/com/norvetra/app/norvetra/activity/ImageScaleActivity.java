/*
 * Full-screen pager for browsing one or more images. The URL list comes from the serializable
 * "bannerlist" extra; when that is missing or empty, a single "imageUrl" extra is used instead.
 * The pager opens at "currentItem" and keeps a "position/total" counter up to date as pages
 * change. The counter is visible only when "needShowPager" is true. finishSelf exposes finish() to
 * any object that holds this activity.
 */
package com.norvetra.app.norvetra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.adapter.ImageScaleAdapter;
import com.norvetra.app.norvetra.widget.HackyViewPager;

import java.util.ArrayList;

public class ImageScaleActivity extends Activity {

    private TextView tv_pager;
    private ArrayList<String> mImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagescale);
        mImageList = (ArrayList<String>) getIntent().getExtras().getSerializable("bannerlist");
        // Fall back to a single image when no list was passed
        if (mImageList == null || mImageList.size() < 1) {
            String imageUrl = getIntent().getStringExtra("imageUrl");
            if (!Utils.isEmpty(imageUrl)) {
                // The list may exist but be empty, so a new one is allocated only when it is null.
                if (mImageList == null) {
                    mImageList = new ArrayList<>();
                }
                mImageList.add(imageUrl);
            }
        }
        int item = getIntent().getIntExtra("currentItem", 0);
        boolean needShowPager = getIntent().getBooleanExtra("needShowPager", false);
        boolean showRemark = getIntent().getBooleanExtra("showRemark", false);
        HackyViewPager viewPager=(HackyViewPager) findViewById(R.id.viewPager);
        tv_pager=(TextView) findViewById(R.id.tv_pager);
        // showRemark comes from the intent and is passed unchanged to the adapter.
        PagerAdapter adapter = new ImageScaleAdapter(mImageList, this,showRemark);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(item);
        if (needShowPager) {
            tv_pager.setVisibility(View.VISIBLE);
        }
        // Sets the counter for the starting page, because the listener only fires on later
        // changes; with currentItem 2 of 5 images it reads "3/5".
        updatePager(item);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePager(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public void finishSelf() {
        finish();
    }

    private void updatePager(int position) {
        // With no images the counter text is left untouched, which avoids showing "1/0".
        if (mImageList != null && mImageList.size() > 0) {
            tv_pager.setText(String.format("%d/%d", position + 1, mImageList.size()));
        }
    }

}
