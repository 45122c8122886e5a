/*
 * Lists trade ways fetched by ReleaseTradeWayLoader and returns the one the user picks. It keeps
 * the parsed list and its adapter in fields, and its callbacks implement
 * LoaderManager.LoaderCallbacks directly, so onLoaderReset is declared here. onCreate reads the
 * chooseTradeWay extra, binds the views, then starts the loader with no arguments. A response with
 * code 10000 builds the adapter, and a tap returns tradeway and ccode with result code 789.
 */
package com.norvetra.app.fabu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.adapter.ChooseTradeWayAdapter;
import com.norvetra.app.fabu.bean.ReleaseCategoryBean;
import com.norvetra.app.fabu.loader.ReleaseTradeWayLoader;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.CustomTitleView;

import java.util.List;

public class ChooseTradeWayActivity extends BaseActivity {
    private CustomTitleView title_back;
    private RecyclerView recyclerView;

    /**
     * Current selection from the chooseTradeWay extra, given to the adapter unchanged.
     */
    private String mChooseTradeWay;
    /**
     * Set only by a response with code 10000. Both fields stay null until the first such load.
     */
    private ChooseTradeWayAdapter mAdapter;
    private List<ReleaseCategoryBean.ResultListBean> mResultList;

    /**
     * The id used in initData is this object's hashCode, which is stable for the activity
     * instance.
     */
    LoaderManager.LoaderCallbacks<String> tradeWaytLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is not used, since initData passes null.
            return new ReleaseTradeWayLoader(ChooseTradeWayActivity.this.getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                // Made visible before parsing. The catch shows a toast but leaves the list
                // visible.
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    ReleaseCategoryBean resultBean = new Gson().fromJson(data, ReleaseCategoryBean.class);
                    // Only code 10000 replaces mResultList and mAdapter. Other codes and
                    // exceptions leave them as they were; an exception also shows a message.
                    if (10000 == resultBean.code) {
                        mResultList = resultBean.resultList;
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseTradeWayActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addItemDecoration(new DividerItemDecoration(ChooseTradeWayActivity.this, DividerItemDecoration.VERTICAL));
                        // Each successful load builds a new adapter that replaces any earlier one,
                        // and the tap listener is attached to it below.
                        mAdapter = new ChooseTradeWayAdapter(mResultList, mChooseTradeWay);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnRecyclerViewItemClickListener((name, ccode) -> {
                            Intent intent = new Intent();
                            intent.putExtra("tradeway", name);
                            intent.putExtra("ccode", ccode);
                            // 789 is the result code the caller matches to read tradeway and
                            // ccode.
                            setResult(789, intent);
                            finish();
                        });
                    }
                } catch (Exception e) {
                    Toast.makeText(ChooseTradeWayActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The body is empty, so mResultList and mAdapter keep the last loaded values when the
        // loader resets.
        @Override
        public void onLoaderReset(Loader<String> loader) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_choosetradeway, null);
        AutoUtils.auto(view);
        setContentView(view);
        mChooseTradeWay = getIntent().getStringExtra("chooseTradeWay");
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
        // restartLoader drops any loader already under this id and starts a fresh request.
        getSupportLoaderManager().restartLoader(tradeWaytLoaderCallbacks.hashCode(), null, tradeWaytLoaderCallbacks);
    }

    @Override
    protected void addListener() {
        // Only the left button acts. Closing without setResult returns no selection to the caller.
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
