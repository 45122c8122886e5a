/*
 * Shows the user's gold-bean total, today's beans, consecutive sign-in days, sign-in state and a
 * list of rules, and lets the user sign in. On create a loading overlay with a GIF covers the
 * screen while getGoldenBeanLoader runs. Its callback fills the views, records the sign-in flag in
 * mIsSign and hides the overlay. Tapping the sign-in area runs getAddGoldenBeanLoader only when
 * mIsSign is "0". A 10000 reply shows a popup with the beans gained, and confirming that popup
 * reloads the whole summary, which refreshes mIsSign. The rules link opens WebActivity on an H5
 * page.
 */
package com.norvetra.app.wode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.login.activity.WebActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.adapter.GoldenBeanRuleAdapter;
import com.norvetra.app.wode.bean.AddGoldenBean;
import com.norvetra.app.wode.bean.GoldenInfoBean;
import com.norvetra.app.wode.loader.getAddGoldenBeanLoader;
import com.norvetra.app.wode.loader.getGoldenBeanLoader;

import java.util.List;

public class GetGoldenBeanActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private TextView tv_totalGoldenBeanCount;
    private TextView tv_signInState;
    private TextView tv_todayBean;
    private TextView tv_continusDays;
    private TextView tv_goldenBeanRule;
    private RelativeLayout rl_signIn;
    private RecyclerView recyclerView;
    private RelativeLayout rl_pop;
    private TextView tv_addGlodenBeanCount;
    private RelativeLayout rl_get_golden;
    private ImageView iv_loading;
    private RelativeLayout rl_empty;
    private LinearLayout ll_date;
    private TextView tv_reason_content;
    private RelativeLayout ll_root;
    /**
     * Raw sign-in flag from the last summary reply. "0" is the only value that lets a tap send a
     * sign-in request. It is null until the first summary arrives, so a tap before then takes the
     * already-signed toast branch.
     */
    private String mIsSign;
    private WebView webView;

    private boolean signIn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_getgoldenbean,null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        tv_reason_content = (TextView) findViewById(R.id.tv_reason_content);
        rl_get_golden = (RelativeLayout) findViewById(R.id.rl_get_golden);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        View btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        tv_addGlodenBeanCount = (TextView) findViewById(R.id.tv_addGlodenBeanCount);
        ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        tv_totalGoldenBeanCount = (TextView) findViewById(R.id.tv_totalGoldenBeanCount);
        tv_signInState = (TextView) findViewById(R.id.tv_signInState);
        tv_todayBean = (TextView) findViewById(R.id.tv_todayBean);
        tv_continusDays = (TextView) findViewById(R.id.tv_continusDays);
        tv_goldenBeanRule = (TextView) findViewById(R.id.tv_goldenBeanRule);
        tv_goldenBeanRule.setOnClickListener(this);
        rl_signIn = (RelativeLayout) findViewById(R.id.rl_signIn);
        rl_signIn.setOnClickListener(this);
        // The vertical list draws a divider between rows. Its adapter is replaced on every summary
        // reply with code 10000.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // Popup shown after a sign-in reply with code 10000; btn_sure hides it again.
        rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
    }

    @Override
    protected void initData() {
        // The loading overlay is hidden in both the success and the error-code branch. On empty
        // data a toast is shown and the overlay is hidden as well.
        rl_get_golden.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        // The GIF is loaded into iv_loading each time the overlay is shown, here and again in the
        // btn_sure branch.
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        // The reload in onClick uses the same hashCode id. restartLoader therefore replaces any
        // summary loader still running rather than adding a second one.
        getSupportLoaderManager().restartLoader(getGoldenBeanCallback.hashCode(),null,getGoldenBeanCallback);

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

    LoaderManager.LoaderCallbacks<String> getGoldenBeanCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new getGoldenBeanLoader(getContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Everything runs in one try. A parse error, or a null resultObject or goldBeanRules,
            // hides the overlay and shows the network-error toast, just as empty data does.
            try {
                if (!TextUtils.isEmpty(data)){
                    Gson gson = new Gson();
                    GoldenInfoBean goldenInfoBean = gson.fromJson(data, GoldenInfoBean.class);
                    if (goldenInfoBean != null){
                        LogUtil.e("qc",data);
                        int code = goldenInfoBean.code;
                        if (code == 10000){
                            GoldenInfoBean.ResultObjectBean resultObject = goldenInfoBean.resultObject;
                            int totalBeanQuantity = resultObject.totalBeanQuantity;
                            // Counts are ints turned into text by concatenation; for example, 120
                            // becomes "120".
                            tv_totalGoldenBeanCount.setText(totalBeanQuantity +"");
                            int beansToday = resultObject.beansToday;
                            tv_todayBean.setText("今日获得："+beansToday + "个金豆");
                            int continueDays = resultObject.continueDays;
                            tv_continusDays.setText("连续签到" + continueDays + "天");
                            mIsSign = resultObject.isSign;
                            // Only the exact string "0" selects the not-signed text. Any other
                            // value, including null, shows the signed text.
                            if ("0".equals(mIsSign)){
                                tv_signInState.setText("未签到");
                            }else {
                                tv_signInState.setText("已签到");
                            }
                            List<GoldenInfoBean.ResultObjectBean.GoldBeanRulesBean> goldBeanRules = resultObject.goldBeanRules;
                            // An empty rules list shows the empty panel with a fixed message and
                            // hides ll_date. The adapter is still set below with that empty list,
                            // so the list shows no rows.
                            if (goldBeanRules.size() == 0){
                                rl_empty.setVisibility(View.VISIBLE);
                                tv_reason_content.setText("暂时没有相关内容！");
                                ll_date.setVisibility(View.GONE);
                            }else {
                                ll_date.setVisibility(View.VISIBLE);
                                rl_empty.setVisibility(View.GONE);
                            }
                            // A fresh adapter is built on every reload, so the list reflects only
                            // the latest reply.
                            GoldenBeanRuleAdapter goldenBeanRuleAdapter = new GoldenBeanRuleAdapter(GetGoldenBeanActivity.this,goldBeanRules);
                            recyclerView.setAdapter(goldenBeanRuleAdapter);
                            iv_loading.setVisibility(View.GONE);
                            rl_get_golden.setVisibility(View.GONE);
                        }else {
                            // For any code other than 10000, the server message is shown in the
                            // empty panel. The totals and streak keep whatever text they had
                            // before.
                            rl_empty.setVisibility(View.VISIBLE);
                            tv_reason_content.setText(goldenInfoBean.message);
                            ll_date.setVisibility(View.GONE);
                            iv_loading.setVisibility(View.GONE);
                            rl_get_golden.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // Empty data is treated as a network failure. The loading overlay is hidden.
                    ToastUtil.showToast("网络错误,请检查网络");
                    iv_loading.setVisibility(View.GONE);
                    rl_get_golden.setVisibility(View.GONE);
                }
            }catch (Exception e){
                iv_loading.setVisibility(View.GONE);
                rl_get_golden.setVisibility(View.GONE);
                ToastUtil.showToast("网络错误,请检查网络");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_signIn:
                if ("0".equals(mIsSign)){
                   // Sign-in is requested only from the "0" state. The summary is not reloaded
                   // here; that happens when the success popup is confirmed.
                   getSupportLoaderManager().restartLoader(getAddBeanCallback.hashCode(),null,getAddBeanCallback);
                }else {
                    ToastUtil.showToast("今日您已经签到☺");
                }
                break;
            case R.id.tv_goldenBeanRule:
                Intent intent = new Intent(this, WebActivity.class);
                // The H5 page URL is the Constants base with the page name and the isAPP=1 query
                // appended.
                intent.putExtra("url", Constants.H5URL +"goldenDOU.html?isAPP=1");
                intent.putExtra("title","金豆规则");
                startActivity(intent);
                break;
            case R.id.btn_sure:
                // Confirming the popup repeats the initData loading sequence. The totals, streak
                // and mIsSign are then refreshed from the server after the award.
                rl_pop.setVisibility(View.GONE);
                rl_get_golden.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.VISIBLE);
                Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
                getSupportLoaderManager().restartLoader(getGoldenBeanCallback.hashCode(),null,getGoldenBeanCallback);
                break;
        }
    }

    LoaderManager.LoaderCallbacks<String> getAddBeanCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new getAddGoldenBeanLoader(getContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            try {
                // Empty data is ignored with no toast. A null bean or resultObject throws and is
                // reported by the catch toast.
                if (!TextUtils.isEmpty(data)){
                    LogUtil.e("qc 签到成功",data);
                    Gson gson = new Gson();
                    AddGoldenBean addGoldenBean = gson.fromJson(data, AddGoldenBean.class);
                    int code = addGoldenBean.code;
                    if (code == 10000){
                        // The popup stays until btn_sure is tapped. mIsSign keeps its old value
                        // until that reload.
                        rl_pop.setVisibility(View.VISIBLE);
                        int quantity = addGoldenBean.resultObject.quantity;
                        tv_addGlodenBeanCount.setText("恭喜您获得" + quantity + "个金豆");
                    }else {
                      ToastUtil.showToast(addGoldenBean.message);
                    }
                }
            }catch (Exception e){
                ToastUtil.showToast("网络错误,请检查网络");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };




}
