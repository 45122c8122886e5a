package com.norvetra.app.norvetra.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.message.MessagePagerBean;
import com.norvetra.app.norvetra.fragment.MFriendsMessageFragment;
import com.norvetra.app.norvetra.fragment.MSystemMessageFragment;
import com.norvetra.app.norvetra.fragment.MTransactionMessageFragment;
import com.norvetra.app.widgets.CustomTitleView;

/**
 * 一类消息的列表（"MsgType"：sys 系统消息，deal 交易消息，chat 聊天），推送点开时进入
 */
public class MyMessageDetailActivity extends BaseActivity {

    private CustomTitleView titleView;
    private MessagePagerBean.MessageEnum mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_detail);
        mType = MessagePagerBean.MessageEnum.values()[
                MessagePagerBean.MessageEnum.getIndexByType(getIntent().getStringExtra("MsgType"))];
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle(mType.name);
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        Fragment fragment;
        if (mType == MessagePagerBean.MessageEnum.SYSTEM) {
            fragment = new MSystemMessageFragment();
        } else if (mType == MessagePagerBean.MessageEnum.DEAL) {
            fragment = new MTransactionMessageFragment();
        } else {
            fragment = new MFriendsMessageFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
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
