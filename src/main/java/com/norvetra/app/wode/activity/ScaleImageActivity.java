/*
 * Shows a fixed pair of drawables as swipeable, zoomable full-screen pages. onCreate removes the
 * title bar and sets fullscreen before setContentView, and initView attaches a PagerAdapter to the
 * HackyViewPager. The adapter builds a fresh PhotoView for each page from imgIds and removes it
 * again when the pager drops that page.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.norvetra.widget.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class ScaleImageActivity extends BaseActivity {

    private int[] imgIds=new int[]{R.drawable.shili,R.drawable.shili2};
    private HackyViewPager viewPager;
    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scaleimage);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        viewPager=findViewById(R.id.viewPager);
        ImageScaleYiChenAdapter adapter=new ImageScaleYiChenAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }

    private class ImageScaleYiChenAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The page count follows imgIds, so adding a drawable to that array adds a page.
            return imgIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView photoView=new PhotoView(ScaleImageActivity.this);
            // The drawable is applied as the image drawable, so the zoom matrix acts on it.
            photoView.setImageResource(imgIds[position]);
            // CENTER_CROP fills the whole page and crops whatever extends past its edges.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the PhotoView, so it can be cast and removed
            // directly.
            container.removeView((View)object);
        }
    }
}
