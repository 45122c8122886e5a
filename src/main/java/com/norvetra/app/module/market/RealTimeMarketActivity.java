package com.norvetra.app.module.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.marketsituation.MarketSituationCopyNewFragment4;

public class RealTimeMarketActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, RealTimeMarketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_market);

        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        MarketSituationCopyNewFragment4 fragment = new MarketSituationCopyNewFragment4();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }
}
