/*
 * Feeds one CateStampFragment per HotCateListBean to a ViewPager through
 * FragmentStatePagerAdapter. update swaps the list and notifies; because getItemPosition answers
 * POSITION_NONE for these fragments, every page is then rebuilt. instantiateItem gives each page
 * its category and the current view type without loading. setPrimaryItem records the shown page
 * for getCurrentFragment.
 */
package com.norvetra.app.module.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvetra.app.home.bean.HotCateListBean;
import com.norvetra.app.utils.Utils;

import java.util.List;

public class CateStampStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<HotCateListBean> mCateList;
    private CateStampFragment mCurrentFragment;

    public CateStampStatePagerAdapter(FragmentManager fm, List<HotCateListBean> cateList) {
        super(fm);
        mCateList = cateList;
    }

    @Override
    public Fragment getItem(int position) {
        return CateStampFragment.newInstance(mCateList.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        if (mCateList != null) {
            return mCateList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The exact class name is compared, so a subclass of CateStampFragment falls through to
        // the default answer.
        if (object.getClass().getName().equals(CateStampFragment.class.getName())) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CateStampFragment fragment = (CateStampFragment) super.instantiateItem(container, position);
        // An index of 0 resets paging and the view type but leaves the load to the fragment's
        // visibility hint.
        fragment.updateArguments(mCateList.get(position), 0, Utils.getViewType());
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this with the page being shown, so getCurrentFragment returns null until
        // that first call.
        mCurrentFragment = (CateStampFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCateList.get(position).shortName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public CateStampFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void update(List<HotCateListBean> cateList) {
        mCateList = cateList;
        notifyDataSetChanged();
    }
}
