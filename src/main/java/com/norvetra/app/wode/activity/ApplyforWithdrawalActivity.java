/*
 * Runs the screen where a user asks to withdraw balance to a bank card or to a "zfb" or "wx"
 * account. onCreate registers with EventBus and starts two loaders: one fetches the page data
 * (balance, limits, fee rules, texts, default bank account) into resultObject, and the other
 * fetches mLsToken. Each edit of the amount goes through calcWithdrawAmount, which checks limits
 * and fees and sets isClick; updateBtnStatus then turns that into isCheckable. Submitting needs
 * isCheckable, a confirm dialog and a PopEnterPassword popup; an EventMyAccountToWithdrawal of
 * type "applyForWithdrawal" then sends the request through SaveApplyFundLoader. Account choices
 * come back through onActivityResult or EventBus events and update withdrawalType, bankId and the
 * account label.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.event.EventApplyforNoUserBean;
import com.norvetra.app.event.EventMyAccountToWithdrawal;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.NoDoubleClickUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.widgets.dialog.ServiceChargeDialog;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.bean.EventBusWxCodeBean;
import com.norvetra.app.wode.bean.MyBankCardsBean;
import com.norvetra.app.wode.loader.SaveApplyFundLoader;
import com.norvetra.app.wode.loader.ServiceFundLoader;
import com.norvetra.app.wode.loader.TestMethodLoader;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.wode.weight.PopEnterPassword;
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.norvetra.loader.GetBalanceLoader;
import com.norvetra.app.norvetra.widget.ConfirmDialog;

import java.math.BigDecimal;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyforWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlSelectApplyForWithdrawal;
    private TextView mTvToWitchAccount;
    private TextView mSelectApplyForWithdrawal;
    private TextView mAccountTelNum;
    private EditText mEtInputMoneyNum;
    private TextView applyforAll_withdrawal;
    private TextView mBtnApplyforWithdrawalDeposit;
    private RelativeLayout mRlToWitchAccount;
    private CustomTitleViewWhite mTitleView;
    /**
     * Shows the available balance, a red validation message or the fee to be deducted;
     * setHandlingChargeView sets its text and colour together.
     */
    private TextView mHandlingCharge;
    /**
     * True only while the submit button has the enabled background; onClick ignores the submission
     * path unless it is set.
     */
    private boolean isCheckable = false;
    /**
     * One of "bank", "zfb" or "wx". It picks the account check, the confirm title and the account
     * picker, and it is sent as accountType.
     */
    private String withdrawalType = "bank";
    /**
     * Full card number from the picker; only its last four characters are displayed.
     */
    private String cardNum;
    boolean isExist = false;
    /**
     * Set by calcWithdrawAmount when the amount passed every check and the field holds a value
     * above zero; updateBtnStatus requires it.
     */
    boolean isClick = false;
    private LinearLayout ll_loading;
    private ImageView iv_loading;

    /**
     * Built lazily on the first confirmed submit and then reused; title, content and listener are
     * set again on every submit.
     */
    private ConfirmDialog.Builder confirmDialog;

    private String text_title;
    /**
     * Request code for the bank card picker; onActivityResult expects result code 10000 with it.
     */
    private static final int WITHDRAWAL_REQUESCODE = 10086;
    /**
     * Id of the selected bank account, taken from the page data, the picker result or
     * EventBankCard. It is sent as accountId whatever the withdrawal type.
     */
    private String bankId;
    private ApplyforWithdrawalBean.ResultObjectBean.WxMapBean wxMap;
    private ApplyforWithdrawalBean.ResultObjectBean.ZfbMapBean zfbMap;
    /**
     * Null until the page data loads successfully. The text watcher and the "withdraw all" branch
     * do nothing while it is null.
     */
    private ApplyforWithdrawalBean.ResultObjectBean resultObject;
    private TextView mTv_rate; // 收费标准
    private TextView mRuleDeclareView;
    private TextView mRuleAttentionView;
    /**
     * Token from the "pwdToken" request, sent with each submission; it is reloaded when a
     * submission returns code 20000.
     */
    private String mLsToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBarBackground(R.color.whiteMain);

        View rootView = View.inflate(this, R.layout.activity_applyfor_withdrawal, null);
        AutoUtils.auto(rootView);
        setContentView(rootView);
        // The guard avoids a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first because the loader callbacks started in initData write to the
        // views it looks up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        mTitleView = (CustomTitleViewWhite) findViewById(R.id.title_view);
        mRlSelectApplyForWithdrawal = ((RelativeLayout) findViewById(R.id.rl_selectApplyForWithdrawal));
        mSelectApplyForWithdrawal = ((TextView) findViewById(R.id.selectApplyForWithdrawal));
        mRlToWitchAccount = (RelativeLayout) findViewById(R.id.rl_toWitchAccount);
        mTvToWitchAccount = (TextView) findViewById(R.id.tv_toWitchAccount);
        mAccountTelNum = ((TextView) findViewById(R.id.accountTelNum));
        mEtInputMoneyNum = (EditText) findViewById(R.id.et_inputMoneyNum);
        applyforAll_withdrawal = (TextView) findViewById(R.id.applyforAll_withdrawal);
        // The link starts in "withdraw all" mode; its label text later decides what a tap on it
        // does.
        setWithdrawAndRuleView(true);
        mBtnApplyforWithdrawalDeposit = findViewById(R.id.btn_applyforWithdrawalDeposit);
        // The button starts disabled until a valid amount and an account exist.
        setBtnClick(false);
        mHandlingCharge = findViewById(R.id.handling_charge);
        mTv_rate = findViewById(R.id.tv_applyfor_rate);
        mRuleDeclareView = findViewById(R.id.tv_rule_declare);
        mRuleAttentionView = findViewById(R.id.tv_attention);
    }

    /**
     * Loads the page data. It ignores the passed args and always asks with ctype "bank".
     */
    private YBLoaderCallbacks<String> getDepositPage = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            Bundle bundle = new Bundle();
            bundle.putString("ctype", "bank");
            return new ServiceFundLoader(ApplyforWithdrawalActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            try {
                // On an empty result the loading overlay stays visible.
                if (!TextUtils.isEmpty(result)) {
                    ll_loading.setVisibility(View.GONE);
                    Glide.with(ApplyforWithdrawalActivity.this).clear(iv_loading);
                    Gson gson = new Gson();
                    ApplyforWithdrawalBean data = gson.fromJson(result, ApplyforWithdrawalBean.class);
                    // Only code 10000 fills resultObject; any other code leaves the amount field
                    // unvalidated.
                    if (data.code == 10000) {
                        resultObject = data.resultObject;
                        wxMap = resultObject.wxMap;
                        zfbMap = resultObject.zfbMap;
                        ApplyforWithdrawalBean.ResultObjectBean.BankMapBean bankMap = resultObject.bankMap;

                        // 可用余额
                        setHandlingChargeView(String.format(getString(R.string.str_enable_withdraw_money), resultObject.validFund), true);
                        // 手续费
                        boolean isServiceRate = "1".equals(resultObject.rateType);
                        String feeRate = resultObject.channelFund;
                        // rateType "1" means a proportional fee. serviceFund is a fraction shown
                        // as a percent with at least two decimals, e.g. "0.006" shows as 0.60%.
                        // Otherwise channelFund is shown as a fixed fee.
                        if (isServiceRate) {
                            NumberFormat nf = NumberFormat.getPercentInstance();
                            nf.setMinimumFractionDigits(2);
                            feeRate = nf.format(Double.parseDouble(resultObject.serviceFund));
                        }
                        mTv_rate.setText(isServiceRate ?
                                String.format(getString(R.string.str_withdraw_service_fee), feeRate) :
                                String.format(getString(R.string.str_withdraw_channel_fee), feeRate));
                        // 平台支付声明
                        mRuleDeclareView.setText(resultObject.textA.replace("#", "\n"));
                        // 注意事项
                        mRuleAttentionView.setText(resultObject.textB);
                        findViewById(R.id.ll_rule_container).setVisibility(View.VISIBLE);

                        //默认为银行卡提现
                        if (!TextUtils.isEmpty(bankMap.userAccount)) {
                            setBankCardWithdrawal();
                            mAccountTelNum.setText(bankMap.userAccount);
                            bankId = bankMap.accountId;
                        } else {
                            mAccountTelNum.setText("点击添加账号");
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void initData() {

        // Both requests run independently under different loader ids, so the token can arrive
        // before or after the page data.
        getDepositPageData();
        loadWithdrawToken();

    }

    private void getDepositPageData() {
        ll_loading.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(iv_loading);

        // The callback's hashCode serves as the loader id; restartLoader drops any earlier result,
        // so each call fetches again.
        getSupportLoaderManager().restartLoader(getDepositPage.hashCode(), null, getDepositPage);

    }

    private void loadWithdrawToken() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "pwdToken");
        // The same callback is restarted after a code 20000 submission to refresh the token.
        getSupportLoaderManager().restartLoader(getBalanceCallback.hashCode(), bundle, getBalanceCallback);
    }

    @Override
    protected void addListener() {
        mRlSelectApplyForWithdrawal.setOnClickListener(this);
        mRlToWitchAccount.setOnClickListener(this);
        applyforAll_withdrawal.setOnClickListener(this);
        mBtnApplyforWithdrawalDeposit.setOnClickListener(this);
        findViewById(R.id.tv_buy_membership).setOnClickListener(this);
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        mEtInputMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading "." clears the field. That setText re-enters this watcher with empty
                // text, which resets the hint and the button through calcWithdrawAmount.
                if (String.valueOf(s).startsWith(".")) {
                    mEtInputMoneyNum.setText("");
                    return;
                }
                if (resultObject != null) {
                    calcWithdrawAmount(resultObject, s.toString().trim(), false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after onTextChanged, so the final button state depends on isClick
                // together with a non-empty type label and account label.
                updateBtnStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyforAll_withdrawal:
                // The same view has two roles chosen by its current label: in "withdraw all" mode
                // it fills in the largest allowed amount, otherwise it opens the fee rule dialog.
                if (getString(R.string.str_withdraw_all).contentEquals(applyforAll_withdrawal.getText())) {
                    // 全部提现
                    if (resultObject == null) {
                        return;
                    }
                    // An empty validFund is treated as "0", so the calculation rejects it as too
                    // small to cover the fee.
                    calcWithdrawAmount(resultObject, TextUtils.isEmpty(resultObject.validFund) ? "0" : resultObject.validFund, true);
                } else {
                    // 提现规则
                    if (null != resultObject) {
                        showWithdrawRule(resultObject);
                    }
                }
                break;
            case R.id.tv_buy_membership:
                startActivity(new Intent(this, MyMemberInfoActivity.class));

                break;
            case R.id.btn_applyforWithdrawalDeposit:
                // Ignores rapid repeated taps so that only one dialog flow starts.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (isCheckable) {
                    //输入金额判定
                    //提现的金额不能大于账户剩余金额
                    if (Double.parseDouble(mEtInputMoneyNum.getText().toString().trim()) <= Double.parseDouble(resultObject.validFund)) {
                        //判断类型与对应的账号是否符合
                        if ((withdrawalType.equals("zfb") && !TextUtils.isEmpty(zfbMap.userAccount))
                                || (withdrawalType.equals("wx") && !TextUtils.isEmpty(wxMap.userAccount))
                                || (withdrawalType.equals("bank") && !TextUtils.isEmpty(bankId))) {
                            // "Y" means a withdrawal password exists: confirm the account, then
                            // ask for the password. "N" opens the password setup screen instead.
                            if ("Y".equals(resultObject.isPwd)) {
                                if (confirmDialog == null) {
                                    // First submit: create the builder. The else branch below
                                    // configures the reused builder the same way.
                                    confirmDialog = new ConfirmDialog.Builder(this);
                                    if (withdrawalType.equals("zfb")) {
                                        text_title = "请确认您的支付宝提现账号为：";
                                    } else if (withdrawalType.equals("wx")) {
                                        text_title = "请确认您的微信提现账号为：";
                                    } else if (withdrawalType.equals("bank")) {
                                        text_title = "请确认您的银行卡尾号为：";
                                    }
                                    confirmDialog.setTitle(text_title).
                                            setContent(mAccountTelNum.getText().toString())
                                            .setOnClickListener(new ConfirmDialog.onClickListener() {
                                                @Override
                                                public void setCancleClickListener() {
                                                    confirmDialog.dismiss();
                                                }

                                                @Override
                                                public void setConfirmClickListener() {
                                                    confirmDialog.dismiss();
                                                    // Hides the keyboard so the password popup anchored
                                                    // at the bottom of the button's window is not
                                                    // covered.
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.hideSoftInputFromWindow(ApplyforWithdrawalActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                                                    // The tag "applyForWithdrawal" is the type that
                                                    // onEvent checks before sending the request.
                                                    PopEnterPassword popEnterPassword = new PopEnterPassword(ApplyforWithdrawalActivity.this, "applyForWithdrawal", null);
                                                    popEnterPassword.showAtLocation((View) findViewById(R.id.btn_applyforWithdrawalDeposit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                                }
                                            })

                                            .showDialog();
                                } else {
                                    // Same title choice and listener as the first-time branch,
                                    // applied to the cached builder.
                                    if (withdrawalType.equals("zfb")) {
                                        text_title = "请确认您的支付宝提现账号为：";
                                    } else if (withdrawalType.equals("wx")) {
                                        text_title = "请确认您的微信提现账号为：";
                                    } else if (withdrawalType.equals("bank")) {
                                        text_title = "请确认您的银行卡尾号为：";
                                    }
                                    confirmDialog.setTitle(text_title).
                                            setContent(mAccountTelNum.getText().toString())
                                            .setOnClickListener(new ConfirmDialog.onClickListener() {
                                                @Override
                                                public void setCancleClickListener() {
                                                    confirmDialog.dismiss();
                                                }

                                                @Override
                                                public void setConfirmClickListener() {
                                                    confirmDialog.dismiss();
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.hideSoftInputFromWindow(ApplyforWithdrawalActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                                                    PopEnterPassword popEnterPassword = new PopEnterPassword(ApplyforWithdrawalActivity.this, "applyForWithdrawal", null);
                                                    popEnterPassword.showAtLocation((View) findViewById(R.id.btn_applyforWithdrawalDeposit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                                }
                                            })
                                            .showDialog();
                                }
                            } else if ("N".equals(resultObject.isPwd)) {
                                // After setup, an event with type and message both "yes" sets
                                // isPwd to "Y", so the next submit goes to the confirm dialog.
                                startActivity(new Intent(this, RegisterApplyPasswordActivity.class));
                            }

                        } else {
                            ToastUtil.showToast("请添加对应的账户");
                        }

                    } else {
                        ToastUtil.showToast("输入金额超过可用余额");
                    }
                }
                isExist = !isExist;

                // These hints run even when the button is disabled. Both fields empty gives one
                // combined toast and stops; otherwise each empty field gets its own toast.
                if (TextUtils.isEmpty(mAccountTelNum.getText().toString().trim()) && TextUtils.isEmpty(mEtInputMoneyNum.getText().toString().trim())) {
                    ToastUtil.showToast("请填写内容!");
                    return;
                }
                if (TextUtils.isEmpty(mAccountTelNum.getText().toString().trim())) {
                    ToastUtil.showToast("请选择到账账号!");
                }
                if (TextUtils.isEmpty(mEtInputMoneyNum.getText().toString().trim())) {
                    ToastUtil.showToast("请输入金额!");
                }
                break;
            case R.id.rl_toWitchAccount:
                // The "zfb" picker is started with request 2001, and onActivityResult accepts
                // result 3001 for it.
                if (withdrawalType.equals("zfb")) {
                    Intent intent = new Intent(this, MyWithdrawalDepositAccountActivity.class);
                    intent.putExtra("withdrawalType", withdrawalType);
                    intent.putExtra("mAccountTelNum", mAccountTelNum.getText().toString());
                    startActivityForResult(intent, 2001);
                } else if (withdrawalType.equals("wx")) {
                    // "wx" sends a WeChat SDK authorization request; a code delivered as
                    // EventBusWxCodeBean is handled by onWxCode.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);//自己填写可用的应用id
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_authorization_norvetra";
                    iwxapi.sendReq(req);

                } else if (withdrawalType.equals("bank")) {
                    // The bank picker is opened in "withdrawal" mode and answers with
                    // WITHDRAWAL_REQUESCODE.
                    Intent intent = new Intent(this, MyBankCardsActivity.class);
                    intent.putExtra("type", "withdrawal");
                    startActivityForResult(intent, WITHDRAWAL_REQUESCODE);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tab position 0 selects "zfb" and 1 selects "wx"; any other value updates the label but
        // keeps the current type.
        if (requestCode == 2001 && resultCode == 3001) {
            String mAccountTel = data.getStringExtra("userAccount");
            mAccountTelNum.setText(mAccountTel);
            int mTabLayoutPosition = data.getIntExtra("mTabLayoutPosition", -1);
            if (mTabLayoutPosition == 0) {
                setZfbWithdrawal();
            } else if (mTabLayoutPosition == 1) {
                setWxWithdrawal();
            }
        }
        if (requestCode == WITHDRAWAL_REQUESCODE && resultCode == 10000) {
            cardNum = data.getStringExtra("cardNum");
            String bankName = data.getStringExtra("bankName");
            bankId = data.getStringExtra("id");
            // Needs a card number of at least four characters; e.g. "6222000011112222" is shown as
            // "Name(2222)".
            String cardNumTransformation = cardNum.substring(cardNum.length() - 4, cardNum.length());
            mAccountTelNum.setText(bankName + "(" + cardNumTransformation + ")");
        }

    }

    @Subscribe
    public void onEvent(EventMyAccountToWithdrawal eventBusCarrier) {
        // Type and message both "yes" mean a password has just been set; isPwd is updated locally
        // rather than reloaded.
        if ("yes".equals(eventBusCarrier.getIsType()) && "yes".equals(eventBusCarrier.getMsg())) {
            resultObject.isPwd = "Y";
        } else if ("applyForWithdrawal".equals(eventBusCarrier.getIsType())) {
            // The message carries the password entered in the popup.
            String upwd = eventBusCarrier.getMsg();
            //创建申请提现
            Bundle bundle = new Bundle();
            bundle.putString("accountType", withdrawalType);
            // The amount is normalised with Utils.removeZeroAndDot before sending; the key
            // spelling must match what SaveApplyFundLoader reads.
            bundle.putString("accontBalance", Utils.removeZeroAndDot(mEtInputMoneyNum.getText().toString().trim()));
            bundle.putString("toAccount", mAccountTelNum.getText().toString().trim());
            bundle.putString("accountId", bankId);
            bundle.putString("upwd", upwd);
            // mLsToken is still null if the token request has not finished or did not return code
            // 10000.
            bundle.putString("lsToken", mLsToken);
            getSupportLoaderManager().restartLoader(saveApplyFundCallBack.hashCode(), bundle, saveApplyFundCallBack);
        }
    }

    @Subscribe
    public void onWxCode(EventBusWxCodeBean eventBusWxCodeBean) {
        if (null != eventBusWxCodeBean) {
            Bundle bundle = new Bundle();
            bundle.putString("code", eventBusWxCodeBean.getCode());
            // Forwards the authorization code to TestMethodLoader under its own loader id.
            getSupportLoaderManager().restartLoader(wxCodeCallback.hashCode(), bundle, wxCodeCallback);
        }
    }

    private void updateBtnStatus() {
        // The button is enabled only when a type label, an account label and an accepted amount
        // (isClick) are all present.
        if (!TextUtils.isEmpty(mSelectApplyForWithdrawal.getText().toString().trim()) && !TextUtils.isEmpty(mAccountTelNum.getText().toString().trim()) && isClick) {
            mBtnApplyforWithdrawalDeposit.setBackground(getResources().getDrawable(R.drawable.moneymanager_btn_yellow));
            isCheckable = true;
        } else {
            mBtnApplyforWithdrawalDeposit.setBackground(getResources().getDrawable(R.drawable.moneymanager_btn_gray));
            isCheckable = false;
        }
    }

    /**
     * Unlike updateBtnStatus, this sets the state directly without looking at the account.
     */
    public void setBtnClick(boolean isCheck) {
        if (isCheck) {
            mBtnApplyforWithdrawalDeposit.setBackground(getResources().getDrawable(R.drawable.moneymanager_btn_yellow));
            isCheckable = true;
        } else {
            mBtnApplyforWithdrawalDeposit.setBackground(getResources().getDrawable(R.drawable.moneymanager_btn_gray));
            isCheckable = false;
        }
    }

    private void setWxWithdrawal() {
        withdrawalType = "wx";
        mSelectApplyForWithdrawal.setText(" 微信");
        mTvToWitchAccount.setText("到账微信账号");
        // Sets the icon on the left of the type label; intrinsic bounds use the drawable's own
        // size.
        Drawable drawable = getResources().getDrawable(R.drawable.wei_xin_c);
        mSelectApplyForWithdrawal.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

    }

    private void setZfbWithdrawal() {
        withdrawalType = "zfb";
        mSelectApplyForWithdrawal.setText(" 支付宝");
        mTvToWitchAccount.setText("到账支付宝账号");
        Drawable drawable = getResources().getDrawable(R.drawable.alipay_c);
        mSelectApplyForWithdrawal.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

    }

    private void setBankCardWithdrawal() {
        withdrawalType = "bank";
        // Only the account caption changes here; the type label and icon keep their current
        // content.
        mTvToWitchAccount.setText("到账银行卡");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events do not reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void setNoUserText(EventApplyforNoUserBean bean) {
        // Type 0 means "zfb", anything else "wx". The cached map's userAccount is updated because
        // onClick checks it before submitting.
        if (!bean.isHasUser()) {
            mAccountTelNum.setText("点击添加账号");
            if (bean.getType() == 0) {
                zfbMap.userAccount = "";
                setZfbWithdrawal();
            } else {
                wxMap.userAccount = "";
                setWxWithdrawal();
            }
        } else {
            mAccountTelNum.setText(bean.getUserAccount());
            if (bean.getType() == 0) {
                zfbMap.userAccount = bean.getUserAccount();
                setZfbWithdrawal();
            } else {
                wxMap.userAccount = bean.getUserAccount();
                setWxWithdrawal();
            }
        }
    }

    @Subscribe
    public void EventBankCard(MyBankCardsBean.ResultListBean bankCardsBean) {
        // Same label format as the bank branch of onActivityResult, but delivered through
        // EventBus.
        cardNum = bankCardsBean.bankCardNum;
        String bankName = bankCardsBean.bankName;
        bankId = bankCardsBean.id;
        String cardNumTransformation = cardNum.substring(cardNum.length() - 4, cardNum.length());
        mAccountTelNum.setText(bankName + "(" + cardNumTransformation + ")");
    }

    YBLoaderCallbacks<String> saveApplyFundCallBack = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveApplyFundLoader(ApplyforWithdrawalActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    Gson mGson = new Gson();
                    BaseBean data = mGson.fromJson(result, BaseBean.class);
                    // Code 10000 shows a success dialog; both buttons finish this screen, and
                    // "查看进度" first opens MoneyDetailActivity with type "expressive".
                    if (10000 == data.code) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ApplyforWithdrawalActivity.this);
                        dialog.setTitle(null)
                                .setMessage("申请提现成功")
                                .setPositiveButton("查看进度", (dialogInterface, which) -> {
                                    Intent intent = new Intent(ApplyforWithdrawalActivity.this, MoneyDetailActivity.class);
                                    intent.putExtra("type", "expressive");
                                    startActivity(intent);
                                    dialog.setCancelable(true);
                                    finish();
                                }).setNegativeButton("返回", (dialogInterface, which) -> {
                            dialog.setCancelable(true);
                            finish();
                        }).show();
                    } else {
                        ToastUtil.showToast(data.message);
                        // Besides the toast, code 20000 fetches a new mLsToken so that a retry
                        // sends the new token.
                        if (20000 == data.code) {
                            loadWithdrawToken();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    YBLoaderCallbacks<String> wxCodeCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new TestMethodLoader(ApplyforWithdrawalActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {

        }
    };
    YBLoaderCallbacks<String> getBalanceCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Receives the "pwdToken" args from loadWithdrawToken; only lsToken is kept from the
            // response.
            return new GetBalanceLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    Gson mGson = new Gson();
                    BalanceBean data = mGson.fromJson(result, BalanceBean.class);
                    if (10000 == data.code) {
                        mLsToken = data.getResultObject().getLsToken();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 计算最终提现金额
     */
    private void calcWithdrawAmount(ApplyforWithdrawalBean.ResultObjectBean resultObject, String content, boolean isCheckAll) {
        // Empty input resets everything: balance hint, "withdraw all" label, isClick false and a
        // disabled button.
        if (TextUtils.isEmpty(content)) {
            setHandlingChargeView(String.format(getString(R.string.str_enable_withdraw_money), resultObject.validFund), true);
            setWithdrawAndRuleView(true);
            isClick = false;
            setBtnClick(false);
            return;
        }
        // Funds arrive as strings and are parsed as BigDecimal so that fee arithmetic stays exact
        // to the cent.
        BigDecimal input = new BigDecimal(content);
        String rate = resultObject.rateType;// 1:按比例收费
        BigDecimal validFund = new BigDecimal(resultObject.validFund);// 最大
        BigDecimal maxFund = new BigDecimal(resultObject.highFund);// 最高
        BigDecimal minFund = new BigDecimal(resultObject.lowFund);// 最低

        // When true, the fee is the larger of serviceFund × amount and oneLowFund, but only above
        // midOneFund; otherwise it is the fixed channelFund.
        boolean isRate = "1".equals(rate); // 是否是按比例
        BigDecimal fee; // 第三方费率
        if (isRate) {
            BigDecimal rateThreshold = new BigDecimal(resultObject.midOneFund);// 阈值
            BigDecimal rateFunds = new BigDecimal(resultObject.serviceFund);// 费率
            fee = new BigDecimal(resultObject.oneLowFund); // 保底费用
            if (isCheckAll) {
                // compareTo below 1 means the balance is at or under the threshold, so only the
                // minimum fee applies; e.g. balance 50, threshold 100, minimum 2 gives 48.
                if (1 > input.compareTo(rateThreshold)) {
                    // 1:小于阈值:总余额-保底费率
                    input = input.subtract(fee);
                } else {
                    // 1+rateFunds:总余额/1+rateFunds=提现金额
                    input = input.divide(BigDecimal.ONE.add(rateFunds), 2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal scale = input.multiply(rateFunds).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (scale.compareTo(fee) > 0) {
                        fee = scale;
                    } else {
                        input = validFund.subtract(fee);
                    }
                }

                // Rejects a zero or negative amount, or a remainder smaller than the fee. For
                // example, a balance of 100 at 0.01 with a minimum of 2 gives 98, leaving the
                // fee of 2.
                if (1 > input.compareTo(BigDecimal.ZERO) ||
                        0 > validFund.subtract(input).compareTo(fee)) {
                    ToastUtil.showToast("剩余零钱不足以支付提现费用");
                    return;
                }
                // 可提现的金额
                mEtInputMoneyNum.setText(Utils.removeZeroAndDot(input.toPlainString()));
            } else {
                // This is true only when the amount is strictly above the threshold; at or below
                // it the minimum fee stays. E.g. 500 at 0.006 gives 3.00, which beats a minimum of
                // 2.
                if (1 <= input.compareTo(rateThreshold)) {
                    BigDecimal scale = input.multiply(rateFunds).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (scale.compareTo(fee) > 0) {
                        fee = scale;
                    }
                }

            }
        } else {
            fee = new BigDecimal(resultObject.channelFund);
            if (isCheckAll) {
                // Fixed fee: e.g. a balance of 100 with a fee of 1 fills in 99.
                input = input.subtract(fee);
                if (1 > input.compareTo(BigDecimal.ZERO)
                        || 0 > validFund.subtract(input).compareTo(fee)) {
                    ToastUtil.showToast("剩余零钱不足以支付提现费用");
                    return;
                }
                // 可提现的金额
                mEtInputMoneyNum.setText(Utils.removeZeroAndDot(input.toPlainString()));
            }
        }

        // 限制小数2位
        if (isCheckAll) {
            // Moves the cursor to the end of the filled-in amount.
            mEtInputMoneyNum.setSelection(mEtInputMoneyNum.getText().toString().length());
        } else {
            // Cuts extra decimals instead of rounding, e.g. "12.345" becomes "12.34". The nested
            // watcher call checks the cut value while this call continues with the original input.
            if (content.contains(".") && content.length() - 1 - content.indexOf(".") > 2) {
                content = content.substring(0, content.indexOf(".") + 3);
                mEtInputMoneyNum.setText(content);
                mEtInputMoneyNum.setSelection(content.length());
            }
            // A leading zero followed by a digit keeps only the zero, e.g. "05" becomes "0"; "0.5"
            // is left alone.
            if (content.startsWith("0") && content.trim().length() > 1) {
                if (!".".equals(content.substring(1, 2))) {
                    mEtInputMoneyNum.setText(content.subSequence(0, 1));
                    mEtInputMoneyNum.setSelection(1);
                }
            }
        }

        // 输入金额>最大可用金额
        if (0 > validFund.compareTo(input)) {
            setHandlingChargeView("输入金额超过零钱余额", false);
            isClick = false;
            return;
        }
        // 输入金额>单次最高金额
        if (0 > maxFund.compareTo(input)) {
            setHandlingChargeView("输入金额超过单次最高提现限额", false);
            isClick = false;
            return;
        }
        // 输入金额<单次最低金额
        if (0 > input.compareTo(minFund)) {
            setHandlingChargeView("输入金额小于单次最低提现金额", false);
            isClick = false;
            return;
        }
        // 输入金额+第三方费率-不足以提现费用-直接提示，提示费率
        if (0 > validFund.compareTo(input.add(fee))) {
            setHandlingChargeView(String.format("剩余零钱不足以支付提现%s", isRate ? getString(R.string.str_withdrawal_service_fee) :
                    getString(R.string.str_withdrawal_channel_fee)), false);
            isClick = false;
            return;
        }

        // 提现金额满足条件
        setHandlingChargeView(String.format("扣除 ¥%s %s",
                Utils.removeZeroAndDot(fee.toPlainString()),
                isRate ? getString(R.string.str_withdrawal_service_fee) : getString(R.string.str_withdrawal_channel_fee))
                , true);
        // Reads the field rather than input, so a typed zero leaves the button disabled even
        // though it passed the checks.
        isClick = new BigDecimal(Utils.removeZeroAndDot(mEtInputMoneyNum.getText().toString().trim())).compareTo(BigDecimal.ZERO) > 0;
        setBtnClick(isClick);
        // Once an amount is accepted, the link switches to the fee rule dialog.
        setWithdrawAndRuleView(false);
    }

    /**
     * 设置提现说明VIEW
     *
     * @param toastMsg 显示的说明文字
     * @param isNormal 是否正常显示,即非报错情况
     */
    private void setHandlingChargeView(String toastMsg, boolean isNormal) {
        mHandlingCharge.setText(toastMsg);
        mHandlingCharge.setTextColor(getResources().getColor(isNormal ? R.color.garyMain : R.color.catalogRed));
        // In error state the link is hidden, so neither "withdraw all" nor the rules can be opened
        // until the amount is valid.
        applyforAll_withdrawal.setVisibility(isNormal ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置提现说明-设置提现显示类型
     *
     * @param isAllWithdraw 是否显示全部提现
     */
    private void setWithdrawAndRuleView(boolean isAllWithdraw) {
        // The label doubles as the mode flag that onClick compares against str_withdraw_all.
        applyforAll_withdrawal.setText(getString(isAllWithdraw ? R.string.str_withdraw_all : R.string.str_withdraw_rule));
    }

    private void showWithdrawRule(ApplyforWithdrawalBean.ResultObjectBean data) {
        ServiceChargeDialog serviceChargeDialog = new ServiceChargeDialog(this);
        // The dialog reads the fee rules from the page data wrapped in a PayParameter.
        PayParameter payParameter = new PayParameter();
        payParameter.setServiceFeeBean(data);
        serviceChargeDialog.showDialog(payParameter);
        serviceChargeDialog.setOnConfirmClickListener(param -> {

        });
    }
}
