/*
 * Shows a list of release categories fetched by ReleaseCategoryLoader and returns the one the user
 * picks to the calling screen. onCreate reads the current choice from the launching intent, binds
 * the views, then starts the loader. initView must therefore run before initData, because
 * onLoadFinished writes to recyclerView. On a successful response the adapter receives the list
 * and the current name. Tapping a row puts category, ccode and tag extras into a result intent
 * with result code 818 and closes the screen. The title bar's left button closes it with no result
 * set.
 */
package com.norvetra.app.fabu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.adapter.ChooseCategoryAdapter;
import com.norvetra.app.fabu.bean.ReleaseCategoryBean;
import com.norvetra.app.fabu.loader.ReleaseCategoryLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.List;

public class ChooseCategoryActivity extends BaseActivity {

    private CustomTitleView title_back;
    private RecyclerView recyclerView;

    /**
     * Name of the category already chosen, read from the chooseCategoryName extra. It is null when
     * the caller leaves that extra out, and it is handed to the adapter unchanged.
     */
    private String mChooseCategoryName;

    /**
     * The callbacks are kept in a field, so their hashCode gives a loader id that stays the same
     * for this activity instance.
     */
    YBLoaderCallbacks<String> categoryLoaderCallbacks = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The args bundle is not used here, since initData passes null.
            return new ReleaseCategoryLoader(ChooseCategoryActivity.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // An empty response shows nothing and sends nothing back. The list is made visible
            // before parsing, and is hidden again with a message if the response cannot be
            // parsed or has no result list.
            if (!TextUtils.isEmpty(data)) {
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    ReleaseCategoryBean resultBean = new Gson().fromJson(data, ReleaseCategoryBean.class);
                    // The list is filled only when the code is 10000. Other codes are
                    // ignored silently.
                    if (10000 == resultBean.code) {
                        List<ReleaseCategoryBean.ResultListBean> resultList = resultBean.resultList;
                        if (resultList == null) {
                            // Thrown so the catch below handles a missing list the same way as
                            // unparsable JSON.
                            throw new IllegalStateException("resultList missing");
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseCategoryActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addItemDecoration(new DividerItemDecoration(ChooseCategoryActivity.this, DividerItemDecoration.VERTICAL));
                        ChooseCategoryAdapter adapter = new ChooseCategoryAdapter(resultList,mChooseCategoryName);
                        recyclerView.setAdapter(adapter);
                        // The adapter reports the tapped row object. setResult comes before finish
                        // so the caller receives these extras when this screen closes.
                        adapter.setOnRecyclerViewItemClickListener(resultListBean -> {
                            Intent intent = new Intent();
                            intent.putExtra("category", resultListBean.cname);
                            intent.putExtra("ccode", resultListBean.ccode);
                            intent.putExtra("tag", resultListBean.cTag);
                            // 818 is the result code the caller must match before it reads
                            // category, ccode and tag.
                            setResult(818, intent);
                            finish();
                        });
                    }
                } catch (Exception e) {
                    recyclerView.setVisibility(View.GONE);
                    ToastUtil.showToast(getString(R.string.str_data_error));
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.choosecategory, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Read before initData runs, so the adapter built after loading sees the current choice.
        mChooseCategoryName=getIntent().getStringExtra("chooseCategoryName");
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
        // restartLoader drops any earlier loader under this id and starts a fresh request. Each
        // call to initData therefore reloads the list.
        getSupportLoaderManager().restartLoader(categoryLoaderCallbacks.hashCode(), null, categoryLoaderCallbacks);
    }

    @Override
    protected void addListener() {
        // Only the left button acts. Finishing without setResult leaves the caller with the
        // platform's cancelled result.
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
