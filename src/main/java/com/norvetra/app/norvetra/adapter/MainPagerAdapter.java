package com.norvetra.app.norvetra.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvetra.app.base.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> mList;
	/**
	 * Titles are looked up by position, so the fragment list must follow this order and hold at
	 * most four entries.
	 */
	private String[] titles = {"全部","买盘","卖盘","成交"};
	
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void setFragments(List<BaseFragment> list){
		this.mList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public int getCount() {
		// Returns zero until setFragments has given a list.
		if(mList != null){
			return mList.size();
		}
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
