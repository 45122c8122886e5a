/*
 * Supplies one BuyAndSellContentDetailFragment2 page per category entry through
 * FragmentStatePagerAdapter. Each page gets its entry's name and codeX plus the shared menu name
 * (mDataType) and buy/sell type (mType). Whenever a page is instantiated, its arguments are
 * refreshed from the current fields, and getItemPosition returns POSITION_NONE for these fragments
 * so notifyDataSetChanged rebuilds every page. setType changes the shared fields and also pushes
 * them straight to the current page that setPrimaryItem recorded. A newly instantiated page gets
 * the filter JSON only if setKeepFilter(true) was called just before.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvetra.app.norvetra.bean.NewCategoryBuySellBean;
import com.norvetra.app.norvetra.fragment.BuyAndSellContentDetailFragment2;

import java.util.List;

public class BuyANdSellAdapter2 extends FragmentStatePagerAdapter {
    private BuyAndSellContentDetailFragment2 mFragment;
    private List<NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean> mResultList;
    private String mCName;

    private String mDataType;//一级菜单名
    private String mType;//买或卖
    private String mFilterJson;//筛选框的json，记住每个viewpager的筛选内容
    private boolean mKeepFilter;//是否记住筛选

    /**
     * fatherName becomes the shared menu name and type becomes the buy or sell value given to
     * every page.
     */
    public BuyANdSellAdapter2(FragmentManager fragmentManager, List<NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean> list, Context mContext, String fatherName, String type, String cid) {
        super(fragmentManager);
        this.mResultList = list;
        this.mDataType = fatherName;
        this.mType = type;
        this.mCName = cid;
    }

    /**
     * Replaces the entry list and rebuilds all pages through getItemPosition.
     */
    public void setAddData(List<NewCategoryBuySellBean.ResultObjectBean.CategoryListBean.ListBean> list) {
        this.mResultList = list;
        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls getItem only when it has no live or saved fragment for this
        // position.
        return BuyAndSellContentDetailFragment2.newInstance(mResultList.get(position).name, mDataType, mType, mResultList.get(position).codeX);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state, so the current name,
        // menu, type and code are applied again. The filter JSON is passed only while mKeepFilter
        // is set; otherwise an empty string is passed.
        BuyAndSellContentDetailFragment2 fragment = (BuyAndSellContentDetailFragment2) super.instantiateItem(container, position);
        //页脚标题，以及筛选内容，在被销毁后，能被记住。
        fragment.updateArguments(mResultList.get(position).name, mDataType, mType, 0,
                mResultList.get(position).codeX,
                (mKeepFilter ? mFilterJson : ""));
        // Cleared at once, so a kept filter reaches only the next page instantiated. setKeepFilter
        // has to be called again before each page that should get it.
        mKeepFilter = false;
        return fragment;
    }

    @Override
    public int getCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        //记录当前位置的的Fragment
        mFragment = (BuyAndSellContentDetailFragment2) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //子Fragment在刷新时一律重建
        if (object.getClass().getName().equals(BuyAndSellContentDetailFragment2.class.getName())) {
            // POSITION_NONE makes the pager destroy and re-create this fragment on every
            // notifyDataSetChanged.
            return POSITION_NONE;
        } else if (object.getClass().getName().equals(BuyAndSellContentDetailFragment2.class.getName())) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The whole title is wrapped in a sans-serif TypefaceSpan.
        SpannableString sd = SpannableString.valueOf(mResultList.get(position).name);
        sd.setSpan(new TypefaceSpan("sans-serif"), 0, sd.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sd;
    }

    public BuyAndSellContentDetailFragment2 getCurrentFragment() {
        return mFragment;
    }

    /**
     * 设置type(买 or 卖) dataType(一级菜单),并刷新当前fragment
     *
     * @param type 买or卖
     * @param pos  下标
     */
    public void setType(String type, int pos, String dataType, String filterJson) {
        // 记住切换前的筛选
        this.mType = type;
        this.mDataType = dataType;
        // Also kept for later instantiations, which use it only while mKeepFilter is set.
        mFilterJson = filterJson;
        notifyDataSetChanged();

        BuyAndSellContentDetailFragment2 currentFragment = getCurrentFragment();
        // Returns when no page has become primary yet or pos is negative. Otherwise pos must be a
        // valid index into mResultList. For example, setType(type, 2, menu, json) updates the
        // current page with entry 2's name and codeX and the given filter.
        if (currentFragment == null || pos < 0) {
            return;
        }
        currentFragment.updateArguments(mResultList.get(pos).name, mDataType, mType, 0,
                mResultList.get(pos).codeX,
                mFilterJson);
    }

    public void setKeepFilter(boolean keepFilter) {
        mKeepFilter = keepFilter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
