/*
 * Shows the details of one payment record. initData reads the "oid" and "tag" extras, shows a
 * loading GIF and runs SettlePaymentDetailLoader with them. The callback parses the JSON; only on
 * code 10000 does it fill the views, pick a title by the record's tag and hide the loading view.
 * The "see order detail" link is made visible only for tags OR, BOP and BBP. Its click opens the
 * deposit order screen for BOP and BBP and the regular order screen otherwise, using the
 * resultObject saved by the callback.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.SettlementPaymentBean;
import com.norvetra.app.wode.loader.SettlePaymentDetailLoader;

public class SinglePaymentDetailActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleViewWhite mTitleView;
    private TextView mTvShow;
    private TextView mSingleDetailMoney;
    private TextView mSingleDetailStatus;
    private TextView mSingleDetailGood;
    private TextView mSingleDetailPrice;
    private TextView mSingleDetailTime;
    /**
     * The loading overlay stays visible until a successful response arrives.
     */
    private LinearLayout ll_loading;
    private ImageView iv_loading;
    private TextView mSeeOrderDetail;

    /**
     * Read from the intent and passed unchanged to the loader bundle.
     */
    private String oid;
    private String tag;
    /**
     * Set only when a response with code 10000 is parsed. onClick reads it, and the link that
     * triggers onClick is made visible only after it is set.
     */
    private SettlementPaymentBean.ResultObjectBean resultObject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        setContentView(R.layout.activity_single_payment_detail);

        initView();
        initData();
        addListener();
    }
    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.titleView);
        mTvShow = findViewById(R.id.tv_show);
        mSingleDetailMoney = findViewById(R.id.single_detail_money);
        mSingleDetailStatus = findViewById(R.id.single_detail_status);
        mSingleDetailGood = findViewById(R.id.single_detail_good);
        mSingleDetailPrice = findViewById(R.id.single_detail_price);
        mSingleDetailTime = findViewById(R.id.single_detail_time);
        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);
        mSeeOrderDetail = findViewById(R.id.see_order_detail);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        oid = intent.getStringExtra("oid");
        tag = intent.getStringExtra("tag");

        ll_loading.setVisibility(View.VISIBLE);
        // Plays the loading GIF while the request runs; it is cleared in the callback.
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);

        Bundle bundle = new Bundle();
        bundle.putString("oid", oid);
        bundle.putString("tag", tag);
        // Uses the callback's hashCode as the loader id, so any earlier load with that id is
        // replaced.
        getSupportLoaderManager().restartLoader(getSettlementDetailData.hashCode()
                , bundle
                , getSettlementDetailData);
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                SinglePaymentDetailActivity.this.finish();
            }
            @Override
            public void clickedRightButton() {

            }
        });
        mSeeOrderDetail.setOnClickListener(this);
    }

    LoaderManager.LoaderCallbacks<String> getSettlementDetailData = new LoaderManager.LoaderCallbacks<String>() {

        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new SettlePaymentDetailLoader(SinglePaymentDetailActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            // For an empty response, or a code other than 10000, nothing changes and the loading
            // overlay stays shown.
            if (!TextUtils.isEmpty(s)) {
                Gson gson = new Gson();
                SettlementPaymentBean paymentBean = gson.fromJson(s, SettlementPaymentBean.class);
                if (10000 == paymentBean.getCode()) {
                    resultObject = paymentBean.getResultObject();
                    // Sign from the cpm flag. For example, a fund of "20.00" shows "+20.00" when
                    // cpm is "Y" and "-20.00" otherwise.
                    if ("Y".equals(resultObject.getCpm())) {
                        mSingleDetailMoney.setText("+" + resultObject.getFund());
                    } else {
                        mSingleDetailMoney.setText("-" + resultObject.getFund());
                    }
                    // Maps the record tag to a title. Any tag not listed gets the general "金额"
                    // title and no order link.
                    switch (resultObject.getTag()) {
                        case "BR":
                            setDetailsValue("金豆充值", resultObject);
                            break;
                        case "MR":
                            setDetailsValue("会员充值", resultObject);
                            break;
                        case "FR":
                            setDetailsValue("功能充值", resultObject);
                            break;
                        case "OR":
                            setDetailsValue("交易支付", resultObject);
                            // Only OR, BOP and BBP records show the order link.
                            mSeeOrderDetail.setVisibility(View.VISIBLE);
                            break;
                        case "AOR":
                            setDetailsValue("竞拍商品订单支付", resultObject);
                            break;
                        case "ABB":
                            setDetailsValue("竞拍保证金支付", resultObject);
                            break;
                        case "ASB":
                            setDetailsValue("卖家保证金支付", resultObject);
                            break;
                        case "BOP":
                            setDetailsValue("订单和保证金", resultObject);
                            mSeeOrderDetail.setVisibility(View.VISIBLE);
                            break;
                        case "BBP":
                            setDetailsValue("订单保证金", resultObject);
                            mSeeOrderDetail.setVisibility(View.VISIBLE);
                            break;
                        default:
                            setDetailsValue("金额", resultObject);
                            break;
                    }

                    // Hides the overlay and clears the Glide request, so the GIF stops playing.
                    ll_loading.setVisibility(View.GONE);
                    Glide.with(SinglePaymentDetailActivity.this).clear(iv_loading);
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }
    };

    /**
     * 设置展示数据
     */
    private void setDetailsValue(String title, SettlementPaymentBean.ResultObjectBean bean) {
        // Fills the shared detail rows. The price gets a yen sign and two spaces, so "20.00" shows
        // as "¥  20.00".
        mTvShow.setText(title);
        mSingleDetailStatus.setText(bean.getStatus());
        mSingleDetailGood.setText(bean.getPayType());
        mSingleDetailPrice.setText("\u00A5  " + bean.getFund());
        mSingleDetailTime.setText(bean.getTimeStr());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.see_order_detail) {
            // BOP and BBP records open the deposit order details. Every other tag that shows the
            // link opens the regular order details.
            if ("BOP".equals(resultObject.getTag()) || "BBP".equals(resultObject.getTag())){
                DepositOrderDetailsActivity.start(this,resultObject.getOid());
            }else{
                OrderDetailsActivity.start(this, resultObject.getOid(),null,false);
            }
            
        }
    }
}
