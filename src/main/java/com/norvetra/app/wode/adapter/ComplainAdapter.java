/*
 * Feeds a ViewPager with fragments from a list the caller supplies and labels each page from a
 * fixed two-entry title array. With the behaviour flag passed to super, only the visible fragment
 * is resumed.
 */
package com.norvetra.app.wode.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the complaint list: complaints I filed (0) and complaints against me (1).
 */
public class ComplainAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"我的投诉", "投诉我的"};
    private final ArrayList<Fragment> mList;

    public ComplainAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stop at STARTED and only
        // the current page reaches onResume.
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
        // Titles use the same position as the fragments. If the list holds more than two
        // fragments, position 2 throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}
