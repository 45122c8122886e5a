/*
 * Collects a card holder's name, a card number, a bank and a branch area for saving a bank card.
 * The three fields and the bank label share this activity's TextWatcher, whose afterTextChanged
 * enables the save button only when the name, card number and bank are all non-empty. Tapping the
 * bank row fetches the list through ChooseBankLoader and shows a one-column picker. Tapping the
 * area row shows a two-level province and city picker built from AreaUtils data. Save checks the
 * three values again, shows a spinner and sends only the name, bank and card number through
 * AddBankCardLoader; code 10000 closes the screen.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cn.qqtheme.framework.picker.OptionPicker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.local.AreaBean;
import com.norvetra.app.local.AreaUtils;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.ChooseBankBean;
import com.norvetra.app.wode.loader.AddBankCardLoader;
import com.norvetra.app.wode.loader.ChooseBankLoader;

import java.util.ArrayList;
import java.util.List;

//添加银行卡
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private CustomTitleViewWhite titleView;
    private TextView mTv_bankName,tv_save,mAreaTextView;
    private EditText et_ownerName,et_cardNum,et_openBank;
    /**
     * bankList is filled by the bank loader and read by the picker listener. A picked index points
     * into this same list.
     */
    private ArrayList<String> bankList = new ArrayList<>();
    /**
     * One bundle is reused for every save. Each save overwrites the same three keys before the
     * loader is restarted.
     */
    private Bundle bundle = new Bundle();
    /**
     * The spinner is created when save is tapped and dismissed in addBankCardCallback once the
     * response arrives.
     */
    private KProgressHUD mKProgressHUD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View inflate = View.inflate(this, R.layout.activity_addbankcard, null);
        AutoUtils.auto(inflate);
        setContentView(inflate);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        titleView = (CustomTitleViewWhite) findViewById(R.id.cav_yonghuhuikuan);
        // The two selector rows are not kept in fields; only their clicks are handled, in onClick.
        findViewById(R.id.rl_chooseBank).setOnClickListener(this);
        findViewById(R.id.rl_select_area).setOnClickListener(this);
        mTv_bankName = (TextView) findViewById(R.id.tv_bankName);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        et_ownerName = (EditText) findViewById(R.id.et_ownerName);
        et_cardNum = (EditText) findViewById(R.id.et_cardNum);
        et_openBank = (EditText) findViewById(R.id.et_openBank);
        mAreaTextView = findViewById(R.id.tv_bank_area);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
        et_ownerName.addTextChangedListener(this);
        // mTv_bankName is a TextView but still accepts a watcher, so picking a bank re-evaluates
        // the save button just as typing does.
        mTv_bankName.addTextChangedListener(this);
        et_cardNum.addTextChangedListener(this);
        // updateBtnStatus does not read et_openBank, so edits here only repeat the same check.
        et_openBank.addTextChangedListener(this);
    }

    //是否修改确认按钮背景样式
    private void updateBtnStatus() {
        String ownerName = et_ownerName.getText().toString().trim();
        String cardNum = et_cardNum.getText().toString().trim();
        String bankName = mTv_bankName.getText().toString().trim();
        // For example, a filled name and card number with no bank chosen gives the uncommit
        // background and a disabled button.
        if (!TextUtils.isEmpty(ownerName) && !TextUtils.isEmpty(cardNum) &&!TextUtils.isEmpty(bankName)){
            tv_save.setBackground(getResources().getDrawable(R.drawable.bg_addcardcommit));
            tv_save.setEnabled(true);
        } else {
            tv_save.setBackground(getResources().getDrawable(R.drawable.bg_addcarduncommit));
            tv_save.setEnabled(false);
        }
    }

    /**
     * 选择银行
     */
    LoaderManager.LoaderCallbacks<String> getChooseBankCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new ChooseBankLoader(getContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            try {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    ChooseBankBean chooseBankBean = gson.fromJson(s, ChooseBankBean.class);
                    if (chooseBankBean != null) {
                        if (chooseBankBean.code == 10000) {
                            List<ChooseBankBean.ResultListBean> resultList = chooseBankBean.resultList;
                            // The list is cleared before refilling, so tapping the bank row again
                            // does not duplicate entries.
                            bankList.clear();
                            for (int i = 0; i < resultList.size(); i++) {
                                // Only the names are copied, in response order, so a picker index
                                // equals the index into resultList.
                                bankList.add(resultList.get(i).bankName);

                            }

                            // An empty bank list shows no picker and no message.
                            if (resultList.size() > 0) {
                                OptionPicker picker = new OptionPicker(AddBankCardActivity.this, bankList);
                                picker.setCanceledOnTouchOutside(true);
                                picker.setShadowColor(0xFFFFFFFF, 40);
                                // The picker starts on the second entry (index 1), not the first.
                                picker.setSelectedIndex(1);
                                picker.setCycleDisable(true);
                                picker.setTextSize(14);
                                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                    @Override
                                    public void onOptionPicked(int index, String item) {
                                        // Setting the bank name fires the label's watcher, which
                                        // may enable the save button.
                                        mTv_bankName.setText(bankList.get(index));
                                    }
                                });
                                picker.show();
                            }


                        } else {
                            // A non-10000 code shows the server's own message.
                            ToastUtil.showToast(chooseBankBean.message);
                        }
                    }

                }
            } catch (Exception e) {
                // A parse error or a missing resultList lands here.
                ToastUtil.showToast("获取银行列表失败");
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }
    };

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_chooseBank:
                // Each tap runs the bank request again instead of reusing the bankList from the
                // last load.
                getSupportLoaderManager().restartLoader(getChooseBankCallback.hashCode(), null, getChooseBankCallback);
                break;
            case R.id.rl_select_area:
                View focusedView = getCurrentFocus();
                // The soft keyboard is hidden first so it does not cover the area picker; this
                // applies only when a text field has focus.
                if (focusedView instanceof EditText) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }

                final AreaBean areaBean = AreaUtils.getInstance().getAreaBean();
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(
                            AddBankCardActivity.this,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    //返回的分别是三个级别的选中位置
                                    String tx = areaBean.options1Items.get(options1).getPickerViewText()
                                                + areaBean.options2Items.get(options1).get(option2);
                                    // The province's picker text is joined to the city name with
                                    // no separator; for example, province "广东" and city "广州" give
                                    // "广东广州".
                                    mAreaTextView.setText(tx);
                                }
                            })

                            .setTitleText("开户行所属省市")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .setContentTextSize(20)
                            .setOutSideCancelable(false)
                            .build();
                // Only two levels are supplied, so the third index passed to onOptionsSelect is
                // never read.
                optionsPickerView.setPicker(areaBean.options1Items, areaBean.options2Items);
                optionsPickerView.show();
                break;

            case R.id.tv_save:

                //持卡人
                String ownerName = et_ownerName.getText().toString().trim();
                // The button's enabled state before any edit comes from the layout, so each value
                // is checked again here. The first empty one shows its own toast and stops the
                // save.
                if (TextUtils.isEmpty(ownerName)) {
                    ToastUtil.showToast("请输入持卡人姓名");
                    return;
                }
                //银行卡号
                String cardNum = et_cardNum.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)) {
                    ToastUtil.showToast("请输入银行卡号");
                    return;
                }
                //银行名称
                String bankName = mTv_bankName.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showToast("请选择银行");
                    return;
                }
                //添加进度条
                mKProgressHUD = KProgressHUD.create(AddBankCardActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).show();
                //上传资料
                /*
                 * 银行卡信息保存接口
                 * 参数：
                 * userName:用户名称
                 * bankName:银行名称
                 * bankCardNum:银行账号
                 * */
                bundle.putString("userName", ownerName);
                bundle.putString("bankName", bankName);
                bundle.putString("bankCardNum", cardNum);
                // The callback's hashCode is the loader id, so a repeated save replaces the
                // earlier load and sends the bundle's current values.
                getSupportLoaderManager().restartLoader(addBankCardCallback.hashCode(), bundle, addBankCardCallback);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateBtnStatus();
    }

    LoaderManager.LoaderCallbacks<String> addBankCardCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new AddBankCardLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String s) {
            try {
                // The spinner is dismissed first, so it goes away on every path, including an
                // empty response or a parse failure.
                mKProgressHUD.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    ReleaseReturnBean returnBean = gson.fromJson(s, ReleaseReturnBean.class);
                    if (returnBean.code == 10000) {
                        ToastUtil.showToast("添加成功");
                        finish();
                    } else {
                        // On a non-10000 code the server's message is shown and the screen stays
                        // open for another try.
                        ToastUtil.showToast(returnBean.message);
                    }
                }
            } catch (Exception e) {
                // Any parse or field-access error reports a generic add failure.
                ToastUtil.showToast("添加失败");
            }


        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }
    };


}
