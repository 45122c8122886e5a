/*
 * Full-screen viewer for a single image URL taken from the "imageUrl" extra, using the same layout
 * and adapter as the multi-image viewer but with remarks turned off. The pager always holds
 * exactly one page, so the page listener does nothing and the counter is never given text.
 * finishSelf exposes finish() to objects that hold this activity.
 */
package com.norvetra.app.norvetra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.adapter.ImageScaleAdapter;
import com.norvetra.app.norvetra.widget.HackyViewPager;

import java.util.ArrayList;

public class ImageScaleStringActivity extends Activity {

    private TextView tv_pager;
    private HackyViewPager viewPager;
    private LinearLayout ll_bottom, ll_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagescale);

        int item = getIntent().getIntExtra("currentItem", 0);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        boolean needShowPager = getIntent().getBooleanExtra("needShowPager", false);
        ArrayList<String> picList = new ArrayList<>();
        // The list always has one entry; if the extra is absent, that entry is null.
        picList.add(imageUrl);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        tv_pager = (TextView) findViewById(R.id.tv_pager);
        PagerAdapter adapter = new ImageScaleAdapter(picList, this, false);
        viewPager.setAdapter(adapter);
        // With only one page, ViewPager clamps any requested index to 0.
        viewPager.setCurrentItem(item);
        if (needShowPager) {
            // The counter is made visible here, but this class never sets its text.
            tv_pager.setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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

}
