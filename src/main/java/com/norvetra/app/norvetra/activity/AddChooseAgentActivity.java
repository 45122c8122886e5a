package com.norvetra.app.norvetra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.norvetra.adapter.AddChooseAgentAdapter;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.wode.bean.ProxyPersonBean;
import com.norvetra.app.wode.loader.AddAgentLoader;
import com.norvetra.app.wode.loader.ProxyPersonLoader;

import java.util.List;

/**
 * 添加代办人 while choosing one for a deal: lists the proxy persons (C.GETPROXYPERSON), one may be
 * ticked, and 确定 adds it to my agents (C.SAVEPROXYPERSON). ChooseAgentActivity reloads its list
 * when this screen closes.
 */
public class AddChooseAgentActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private RecyclerView recycler_view;
    private View ll_loading;
    private View rl_empty;
    private TextView tv_reason_content;
    private View btn_sure;
    private List<ProxyPersonBean.ResultListBean> mResultList;
    private int mSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_addagent, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        findViewById(R.id.et_search).setVisibility(View.GONE);
        ll_loading = findViewById(R.id.ll_loading);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.addItemDecoration(new RecycleViewDivider());
        rl_empty = findViewById(R.id.rl_empty);
        tv_reason_content = findViewById(R.id.tv_reason_content);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ll_loading.setVisibility(View.VISIBLE);
        getSupportLoaderManager().restartLoader(proxyPersonCallback.hashCode(), null, proxyPersonCallback);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            if (mResultList == null || mSelected < 0 || mSelected >= mResultList.size()) {
                ToastUtil.showToast("请选择代理人");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("idArrays", mResultList.get(mSelected).id);
            getSupportLoaderManager().restartLoader(addAgentCallback.hashCode(), bundle, addAgentCallback);
        }
    }

    private final YBLoaderCallbacks<String> proxyPersonCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ProxyPersonLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            ll_loading.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showToast(getString(R.string.str_data_error));
                return;
            }
            try {
                ProxyPersonBean bean = new Gson().fromJson(data, ProxyPersonBean.class);
                if (bean.code != 10000) {
                    ToastUtil.showToast(bean.message);
                    return;
                }
                mResultList = bean.resultList;
                boolean empty = mResultList == null || mResultList.isEmpty();
                rl_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
                btn_sure.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (empty) {
                    tv_reason_content.setText("没有数据哦");
                    return;
                }
                mSelected = -1;
                AddChooseAgentAdapter adapter = new AddChooseAgentAdapter(AddChooseAgentActivity.this, mResultList);
                adapter.setOnItemClickListener(position -> mSelected = position);
                recycler_view.setAdapter(adapter);
            } catch (Exception e) {
                ToastUtil.showToast(getString(R.string.str_data_error));
            }
        }
    };

    private final YBLoaderCallbacks<String> addAgentCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new AddAgentLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showToast(getString(R.string.str_data_error));
                return;
            }
            try {
                ReleaseReturnBean bean = new Gson().fromJson(data, ReleaseReturnBean.class);
                if (bean.code == 10000) {
                    finish();
                } else {
                    ToastUtil.showToast(bean.message);
                }
            } catch (Exception e) {
                ToastUtil.showToast(getString(R.string.str_data_error));
            }
        }
    };
}
