/*
 * Shows the details of one balance record, picked by the "oid" and "tag" extras of the launching
 * intent. onCreate sets the layout, binds the views, then starts a SettleMentDetailLoader with
 * both extras while a looping GIF overlay is shown. When the loader returns, the JSON is parsed
 * with Gson; on code 10000 the signed amount is written and the tag picks the header, row labels
 * and values. The tag also sets which label/value rows are shown through setVisibility, and only
 * then is the overlay removed. The "see order detail" button opens OrderDetailsActivity with the
 * oid of the loaded result, so it depends on resultObject having been set by a successful load.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.SettlementDetailBean;
import com.norvetra.app.wode.loader.SettleMentDetailLoader;
import com.norvetra.app.norvetra.loader.MyUpdateMsgReadStatusLoader;

public class SingleMoneyDetailActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleViewWhite mTitleView;
    private ImageView iv_loading;
    private LinearLayout ll_loading;
    /**
     * Record id from the intent extra "oid"; it is passed to the detail loader unchanged.
     */
    private String oid;
    /**
     * Record type code from the intent extra "tag", such as "UP", "TX" or "BB"; the switch in
     * onLoadFinished branches on it, so it has to be non-null by the time the load finishes.
     */
    private String tag;
    private TextView mTvShow, mSingleDetailMoney, mTvStatus, mTvGood, mTvMoney, mTvCount, mTvTime,
            mTvCause, mSingleDetailStatus, mSingleDetailGood, mSingleDetailPrice, mSingleDetailCount,
            mSingleDetailTime, mSingleDetailCause, mTvservicecharge, mTvservice, mSeeOrderDetail,
            tv_time1, tv_time2, tv_time3, tv_content3, tv_tip;
    /**
     * Parsed result of the last successful load; it stays null until onLoadFinished sees code
     * 10000, and onClick reads its oid.
     */
    private SettlementDetailBean.ResultObjectBean resultObject;
    /**
     * Container for the three-step withdrawal progress (tv_time1..3, tv_content3,
     * withdraw_result); only the "TX" and "BB" branches make it visible.
     */
    private RelativeLayout withdraw_status;
    private ImageView withdraw_result;


    /**
     * Order matters here: the layout must be set before initView looks up views, and initView must
     * run before initData and addListener, which use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        // Every findViewById in initView resolves against this layout, so any renamed id there has
        // to match it.
        setContentView(R.layout.activity_single_money_detail_minus);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        tv_tip = findViewById(R.id.tv_tip);
        mTitleView = (CustomTitleViewWhite) findViewById(R.id.title_view);
        mTvShow = findViewById(R.id.tv_show);
        mSingleDetailMoney = findViewById(R.id.single_detail_money);
        mTvStatus = findViewById(R.id.tv_status);
        mTvGood = findViewById(R.id.tv_good);
        mTvMoney = findViewById(R.id.tv_money);
        mTvCount = findViewById(R.id.tv_count);
        mTvTime = findViewById(R.id.tv_time);
        mTvCause = findViewById(R.id.tv_cause);
        mSingleDetailStatus = findViewById(R.id.single_detail_status);
        mSingleDetailGood = findViewById(R.id.single_detail_good);
        mSingleDetailPrice = findViewById(R.id.single_detail_price);
        mSingleDetailCount = findViewById(R.id.single_detail_count);
        mSingleDetailTime = findViewById(R.id.single_detail_time);
        mSingleDetailCause = findViewById(R.id.single_detail_cause);
        mTvservicecharge = findViewById(R.id.tv_service_charge);
        withdraw_status = findViewById(R.id.withdraw_status);
        mTvservice = findViewById(R.id.tv_service);
        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);
        mSeeOrderDetail = findViewById(R.id.see_order_detail);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_time3 = findViewById(R.id.tv_time3);
        tv_content3 = findViewById(R.id.tv_content3);
        withdraw_result = findViewById(R.id.withdraw_result);
    }

    @Override
    protected void initData() {
        // A missing extra gives null here; a null tag later makes the switch on it throw, which
        // the catch in onLoadFinished swallows, leaving the loading overlay up.
        Intent intent = getIntent();
        oid = intent.getStringExtra("oid");
        tag = intent.getStringExtra("tag");
        // The overlay stays visible until a response with code 10000 is fully rendered; an empty
        // response, another code or any exception leaves it showing.
        ll_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);

        Bundle bundles = new Bundle();
        bundles.putString("oid", oid);
        bundles.putString("tag", tag);
        // The loader id is the hash code of the callbacks object, so it is the same within one
        // Activity instance; restartLoader drops any earlier loader with that id and starts a new
        // one with this bundle, so each initData call issues a fresh request.
        getSupportLoaderManager().restartLoader(getSettlementDetailData.hashCode(), bundles, getSettlementDetailData);
    }

    @Override
    protected void addListener() {
        // The left title button closes the screen; the right one has an empty handler and does
        // nothing.
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mSeeOrderDetail.setOnClickListener(this);

    }

    LoaderManager.LoaderCallbacks<String> getSettlementDetailData = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            // The bundle built in initData, carrying "oid" and "tag", is handed to the loader that
            // performs the detail request.
            return new SettleMentDetailLoader(SingleMoneyDetailActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            // Any exception in parsing or rendering, such as malformed JSON, a null result object
            // or a null tag, is caught and ignored, so the screen stays in its loading state with
            // no message.
            try {
                if (!TextUtils.isEmpty(s)) {
                    SettlementDetailBean bean = new Gson().fromJson(s, SettlementDetailBean.class);
                    // Only code 10000 counts as success; any other code skips rendering and keeps
                    // the overlay visible.
                    if (10000 == bean.code) {
                        resultObject = bean.getResultObject();
                        // cpm "Y" marks money coming in and gets a "+" prefix; every other value,
                        // null included, gets "-". For example, fund 12.50 with cpm "Y" shows
                        // "+12.50", and with cpm "N" shows "-12.50".
                        if ("Y".equals(resultObject.getCpm())) {
                            mSingleDetailMoney.setText("+" + resultObject.getFund());  //金额
                        } else {
                            mSingleDetailMoney.setText("-" + resultObject.getFund());  //金额
                        }
                        // Each case sets the header text, relabels the shared rows and calls
                        // setVisibility before filling values; because the same views are reused
                        // for every type, the labels are set again per case rather than taken from
                        // the layout.
                        switch (tag) {
                            case "UP"://订单结算
                                mTvShow.setText("订单结算");  //抬头
                                // The flags are, in order: status, money, service charge, time,
                                // goods, count, cause, order-detail button. Order settlement shows
                                // every row except service charge and cause, and keeps the button
                                // to open the order.
                                setVisibility(true, true, false, true, true, true, false, true);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("单价");  //金额
                                mTvTime.setText("时间");    //时间
                                mTvGood.setText("出售");   //商品
                                mTvCount.setText("数量");   //数量

                                mSingleDetailStatus.setText("" + resultObject.getStatus());  //状态
                                mSingleDetailGood.setText("" + resultObject.getCname());  //商品
                                // The price is prefixed with the yuan sign and two spaces; for
                                // dealPrice 8.8 the text is "¥  8.8".
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getDealPrice());  //单价
                                mSingleDetailCount.setText("" + resultObject.getDealCnt());   //数量
                                mSingleDetailTime.setText("" + resultObject.getTimeStr());   //时间
                                break;
                            case "RM"://退款
                                mTvShow.setText("退款金额");  //抬头

                                // Refund uses the same rows as order settlement; only the header
                                // and the goods label ("购买" instead of "出售") differ.
                                setVisibility(true, true, false, true, true, true, false, true);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("单价");  //金额
                                mTvTime.setText("时间");    //时间
                                mTvGood.setText("购买");   //商品
                                mTvCount.setText("数量");   //数量

                                mSingleDetailStatus.setText("" + resultObject.getStatus());  //状态
                                mSingleDetailGood.setText("" + resultObject.getCname());  //商品
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getDealPrice());  //单价
                                mSingleDetailCount.setText("" + resultObject.getDealCnt());   //数量
                                mSingleDetailTime.setText("" + resultObject.getTimeStr());   //时间
                                break;
                            case "RG"://退货退款
                                mTvShow.setText("退货金额");  //抬头

                                // Return-and-refund has the same row layout as the refund case and
                                // differs only in its header text.
                                setVisibility(true, true, false, true, true, true, false, true);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("单价");  //金额
                                mTvTime.setText("时间");    //时间
                                mTvGood.setText("购买");   //商品
                                mTvCount.setText("数量");   //数量

                                mSingleDetailStatus.setText("" + resultObject.getStatus());  //状态
                                mSingleDetailGood.setText("" + resultObject.getCname());  //商品
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getDealPrice());  //单价
                                mSingleDetailCount.setText("" + resultObject.getDealCnt());   //数量
                                mSingleDetailTime.setText("" + resultObject.getTimeStr());   //时间
                                break;
                            case "TX"://提现
                                mTvShow.setText("余额提现"); //抬头

                                // Withdrawal shows status, money, service charge and time, and
                                // hides goods, count, cause and the order button; further down,
                                // the status value is hidden again while its label stays visible.
                                setVisibility(true, true, true, true, false, false, false, false);

                                mTvStatus.setText("处理进度"); //状态
                                mTvMoney.setText("提现金额");  //金额
                                mTvTime.setText("申请时间"); //时间

                                withdraw_status.setVisibility(View.VISIBLE);
                                // applyStatus picks the state of the progress steps: "succeed"
                                // fills all three times and shows the success tip, "apply" leaves
                                // the third time blank, and "failed" shows the failure text. Any
                                // other value sets none of these step texts or icons.
                                if ("succeed".equals(resultObject.getApplyStatus())) {
                                    tv_time1.setText(resultObject.getTimeStr());
                                    tv_time2.setText(resultObject.getTimeStr());
                                    tv_time3.setText(resultObject.getOperationTime());
                                    tv_content3.setText("提现通过，资金已转出");
                                    // The two-step Resources.getColor without a theme is used here
                                    // and in the other branches to color the third step text.
                                    tv_content3.setTextColor(getResources().getColor(R.color.withdrawsuccess));

                                    tv_tip.setVisibility(View.VISIBLE);
                                    withdraw_result.setImageResource(R.drawable.me_icon_succeed);
                                } else if ("apply".equals(resultObject.getApplyStatus())) {
                                    tv_time1.setText(resultObject.getTimeStr());
                                    tv_time2.setText(resultObject.getTimeStr());
                                    // While the request is pending the third step gets no time,
                                    // and tv_content3 keeps the text it has from the layout; only
                                    // its color changes.
                                    tv_time3.setText("");
                                    tv_content3.setTextColor(getResources().getColor(R.color.textHintColor));
                                    withdraw_result.setImageResource(R.drawable.me_icon_being);
                                } else if ("failed".equals(resultObject.getApplyStatus())) {
                                    tv_time1.setText(resultObject.getTimeStr());
                                    tv_time2.setText(resultObject.getTimeStr());
                                    tv_time3.setText(resultObject.getOperationTime());
                                    tv_content3.setText("提现失败");
                                    tv_content3.setTextColor(getResources().getColor(R.color.orderState));

                                    withdraw_result.setImageResource(R.drawable.me_icon_failed);

                                    // setVisibility above hid the goods row for withdrawals, so a
                                    // failed withdrawal has to show it again explicitly to reuse
                                    // it as the failure-reason row.
                                    mTvGood.setVisibility(View.VISIBLE);
                                    mSingleDetailGood.setVisibility(View.VISIBLE);

                                    mTvGood.setText("失败原因");
                                    // For a failed withdrawal, cname carries the failure reason
                                    // text, not a product name.
                                    mSingleDetailGood.setText(resultObject.getCname());
                                }


                                // The service charge row is filled from serviceFund; the service
                                // label keeps its layout text in this case, while "BB" relabels
                                // it.
                                mTvservicecharge.setText("\u00A5  " + resultObject.getServiceFund()); //提现手续费
                                // The status value is hidden here after setVisibility made it
                                // visible, so only the "处理进度" label stays and the progress block
                                // stands in for the value.
                                mSingleDetailStatus.setVisibility(View.GONE);
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund());  //提现金额
                                mSingleDetailTime.setText(resultObject.getTimeStr());  //申请时间
                                break;
                            case "BB": //提现失败
                                mTvShow.setText("提现申请驳回"); //抬头

                                // Rejected withdrawal shows the same rows as "TX" plus the cause
                                // row, and relabels the service row as a refunded fee.
                                setVisibility(true, true, true, true, false, false, true, false);

                                mTvStatus.setText("当前状态"); //状态
                                mTvMoney.setText("金额");  //金额
                                mTvTime.setText("时间");   //时间
                                mTvCause.setText("驳回原因");   //原因
                                mTvservice.setText("退还手续费");   //手续费
                                withdraw_status.setVisibility(View.VISIBLE);
                                // The progress block always shows the failed state here, with no
                                // check of applyStatus: both first steps get the request time and
                                // the third gets the operation time.
                                tv_time1.setText(resultObject.getTimeStr());
                                tv_time2.setText(resultObject.getTimeStr());
                                tv_time3.setText(resultObject.getOperationTime());
                                tv_content3.setText("提现失败");
                                tv_content3.setTextColor(getResources().getColor(R.color.orderState));

                                withdraw_result.setImageResource(R.drawable.me_icon_failed);  //头部图标


                                mTvservicecharge.setText("\u00A5  " + resultObject.getServiceFund());
                                // As in "TX", the status value is hidden right after setVisibility
                                // showed it, leaving only the label.
                                mSingleDetailStatus.setVisibility(View.GONE);
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund());
                                mSingleDetailTime.setText(resultObject.getTimeStr());
                                // cname is shown as the rejection reason in the cause row.
                                mSingleDetailCause.setText(resultObject.getCname());
                                break;
                            case "BP": //余额支付

                                mTvShow.setText("余额支付");  //抬头

                                // Balance payment shows status, amount and time, plus the
                                // order-detail button so the paid order can be opened.
                                setVisibility(true, true, false, true, false, false, false, true);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("支付金额");  //金额
                                mTvTime.setText("支付时间"); //时间


                                // Unlike the order cases, these values are set without the "" +
                                // prefix, so a null getter result is passed to setText unchanged.
                                mSingleDetailStatus.setText(resultObject.getStatus()); //状态
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund()); //金额
                                mSingleDetailTime.setText(resultObject.getTimeStr());  //时间

                                break;
                            case "ABB": //买家违约赔偿金
                                mTvShow.setText("买家违约赔偿金");  //抬头

                                // The status row is shown only when the result has a non-empty
                                // status; for example, status "" hides both the label and the
                                // value.
                                setVisibility(!TextUtils.isEmpty(resultObject.getStatus()), true, false, true, false, false, false, false);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("赔偿金额");  //金额
                                mTvTime.setText("赔偿时间"); //时间

                                mSingleDetailStatus.setText(resultObject.getStatus()); //状态
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund()); //金额
                                mSingleDetailTime.setText(resultObject.getTimeStr());  //时间

                                break;
                            case "AP"://拍卖订单结算
                                mTvShow.setText("拍卖订单结算"); //抬头

                                // Auction settlement uses the same visibility rule as the
                                // compensation cases: conditional status, amount, time, no order
                                // button.
                                setVisibility(!TextUtils.isEmpty(resultObject.getStatus()), true, false, true, false, false, false, false);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("结算金额");  //金额
                                mTvTime.setText("结算时间"); //时间

                                mSingleDetailStatus.setText(resultObject.getStatus()); //状态
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund()); //金额
                                mSingleDetailTime.setText(resultObject.getTimeStr());  //时间

                                break;
                            case "ASB": //卖家违约赔偿金
                                mTvShow.setText("卖家违约赔偿金");  //抬头

                                // Seller compensation has the same rows as buyer compensation and
                                // differs only in its header text.
                                setVisibility(!TextUtils.isEmpty(resultObject.getStatus()), true, false, true, false, false, false, false);

                                mTvStatus.setText("当前状态");  //状态
                                mTvMoney.setText("赔偿金额");  //金额
                                mTvTime.setText("赔偿时间"); //时间

                                mSingleDetailStatus.setText(resultObject.getStatus()); //状态
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund()); //金额
                                mSingleDetailTime.setText(resultObject.getTimeStr());  //时间

                                break;
                            // Any tag not listed above, such as an unknown code, falls back to
                            // generic labels with the same conditional status row.
                            default:
                                mTvShow.setText("金额");  //抬头

                                setVisibility(!TextUtils.isEmpty(resultObject.getStatus()), true, false, true, false, false, false, false);

                                mTvStatus.setText("状态");  //状态
                                mTvMoney.setText("金额");  //金额
                                mTvTime.setText("时间"); //时间

                                mSingleDetailStatus.setText(resultObject.getStatus()); //状态
                                mSingleDetailPrice.setText("\u00A5  " + resultObject.getFund()); //金额
                                mSingleDetailTime.setText(resultObject.getTimeStr());  //时间

                                break;


                        }

                        //加载完成停止显示加载圆圈
                        ll_loading.setVisibility(View.GONE);
                        // 暂停gif动画
                        Glide.with(SingleMoneyDetailActivity.this).clear(iv_loading);
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Each flag switches one label/value pair between VISIBLE and GONE, so hidden rows take up no
     * space; the last flag controls only the single order-detail view. Callers may change
     * visibility again after this call, as the "TX", "BB" and failed-withdrawal paths do.
     */
    public void setVisibility(boolean showStatus, boolean showMoney, boolean showServiceCharge, boolean showTime,
                              boolean showGoods, boolean showCount, boolean showCause, boolean showOrderDetail) {
        if (showStatus) {
            mTvStatus.setVisibility(View.VISIBLE);
            mSingleDetailStatus.setVisibility(View.VISIBLE);
        } else {
            mTvStatus.setVisibility(View.GONE);
            mSingleDetailStatus.setVisibility(View.GONE);
        }


        if (showMoney) {
            mTvMoney.setVisibility(View.VISIBLE);
            mSingleDetailPrice.setVisibility(View.VISIBLE);
        } else {
            mTvMoney.setVisibility(View.GONE);
            mSingleDetailPrice.setVisibility(View.GONE);
        }

        if (showServiceCharge) {
            mTvservicecharge.setVisibility(View.VISIBLE);
            mTvservice.setVisibility(View.VISIBLE);
        } else {
            mTvservicecharge.setVisibility(View.GONE);
            mTvservice.setVisibility(View.GONE);
        }

        if (showTime) {
            mTvTime.setVisibility(View.VISIBLE);
            mSingleDetailTime.setVisibility(View.VISIBLE);
        } else {
            mTvTime.setVisibility(View.GONE);
            mSingleDetailTime.setVisibility(View.GONE);
        }

        if (showGoods) {
            mTvGood.setVisibility(View.VISIBLE);
            mSingleDetailGood.setVisibility(View.VISIBLE);
        } else {
            mTvGood.setVisibility(View.GONE);
            mSingleDetailGood.setVisibility(View.GONE);
        }


        if (showCount) {
            mTvCount.setVisibility(View.VISIBLE);
            mSingleDetailCount.setVisibility(View.VISIBLE);
        } else {
            mTvCount.setVisibility(View.GONE);
            mSingleDetailCount.setVisibility(View.GONE);
        }

        if (showCause) {
            mTvCause.setVisibility(View.VISIBLE);
            mSingleDetailCause.setVisibility(View.VISIBLE);
        } else {
            mTvCause.setVisibility(View.GONE);
            mSingleDetailCause.setVisibility(View.GONE);
        }

        // This button's visibility is reset on every load, so it is visible only for tags whose
        // call passes true: "UP", "RM", "RG" and "BP".
        if (showOrderDetail) {
            mSeeOrderDetail.setVisibility(View.VISIBLE);
        } else {
            mSeeOrderDetail.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the order-detail button is wired to this listener in addListener, so it is the only
        // id handled.
        switch (v.getId()) {
            case R.id.see_order_detail:
                // Reads the oid from the loaded result rather than the intent extra; this relies
                // on resultObject having been set by a successful load.
                OrderDetailsActivity.start(this, resultObject.getOid(), null, false);
                break;
        }
    }

    /**
     * A second callbacks object that builds a MyUpdateMsgReadStatusLoader from whatever bundle it
     * is given and handles the response only by logging it.
     */
    LoaderManager.LoaderCallbacks<String> MyUpdateMsgReadStatusLoader = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new MyUpdateMsgReadStatusLoader(SingleMoneyDetailActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String s) {
            // Empty or null responses are ignored; a non-empty one is written to the error log
            // under the tag "MyUpdateMsgReadStatusLoader", with no parsing or UI change.
            if (!TextUtils.isEmpty(s)) {
                try {
                    LogUtil.e("MyUpdateMsgReadStatusLoader", "onLoadFinished: " + s);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
