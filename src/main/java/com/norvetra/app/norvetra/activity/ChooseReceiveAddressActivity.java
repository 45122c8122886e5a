/*
 * Lists saved receiving addresses and returns the tapped one to the caller with result code 110.
 * onResume shows a GIF through Glide and restarts the loader with an empty bundle. onLoadFinished
 * parses the JSON and builds a new adapter for every load. It switches between the empty view and
 * the list, copies the default address into fields, and sets handlers for row taps, which return a
 * result, and edit taps, which open EditAddressActivity. The sure button and the title's right
 * icon both open AddAddressActivity, and coming back from either triggers onResume and a reload.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.recyclerview.RecycleViewDivider;
import com.norvetra.app.norvetra.adapter.ChooseAddressAdapter;
import com.norvetra.app.norvetra.bean.ChooseAddressBean;
import com.norvetra.app.norvetra.loader.ChooseAddressLoader;
import com.norvetra.app.norvetra.widget.FullyLinearLayoutManager;

import java.util.List;

/**
 * @Describe: 选择收货地址。页面
 */
public class ChooseReceiveAddressActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleView titleView;
    private RecyclerView mRecyclerView;
    /**
     * Never filled, so the loader always receives an empty Bundle as its args.
     */
    private Bundle bundle = new Bundle();
    private List<ChooseAddressBean.ResultListBean> mResultList;
    /**
     * Set from the "mId" intent extra in initData. If that is empty, it is set from the first
     * default row of a load and then kept across later reloads.
     */
    private String getMId;
    private ImageView iv_loading;
    private RelativeLayout rl_root;
    /**
     * After each load these hold the default row's values. A row tap overwrites them with that
     * row's values before building the result.
     */
    private String mAddressProvibce, mAddressCity, mAddressTown, mDetailAddress, mPersonName, mPhoneNum;
    private String mId, mAddressId;
    private RelativeLayout rl_empty;

    /**
     * Using the callback's hashCode as the loader id keeps one id, so each restart replaces the
     * earlier load.
     */
    private YBLoaderCallbacks<String> DataCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ChooseAddressLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            iv_loading.setVisibility(View.GONE);
            // Stops the GIF animation that onResume started into the same ImageView.
            Glide.with(ChooseReceiveAddressActivity.this).clear(iv_loading);
            if (!TextUtils.isEmpty(data)) {
                // The root layout is shown only for a non-empty response. Any exception in the try
                // shows the empty view instead of the list, without a toast.
                rl_root.setVisibility(View.VISIBLE);
                ChooseAddressBean bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(data, ChooseAddressBean.class);
                    if (bean.code == 10000) {
                        mResultList = bean.resultList;
                        // A new adapter is built on each load, so the click handlers below must be
                        // attached to this instance every time.
                        ChooseAddressAdapter adapter = new ChooseAddressAdapter(getContext(), mResultList);
                        mRecyclerView.setAdapter(adapter);
                        // If resultList is null this throws, and the catch shows the empty view
                        // instead.
                        if (mResultList.size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < mResultList.size(); i++) {
                            ChooseAddressBean.ResultListBean listBean = mResultList.get(i);
                            String defaultAddress = listBean.defaultAddress;//Y:默认地址
                            // Runs only while getMId is empty, so the first "Y" row sets it once.
                            // A later load leaves it alone.
                            if (TextUtils.isEmpty(getMId) && "Y".equals(defaultAddress)) {
                                //先判断是否是从未到地址选回来的 getId是空的
                                getMId = listBean.id;
                            }

                            // If several rows are marked "Y", the last one wins. If none is, the
                            // fields keep whatever they held before.
                            if ("Y".equals(defaultAddress)) {
                                mAddressProvibce = listBean.addressProvibce;
                                mAddressCity = listBean.addressCity;
                                mAddressTown = listBean.addressTown;
                                mDetailAddress = listBean.detailedAddress;
                                mPersonName = listBean.personName;
                                mPhoneNum = listBean.phoneNum;
                            }
                        }

                        // Reads the tapped row into the fields first, so the result intent below
                        // carries that row and not the default.
                        adapter.setOnItemClickListener(position -> {
                            mDetailAddress = mResultList.get(position).detailedAddress;
                            mAddressId = mResultList.get(position).userId;
                            mId = mResultList.get(position).id;
                            mAddressProvibce = mResultList.get(position).addressProvibce;
                            mAddressCity = mResultList.get(position).addressCity;
                            mAddressTown = mResultList.get(position).addressTown;
                            mPersonName = mResultList.get(position).personName;
                            mPhoneNum = mResultList.get(position).phoneNum;
                            if (mResultList.size() == 0) {
                                ToastUtil.showToast("请添加地址");
                                return;
                            }
                            Intent intent = new Intent();
                            // The parts are joined with single spaces. For example province P,
                            // city C, town T and detail D give "P C T D".
                            intent.putExtra("addressDetail", mAddressProvibce + " "
                                    + mAddressCity + " " + mAddressTown + " " + mDetailAddress);
                            // "addressId" carries the row's userId, while "mId" carries the row's
                            // own id.
                            intent.putExtra("addressId", mAddressId);
                            intent.putExtra("mId", mId);
                            intent.putExtra("province", mAddressProvibce);
                            intent.putExtra("city", mAddressCity);
                            intent.putExtra("town", mAddressTown);
                            intent.putExtra("receiverName", mPersonName);
                            intent.putExtra("detailAddr", mDetailAddress);
                            intent.putExtra("myPhoneNum", mPhoneNum);
                            setResult(110, intent);
                            finish();
                        });
                        // Opens the editor prefilled from the row, using the row id as
                        // "addressid". No result is awaited, and returning reloads the list
                        // through onResume.
                        adapter.setOnEditClickListener((view, name, position) -> {
                            ChooseAddressBean.ResultListBean chooseAddressBean = mResultList.get(position);
                            Intent intent = new Intent(ChooseReceiveAddressActivity.this, EditAddressActivity.class);
                            intent.putExtra("personName", chooseAddressBean.personName);
                            intent.putExtra("phoneNum", chooseAddressBean.phoneNum);
                            intent.putExtra("province", chooseAddressBean.addressProvibce);
                            intent.putExtra("city", chooseAddressBean.addressCity);
                            intent.putExtra("town", chooseAddressBean.addressTown);
                            intent.putExtra("detailaddress", chooseAddressBean.detailedAddress);
                            intent.putExtra("addressid", chooseAddressBean.id);
                            intent.putExtra("isDefault", chooseAddressBean.defaultAddress);
                            startActivity(intent);
                        });
                    } else {
                        // For any code other than 10000 the server message is shown, and the list
                        // and adapter are left as they were.
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding falls back to the empty view, with no
                    // message.
                    rl_empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_choose_receiveaddress, null);
        AutoUtils.auto(view);
        setContentView(view);
        initView();
        initData();
        addListener();
    }


    @Override
    protected void initView() {
        iv_loading = findViewById(R.id.iv_loading);
        rl_empty = findViewById(R.id.empty_view);
        rl_root = findViewById(R.id.rl_root);
        titleView = findViewById(R.id.titleView);
        TextView tv_title_center = titleView.findViewById(R.id.tv_title_center);
        tv_title_center.setText("选择地址");
        ImageView rightIcon = titleView.findViewById(R.id.iv_title_right_icon);
        // The icon is hidden, but its drawable and click listener are still set, so making it
        // visible is enough to let it open the add-address page.
        rightIcon.setVisibility(View.GONE);
        rightIcon.setBackgroundResource(R.drawable.add_address);
        rightIcon.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Nested scrolling is off and a FullyLinearLayoutManager is used, so the list does not
        // hand scroll gestures on to a parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown before the request starts and hidden again in onLoadFinished.
        iv_loading.setVisibility(View.VISIBLE);
        Glide.with(ChooseReceiveAddressActivity.this).asGif().load(R.drawable.loading).into(iv_loading);
        // Restarting on every resume reloads the list after returning from the add or edit pages.
        getSupportLoaderManager().restartLoader(DataCallBack.hashCode(), bundle, DataCallBack);
    }

    @Override
    protected void initData() {
        // initData runs after initView and before the first onResume, so the extra is read before
        // the first load can use it.
        getMId = getIntent().getStringExtra("mId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        switch (v.getId()) {
            case R.id.btn_sure:
            // Both the sure button and the title's add icon lead to the same add-address page.
            case R.id.iv_title_right_icon:
                startActivity(new Intent(ChooseReceiveAddressActivity.this, AddAddressActivity.class));
                break;
        }
    }
}
