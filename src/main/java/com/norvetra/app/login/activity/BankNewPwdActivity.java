/*
 * Shows the new-password layout, where the back zone closes the screen and the right title view
 * gets a click listener that does nothing. initView and initData are empty.
 */
package com.norvetra.app.login.activity;

import android.os.Bundle;
import android.view.View;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;

public class BankNewPwdActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_new_pwd);
        // onCreate calls initView and addListener but never initData.
        initView();
        addListener();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {
        findViewById(R.id.iv_back_zone).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {

    }
}
