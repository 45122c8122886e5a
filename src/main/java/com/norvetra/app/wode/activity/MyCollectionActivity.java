/*
 * Hosts four tabbed collection pages in a pager whose paging is turned off. The first three pages
 * are MyCollectionAllDataFragment instances with fragment_key 0, 1 and 2; the fourth is
 * MyCollectionDeliveryFragment with key 3. Every page receives the same "userId" extra. Tab
 * headers are bound to the pager through setupWithViewPager, and initData has nothing to load.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CanDisScrollViewPager;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.fragment.MyCollectionAllDataFragment;
import com.norvetra.app.wode.fragment.MyCollectionDeliveryFragment;
import com.norvetra.app.norvetra.adapter.CollectionAdapter;

import java.util.ArrayList;

/**
 * 功能描述：我的收藏列表页
 */
public class MyCollectionActivity extends BaseActivity {

    private CustomTitleView titleView;
    private XTabLayout tabLayout;
    private CanDisScrollViewPager vp_main_container;
    /**
     * The "userId" intent extra, forwarded unchanged to every page; it is null if the caller did
     * not supply it.
     */
    private String mPubUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_mycollection, null);
        AutoUtils.auto(contentView);
        setContentView(contentView);
        mPubUserId = getIntent().getStringExtra("userId");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        tabLayout = findViewById(R.id.tabLayout);
        vp_main_container = findViewById(R.id.vp_myCollection);
        // Paging is turned off on this pager, so moving between pages is left to the tab layout
        // bound below.
        vp_main_container.setPagingEnabled(false);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // The same class is reused for the first three tabs; only the fragment_key value (0, 1, 2)
        // differs between their bundles.
        MyCollectionAllDataFragment fragment1 = new MyCollectionAllDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_key", 0);
        bundle.putString("userId", mPubUserId);
        fragment1.setArguments(bundle);

        MyCollectionAllDataFragment fragment2 = new MyCollectionAllDataFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("fragment_key", 1);
        bundle2.putString("userId", mPubUserId);
        fragment2.setArguments(bundle2);

        MyCollectionAllDataFragment fragment3 = new MyCollectionAllDataFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("fragment_key", 2);
        bundle3.putString("userId", mPubUserId);
        fragment3.setArguments(bundle3);

        // The fourth tab uses a separate fragment class but receives the same two arguments, with
        // key 3.
        MyCollectionDeliveryFragment fragment4 = new MyCollectionDeliveryFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("fragment_key", 3);
        bundle4.putString("userId", mPubUserId);
        fragment4.setArguments(bundle4);

        // The order of insertion sets the page order and therefore the tab order.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        // The activity's fragment manager is handed to the adapter, which hosts the four pages.
        CollectionAdapter mainAdapter = new CollectionAdapter(getSupportFragmentManager(), fragmentList);
        vp_main_container.setAdapter(mainAdapter);
        // Binds the tabs to the pager, so the tab count follows the adapter's four pages.
        tabLayout.setupWithViewPager(vp_main_container);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

}
