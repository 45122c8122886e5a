/*
 * Hosts two tabbed pages, the news list and the notice list, in a ViewPager linked to a tab
 * layout. onCreateView inflates the layout and creates the empty fragment list. initView hides the
 * title's back button and finds the tab layout and the pager. initData sets the pager adapter and
 * binds the tabs to the pager, then hands the adapter both fragments in tab order.
 */
package com.norvetra.app.zixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseFragment;
import com.norvetra.app.widgets.CustomPagerTabs;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.zixun.adapter.ZiXunAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZixunFragment extends BaseFragment {

    private ImageView iv_title_back;
    private CustomTitleView title_back;

    private ViewPager vp_infos;
    /**
     * Filled by initData, so it must already exist when initData runs.
     */
    private List<BaseFragment> mFragmentList;
    private CustomPagerTabs info_pageTabs;

    private XTabLayout mTabLayout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_zixun, null);

        mFragmentList = new ArrayList<>();
        return mRootView;
    }

    @Override
    protected void initView() {
        title_back = mRootView.findViewById(R.id.title_back);
        iv_title_back = title_back.findViewById(R.id.iv_title_back);
        iv_title_back.setVisibility(View.GONE); // 隐藏返回按钮

        // Both callbacks are empty, so the title's buttons do nothing here.
        title_back.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
            }

            @Override
            public void clickedRightButton() {
            }
        });
        mTabLayout = mRootView.findViewById(R.id.xTabLayout);
        vp_infos = mRootView.findViewById(R.id.vp_infos);

    }

    @Override
    protected void initData() {
        // With two pages, a limit of 2 keeps both fragments created when the user switches tabs.
        vp_infos.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        ZiXunAdapter adapter = new ZiXunAdapter(getChildFragmentManager());
        vp_infos.setAdapter(adapter);

        mTabLayout.setupWithViewPager(vp_infos);

        NorveTraInfosFragment mNorveTraInfosFragment =  new NorveTraInfosFragment();  // 悠宝资讯
        NorveTraInfosPublicFragment mNorveTraInfosPublicFragment =  new NorveTraInfosPublicFragment(); // 悠宝公告

        // The news fragment goes in first and the notice fragment second. The adapter gets this
        // list only after the tabs are bound to the pager.
        mFragmentList.add(mNorveTraInfosFragment);
        mFragmentList.add(mNorveTraInfosPublicFragment);
        adapter.setList(mFragmentList);
    }


}
