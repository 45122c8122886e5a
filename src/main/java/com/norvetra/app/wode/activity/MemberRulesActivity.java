/*
 * Shows the membership rules fetched from the server: an intro title and a list rendered by
 * MemberRulesAdapter. initData shows an animated loading overlay and starts GetMemberRulsLoader
 * with no arguments. onLoadFinished hides the overlay and parses the JSON with Gson. Only a
 * response with code 10000 fills the intro text and the list, and every other outcome leaves both
 * empty with no message to the user.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.adapter.MemberRulesAdapter;
import com.norvetra.app.wode.bean.MemberRulsBean;
import com.norvetra.app.wode.loader.GetMemberRulsLoader;

import java.util.ArrayList;
import java.util.List;

public class MemberRulesActivity extends BaseActivity {

    private CustomTitleViewWhite titleView;
    private RecyclerView recyclerViewRules;
    private TextView tv_intro;
    private ImageView iv_loading;
    private ScrollView scroll_view;
    private LinearLayout ll_loading;
    private List<MemberRulsBean> rules = new ArrayList<>();

    LoaderManager.LoaderCallbacks<String> getPrivilegeInfoCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new GetMemberRulsLoader(getContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // The overlay is hidden before any checks, so it goes away even when the data is empty
            // or parsing fails.
            ll_loading.setVisibility(View.GONE);
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    MemberRulsBean resultBean = gson.fromJson(data, MemberRulsBean.class);
                    // Any code other than 10000 is ignored without notice, and the previous view
                    // contents stay in place.
                    if (resultBean.code == 10000) {
                        tv_intro.setText(resultBean.resultObject.title);
                        List<MemberRulsBean.ResultObjectBean.DataListBean> dataList = resultBean.resultObject.dataList;
                        MemberRulesAdapter memberRulesAdapter = new MemberRulesAdapter(MemberRulesActivity.this, dataList);
                        recyclerViewRules.setAdapter(memberRulesAdapter);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View inflate = View.inflate(this, R.layout.activity_memberrules, null);
        AutoUtils.auto(inflate);
        setContentView(inflate);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = findViewById(R.id.iv_loading);
        tv_intro = findViewById(R.id.tv_intro);
        titleView = findViewById(R.id.titleView);
        recyclerViewRules = findViewById(R.id.recyclerViewRules);
        // With nested scrolling off, the list hands scroll gestures to its scrolling parent
        // instead of scrolling on its own.
        recyclerViewRules.setNestedScrollingEnabled(false);
        scroll_view = findViewById(R.id.scroll_view);
        // Making the intro focusable in touch mode and requesting focus puts the initial focus on
        // tv_intro rather than on the list.
        tv_intro.setFocusable(true);
        tv_intro.setFocusableInTouchMode(true);
        tv_intro.requestFocus();
        recyclerViewRules.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        ll_loading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
        // The loader takes only a context, so the args are null. Using the callback's hashCode as
        // the id means a later call restarts the load instead of returning a cached result.
        getSupportLoaderManager().restartLoader(this.getPrivilegeInfoCallback.hashCode(), null, this.getPrivilegeInfoCallback);
    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                MemberRulesActivity.this.finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
    }
}
