package com.norvetra.app.norvetra.activity;

import android.os.Bundle;

import com.norvetra.app.MyApplication;
import com.norvetra.app.utils.Constants;

/**
 * The user's bond (deposit) page: the H5 bond page of the signed-in user, shown in WebActivity.
 */
public class BondWebActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "我的保证金");
        getIntent().putExtra("url", Constants.H5URL + "bond.html?userId=" + MyApplication.sharePreManager.getUserId());
        super.onCreate(savedInstanceState);
    }
}
