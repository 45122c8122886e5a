/*
 * Collects and checks the details of a buy or sell post in the mall, then sends them through the
 * release presenter. On creation it reads the launch extras and asks the deal-pattern presenter
 * for bond settings. Those settings give the bond ratio, the longest valid period and the
 * service-fee and address hints. Text watchers on the count, minimum and price fields recompute
 * the total and the bond labels as the user types. On confirm, submit validates each field in
 * turn, asks for login or confirmation, and toSubmitServer builds the request bundle from the
 * field text and the cached bond and address state.
 */
package com.norvetra.app.module.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.AgreementBaseActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.goods.contract.DealPatternContract;
import com.norvetra.app.module.goods.contract.DealPatternPresenter;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.mall.bean.MallDepositRatioBean;
import com.norvetra.app.module.mall.bean.MallMultiCatalogBean;
import com.norvetra.app.module.mall.mvp.release.MallReleaseContract;
import com.norvetra.app.module.mall.mvp.release.MallReleasePresenter;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.ReleaseDialog;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.trade.TripartiteAgreementActivity;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.DepositDialog;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Implements both presenter views: the mall presenter calls back with the catalog list and the
 * commit result, and the deal-pattern presenter calls back with the bond settings.
 */
public class ReleaseMallGoodsActivity extends AgreementBaseActivity implements View.OnClickListener,
        MallReleaseContract.View, DealPatternContract.View {

    private EditText mPriceEditView;
    private EditText mTradeNumEditView;
    private CheckedTextView mCheckedTextView;
    private TextView mGoodsNameView;
    private CustomTitleView mTitleView;
    private TextView mAmountView;
    //最小交易量
    private TextView mMinTradeNumEditView;
    //保证金单价
    private TextView mDepositValueTextView;
    private TextView mDepositTotalNumView;
    private TextView mDepositTotalAmountView;
    private View mDepositValueContainer;

    private View mServiceFundContainer;
    private TextView mServiceFundView;
    private View mAssureAddressContainer;
    private TextView mAssureAddressInfoView;
    private TextView mAddressHintView;
    private View mChooseAssureAddressView;
    //有效期
    private EditText mValidEditView;
    private TextView mValidHintView;

    /**
     * Loads the selectable catalog list and submits the finished post; its callbacks land in
     * showMallMultiCatalog, showCommitNewGoodsSuccess, showCommitWarnHint and showError.
     */
    private MallReleasePresenter releasePresenter;

    /**
     * Null until the first catalog load returns; showMultiCatalogDialog uses null to decide
     * between loading and showing the dialog.
     */
    private MallMultiCatalogBean mMultiCatalogBean;
    /**
     * Built once from the first loaded catalog list and reused on every later tap.
     */
    private MallMultiCatalogDialogOptions mMultiCatalogDialog;

    private String mGoodsType;
    private String mCatalogId;
    private String mMallGoodsId;
    private String mGoodsTitle;
    private String mUnitCode;
    //用于判断市场价
    private String mLowestPrice;
    /**
     * Zero until showDealPatternResult parses a rate, so any bond computed before then is 0.00.
     */
    private BigDecimal mBondRatio = BigDecimal.ZERO;
    //单笔保证金
    private BigDecimal mOneBondAmount = new BigDecimal("0");

    private DealPatternPresenter mDealPatternPresenter;
    /**
     * Once set, its catalog, title, unit, lowest price and goods id take the place of the values
     * from the launch intent at submit time.
     */
    private MallMultiCatalogBean.ResultObjectBean.CatalogBean.MarketBean mSelectedMarketBean;

    protected YBLoadingHud mSubmitHud;
    /**
     * Upper limit for the valid-days field, used by both the field watcher and submit; 30 is used
     * until the bond settings supply stockDays.
     */
    private int mMaxValidDays = 30;
    //权益地址信息
    private String mAssureReceiveName;
    private String mAssureReceivePhone;
    private String mAssureAddress;

    /**
     * Request code for the address picker; onActivityResult only handles results that carry this
     * code.
     */
    int CHOOSE_ASSURE_ADDRESS = 0x104;

    /**
     * The extra keys written here must match the keys that loadExtraParams reads; lowestPrice is
     * kept as a string and parsed only at submit.
     */
    public static void start(Context context, String catalogId, String mallGoodsId, String type, String title, String unit, String lowestPrice) {
        Intent intent = new Intent(context, ReleaseMallGoodsActivity.class);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("mallGoodsId", mallGoodsId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("unitCode", unit);
        intent.putExtra("lowestPrice", lowestPrice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_mall_goods);
        releasePresenter = new MallReleasePresenter(this, getSupportLoaderManager(), this);
        mDealPatternPresenter = new DealPatternPresenter(this, getSupportLoaderManager(), this);
        mSubmitHud = YBLoadingHud.create(this, true);
        loadExtraParams();
        initView();
        initData();
        addListener();
    }

    private void loadExtraParams() {
        Intent intent = getIntent();
        mCatalogId = intent.getStringExtra("catalogId");
        mMallGoodsId = intent.getStringExtra("mallGoodsId");
        mGoodsType = intent.getStringExtra("type");
        mGoodsTitle = intent.getStringExtra("title");
        mUnitCode = intent.getStringExtra("unitCode");
        mLowestPrice = intent.getStringExtra("lowestPrice");
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.ctv_title);
        // The page title is built from the type enum for mGoodsType, so the same screen is
        // labelled as either a buy post or a sell post.
        BuySellTypeEnum buySellTypeEnum = BuySellTypeEnum.findOneByType(mGoodsType);
        mTitleView.setTitle(String.format("%s商城%s帖", getString(R.string.str_release), buySellTypeEnum.getTitle()));
        mGoodsNameView = findViewById(R.id.et_goodsName);
        if (!Utils.isEmpty(mGoodsTitle)) {
            mGoodsNameView.setText(mGoodsTitle);
        }
        mTradeNumEditView = findViewById(R.id.et_tradeNums);
        mMinTradeNumEditView = findViewById(R.id.et_minNum);
        mPriceEditView = findViewById(R.id.et_tradeSinglePrice);
        mAmountView = findViewById(R.id.tv_allsum);

        mValidEditView = findViewById(R.id.et_valid_day);
        mValidHintView = findViewById(R.id.tv_valid_date_hint);
        mDepositValueContainer = findViewById(R.id.ll_deposit_value_container);
        mDepositValueTextView = findViewById(R.id.tv_single_bond);
        mDepositTotalNumView = findViewById(R.id.tv_deposit_total_num);
        mDepositTotalAmountView = findViewById(R.id.tv_deposit_amount);
        mServiceFundContainer = findViewById(R.id.ll_service_fund);
        mServiceFundView = findViewById(R.id.tv_service_fund);
        mAssureAddressContainer = findViewById(R.id.ll_choose_assure_address);
        mChooseAssureAddressView = findViewById(R.id.tv_choose_assure_address);
        mAssureAddressInfoView = findViewById(R.id.tv_assure_address_info);
        mAddressHintView = findViewById(R.id.tv_address_hint);
        mCheckedTextView = findViewById(R.id.ctv_trade_protocol);
        tvAgreement = findViewById(R.id.tv_agreement);

        super.setupAgreementText(R.string.str_publish_to_agree_protocol, true);

        // The agreement box starts checked only if the stored preference for this page allows it;
        // otherwise the user must tick it before submit lets them through.
        boolean isDefaultCheckedRule = SharePreferenceUtils.getInstance().isDefaultCheckedTradeRule("mall_stamp_publish");
        if (isDefaultCheckedRule) {
            mCheckedTextView.setChecked(true);
        }
    }

    @Override
    protected void initData() {
        // Bond settings are requested only once, here; everything in showDealPatternResult depends
        // on that reply.
        loadDealPattern(mGoodsType);
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mGoodsNameView.setOnClickListener(this);
        // Each of these rows opens the same deposit dialog with a different flag, as routed in
        // onClick.
        findViewById(R.id.tv_mall_introduce).setOnClickListener(this);
        findViewById(R.id.tv_postage_introduce).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_deposit_introduce).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_to_be_member).setOnClickListener(this);
        mAssureAddressContainer.setOnClickListener(this);
        mCheckedTextView.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        addTextWatcher();
    }

    /**
     * Skips the request when the type is empty; the bond ratio then stays zero and the valid limit
     * stays 30.
     */
    private void loadDealPattern(String goodsType) {
        if (!Utils.isEmpty(goodsType)) {
            Bundle bundle = new Bundle();
            bundle.putString("module", "mallPub");
            bundle.putString("type", goodsType);
            mDealPatternPresenter.loadDealPattern(bundle);
        }
    }

    /**
     * 显示提交的loading
     */
    private void showLoadingDialog(boolean animating) {
        if (animating) {
            if (!mSubmitHud.isShowing()) {
                mSubmitHud.show();
            }
        } else {
            if (mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping either the checkbox or the agreement text only checks the box and never
            // unchecks it; the preference call runs only on that first change.
            case R.id.ctv_trade_protocol:
            case R.id.tv_agreement:
                if (!mCheckedTextView.isChecked()) {
                    mCheckedTextView.setChecked(true);
                    SharePreferenceUtils.getInstance().isCanShowDepositRule("mall_stamp_publish");
                }
                break;

            case R.id.et_goodsName:
                showMultiCatalogDialog();
                break;
            case R.id.ll_choose_assure_address:
                chooseTradeAddress(CHOOSE_ASSURE_ADDRESS);
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.tv_reset:
                showDepositDialog(DepositDialog.FlagEnum.SPOT.value);
                break;
            //保证金说明
            case R.id.tv_deposit_introduce:
                showDepositDialog(DepositDialog.FlagEnum.DEPOSIT_HELP.value);
                break;
            //邮票商城说明
            case R.id.tv_mall_introduce:
                showDepositDialog(DepositDialog.FlagEnum.MALL_EXPLAIN.value);
                break;
            //邮费说明
            case R.id.tv_postage_introduce:
                showDepositDialog(DepositDialog.FlagEnum.POSTAGE.value);
                break;
            case R.id.tv_to_be_member:
                MyMemberInfoActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        //选择收件地址
        if (result != null && requestCode == CHOOSE_ASSURE_ADDRESS) {
            String receiveName = result.getStringExtra("receiverName");
            String receivePhone = result.getStringExtra("myPhoneNum");
            String receiveAddress = result.getStringExtra("addressDetail");
            showTradeAddressView(TradeWayEnmu.ASSURE.value, receiveName, receivePhone, receiveAddress);
        }
    }

    private void chooseTradeAddress(int requestCode) {
        Intent intent = new Intent(this, ChooseReceiveAddressActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Every flag uses a fresh dialog with a zero amount, and the action listener does nothing, so
     * these dialogs only show information.
     */
    void showDepositDialog(String flag) {
        BaseDialog depositDialog = new DepositDialog(this);
        PayParameter parameter = new PayParameter();
        parameter.setCode(flag);
        parameter.setMoney(BigDecimal.ZERO);
        depositDialog.showDialog(parameter);
        depositDialog.setOnActionClickListener((view, value) -> {
        });
    }

    //更新保证金
    private void updateDepositView() {
        int dealCnt, dealMin, batch;
        BigDecimal dealPirce, bondAmount = BigDecimal.ZERO;
        dealCnt = Utils.getInteger(mTradeNumEditView.getText().toString().trim());
        dealMin = Utils.getInteger(mMinTradeNumEditView.getText().toString().trim());
        dealPirce = Utils.getDecimal(mPriceEditView.getText().toString().trim());

        // A bond is computed only when the count is a whole multiple of the minimum and the price
        // is positive. For example, count 25 with minimum 10 falls through and shows 0 batches and
        // a zero total.
        if (dealCnt > 0 && dealMin > 0 && dealCnt % dealMin == 0 && dealPirce.compareTo(BigDecimal.ZERO) > 0) {
            // The single-batch bond is rounded half-up to two decimals before it is multiplied by
            // the batch count, so the total is always an exact multiple of the value shown per
            // batch.
            mOneBondAmount = dealPirce.multiply(Utils.getDecimal(dealMin)).multiply(mBondRatio).setScale(2, RoundingMode.HALF_UP);
            batch = dealCnt / dealMin;
            bondAmount = mOneBondAmount.multiply(Utils.getDecimal(batch));
        } else {
            batch = 0;
        }

        // The single-batch label shows mOneBondAmount even in the else case, so it can keep an
        // earlier value while the count and total read zero.
        mDepositValueTextView.setText(Html.fromHtml(String.format(getString(R.string.str_single_bond), Utils.formatAmount(mOneBondAmount.toPlainString()))));
        mDepositTotalNumView.setText(Html.fromHtml(String.format(getString(R.string.str_deposit_total_number), String.valueOf(batch))));
        mDepositTotalAmountView.setText(Html.fromHtml(String.format(getString(R.string.str_deposit_total_amount), Utils.formatAmount(bondAmount.toPlainString()))));
    }

    /**
     * On the first tap there is no catalog bean yet, so this starts a load; showMallMultiCatalog
     * then stores the reply and calls back in here to open the dialog.
     */
    private void showMultiCatalogDialog() {
        if (mMultiCatalogBean != null) {
            if (mMultiCatalogDialog == null) {
                // A bean with no result object gives a toast and does not build the dialog, so the
                // next tap checks again.
                if (mMultiCatalogBean.resultObject == null) {
                    ToastUtil.showToast("没有可选的藏品");
                    return;
                }
                mMultiCatalogDialog = new MallMultiCatalogDialogOptions(this, mMultiCatalogBean.resultObject);
                // Picking a market entry replaces the catalog id and the shown name, and stores
                // the entry for the later price floor and submit fields.
                mMultiCatalogDialog.setOnMarketSelectedListener((catalogBean, marketBean) -> {
                    mCatalogId = catalogBean.catalogId;
                    mSelectedMarketBean = marketBean;
                    mGoodsNameView.setText(marketBean.title);
                });
            }
            mMultiCatalogDialog.show();
        } else {
            releasePresenter.loadMallMultiCatalog();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: trade ban, name,
     * price, market floor, count, minimum, multiple rule, valid days, catalog, buy address, then
     * agreement.
     */
    private void submit() {
        if (ForbidUtils.forbidActionToast("trade")) {
            return;
        }
        String goodsName = mGoodsNameView.getText().toString().trim();
        if (TextUtils.isEmpty(goodsName)) {
            ToastUtil.showToast(getString(R.string.str_goods_not_null));
            return;
        }
        String dealPrice = mPriceEditView.getText().toString().trim();
        // Using compareTo(...) < 1 rejects zero as well as negative prices.
        if (TextUtils.isEmpty(dealPrice) || !Utils.isAmount(dealPrice)
                || Utils.getDecimal(dealPrice).compareTo(BigDecimal.ZERO) < 1) {
            ToastUtil.showToast(getString(R.string.str_input_goods_price));
            return;
        }
        // The floor comes from the picked market entry if there is one, otherwise from the launch
        // extra; a price below it blocks the post with a dialog whose buttons do nothing.
        BigDecimal marketPrice = Utils.getDecimal(mSelectedMarketBean != null ? mSelectedMarketBean.lowestPrice : mLowestPrice);
        if (Utils.getDecimal(dealPrice).compareTo(marketPrice) < 0) {
            DialogOptions dialogOptions = new DialogOptions.Builder(this, (view, data) -> {

            }).setTitle(getString(R.string.str_warm_prompt))
                    .setMessage("该商品单价低于市场价太多，请调整价格后重新发布。")
                    .setButtonText(getString(R.string.btn_confirm), getString(R.string.str_cancel))
                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build();
            dialogOptions.show();
            return;
        }
        String dealCnt = mTradeNumEditView.getText().toString().trim();
        if (TextUtils.isEmpty(dealCnt) || !Utils.isDigit(dealCnt)
                || Utils.getInteger(dealCnt) < 1) {
            ToastUtil.showToast(getString(R.string.str_input_trade_num));
            return;
        }
        String dealMin = mMinTradeNumEditView.getText().toString().trim();
        if (TextUtils.isEmpty(dealMin) || !Utils.isDigit(dealMin)
                || Utils.getInteger(dealMin) < 1) {
            ToastUtil.showToast(getString(R.string.str_input_min_trade_num));
            return;
        }
        // Both strings passed isDigit and the at-least-one checks above, so these parses are
        // expected to succeed.
        int dealMaxNum = Integer.parseInt(dealCnt);
        int dealMinNum = Integer.parseInt(dealMin);
        // The count must be at least the minimum and a whole multiple of it. For example, 30 with
        // 10 passes, while 25 with 10 or 5 with 10 fails. This matches the rule updateDepositView
        // uses for the bond.
        if (dealMaxNum < dealMinNum || dealMaxNum % dealMinNum != 0) {
            ToastUtil.showToast(getString(R.string.str_deal_not_multiple_min_hint));
            return;
        }
        // mMaxValidDays comes from the bond settings or defaults to 30; the field watcher already
        // clamps typed values, but this check still guards the bounds.
        int valid = Utils.getInteger(mValidEditView.getText().toString().trim());
        if (valid < 1) {
            ToastUtil.showToast(getString(R.string.str_input_valid_day));
            return;
        }
        if (valid > mMaxValidDays) {
            ToastUtil.showToast("帖子的有效期不能大于指定的最大天数");
            return;
        }
        if (Utils.isEmpty(mCatalogId)) {
            ToastUtil.showToast("请选择一个目录");
            return;
        }
        // For buy posts an empty address label blocks submit; showTradeAddressView fills that
        // label only when all three address parts are present.
        if (BuySellTypeEnum.isBuy(mGoodsType) && TextUtils.isEmpty(mAssureAddressInfoView.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.str_select_assure_trade_address));
            return;
        }

        if (!mCheckedTextView.isChecked()) {
            ToastUtil.showToast("请勾选同意相关的协议");
            return;
        }
        showSubmitHint(dealCnt, dealMin, dealPrice, valid);
    }

    /**
     * When logged out, confirming only opens the login flow and nothing is submitted; the user has
     * to press confirm again afterwards.
     */
    private void showSubmitHint(String dealCnt, String dealMin, String dealPrice, int valid) {
        boolean isLogin = SharePreManager.getInstance().getUserIsLogin();
        if (!isLogin) {
            DialogOptions loginDialog = new DialogOptions.Builder(this, (view, data) -> {
                ActivityUtils.goRegisterAndLogin(ReleaseMallGoodsActivity.this, false);
            }).setTitle(getString(R.string.str_warm_prompt))
                    .setMessage(getString(R.string.str_please_login))
                    .setButtonText(getString(R.string.btn_confirm), null)
                    .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build();
            loginDialog.show();
        } else {
            // Title and unit come from the picked market entry when one exists, so the
            // confirmation text and the request match the dialog choice rather than the launch
            // extras.
            String title = mSelectedMarketBean != null ? mSelectedMarketBean.title : mGoodsTitle;
            String unit = mSelectedMarketBean != null ? mSelectedMarketBean.unitCode : mUnitCode;

            String freePostage = getString(R.string.str_seller_free_postage);
            String confirmAfter48H = getString(R.string.str_confirm_after_48H_delivery);

            // The format arguments follow the resource's placeholder order: condition, unit,
            // count, price, unit again, postage text, then confirm-time text.
            String hint = String.format(getString(R.string.str_release_goods_confirm_hint), "封装", unit, dealCnt, dealPrice, unit, freePostage, confirmAfter48H);
            ReleaseDialog releaseDialog = new ReleaseDialog(this, new ReleaseDialog.ItemAttr(title, Html.fromHtml(hint)), (view, data) -> {
                String condition = "封装";
                // The request is sent only from the confirm action of this dialog.
                toSubmitServer(title, unit, condition, dealPrice, dealCnt, dealMin, valid);
            });
            releaseDialog.show();
        }
    }

    private void toSubmitServer(String title, String unit, String condition, String dealPrice, String dealCnt, String dealMin, int valid) {
        // The loading overlay stays up until one of the result callbacks, success, warn or error,
        // dismisses it.
        showLoadingDialog(true);
        Bundle bundle = new Bundle();
        bundle.putString("catalogId", mCatalogId);
        // Uses the same source rule as the title: the picked market entry first, otherwise the
        // launch extra.
        bundle.putString("mallGoodsId", mSelectedMarketBean != null ? mSelectedMarketBean.mallGoodsId : mMallGoodsId);
        bundle.putString("title", title);
        bundle.putString("type", mGoodsType);
        bundle.putString("unit", unit);
        bundle.putString("dealCnt", dealCnt);
        bundle.putString("dealMin", dealMin);
        bundle.putString("dealPrice", dealPrice);
        bundle.putString("condition", condition);
        // A constant value for this screen, sent no matter what the deal-pattern reply contained.
        bundle.putString("dealPattern", "2");
        bundle.putString("validDay", String.valueOf(valid));
        // This sends the single-batch bond from the last updateDepositView run, not the total. The
        // count, minimum and price watchers keep it in step with the field contents.
        bundle.putString("bond", mOneBondAmount.toString());
        // The address fields are added only for buy posts, and only from the values cached by
        // showTradeAddressView.
        if (BuySellTypeEnum.isBuy(mGoodsType)) {
            bundle.putString("assureAddr", mAssureAddress);
            bundle.putString("assureName", mAssureReceiveName);
            bundle.putString("assurePhone", mAssureReceivePhone);
        }
        releasePresenter.toCommitMallGoods(bundle);
    }

    @Override
    public void showDealPatternResult(DealPatternV2.ResultObjectBean resultObject) {
        if (!TextUtils.isEmpty(resultObject.bondJson)) {
            MallDepositRatioBean bean = new Gson().fromJson(resultObject.bondJson, MallDepositRatioBean.class);
            mBondRatio = Utils.getDecimal(bean.defaultRate);
            mMaxValidDays = Utils.getInteger(bean.stockDays);
            mValidHintView.setText(Utils.createSpanned(getString(R.string.str_releasbuying_buyingdate_num), bean.stockDays));
            mValidHintView.setVisibility(View.VISIBLE);
            updateDepositView();
            mDepositValueContainer.setVisibility(View.VISIBLE);
            showSellGoodsServiceFund(bean);
            if (BuySellTypeEnum.isBuy(mGoodsType)) {
                // For buy posts the assureInfo fields are read directly, so this path expects that
                // object in the reply.
                DealPatternV2.ResultObjectBean.AssureInfoBean assureInfoBean = resultObject.assureInfo;
                showTradeAddressView(assureInfoBean.dealType, assureInfoBean.receiveName, assureInfoBean.receivePhone, assureInfoBean.receiveAddress);
                if (!Utils.isEmpty(bean.changeAddressText)) {
                    mAddressHintView.setText(bean.changeAddressText);
                    mAddressHintView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The service-fee row is shown only for sell posts with non-empty text; in every other case it
     * is hidden.
     */
    private void showSellGoodsServiceFund(MallDepositRatioBean bean) {
        //包含服务费的提示信息
        if (BuySellTypeEnum.isSell(mGoodsType) && !Utils.isEmpty(bean.serviceFundText)) {
            mServiceFundContainer.setVisibility(View.VISIBLE);
            mServiceFundView.setText(bean.serviceFundText);
        } else {
            mServiceFundContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for sell posts, and for buy posts it ignores any deal type other than assure.
     */
    private void showTradeAddressView(String dealType, String receiveName, String receivePhone, String receiveAddress) {
        if (BuySellTypeEnum.isBuy(mGoodsType)) {
            mAssureAddressContainer.setVisibility(View.VISIBLE);
            if (TradeWayEnmu.ASSURE.value.equals(dealType)) {
                // All three parts must be non-empty to fill the label and cache the values.
                // Otherwise the picker prompt returns, while the previously cached values stay in
                // the fields.
                if (!TextUtils.isEmpty(receiveName) && !TextUtils.isEmpty(receivePhone)
                        && !TextUtils.isEmpty(receiveAddress)) {
                    mAssureAddressInfoView.setVisibility(View.VISIBLE);
                    mChooseAssureAddressView.setVisibility(View.GONE);
                    mAssureAddressInfoView.setText(String.format(getString(R.string.str_assure_address_details),
                            receiveName, receivePhone, receiveAddress));
                    mAssureReceiveName = receiveName;
                    mAssureReceivePhone = receivePhone;
                    mAssureAddress = receiveAddress;
                } else {
                    mAssureAddressInfoView.setVisibility(View.GONE);
                    mChooseAssureAddressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showMallMultiCatalog(MallMultiCatalogBean resultBean) {
        mMultiCatalogBean = resultBean;
        showMultiCatalogDialog();
    }

    @Override
    public void showCommitNewGoodsSuccess(AttentionReturnBean.ResultObjectBean resultObject) {
        showLoadingDialog(false);
        ToastUtil.showToast(getString(R.string.str_publish_goods_success));
        // Opens the user's post list and closes this screen, so the form cannot be sent twice from
        // the same page.
        MyBuySellGoodsActivity.start(this, "N", false, "");
        finish();
    }

    @Override
    public void showCommitWarnHint(int errorCode, String stampHint) {
        showLoadingDialog(false);
        // The warning dialog content comes straight from the server hint; the form stays open for
        // another attempt.
        ForbidUtils.executeStampForbidDlg(this, stampHint);
    }

    @Override
    public void showError(String errorMessage) {
        showLoadingDialog(false);
        ToastUtil.showToast(errorMessage);
    }

    private void addTextWatcher() {

        mTradeNumEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取商品数量
                String sumTextContent = mPriceEditView.getText().toString().trim();
                String numTextContent = mTradeNumEditView.getText().toString().trim();
                if (!TextUtils.isEmpty(sumTextContent)) {
                    if (!TextUtils.isEmpty(numTextContent)) {
                        try {
                            // The count is parsed as an int first, so non-integer or too-large
                            // input goes to the catch and shows a toast instead of a total.
                            // Example: count 3 and price 2.5 give 7.5, formatted with the resource
                            // pattern.
                            if (Integer.parseInt(numTextContent) > 0) {
                                double sum = Double.parseDouble(numTextContent) * Double.parseDouble(sumTextContent);
                                String strSum = String.valueOf(sum);
                                double amount = Double.parseDouble(strSum);
                                String allSum = new DecimalFormat(getString(R.string.str_releasbuying_totalprice)).format(amount);
                                mAmountView.setText(allSum);
                            } else {
                                ToastUtil.showToast(getString(R.string.str_releasbuying_tradenumscontent));
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.showToast(getString(R.string.str_please_check_input_price));
                        }
                    } else {
                        mAmountView.setText(getString(R.string.str_releasbuying_totalprice));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bond is refreshed after every edit to the count, whatever the total
                // calculation did.
                updateDepositView();
            }
        });

        //限制输入单价的小数点后两位
        mPriceEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numText = mTradeNumEditView.getText().toString().trim();
                String priceText = mPriceEditView.getText().toString().trim();
                if (!TextUtils.isEmpty(numText)) {
                    if (!TextUtils.isEmpty(priceText)) {
                        try {
                            // A price that does not parse is cleared with setText(""). That change
                            // runs the watchers again with empty text, which resets the total to
                            // the placeholder.
                            double sum = Double.parseDouble(numText) * Double.parseDouble(priceText);
                            String strSum = String.valueOf(sum);
                            double amounts = Double.parseDouble(strSum);
                            String allSum = new DecimalFormat(getString(R.string.str_releasbuying_totalprice)).format(amounts);
                            mAmountView.setText(allSum);
                        } catch (Exception e) {
                            ToastUtil.showToast(getString(R.string.str_please_check_input_price));
                            mPriceEditView.setText("");
                        }
                    } else {
                        mAmountView.setText(getString(R.string.str_releasbuying_totalprice));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.contains(".")) {
                        int pointPosition = editable.indexOf(".");
                        // With the point at the start, as in ".5", this returns before
                        // updateDepositView, so the bond labels keep their previous values.
                        if (pointPosition <= 0)
                            return;
                        // Example: "12.345" has three digits after the point, so the character at
                        // index point+3 is deleted and the text becomes "12.34".
                        if ((editable.length() - pointPosition - 1) > 2) {
                            s.delete(pointPosition + 3, pointPosition + 4); // 删除小数点后两位以后的数字
                        }
                    }

                    // A leading "00" clears the whole field; clearing runs the watchers again with
                    // empty text.
                    if (editable.startsWith("00")) {
                        s.clear();
                    }
                }
                updateDepositView();
            }
        });

        mMinTradeNumEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The minimum changes the bond per batch and the batch count, so the bond is
                // refreshed on every edit.
                updateDepositView();
            }
        });

        mValidEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                String valid = mValidEditView.getText().toString().trim();
                // A value above the limit is replaced by the limit itself. That setText runs this
                // watcher again, but the value then equals the limit, so it does not repeat.
                // Example: with a limit of 30, typing 45 becomes 30 and the cursor moves to the
                // end.
                if (!TextUtils.isEmpty(valid) && Utils.getInteger(valid) > mMaxValidDays) {
                    ToastUtil.showToast(String.format(getString(R.string.str_stamp_valid_days), mMaxValidDays));
                    mValidEditView.setText(String.valueOf(mMaxValidDays));
                    mValidEditView.setSelection(mValidEditView.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void viewTradeProtocol() {
        String title = mGoodsNameView.getText().toString().trim();
        String price = mPriceEditView.getText().toString().trim();
        String totalNum = mTradeNumEditView.getText().toString().trim();
        TripartiteAgreementActivity.start(this, false, SharePreManager.getInstance().getUserId(), "", title, "封装", price, totalNum);
    }
}
