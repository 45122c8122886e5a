/*
 * Sets the transaction layout and looks up its frame container. initData and addListener have
 * empty bodies, and onCreate never calls addListener, so the screen loads no data and wires no
 * listeners.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;

public class MyTransactionActivity extends BaseActivity{

    private FrameLayout fgtContain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytransaction);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        fgtContain = (FrameLayout) findViewById(R.id.fgt_contain);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }

}
