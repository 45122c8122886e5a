/*
 * Supplies a ViewPager with fragments from a caller-given list and takes each page title from a
 * fixed array of two titles. Only the page on screen is resumed.
 */
package com.norvetra.app.wode.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the money statements: payment records (0) and balance records (1).
 */
public class FinancialDetailsAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"支付明细", "余额明细"};
    private final ArrayList<Fragment> mList;

    public FinancialDetailsAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds pages that are not shown at STARTED, so only
        // the current one gets onResume.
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
        // Indexed in step with mList. A list longer than the two titles fails here with
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
