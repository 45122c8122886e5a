package com.norvetra.app.norvetra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.local.AreaBean;
import com.norvetra.app.local.AreaUtils;
import com.norvetra.app.norvetra.loader.AddNewAddressLoader;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;

/**
 * 新增收货地址: the form of EditAddressActivity without the delete row; saves through
 * AddNewAddressLoader (C.ADD_NEWADDRESS) and closes on success.
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private ImageView iv_loading;
    private ImageView iv_default;
    private EditText et_receiverName, et_phoneNum, et_detailRegion;
    private TextView tv_area;
    private String mProvince;
    private String mCity;
    private String mTown;
    private String defaultAddress = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = View.inflate(this, R.layout.activity_editaddress, null);
        AutoUtils.auto(layoutView);
        setContentView(layoutView);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleview);
        iv_loading = findViewById(R.id.iv_loading);
        et_receiverName = findViewById(R.id.et_receiverName);
        et_phoneNum = findViewById(R.id.et_phoneNum);
        et_detailRegion = findViewById(R.id.et_detailRegion);
        tv_area = findViewById(R.id.tv_area);
        iv_default = findViewById(R.id.iv_default);
        findViewById(R.id.rl_deleteAddress).setVisibility(View.GONE);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.rl_chooseArea).setOnClickListener(this);
        iv_default.setOnClickListener(this);
        iv_default.setBackgroundResource(R.drawable.iv_open);
    }

    @Override
    protected void initData() {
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
        int id = v.getId();
        if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.rl_chooseArea) {
            hideKeyboard();
            AreaBean area = AreaUtils.getInstance().getAreaBean();
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v1) -> {
                mProvince = area.options1Items.get(options1).getPickerViewText();
                mCity = area.options2Items.get(options1).get(options2);
                mTown = area.options3Items.get(options1).get(options2).get(options3);
                tv_area.setText(mProvince + mCity + mTown);
            })
                    .setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .setOutSideCancelable(false)
                    .build();
            pvOptions.setPicker(area.options1Items, area.options2Items, area.options3Items);
            pvOptions.show();
        } else if (id == R.id.iv_default) {
            defaultAddress = "Y".equals(defaultAddress) ? "N" : "Y";
            iv_default.setBackgroundResource("Y".equals(defaultAddress) ? R.drawable.iv_open : R.drawable.iv_close);
        }
    }

    private void save() {
        String personName = et_receiverName.getText().toString().trim();
        String phoneNum = et_phoneNum.getText().toString().trim();
        String detail = et_detailRegion.getText().toString().trim();
        if (TextUtils.isEmpty(personName)) {
            ToastUtil.showToast("请输入收货人姓名");
        } else if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast("请输入手机号");
        } else if (!Utils.isMobile(phoneNum)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(mProvince)) {
            ToastUtil.showToast("请选择省市区");
        } else if (TextUtils.isEmpty(detail)) {
            ToastUtil.showToast("请输入详情地址");
        } else {
            iv_loading.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.loading).into(iv_loading);
            Bundle bundle = new Bundle();
            bundle.putString("personName", personName);
            bundle.putString("phoneNum", phoneNum);
            bundle.putString("addressProvibce", mProvince);
            bundle.putString("addressCity", mCity);
            bundle.putString("addressTown", mTown);
            bundle.putString("detailedAddress", detail);
            bundle.putString("defaultAddress", defaultAddress);
            getSupportLoaderManager().restartLoader(addAddressCallback.hashCode(), bundle, addAddressCallback);
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(et_detailRegion.getWindowToken(), 0);
    }

    private final LoaderManager.LoaderCallbacks<String> addAddressCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
            return new AddNewAddressLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String str) {
            iv_loading.setVisibility(View.GONE);
            if (TextUtils.isEmpty(str)) {
                ToastUtil.showToast("请检查网络");
                return;
            }
            try {
                ReleaseReturnBean info = new Gson().fromJson(str, ReleaseReturnBean.class);
                if (info.code == 10000) {
                    ToastUtil.showToast("保存成功");
                    finish();
                } else {
                    ToastUtil.showToast(info.message);
                }
            } catch (Exception e) {
                ToastUtil.showToast("保存失败");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }
    };
}
