package com.norvetra.app.module.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;

public class MarketDetailsChartActivity extends BaseActivity {

    public static void start(Context context, String oid, String code, String tag, String type, String from) {
        Intent intent = new Intent(context, MarketDetailsChartActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("code", code);
        intent.putExtra("tag", tag);
        intent.putExtra("entrType", type);
        intent.putExtra("from", from);
        intent.putExtra("cateFrom", "c");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_details_chart);

        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        MarketDetailsFragment detailsFragment = new MarketDetailsFragment();
        detailsFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, detailsFragment)
                .commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }
}
