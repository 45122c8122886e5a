package com.norvetra.app.norvetra.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.event.EventMyMessageTypeCount;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.norvetra.adapter.MyMessageAdapter;
import com.norvetra.app.norvetra.bean.UnReadMsgBean;
import com.norvetra.app.norvetra.fragment.MFriendsMessageFragment;
import com.norvetra.app.norvetra.fragment.MSystemMessageFragment;
import com.norvetra.app.norvetra.fragment.MTransactionMessageFragment;
import com.norvetra.app.norvetra.loader.UnReadMsgLoader;
import com.norvetra.app.widgets.CustomTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：聊天、交易、系统三类消息分页显示，标签上显示各类未读数量
 */
public class MyMessageActivity2 extends BaseActivity {

    private CustomTitleView titleView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyMessageAdapter mAdapter;
    private final List<MessagePagerBean> mPagerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message2);
        EventBus.getDefault().register(this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

        mPagerList.add(new MessagePagerBean(new MFriendsMessageFragment(), 0, MessagePagerBean.MessageEnum.HX_CHAT));
        mPagerList.add(new MessagePagerBean(new MTransactionMessageFragment(), 0, MessagePagerBean.MessageEnum.DEAL));
        mPagerList.add(new MessagePagerBean(new MSystemMessageFragment(), 0, MessagePagerBean.MessageEnum.SYSTEM));
        mAdapter = new MyMessageAdapter(this, getSupportFragmentManager(), mPagerList);
        mViewPager.setOffscreenPageLimit(mPagerList.size());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        refreshTabs();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharePreManager.getInstance().getUserIsLogin()) {
            getSupportLoaderManager().restartLoader(mUnreadCallback.hashCode(), null, mUnreadCallback);
        }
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

    private void refreshTabs() {
        for (int i = 0; i < mTabLayout.getTabCount() && i < mPagerList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(null);
                tab.setCustomView(mAdapter.getTabItemView(i));
            }
        }
    }

    private void setBadge(MessagePagerBean.MessageEnum type, int count) {
        mPagerList.get(type.index).setBadgeCount(Math.max(count, 0));
    }

    /**
     * 读过某类消息后减去该类的未读数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRead(EventMyMessageTypeCount event) {
        for (MessagePagerBean bean : mPagerList) {
            if (bean.getMessageEnum().type.equals(event.mType)) {
                bean.setBadgeCount(Math.max(bean.getBadgeCount() - event.mCount, 0));
            }
        }
        refreshTabs();
    }

    private final YBLoaderCallbacks<String> mUnreadCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new UnReadMsgLoader(MyMessageActivity2.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            setBadge(MessagePagerBean.MessageEnum.HX_CHAT, EMClient.getInstance().chatManager().getUnreadMessageCount());
            if (!TextUtils.isEmpty(data)) {
                try {
                    UnReadMsgBean bean = new Gson().fromJson(data, UnReadMsgBean.class);
                    if (bean.code == 10000 && bean.getResultObject() != null) {
                        setBadge(MessagePagerBean.MessageEnum.DEAL, bean.getResultObject().getUnDeal());
                        setBadge(MessagePagerBean.MessageEnum.SYSTEM, bean.getResultObject().getUnSys());
                    }
                } catch (Exception e) {
                }
            }
            refreshTabs();
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
