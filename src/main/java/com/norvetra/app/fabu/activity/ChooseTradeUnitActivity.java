/*
 * Lists trade units for the market tag supplied by the caller and returns the unit the user
 * chooses. The tag travels from the marketTag extra through a bundle, under the key ptype, to
 * ReleaseTradeUnitLoader. The loaded JSON is parsed into ReleaseCategoryBean, and code 10000 with
 * a non-null list fills ChooseTradeUnitAdapter. A tap returns tradeunit and ccode extras with
 * result code 345 and finishes. A missing list and a parse exception both go through
 * showLoadError.
 */
package com.norvetra.app.fabu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.adapter.ChooseTradeUnitAdapter;
import com.norvetra.app.fabu.bean.ReleaseCategoryBean;
import com.norvetra.app.fabu.loader.ReleaseTradeUnitLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.List;

public class ChooseTradeUnitActivity extends BaseActivity {
    private CustomTitleView title_back;
    private RecyclerView recyclerView;

    /**
     * Sent to the loader as ptype. It is null when the marketTag extra is absent.
     */
    private String mCategoryTag;
    /**
     * Current selection from the chooseTradeUnit extra, passed to the adapter unchanged.
     */
    private String mChooseTradeUnit;

    YBLoaderCallbacks<String> tradeLoaderCallbacks = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args carries the ptype bundle built in initData.
            return new ReleaseTradeUnitLoader(ChooseTradeUnitActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                // Made visible before parsing. Neither error path hides it again, so a failed load
                // leaves the list visible.
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    ReleaseCategoryBean resultBean = new Gson().fromJson(data, ReleaseCategoryBean.class);
                    // The list is filled only when the code is 10000. Other codes are ignored
                    // silently; a parse failure or a missing list shows an error message.
                    if (10000 == resultBean.code) {
                        List<ReleaseCategoryBean.ResultListBean> resultList = resultBean.resultList;
                        if (resultList == null) {
                            // The early return skips building the adapter, so the toast is the
                            // only feedback for a response that has no list.
                            showLoadError();
                            return;
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseTradeUnitActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addItemDecoration(new DividerItemDecoration(ChooseTradeUnitActivity.this, DividerItemDecoration.VERTICAL));
                        ChooseTradeUnitAdapter adapter = new ChooseTradeUnitAdapter(resultList, mChooseTradeUnit);
                        recyclerView.setAdapter(adapter);
                        // The callback gets the tapped row's name and ccode. setResult runs before
                        // finish so the caller receives them.
                        adapter.setOnRecyclerViewItemClickListener((name, ccode) -> {
                            Intent intent = new Intent();
                            intent.putExtra("tradeunit", name);
                            intent.putExtra("ccode", ccode);
                            // 345 is the result code the caller checks before reading tradeunit
                            // and ccode.
                            setResult(345, intent);
                            finish();
                        });
                    }
                } catch (Exception e) {
                    showLoadError();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_choosetradeunit, null);
        AutoUtils.auto(view);
        setContentView(view);
        mChooseTradeUnit=getIntent().getStringExtra("chooseTradeUnit");
        // Read before initData, which places it in the loader bundle.
        mCategoryTag = getIntent().getStringExtra("marketTag");
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        title_back = findViewById(R.id.title_back);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("ptype", mCategoryTag);
        // restartLoader discards any earlier load under this id, so the request always uses the
        // current ptype.
        getSupportLoaderManager().restartLoader(tradeLoaderCallbacks.hashCode(), bundle, tradeLoaderCallbacks);
    }

    /**
     * Shared by the missing-list path and the catch block, so both report the same message.
     */
    private void showLoadError() {
        Toast.makeText(this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void addListener() {
        title_back.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
    }
}
