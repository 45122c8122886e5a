/*
 * Verifies a bank card for the current user. The caller passes the card number and bank id, and
 * the holder name and identity number are prefilled from shared preferences. The user requests an
 * SMS code and then confirms. Both requests go through loaders keyed by their callback's hashCode,
 * and the single progress HUD is shown before each request and dismissed at the start of each
 * onLoadFinished. On success code 10000 the parsed update result is posted on the default EventBus
 * and the screen finishes.
 */
package com.norvetra.app.wode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.MyApplication;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.CountDownTimerUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.wode.bean.CheckBankCardBean;
import com.norvetra.app.wode.loader.BankCardCheckSmsCodeLoader;
import com.norvetra.app.wode.loader.UpdateBankCardLoader;

import org.greenrobot.eventbus.EventBus;

public class BankCardCheckActivity extends BaseActivity implements View.OnClickListener {
    CustomTitleView ctvBankcard;
    Button btnConfirm;
    TextView tvCardNum;
    TextView edtCardholder;
    TextView edtId;
    EditText edtMobile;
    EditText edtVercode;
    TextView tvVercode;
    /**
     * Read from the static field on MyApplication; it supplies the prefilled holder name and
     * identity number.
     */
    private SharePreManager mSharePreManager = MyApplication.sharePreManager;
    /**
     * Bank id from the starting intent, passed through unchanged in the update request.
     */
    private String mBankId;
    /**
     * The HUD is non-cancellable, so the user cannot dismiss it while a request is running.
     */
    private KProgressHUD mSubmitHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcardcheck);
        String cardNum = getIntent().getStringExtra("cardNum");
        mBankId = getIntent().getStringExtra("bankId");
        // Views must be looked up before the card number, identity number and name are set below.
        initView();
        addListener();
        tvCardNum.setText(cardNum);
        edtId.setText(mSharePreManager.getIdentityNum());
        edtCardholder.setText(mSharePreManager.getRealName());
        if (mSubmitHud == null) {
            mSubmitHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.loadingText))
                    .setCancellable(false);
        }
    }

    @Override
    protected void initView() {
        ctvBankcard = findViewById(R.id.ctv_bankcard);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvCardNum = findViewById(R.id.tv_cardNum);
        edtCardholder = findViewById(R.id.edt_cardholder);
        edtId = findViewById(R.id.edt_id);
        edtMobile = findViewById(R.id.edt_mobile);
        edtVercode = findViewById(R.id.edt_vercode);
        tvVercode = findViewById(R.id.tv_vercode);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        ctvBankcard.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        tvVercode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vercode:
                String mobile = edtMobile.getText().toString().trim();
                // A phone number counts as valid when it is non-empty and exactly 11 characters
                // long; the characters themselves are not checked, so a 10-digit number fails and
                // any 11-character text passes.
                if (!TextUtils.isEmpty(mobile) && edtMobile.getText().toString().trim().length() == 11) {
                    mSubmitHud.show();
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", mobile);
                    // restartLoader means each tap sends a new code request rather than reusing
                    // the last result.
                    getSupportLoaderManager().restartLoader(oAuthCodeCallback.hashCode(), bundle, oAuthCodeCallback);
                } else {
                    ToastUtil.showToast("请输入正确的手机号");
                }
                break;
            case R.id.btn_confirm:
                // The holder name, then the identity number, then the phone are checked in that
                // order; the first failure shows its toast and nothing is sent.
                String cardholder = edtCardholder.getText().toString().trim();
                if (!TextUtils.isEmpty(cardholder)) {
                    String id = edtId.getText().toString().trim();
                    if (!TextUtils.isEmpty(id)) {
                        String mobile2 = edtMobile.getText().toString().trim();
                        if (!TextUtils.isEmpty(mobile2) && edtMobile.getText().toString().trim().length() == 11) {
                            mSubmitHud.show();
                            // The request carries the user id, the card number as shown, the phone
                            // and the bank id.
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", SharePreManager.getInstance().getUserId());
                            bundle.putString("bankCardNum", tvCardNum.getText().toString().trim());
                            bundle.putString("phoneNum", edtMobile.getText().toString().trim());
                            bundle.putString("bankId", mBankId);
                            getSupportLoaderManager().restartLoader(updateBankCardCallback.hashCode(), bundle, updateBankCardCallback);
                        } else {
                            ToastUtil.showToast("请输入正确的手机号");
                        }
                    } else {
                        ToastUtil.showToast("请输入持卡人身份证号");
                    }
                } else {
                    ToastUtil.showToast("请输入持卡人姓名");
                }
                break;
        }
    }

    /**
     * Handles the SMS code response; every path dismisses the HUD first.
     */
    LoaderManager.LoaderCallbacks<String> oAuthCodeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int i, Bundle bundle) {
            return new BankCardCheckSmsCodeLoader(getContext(), bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String resultStr) {
            mSubmitHud.dismiss();
            if (!TextUtils.isEmpty(resultStr)) {
                try {
                    Gson gson = new Gson();
                    ReleaseReturnBean returnBean = gson.fromJson(resultStr, ReleaseReturnBean.class);
                    // A null bean, as produced from a body of "null", ends without any toast.
                    if (returnBean != null) {
                        if (returnBean.code == 10000) {
                            ToastUtil.showToast("验证码已发送,请注意查收");
                            // Runs CountDownTimerUtils on the code button for 60000 ms in 1000 ms
                            // ticks, i.e. 60 one-second steps.
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvVercode, 60000, 1000);
                            countDownTimerUtils.start();
                        } else {
                            ToastUtil.showToast(returnBean.message);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON lands here and gets the same failure toast as an empty
                    // response.
                    ToastUtil.showToast("验证码发送失败，请稍后再试");
                }
            } else {
                ToastUtil.showToast("验证码发送失败，请稍后再试");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Handles the bank card update response and, on success, notifies other screens through
     * EventBus.
     */
    LoaderManager.LoaderCallbacks<String> updateBankCardCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new UpdateBankCardLoader(BankCardCheckActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String resultStr) {
            mSubmitHud.dismiss();
            // An empty response only dismisses the HUD, with no toast.
            if (!TextUtils.isEmpty(resultStr)) {
                Gson gson = new Gson();
                // The bean starts null so that a parse exception, swallowed below, falls through
                // to the null check and its failure toast.
                CheckBankCardBean checkBankCardBean = null;
                try {
                    checkBankCardBean = gson.fromJson(resultStr, CheckBankCardBean.class);
                } catch (Exception e) {
                }
                if (checkBankCardBean == null) {
                    ToastUtil.showToast("银行卡验证失败，请稍后再试");
                    return;
                }
                // 10000 is the success code; other codes show the server message and keep the
                // screen open.
                if (checkBankCardBean.getCode() == 10000) {
                    ToastUtil.showToast("银行卡验证成功");
                    // Subscribers registered on the default EventBus receive the parsed
                    // CheckBankCardBean before this screen closes.
                    EventBus.getDefault().post(checkBankCardBean);
                    finish();
                } else {
                    ToastUtil.showToast(checkBankCardBean.getMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
