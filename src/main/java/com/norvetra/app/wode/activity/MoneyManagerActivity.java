/*
 * Shows the user's withdrawable amount, the withdrawal-rule text and a cash-page advert, and leads
 * to the withdrawal, fund-detail, withdrawal-account and membership screens. onCreate creates the
 * advert presenter before calling initView, initData and addListener, so initData can request the
 * advert and addListener can start the deposit-page loader. Two loaders write the same amount
 * field: the balance loader, restarted on every onResume, and the deposit-page loader, started
 * once from addListener. Whichever result arrives last decides the text shown. Each loader id is
 * the hash code of its callback object, so restarting one replaces only the earlier request of the
 * same kind.
 */
package com.norvetra.app.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.advert.AdvertContract;
import com.norvetra.app.module.advert.AdvertPresenter;
import com.norvetra.app.module.enumVal.AuthMessageEnum;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.activity.promotion.util.PromotePlace;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.loader.ServiceFundLoader;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;
import com.norvetra.app.norvetra.loader.GetBalanceLoader;

public class MoneyManagerActivity extends BaseActivity implements View.OnClickListener, AdvertContract.View {
    private CustomTitleViewWhite mTitleView;
    private TextView mUsableMoney;
    private TextView mBtnApplyforWithdrawalDeposit;
    private TextView mBtnFinancialDetails;
    private TextView mBtnMyWithdrawDepositAccunt;
    private ImageView iv_loading;
    private LinearLayout mLoading;
    private TextView mRuleDeclareView;
    private TextView mRuleAttentionView;
    /**
     * Filled by showAdvertInfo once the presenter delivers the cash-page advert.
     */
    private ImageView mAdvertView;

