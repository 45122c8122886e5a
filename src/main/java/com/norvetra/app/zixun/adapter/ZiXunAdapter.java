/*
 * Feeds a list of fragments to a pager in list order and gives the first two pages fixed titles
 * from TITLES. setList replaces the backing list and notifies the pager; a null list becomes an
 * empty one, so getCount returns 0 instead of failing.
 */
package com.norvetra.app.zixun.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvetra.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页的两页：资讯和公告
 */
public class ZiXunAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"资讯", "公告"};
    private List<BaseFragment> mList = new ArrayList<>();

    public ZiXunAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setList(List<BaseFragment> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages past the end of the title array get a null title instead of an index error.
        return position < TITLES.length ? TITLES[position] : null;
    }
}
