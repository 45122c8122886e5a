/*
 * Shows a buy/sell picker and returns the user's choice to the screen that started it for a
 * result. The incoming dealType extra only decides which icon starts highlighted; tapping a row
 * finishes the screen with a result code and a "type" extra, while the title's back button
 * finishes without setting any result.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.widgets.CustomTitleView;

// 选择买入卖出类型
public class ChooseDealTypeActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleView titleView;
    private ImageView iv_buy;
    private ImageView iv_sell;
    /**
     * Current choice passed in by the caller; only "请选择", "买盘" and "卖盘" change the icons, and any
     * other value, including null, leaves the layout's own backgrounds.
     */
    private String mDealType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosedealtype);
        mDealType = getIntent().getStringExtra("dealType");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleView) findViewById(R.id.commtitle);
        iv_buy = findViewById(R.id.iv_buy);
        iv_sell = findViewById(R.id.iv_sell);

        if ("请选择".equals(mDealType)) {
            iv_buy.setBackgroundResource(R.drawable.weixuanzhong);
            iv_sell.setBackgroundResource(R.drawable.weixuanzhong);
        } else if ("买盘".equals(mDealType)) {
            iv_buy.setBackgroundResource(R.drawable.xuanzhong);
            iv_sell.setBackgroundResource(R.drawable.weixuanzhong);
        } else if ("卖盘".equals(mDealType)) {
            iv_buy.setBackgroundResource(R.drawable.weixuanzhong);
            iv_sell.setBackgroundResource(R.drawable.xuanzhong);
        }

        // Clicks are taken by the whole row containers, not just the icons.
        findViewById(R.id.rl_buy).setOnClickListener(this);
        findViewById(R.id.rl_sell).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // Finishing without setResult hands the caller the default RESULT_CANCELED.
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.rl_buy:
               Intent intent = new Intent();
               intent.putExtra("type","买盘");
               // The caller can tell buy from sell by result code alone (123 for buy, 456 for
               // sell) or by reading the "type" extra.
               setResult(123,intent);
               finish();
               break;
           case R.id.rl_sell:
               Intent sellIntent = new Intent();
               sellIntent.putExtra("type","卖盘");
               setResult(456,sellIntent);
               finish();
               break;
       }
    }
}
