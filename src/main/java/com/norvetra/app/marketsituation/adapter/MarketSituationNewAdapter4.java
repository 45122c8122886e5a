/*
 * Supplies one MarketSituationContentDetailFragment4 page per category to a fragment pager,
 * pairing mAllTitles and mCatlist by index. Both lists therefore need at least getCount entries.
 * getItem builds a new fragment from a title, tag and name. instantiateItem then pushes the same
 * current values into whatever fragment the state adapter returns, so a restored fragment also
 * shows current data. setAddData swaps both lists and triggers a refresh. setPrimaryItem records
 * the visible page so getCurrentFragment can hand it to callers.
 */
package com.norvetra.app.marketsituation.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvetra.app.marketsituation.bean.MarketSituationBean.ResultObjectBean;
import com.norvetra.app.marketsituation.frgament.MarketSituationContentDetailFragment4;
import com.norvetra.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketSituationNewAdapter4 extends FragmentStatePagerAdapter {

    private ArrayList<String> mAllTitles;

    private List<ResultObjectBean.CatlistBean> mCatlist;

    private MarketSituationContentDetailFragment4 mFragment;

    private List<Fragment> mFragments;

    public MarketSituationNewAdapter4(FragmentManager fragmentManager, ArrayList<String> titles,
                                      Context context, List<ResultObjectBean.CatlistBean> list) {
        super(fragmentManager);
        this.mAllTitles = titles;
        this.mCatlist = list;

    }

    public void setAddData(ArrayList<String> titles, List<ResultObjectBean.CatlistBean> list) {
        this.mAllTitles = titles;
        this.mCatlist = list;
        //更新数据后添加这一行
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no fragment, live or saved, for
        // the position. The arguments are the initial values, and instantiateItem overwrites them
        // afterwards.
        return MarketSituationContentDetailFragment4.newInstance(mAllTitles.get(position),
                mCatlist.get(position).tag, mCatlist.get(position).name);

    }

    // 初始化创建，并用当前数据更新 fragment 的参数
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment rebuilt from saved state that carries the arguments it had
        // when saved. Calling updateArguments with the current lists keeps it in step with
        // setAddData. The trailing 0 is passed through unchanged.
        MarketSituationContentDetailFragment4 fragment = (MarketSituationContentDetailFragment4)
                super.instantiateItem(container, position);
        LogUtil.e("qc 初始化的是", mAllTitles.get(position) + "...." + mCatlist.get(position).tag + "....." + mCatlist.get(position).name);
        fragment.updateArguments(mAllTitles.get(position), mCatlist.get(position).tag, mCatlist.get(position).name,0);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows only the title list. mCatlist is read at the same positions, so
        // it must be at least as long.
        return mAllTitles != null ? mAllTitles.size() : 0;
    }

    /**
     * 切换Page的时候，可以通过这个回调获取当前Fragment
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the fragment the pager currently treats as primary. It stays null until the
        // pager first calls this.
        mFragment = (MarketSituationContentDetailFragment4) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab label is taken from the category name, not from mAllTitles. The span covers the
        // whole string, from 0 to its length.
        SpannableString sb = SpannableString.valueOf(mCatlist.get(position).name);
        sb.setSpan(new TypefaceSpan("sans-serif"), 0, sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public MarketSituationContentDetailFragment4 getCurrentFragment() {
        return mFragment;
    }
}
