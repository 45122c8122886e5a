/*
 * Shows balance details as two pages in a ViewPager tied to an XTabLayout: PaymentDetailsFragment
 * at index 0 and TouchBalanceFragment at index 1. onCreate builds the views, the adapter and the
 * listeners first. It then selects the second tab when the intent's "type" extra equals
 * "expressive".
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.adapter.FinancialDetailsAdapter;
import com.norvetra.app.wode.fragment.PaymentDetailsFragment;
import com.norvetra.app.wode.fragment.TouchBalanceFragment;

import java.util.ArrayList;

/** 余额明细
 */
public class MoneyDetailActivity extends BaseActivity {

    private CustomTitleViewWhite mTitleView;

    private XTabLayout mTabLayout;
    private ViewPager mVpComplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏背景
        setupStatusBarBackground(R.color.whiteMain);
        View view = View.inflate(this, R.layout.activity_money_detail, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();

        // Must run after initData, because tabs exist only after setupWithViewPager has run. Index
        // 1 depends on the two-fragment order built there. A missing or different type value keeps
        // the first tab.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("type")) && getIntent().getStringExtra("type").equals("expressive")){
            mTabLayout.getTabAt(1).select();
        }
    }

    @Override
    protected void initView() {
        mTitleView = (CustomTitleViewWhite) findViewById(R.id.titleView);
        mTabLayout = findViewById(R.id.tabLayout);
        mVpComplain =  findViewById(R.id.vp_complain);
    }

    @Override
    protected void initData() {
        // List order sets tab order, so swapping these entries changes which page the "expressive"
        // extra opens.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new PaymentDetailsFragment());
        list.add(new TouchBalanceFragment());


        FinancialDetailsAdapter adapter = new FinancialDetailsAdapter(getSupportFragmentManager(),list);
        mVpComplain.setAdapter(adapter);

        mTabLayout.setupWithViewPager(mVpComplain);

    }

    @Override
    protected void addListener() {

        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });

        // Selecting a tab moves the pager to that tab's index; reselecting or leaving a tab does
        // nothing here.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mVpComplain.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }
}
