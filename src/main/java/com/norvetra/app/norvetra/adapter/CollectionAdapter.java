package com.norvetra.app.norvetra.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of my favourites: all, sell posts (type "2"), buy posts (type "1"), concluded deals (titles by position).
 */
public class CollectionAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"全部", "卖盘", "买盘", "成交"};
    private final ArrayList<Fragment> mList;

    public CollectionAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mList = list;
    }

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
        return titles[position];
    }
}