    private AdvertPresenter mAdvertPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MoneyManagerActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBarBackground(R.color.whiteMain);
        View view = View.inflate(this, R.layout.activity_money_manager, null);
        AutoUtils.auto(view);
        setContentView(view);
        // The presenter gets this activity as its view, so results come back through
        // showAdvertInfo; it must exist before initData uses it.
        this.mAdvertPresenter = new AdvertPresenter(this, getSupportLoaderManager(), this);
        initView();
        initData();
        addListener();
    }


    @Override
    protected void initView() {
        mLoading = findViewById(R.id.ll_loading);
        mTitleView = findViewById(R.id.titleView);
        mUsableMoney = findViewById(R.id.usable_money);
        mBtnApplyforWithdrawalDeposit = findViewById(R.id.btn_applyfor_withdrawalDeposit);
        mBtnFinancialDetails = findViewById(R.id.btn_financial_details);
        mBtnMyWithdrawDepositAccunt = findViewById(R.id.btn_my_withdrawDepositAccunt);
        // The withdrawal-account button label comes from Utils rather than from the layout.
        mBtnMyWithdrawDepositAccunt.setText(Utils.getMyBankItemName());
        iv_loading = findViewById(R.id.iv_loading);
        mRuleDeclareView = findViewById(R.id.tv_rule_declare);
        mRuleAttentionView = findViewById(R.id.tv_attention);
        mAdvertView = findViewById(R.id.iv_advert_activity);
    }

    @Override
    protected void initData() {
        this.mAdvertPresenter.getAdvertData(PromotePlace.CashActivity.getValue());
    }


    @Override
    protected void onResume() {
        Bundle bundle = new Bundle();
        bundle.putString("ctype", "pwdToken");
        // The bundle carries ctype=pwdToken into GetBalanceLoader as its args. restartLoader drops
        // any earlier result, so the balance is fetched again each time the screen returns to the
        // foreground, for example after coming back from the withdrawal screen.
        getSupportLoaderManager().restartLoader(getBalanceCallback.hashCode(), bundle, getBalanceCallback);
        super.onResume();
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                // The left title button calls forceLogoutAccount(false) and then closes the screen
                // whatever that call returns.
                ForbidUtils.forceLogoutAccount(false);
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mBtnApplyforWithdrawalDeposit.setOnClickListener(this);
        mBtnFinancialDetails.setOnClickListener(this);
        mBtnMyWithdrawDepositAccunt.setOnClickListener(this);
        findViewById(R.id.tv_buy_membership).setOnClickListener(this);

        //获取页面初始值
        getSupportLoaderManager().restartLoader(getDepositPage.hashCode(), null, getDepositPage);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_applyfor_withdrawalDeposit://申请提现
                startToCheckAuth(ApplyforWithdrawalActivity.class, AuthMessageEnum.FUND_BANK);
                break;

            case R.id.btn_financial_details://资金明细
                intent = new Intent(this, MoneyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_my_withdrawDepositAccunt://我的提现账号
                startToCheckAuth(MyBankCardsActivity.class, AuthMessageEnum.FUND_BANK);
                break;
            case R.id.tv_buy_membership://购买会员
                MyMemberInfoActivity.start(this, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling runs first; finish is called again only when
        // forceLogoutAccount(false) returns true.
        if (ForbidUtils.forceLogoutAccount(false)) {
            finish();
        }
    }

    /**
     * 获取可用金额
     */
    private YBLoaderCallbacks<String> getBalanceCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {

            return new GetBalanceLoader(MoneyManagerActivity.this.getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // An empty response leaves the amount unchanged and shows no message.
                if (!TextUtils.isEmpty(data)) {
                    BalanceBean bean = new Gson().fromJson(data, BalanceBean.class);
                    // Code 10000 counts as success: the loading overlay is hidden, the Glide
                    // request on the loading image is cleared, and the server string gets a
                    // prefix, e.g. "12.50" becomes "¥ 12.50". Any other code shows "¥ 0" and
                    // toasts the server message.
                    if (10000 == bean.code) {
                        mLoading.setVisibility(View.GONE);
                        Glide.with(MoneyManagerActivity.this).clear(iv_loading);
                        String userBalance = bean.getResultObject().getUserBalance();
                        mUsableMoney.setText(String.format("¥ %s", userBalance));

                    } else {
                        mUsableMoney.setText("¥ 0");
                        ToastUtil.showToast(bean.message);
                    }
                }
            } catch (Exception e) {
                // A JSON parse error or a missing resultObject ends here, and the user sees the
                // network-error toast.
                ToastUtil.showToast("网络错误，请检查网络");
            }
        }
    };

    /**
     * Loads the deposit page, which holds validFund and the two rule texts; addListener starts it
     * once per activity instance.
     */
    private YBLoaderCallbacks<String> getDepositPage = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ServiceFundLoader(MoneyManagerActivity.this, null);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    // The loading image is cleared for any non-empty response, including one with
                    // a failure code.
                    Glide.with(MoneyManagerActivity.this).clear(iv_loading);
                    ApplyforWithdrawalBean bean = new Gson().fromJson(data, ApplyforWithdrawalBean.class);
                    if (bean.code == 10000) {
                        ApplyforWithdrawalBean.ResultObjectBean resultObjectBean = bean.resultObject;
                        // validFund is shown without the "¥ " prefix, so the amount's format
                        // depends on which loader finished last.
                        mUsableMoney.setText(resultObjectBean.validFund);
                        mUsableMoney.setVisibility(View.VISIBLE);
                        // textA uses '#' as a line separator, so "A#B" shows on two lines. The
                        // rule container becomes visible only in this success branch; a failure
                        // code or an exception leaves it hidden.
                        mRuleDeclareView.setText(resultObjectBean.textA.replace("#", "\n"));
                        mRuleAttentionView.setText(resultObjectBean.textB);
                        findViewById(R.id.ll_rule_container).setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }
    };


    @Override
    public void showAdvertInfo(AdvertPlaceBean.ResultObjectBean.AdvertListBean data) {
        // AdvertUtils binds the cash-page advert into mAdvertView.
        AdvertUtils.showAdvertCashInfo(this, data, this.mAdvertView);
    }
}
