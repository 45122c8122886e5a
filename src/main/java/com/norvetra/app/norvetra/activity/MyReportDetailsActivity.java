/*
 * Shows the details of one declaration. onCreate takes the "Oid" and "UserId" extras, initView
 * binds the text and image views and a picture grid, and initData starts a loader with those ids
 * as "goodsId" and "userId". DataCallBack creates a MyReportDetailsLoader; when it returns JSON,
 * the callback parses it with Gson into MyReportDetailsBean and, for result code 10000, fills the
 * views and the grid. Any exception during parsing or filling is swallowed, so a bad response
 * leaves the fields as they were.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.MyReportDetailAdapter;
import com.norvetra.app.norvetra.bean.MyReportDetailsBean;
import com.norvetra.app.norvetra.loader.MyReportDetailsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申报界面
 */
public class MyReportDetailsActivity extends BaseActivity {
    private LinearLayout ll_root;
    private CustomTitleView titleView;
    private TextView tv_identification_result;
    private TextView tv_shiming_signer;
    private TextView tv_gold_num;
    private TextView tv_account;
    private TextView tv_num_deal;
    private TextView tv_address;
    private TextView tv_explain_content;
    private TextView tv_price;
    private ImageView iv_icon;
    private MyReportDetailAdapter adapter;
    /**
     * One list instance is shared with the adapter: initView hands it over, and onLoadFinished
     * later fills it.
     */
    private List<String> newList = new ArrayList<>();
    private String oid;
    private String userId;
    private TextView tv_Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report_details);
        Intent intent = getIntent();
        oid = intent.getStringExtra("Oid");
        // Both ids must be read before initData runs, since they become the loader's arguments;
        // missing extras pass through as null.
        userId = intent.getStringExtra("UserId");
        initView();
        // initView must run before initData, because the loader callback writes into the views and
        // the adapter that initView creates.
        addListener();
        initData();
    }


    @Override
    protected void initView() {
        ll_root = findViewById(R.id.ll_root);
        titleView = (CustomTitleView) findViewById(R.id.whole_title);
        tv_identification_result = (TextView) findViewById(R.id.tv_identification_result);
        tv_shiming_signer = (TextView) findViewById(R.id.tv_shiming_signer);
        tv_gold_num = (TextView) findViewById(R.id.tv_gold_num);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_num_deal = (TextView) findViewById(R.id.tv_num_deal);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_explain_content = (TextView) findViewById(R.id.tv_explain_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_Type = findViewById(R.id.tv_Type);
        iv_icon = findViewById(R.id.iv_icon);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Pictures are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new RecycleViewDivider());
        adapter = new MyReportDetailAdapter(this, newList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("goodsId", oid);
        // restartLoader discards any earlier loader with this id and starts a new request with the
        // new bundle. The callback's hash code is used as the id, so the id stays the same for
        // this activity instance.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MyReportDetailsLoader(MyReportDetailsActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // An empty or null response is ignored entirely, and ll_root keeps the visibility the
            // layout gives it.
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The root is shown as soon as any non-empty response arrives, before it is
                    // known whether the JSON parses or carries code 10000.
                    ll_root.setVisibility(View.VISIBLE);
                    MyReportDetailsBean myReportDetailsBean = new Gson().fromJson(data, MyReportDetailsBean.class);
                    // Only code 10000 fills the views; any other code leaves them as the layout
                    // defines them.
                    if (myReportDetailsBean.code == 10000) {
                        MyReportDetailsBean.ResultObjectBean resultObject = myReportDetailsBean.getResultObject();
                        if (resultObject != null) {
                            //申报鉴定结果
                            tv_identification_result.setText(resultObject.accusationResult);
                            tv_gold_num.setText(resultObject.getGoldenQuantity());//金币

                            // Name, color and type are combined into one styled span that shows
                            // the real-name and member-type badge.
                            IconTypeOptions build = new IconTypeOptions.Builder(MyReportDetailsActivity.this, resultObject.name,
                                    resultObject.color, resultObject.type).build();
                            Spannable spannable = build.createTextSpannable();
                            tv_shiming_signer.setText(spannable);//是否实名  会员类型

                            String number = resultObject.getNumber();
                            tv_num_deal.setText(number);

                            String unit = resultObject.getUnit();
                            tv_Type.setText(unit);

                            String dealWayName = resultObject.getDealWayName();
                            tv_address.setText(dealWayName);
                            tv_explain_content.setText(resultObject.getContent());

                            // The price is prefixed with the yuan sign; for example, a deal price
                            // of "12.5" displays as ¥12.5.
                            tv_price.setText(String.format("%s%s", "¥", resultObject.getDealPrice()));//单价

                            GlideUtils.loadImage(resultObject.getGoodsImgUrl(), iv_icon,//图片
                                    R.drawable.pictures_no);
                            List<String> plist = resultObject.getPlist();
                            // The picture URLs are appended to the shared list, and the list is
                            // handed to the adapter again. A null plist throws here and is
                            // swallowed by the catch below, after the text fields have already
                            // been set.
                            newList.addAll(plist);
                            adapter.setList(newList);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }


    };

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // The left title button closes the screen; the right button does nothing.
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }
}
