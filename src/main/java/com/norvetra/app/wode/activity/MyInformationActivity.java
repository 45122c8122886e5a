/*
 * Hosts a two-page tabbed information screen: XTabLayout tabs are bound to a ViewPager fed by
 * ZiXunAdapter, and an intent extra picks the page that opens first. The title bar's left button
 * closes the activity.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.zixun.adapter.ZiXunAdapter;
import com.norvetra.app.zixun.fragment.NorveTraInfosFragment;
import com.norvetra.app.zixun.fragment.NorveTraInfosPublicFragment;

import java.util.ArrayList;
import java.util.List;

public class MyInformationActivity extends BaseActivity {


    private ImageView iv_title_back;
    private ViewPager vp_infos;
    private CustomTitleView titleView;
    private XTabLayout mTabLayout;
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_myinformation, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        mTabLayout = findViewById(R.id.tabLayout);
        vp_infos = findViewById(R.id.vp_infos);
        // The limit of 2 exceeds the two-page count, so neither fragment is torn down when swiping
        // between them.
        vp_infos.setOffscreenPageLimit(2);
        ZiXunAdapter adapter = new ZiXunAdapter(getSupportFragmentManager());
        vp_infos.setAdapter(adapter);
        mTabLayout.setupWithViewPager(vp_infos);
        NorveTraInfosFragment norveTraInfosFragment = new NorveTraInfosFragment();
        NorveTraInfosPublicFragment norveTraInfosPublicFragment = new NorveTraInfosPublicFragment();
        // Order fixes the page index: 0 is NorveTraInfosFragment, 1 is NorveTraInfosPublicFragment.
        mFragmentList.add(norveTraInfosFragment);
        mFragmentList.add(norveTraInfosPublicFragment);
        // Hands the two-page list to the adapter after the adapter is attached to the pager.
        adapter.setList(mFragmentList);

    }

    @Override
    protected void initData() {
        // Only "3" opens the second page; null or any other value leaves the first page showing.
        String startNum = getIntent().getStringExtra("startNum");
        if ("3".equals(startNum)) {
            vp_infos.setCurrentItem(1);
        }
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

    }
}
