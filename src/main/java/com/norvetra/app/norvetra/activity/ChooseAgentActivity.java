/*
 * Shows the agents returned by a loader and hands the tapped one back to the caller. Each onResume
 * restarts the loader. The callback parses the JSON reply with Gson. On code 10000 it passes plist
 * to the adapter and switches between the list and the empty view. Otherwise it toasts the server
 * message, or a generic error string if the reply is empty or parsing throws. Tapping a row
 * finishes with result code 120. The sure button opens AddChooseAgentActivity, and coming back
 * from it reloads the list through onResume.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.ChooseAgentAdapter;
import com.norvetra.app.norvetra.bean.ChooseAgentBean;
import com.norvetra.app.norvetra.loader.ChooseAgentLoader;

import java.util.List;

/**
 * @Describe: 选择代办人
 */
public class ChooseAgentActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleView titleView;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private View mLoadingView;
    private ChooseAgentAdapter mAdapter;
    /**
     * Replaced on each successful load. Row clicks index into it by adapter position, so it has to
     * match what the adapter is showing.
     */
    private List<ChooseAgentBean.ResultObjectBean.PlistBean> mResultList;

    /**
     * The loader id is this object's hashCode, so every restartLoader call reuses one id and
     * replaces the previous load.
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ChooseAgentLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Hidden before any branch, so the loading view also disappears on the error and toast
            // paths.
            mLoadingView.setVisibility(View.GONE);
            // Stays the generic error if data is empty or the parse throws, because the catch
            // below is empty and control falls through to the toast.
            String msg = getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                ChooseAgentBean bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(data, ChooseAgentBean.class);
                    if (bean.code == 10000) {
                        mResultList = bean.resultObject.plist;
                        mAdapter.setList(mResultList);
                        // A null or empty plist counts as no data and shows the empty view instead
                        // of the list.
                        boolean hasData = mResultList != null && mResultList.size() > 0;
                        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                        // Returning here skips the error toast at the end, which only the failure
                        // paths reach.
                        return;
                    } else {
                        msg = bean.message;
                    }
                } catch (Exception e) {
                }
            }
            ToastUtil.showToast(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_chooseagent, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Built before initView so setAdapter receives a real adapter. mResultList is still null
        // at this point and is filled by the first load.
        mAdapter = new ChooseAgentAdapter(getContext(), mResultList);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        mEmptyView = findViewById(R.id.empty_view);
        mLoadingView = findViewById(R.id.iv_loading);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoadingView.setVisibility(View.VISIBLE);
        // Restarting rather than initialising forces a fresh request every time the screen comes
        // back, for example after adding an agent.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), null, DataCallBack);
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
        findViewById(R.id.btn_sure).setOnClickListener(this);
        mAdapter.setOnItemClickListener((view, data, position) -> {
            // The adapter's string must hold at least three comma-separated fields in the order
            // name, proxy id, phone. For example "Ann,42,555" gives personName "Ann", proxyid "42"
            // and phoneNum "555".
            String[] split = data.split(",");
            String personName = split[0];
            String proxyid = split[1];
            String phoneNum = split[2];
            ChooseAgentBean.ResultObjectBean.PlistBean plistBean = mResultList.get(position);
            // The parts are joined with no separator between province, city, town and detail.
            String address = plistBean.addressProvibce + plistBean.addressCity + plistBean.addressTown + plistBean.detailedAddress;
            Intent intent = new Intent();
            intent.putExtra("personName", personName);
            intent.putExtra("proxyid", proxyid);
            intent.putExtra("address", address);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("mId", mResultList.get(position).userId);
            // 120 is the result code this screen reports to the activity that started it for a
            // result.
            setResult(120, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                startActivity(new Intent(this, AddChooseAgentActivity.class));
                break;
        }
    }
}
