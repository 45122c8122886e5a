/*
 * Hosts two complaint lists for one complaint type in tabs backed by a ViewPager. The type and
 * title come from the intent, and when no title is given it is looked up from ComplaintTypeEnum by
 * type. Both fragments receive the same ctype argument, and the tab layout is linked to the pager
 * so tapping a tab moves the pager to the matching page.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.complaint.ComplaintTypeEnum;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.ComplainAdapter;
import com.norvetra.app.wode.fragment.ComplainMeFragment;
import com.norvetra.app.wode.fragment.MyComplainFragment;

import java.util.ArrayList;

public class ComplainDealActivity extends BaseActivity{

    private CustomTitleView titleView;
    private XTabLayout tabLayout;
    private ViewPager vp_complain;


    private String mPageTitle, mCtype;




    /**
     * Launcher that puts the two extras this screen reads; a null or empty title falls back to the
     * enum title.
     */
    public static void start(Context context, String ctype, String title) {
        Intent intent = new Intent(context, ComplainDealActivity.class);
        intent.putExtra("ctype", ctype);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so AutoUtils.auto can process the view tree before it is
        // attached.
        View view = View.inflate(this, R.layout.activity_complain, null);
        AutoUtils.auto(view);
        setContentView(view);
        mCtype = getIntent().getStringExtra("ctype");
        mPageTitle = getIntent().getStringExtra("title");
        // If the type is unknown the enum lookup gives null and the title stays null or empty.
        if (TextUtils.isEmpty(mPageTitle)) {
            ComplaintTypeEnum complaintTypeEnum = ComplaintTypeEnum.findOneByType(mCtype);
            if (complaintTypeEnum != null) {
                mPageTitle = complaintTypeEnum.title;
            }
        }
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.commtitle);
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        vp_complain = (ViewPager) findViewById(R.id.vp_complain);
    }

    @Override
    protected void initData() {
        // One Bundle instance serves as arguments for both fragments, so both read the same ctype;
        // the first list added becomes tab 0.
        Bundle bundle = new Bundle();
        bundle.putString("ctype", mCtype);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        MyComplainFragment myComplainFg = new MyComplainFragment();
        myComplainFg.setArguments(bundle);
        ComplainMeFragment complainMeFg = new ComplainMeFragment();
        complainMeFg.setArguments(bundle);
        fragmentList.add(myComplainFg);
        fragmentList.add(complainMeFg);
        ComplainAdapter complainAdapter = new ComplainAdapter(getSupportFragmentManager(), fragmentList);
        vp_complain.setAdapter(complainAdapter);
        tabLayout.setupWithViewPager(vp_complain);
    }

    @Override
    protected void addListener() {
        // The title is set here rather than in initView, and relies on onCreate having resolved
        // mPageTitle before addListener runs.
        titleView.setTitle(mPageTitle);
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        // Selecting a tab moves the pager to the same index, so tab order must match fragmentList
        // order.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                vp_complain.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }
        });
    }


}
