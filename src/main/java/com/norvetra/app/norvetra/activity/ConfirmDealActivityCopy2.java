/*
 * Runs the trade confirmation screen for one goods listing. onCreate copies the listing's
 * quantity, price, lot size, bond and postage fields from the launching Intent into fields, then
 * builds the views, fills in the totals and loads the trade pattern and the function stamp counts.
 * The user picks a quantity in whole lots and one of three trade ways: guarantee, offline or
 * proxy. Receiver details reach the screen from picker activities or from EventBus events. All of
 * them write the same shared fields: the three select flags, dealPattern and the final receiver
 * name, phone and address. On submit, a guarantee trade that carries a bond goes through a balance
 * load and then the bond payment; any other trade sends those fields to CommitLoader, which
 * creates the order.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.AgreementBaseActivity;
import com.norvetra.app.dialog.CountdownDialogOptions;
import com.norvetra.app.event.EventDealSuccessBean;
import com.norvetra.app.event.EventOrderAddress;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.fabu.activity.ChooseTradeWayActivity;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.loader.ResidueNextLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.advert.AdvertContract;
import com.norvetra.app.module.advert.AdvertPresenter;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.goods.contract.DealPatternContract;
import com.norvetra.app.module.goods.contract.DealPatternPresenter;
import com.norvetra.app.module.limit.LimitMemberOptions;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.trade.TripartiteAgreementActivity;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.builder.PayDepositOptions;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.DepositDialog;
import com.norvetra.app.widgets.dialog.ServiceChargeDialog;
import com.norvetra.app.wode.activity.PayFulfillActivity;
import com.norvetra.app.wode.activity.promotion.util.AdvertUtils;
import com.norvetra.app.wode.activity.promotion.util.PromotePlace;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.wode.loader.ServiceFundLoader;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;
import com.norvetra.app.norvetra.bean.ConfirmDealSuccessBean;
import com.norvetra.app.norvetra.bean.PayParameter;
import com.norvetra.app.norvetra.loader.CommitLoader;
import com.norvetra.app.norvetra.loader.GetBalanceLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The three presenters call back into this activity through the View interfaces it implements.
 * PayPresenter reports through showPay* and showPayResult, AdvertPresenter through showAdvertInfo,
 * and DealPatternPresenter through showDealPatternResult. Most view and state fields are declared
 * near the end of the class.
 */
public class ConfirmDealActivityCopy2 extends AgreementBaseActivity implements View.OnClickListener, PayContract.View, AdvertContract.View, DealPatternContract.View {
    /**
     * Boxed coupon threshold taken from the coupon picker's "lowPrice". It stays null until a
     * coupon is chosen, and the quantity watcher unboxes it only when db_discountPrice is
     * non-zero. onActivityResult sets both of them in the same branch.
     */
    private Double db_lowPrice;
    /**
     * A value of 0 means no coupon is applied. The quantity watcher treats any non-zero value as
     * the flag to subtract a coupon.
     */
    private double db_discountPrice;
    /**
     * This is compared with a newly picked coupon so that picking the same coupon again changes
     * nothing. saveOrderInfo sends it only while the discount label has text.
     */
    private String couponId;
    private TextView tv_noname_number;
    private TextView tv_noname_next_number;
    private TextView tv_full;
    private TextView tvTipAssure;
    /**
     * Loading indicator. onCreate shows it, and the first of showDealPatternResult or the residue
     * callback dismisses it. saveOrderInfo shows it again while the order commit runs.
     */
    private YBLoadingHud mSubmitHud;
    private AdvertPresenter mAdvertPresenter;
    private ImageView mAdvertView;
    private ImageView iv_arrow12;
    private RelativeLayout mRlGuaranteeOrder;
    private RelativeLayout mGuaranteeOrderContent;
    private RelativeLayout mRlOfflineOrder;
    private RelativeLayout mRlProxyOrder;
    private RelativeLayout mRlOfflineDealWay;
    private RelativeLayout mRlProxyDealWay;
    private DealPatternPresenter mDealPatternPresenter;
    private PayPresenter mPayPresenter;
    private CheckedTextView mCheckedTextView;
    private LinearLayout ll_on_line;
    private LinearLayout ll_off_line;
    private LinearLayout ll_agent;
    private LinearLayout ll_btn;
    private RelativeLayout rl_agentTrade;
    private RelativeLayout rl_use_discount;
    private RelativeLayout rl_root;
    private EditText et_num;
    /**
     * Postage row. It is shown only for sell types, and setPostageView hides it when the goods
     * charge no postage at all.
     */
    private View mPostageContainer;
    private TextView mPostagePriceView;
    /**
     * Per-goods postage as a trimmed string. It is compared as a number in setPostageView and is
     * passed on as the postage amount.
     */
    private String mGoodsPostagePrice;
    /**
     * Shop-wide threshold for free postage. An order total at or above it pays no postage when
     * mIsShopPostage is "Y".
     */
    private String mShopPostagePrice;
    private String mIsGoodsPostage;
    private String mIsShopPostage;
    private TextView mPostageHintView;
    /**
     * Shared formatter that the quantity watcher uses for totals. It always gives two decimals, so
     * a total of 37.5 is shown as "37.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private boolean isServceFund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist so that address and payment events posted while this
        // screen is alive reach onEvent. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        View view = View.inflate(this, R.layout.activity_confirmdeal_copy2, null);
        // AutoUtils scales the inflated tree before it is attached, so every findViewById in
        // initView sees the scaled views.
        AutoUtils.auto(view);
        setContentView(view);
        // Each presenter gets this activity's loader manager and this activity as its view. They
        // must exist before initData, because loadDealPatternData calls mDealPatternPresenter.
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        mAdvertPresenter = new AdvertPresenter(this, getSupportLoaderManager(), this);
        mDealPatternPresenter = new DealPatternPresenter(this, getSupportLoaderManager(), this);
        //如果没有loading,则创建
        if (mSubmitHud == null) {
            mSubmitHud = YBLoadingHud.create(this, false);
            mSubmitHud.show();
        }
        // The default trade user is the signed-in user. Picking a proxy later replaces it with the
        // proxy's id, which saveOrderInfo then sends as dealUserId.
        mUserId = SharePreManager.getInstance().getUserId();
        mPortrait_url = getIntent().getStringExtra("portrait");
        mIsAnon = getIntent().getStringExtra("isAnon");
        mGoodsName = getIntent().getStringExtra("goodsName");
        mMinNum = getIntent().getStringExtra("minNum");
        // A missing lot size becomes "1". The value is later used as a divisor and as a modulo
        // operand, and with 1 every whole quantity passes the lot check.
        if (TextUtils.isEmpty(mMinNum)) {
            mMinNum = "1";
        }
        // This is the unit price. When a spec price is supplied, the code below replaces it, so
        // the totals, the bond payment and the trade agreement all use the spec price.
        mDealPrice = getIntent().getStringExtra("dealPrice");// 成交价格
        mOid = getIntent().getStringExtra("oid");// 商品id
        mDealCnt = getIntent().getStringExtra("dealCnt");
        mUnitName = getIntent().getStringExtra("unitName");
        mType = getIntent().getStringExtra("type");
        // Types "2" and "4" set the service-fund flag.
        if ("2".equals(mType) || "4".equals(mType)) { // 服务基金
            isServceFund = true;
        }
        // mDealCnt must be an integer string in the Intent, because nothing here supplies a
        // fallback. If the stock is 2 and the lot is 3, isLessThan becomes true, the remaining
        // label shows 0, and the submit check skips the minimum-lot rule.
        if (Integer.parseInt(mDealCnt) <= Integer.parseInt(mMinNum)) {
            isLessThan = true;
        }
        mColor = getIntent().getStringExtra("color");
        mDealTypeStr = getIntent().getStringExtra("mDealTypeStr");
        mPubUserId = getIntent().getStringExtra("pubUserId"); //发布人id
        mCondition = getIntent().getStringExtra("condition");
        mFormatId = getIntent().getStringExtra("formatId");
        mFormatDesc = getIntent().getStringExtra("formatDesc");
        mFormatTag = getIntent().getStringExtra("tag");
        mFormatPrice = getIntent().getStringExtra("formatPrice");
        if (!TextUtils.isEmpty(mFormatPrice)) {
            mDealPrice = mFormatPrice;
        }
        String bondPrice = getIntent().getStringExtra("bond");
        // An absent bond becomes zero. hasBondTrade then returns false, the deposit area stays
        // hidden, and every trade goes straight to the order commit.
        mBondPrice = TextUtils.isEmpty(bondPrice) ? BigDecimal.ZERO : new BigDecimal(bondPrice);
        mGoodsState = getIntent().getStringExtra("goodsState");
        mIsGoodsPostage = getIntent().getStringExtra("isPostage");// 商品是否包邮
        mGoodsPostagePrice = getIntent().getStringExtra("postage");
        // Trimming keeps surrounding spaces out of the numeric comparisons in setPostageView and
        // out of the postage hint text.
        if (!Utils.isEmpty(mGoodsPostagePrice)) {
            mGoodsPostagePrice = mGoodsPostagePrice.trim();
        }
        mIsShopPostage = getIntent().getStringExtra("isShopPostage");// 是否店铺包邮
        mShopPostagePrice = getIntent().getStringExtra("shopPostage");
        if (!Utils.isEmpty(mShopPostagePrice)) {
            mShopPostagePrice = mShopPostagePrice.trim();
        }
        String goodsSource = getIntent().getStringExtra("goodsSource");
        // Mall goods hide the bottom button row. They also use "mall_trade_confirm" instead of
        // "trade_confirm" as the preference key for the default agreement check.
        isFromMall = "mall".equals(goodsSource);
        // The order of these calls matters. initView sets the starting quantity before addListener
        // attaches the watcher, so the watcher does not fire for that value and initData computes
        // the starting total itself.
        initView();
        initData();
        addListener();
        initResiDue();
    }

    @Override
    protected void initView() {
        mPostageContainer = findViewById(R.id.rl_postage);
        mPostageHintView = findViewById(R.id.tv_postage_hint);
        mPostagePriceView = findViewById(R.id.tv_postage_price);
        // Only sell types get a postage row. The hint shows the shop's free-postage threshold when
        // the shop offers free postage.
        if (Utils.isSellType(mType)) {
            mPostageContainer.setVisibility(View.VISIBLE);
            if ("Y".equals(mIsShopPostage)) {
                mPostageHintView.setVisibility(View.VISIBLE);
                mPostageHintView.setText(String.format(getString(R.string.str_shop_set_postage), mShopPostagePrice));
            } else {
                mPostageHintView.setVisibility(View.GONE);
            }
        } else {
            mPostageContainer.setVisibility(View.GONE);
        }
        tvTipAssure = findViewById(R.id.tv_tip_assure);
        mAdvertView = findViewById(R.id.iv_advert_activity);
        tv_noname_next_number = findViewById(R.id.tv_noname_next_number);
        tv_noname_number = findViewById(R.id.tv_noname_number);
        tv_full = findViewById(R.id.tv_full);
        tv_full.setOnClickListener(this);
        ll_btn = findViewById(R.id.ll_btn);
        // For mall goods the row is set to GONE, so it takes no space in the layout.
        ll_btn.setVisibility(isFromMall ? View.GONE : View.VISIBLE);
        ll_on_line = findViewById(R.id.ll_on_line);
        ll_on_line.setOnClickListener(this);
        ll_off_line = findViewById(R.id.ll_off_line);
        ll_off_line.setOnClickListener(this);
        ll_agent = findViewById(R.id.ll_agent);
        ll_agent.setOnClickListener(this);
        scroll_view = findViewById(R.id.scroll_view);
        // The scroll is posted so that it runs after the first layout. If it ran earlier, the
        // ScrollView would have no measured content to scroll to the top of.
        scroll_view.post(() -> scroll_view.fullScroll(ScrollView.FOCUS_UP));
        View face = findViewById(R.id.iv_member_func_face);
        face.setVisibility(Utils.isOnMemberFunc() ? View.VISIBLE : View.GONE);
        rl_root = findViewById(R.id.rl_root);
        rl_myReceiveAddress = findViewById(R.id.rl_myReceiveAddress);
        rl_myReceiveAddress.setOnClickListener(this);
        tv_unit = findViewById(R.id.tv_unit);
        tv_unit.setText("/" + mUnitName);
        rl_use_discount = findViewById(R.id.rl_use_discount);
        rl_use_discount.setOnClickListener(this);
        tv_dealMin = findViewById(R.id.tv_dealMin);
        // Builds the lot size followed by the unit name and one trailing character. The span ends
        // two characters before the end of the text. With a one-character unit and a lot of 3, the
        // text has 3 characters and only index 0, the number, gets the fixed color at text size
        // 50.
        SpannableStringBuilder dealMinStyle = new SpannableStringBuilder(mMinNum + mUnitName + "起");
        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 50, ColorStateList.valueOf(Color.parseColor("#d9302e")), null);
        dealMinStyle.setSpan(span, 0, dealMinStyle.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_dealMin.setText(dealMinStyle);
        View tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        TextView tv = findViewById(R.id.tv_title_center);
        tv.setText("交易确认");
        TextView tv_goodsName = findViewById(R.id.tv_goodsName);
        IconTypeOptions options = new IconTypeOptions.Builder(ConfirmDealActivityCopy2.this, mGoodsName, mColor, mType).build();
        CharSequence goodsNameStyle = options.createTextSpannable();
        tv_goodsName.setText(goodsNameStyle);
        String[] transferTypes = new String[]{BuySellTypeEnum.SELL.getValue(), BuySellTypeEnum.FLASH_SELL.getValue()};
        // For SELL and FLASH_SELL the guarantee tip becomes INVISIBLE rather than GONE, so the
        // layout keeps its space.
        if (Arrays.asList(transferTypes).contains(mType)) {
            tvTipAssure.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(mFormatDesc)) {
            TextView specDesc = findViewById(R.id.tv_goods_spec);
            specDesc.setText(String.format(getString(R.string.str_spec_confirm), mFormatDesc));
            specDesc.setVisibility(View.VISIBLE);
        }
        tv_dealPrice = findViewById(R.id.tv_dealPrice);
        // After onCreate, mDealPrice already equals mFormatPrice whenever a spec price exists, so
        // both branches show the price used in the totals.
        if (!TextUtils.isEmpty(mFormatPrice)) {
            tv_dealPrice.setText(mFormatPrice);
        } else {
            tv_dealPrice.setText(mDealPrice);
        }
        offlineaddress_name = (TextView) findViewById(R.id.offlineaddress_name);
        offline_add_address = (TextView) findViewById(R.id.offline_add_address);
        offlineaddress_tel = (TextView) findViewById(R.id.offlineaddress_tel);
        offlineaddress_address = (TextView) findViewById(R.id.offlineaddress_address);
        proxyaddress_name = (TextView) findViewById(R.id.proxyaddress_name);
        proxy_add_address = (TextView) findViewById(R.id.proxy_add_address);
        proxyaddress_tel = (TextView) findViewById(R.id.proxyaddress_tel);
        proxyaddress_address = (TextView) findViewById(R.id.proxyaddress_address);
        all_dealcount = (TextView) findViewById(R.id.all_dealcount);
        tv_restNum = findViewById(R.id.tv_restNum);
        // The label assumes the starting quantity is one lot. With a stock of 10 and a lot of 3,
        // it shows 7 remaining.
        if (isLessThan) {
            tv_restNum.setText("剩余0" + mUnitName);
        } else {
            tv_restNum.setText("剩余" + (Integer.parseInt(mDealCnt) - Integer.parseInt(mMinNum)) + mUnitName);
        }
        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        iv_dec = findViewById(R.id.iv_dec);
        iv_dec.setOnClickListener(this);
        et_num = (EditText) findViewById(R.id.et_num);
        // The starting quantity is one lot, or the whole stock when the stock is smaller than a
        // lot. With a stock of 2 and a lot of 3, the field starts at 2.
        if (Integer.parseInt(mDealCnt) < Integer.parseInt(mMinNum)) {
            et_num.setText(mDealCnt);
        } else {
            et_num.setText(mMinNum);
        }
        // When one lot covers the whole stock, the field is locked. canEdit then turns the plus
        // and minus buttons into clamps that only push an out-of-range value back into range.
        if (Integer.parseInt(mMinNum) >= Integer.parseInt(mDealCnt)) {
            et_num.setEnabled(false);
            canEdit = false;
        } else {
            et_num.setEnabled(true);
            canEdit = true;
        }
        btn_trade = findViewById(R.id.btn_trade);
        btn_trade.setOnClickListener(this);
        et_goodsDesc = (EditText) findViewById(R.id.et_goodsDesc);
        iv_guarantee_choose = findViewById(R.id.iv_guarantee_choose);
        // All three trade way indicators start unselected. A trade way is chosen only by a tap or
        // by a picker result.
        iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
        iv_address_choose = findViewById(R.id.iv_address_choose);
        iv_address_choose.setImageResource(R.drawable.weixuanzhong);
        iv_agent_choose = findViewById(R.id.iv_agent_choose);
        iv_agent_choose.setImageResource(R.drawable.weixuanzhong);
        rl_agentTrade = findViewById(R.id.rl_agentTrade);
        rl_agentTrade.setOnClickListener(this);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        tv_discountMoney = findViewById(R.id.tv_discountMoney);
        tv_yang2 = findViewById(R.id.tv_yang2);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_guarantee_arrow = findViewById(R.id.iv_guarantee_arrow);
        offlineaddress_arrow1 = findViewById(R.id.offlineaddress_arrow1);
        proxyaddress_arrow1 = findViewById(R.id.proxyaddress_arrow1);
        iv_arrow12 = findViewById(R.id.iv_arrow12);
        mRlGuaranteeOrder = findViewById(R.id.rl_guarantee_order);
        mGuaranteeOrderContent = findViewById(R.id.guarantee_order_content);
        mRlOfflineOrder = findViewById(R.id.rl_offline_order);
        mRlOfflineDealWay = findViewById(R.id.offline_dealway);
        mRlOfflineDealWay.setOnClickListener(this);
        mRlProxyOrder = findViewById(R.id.rl_proxy_order);
        mRlProxyDealWay = findViewById(R.id.proxy_dealway);
        mRlProxyDealWay.setOnClickListener(this);
        guarantee_order_proxy = findViewById(R.id.guarantee_order_proxy);
        offline_order_proxy = findViewById(R.id.offline_order_proxy);
        proxy_order_proxy = findViewById(R.id.proxy_order_proxy);
        // All three trade way sections start hidden. showDealPatternResult makes the guarantee
        // section visible when the server returns suitable data.
        mRlGuaranteeOrder.setVisibility(View.GONE);
        mRlOfflineOrder.setVisibility(View.GONE);
        mRlProxyOrder.setVisibility(View.GONE);
        guarantee_name = (TextView) findViewById(R.id.guarantee_name);
        guarantee_add_address = (TextView) findViewById(R.id.guarantee_add_address);
        guarantee_tel = (TextView) findViewById(R.id.guarantee_tel);
        guarantee_address = (TextView) findViewById(R.id.guarantee_address);
        tv_offlineaddress = (TextView) findViewById(R.id.tv_offlineaddress);
        tv_proxyaddress = (TextView) findViewById(R.id.tv_proxyaddress);
        // The deposit area appears only when the bond per lot is above zero.
        findViewById(R.id.ll_deposit_root).setVisibility(hasBondTrade() ? View.VISIBLE : View.GONE);
        mDepositRuleTextView = findViewById(R.id.ctv_deposit_rule);
        mDepositRuleTextView.setText(Html.fromHtml(getString(R.string.str_see_deposit_rule)));
        mCheckedTextView = findViewById(R.id.ctv_trade_protocol);
        // The agreement starts checked when the stored preference for this source key says so.
        // Otherwise the user has to check it before submitting.
        boolean checkedRule = SharePreferenceUtils.getInstance().isDefaultCheckedTradeRule(isFromMall ? "mall_trade_confirm" : "trade_confirm");
        if (checkedRule) {
            mCheckedTextView.setChecked(true);
        }
        tvAgreement = findViewById(R.id.tv_agreement);
        setupAgreementText(R.string.str_deal_to_agree_protocol, isFromMall);
        mBondView = findViewById(R.id.tv_order_deposit);
        // The starting bond is based on one lot. With a lot of 3 and a bond of 5, that is 3 / 3 =
        // 1 lot, so it shows 5.
        mBondView.setText(createBondAmountText(mMinNum));
        mAllConfirmView = findViewById(R.id.tv_all_confirm);
        mAllConfirmView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The span runs from index 2 to one character before the end, so only the count is
        // colored. With a count of "10", the text has 5 characters and the span covers indexes 2
        // and 3.
        SpannableStringBuilder mDealCntStyle = new SpannableStringBuilder("剩余" + mDealCnt + "版");
        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 50, ColorStateList.valueOf(Color.parseColor("#d9302e")), null);
        mDealCntStyle.setSpan(span, 2, mDealCntStyle.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        all_dealcount.setText(mDealCntStyle);
        if (!TextUtils.isEmpty(et_num.getText().toString().trim())) {
            // The starting total is the quantity times the unit price. For example, 3 × 12.5 gives
            // 37.5, which is shown as "37.50", while setPostageView receives the unformatted
            // product.
            String dealPrice = String.valueOf(Double.parseDouble(et_num.getText().toString().trim())
                    * Double.parseDouble(mDealPrice));
            Double double1 = Double.parseDouble(dealPrice);
            DecimalFormat df = new DecimalFormat("0.00");
            String str = df.format(double1);
            tv_totalPrice.setText(str);
            setPostageView(dealPrice);
        }
        // The server's reply to this request arrives in showDealPatternResult, which also starts
        // the advert load.
        loadDealPatternData();
    }

    private void loadDealPatternData() {
        Bundle arg = new Bundle();
        arg.putString("goodsId", mOid);
        arg.putString("type", mType);
        arg.putString("dealType", mDealTypeStr);
        // The goods id, type and dealType are sent, and the result returns through the
        // DealPatternContract.View callback.
        mDealPatternPresenter.loadDealPattern(arg);
    }

    /**
     * Postage amount passed to the bond payment. It stays "0" unless setPostageView picks another
     * value for a sell type, and the early return there leaves it unchanged.
     */
    private String mPostageAmount = "0";

    /**
     * Receives the order subtotal as a string. Goods with free postage cost 0. With shop free
     * postage and a threshold of 100, a subtotal of 80 pays the goods postage and a subtotal of
     * 100 pays nothing, because compareTo returns 0 rather than a negative value. Only the exact
     * string "0" selects the free-postage label.
     */
    private void setPostageView(String multi) {
        if (Utils.isSellType(mType)) {
            // 基础发售，闪电售
            // 不包邮,邮费为空或零;
            if ("N".equals(mIsGoodsPostage) && Utils.convertToBigDecimal(mGoodsPostagePrice).compareTo(BigDecimal.ZERO) < 1) {
                mPostageContainer.setVisibility(View.GONE);
                return;
            }
            String postageStr;
            if ("Y".equals(mIsGoodsPostage)) { // 包邮
                postageStr = "0";
            } else if ("Y".equals(mIsShopPostage)) { // 店铺包邮,判断交易多价是否满足包邮条件
                if (Utils.convertToBigDecimal(multi).compareTo(Utils.convertToBigDecimal(mShopPostagePrice)) < 0) {
                    postageStr = mGoodsPostagePrice;
                } else {
                    postageStr = "0";
                }
            } else {
                postageStr = mGoodsPostagePrice;
            }
            mPostageAmount = postageStr;
            if ("0".equals(postageStr)) {
                mPostagePriceView.setText(R.string.str_postage);
            } else {
                mPostagePriceView.setText(String.format(getString(R.string.str_goods_price), postageStr));
            }
        }
    }

    @Override
    protected void addListener() {
        mDepositRuleTextView.setOnClickListener(this);
        mCheckedTextView.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        // Each edit of the quantity re-checks the lot rule and updates the total, the remaining
        // label, the whole-stock button, the bond and the postage. The setText calls inside this
        // watcher run it again with the new text.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sb = et_num.getText().toString().trim();
                if (!TextUtils.isEmpty(sb)) {  // sb不为空
                    try {
                        // A quantity below the stock that is not a whole multiple of the lot
                        // schedules a reset one second later. With a lot of 3 and a stock of 10,
                        // "4" is reset, while "10" passes because it equals the stock.
                        if (Integer.parseInt(sb) % Integer.parseInt(mMinNum) != 0
                                && Integer.parseInt(sb) < Integer.parseInt(mDealCnt)) {
                            listenerNumChange(true);
                            return;
                        }
                    } catch (Exception e) {
                        listenerNumChange(true);
                        return;
                    }
                    // A valid quantity cancels any pending reset. This is why typing "1" and then
                    // "12" within a second, with a lot of 3, does not reset the field.
                    listenerNumChange(false);
                    String dealPrice = String.valueOf(Double.parseDouble(et_num.getText().toString()
                            .trim()) * Double.parseDouble(mDealPrice));
                    Double double1 = Double.parseDouble(dealPrice);
                    String str = df.format(double1);
                    // A leading zero clears the field. Clearing runs this watcher again with empty
                    // text, which then shows the whole stock as remaining.
                    if (sb.indexOf("0") == 0) {
                        et_num.setText("");
                        return;
                    }
                    // With a coupon, the discount applies only when the subtotal is above the
                    // coupon's lowPrice. For example, a subtotal of 120 with lowPrice 100 and a
                    // discount of 10 shows "110.0", a raw double that does not go through df. A
                    // subtotal of exactly 100 keeps the full price.
                    if (db_discountPrice != 0) {  // 有优惠券发生
                        if (double1 > db_lowPrice) {  // 价格超过最低金额
                            tv_totalPrice.setText(double1 - db_discountPrice + "");
                        } else {
                            tv_totalPrice.setText(str);
                        }
                    } else { // 无优惠券发生
                        // Without a coupon, only a positive quantity replaces the total. A
                        // quantity of 0 has already been handled by the leading-zero branch.
                        if (Integer.parseInt(sb) > 0) {
                            tv_totalPrice.setText(str);
                        }
                    }
                    Integer.parseInt(mDealCnt);
                    Integer.parseInt(sb);
                    // With a stock of 10, a quantity of 6 shows 4 remaining. Reaching the stock
                    // disables the whole-stock button, and any lower quantity enables it again.
                    if (Integer.parseInt(sb) < Integer.parseInt(mDealCnt)) {
                        tv_restNum.setText("剩余"
                                + (Integer.parseInt(mDealCnt)
                                - Integer.parseInt(sb)) + mUnitName);
                    }
                    if (Integer.parseInt(sb) == Integer.parseInt(mDealCnt)) {
                        tv_restNum.setText("剩余0" + mUnitName);
                        mAllConfirmView.setEnabled(false);
                    } else {
                        mAllConfirmView.setEnabled(true);
                    }
                    // A quantity above the stock is replaced with the stock. That setText runs
                    // this watcher again with the stock value, which passes the lot check.
                    if (Integer.parseInt(sb) > Integer.parseInt(mDealCnt)) {
                        tv_restNum.setText("剩余0" + mUnitName);
                        ToastUtil.showToast("成交数量不能大于剩余数量");
                        et_num.setText(mDealCnt);
                        et_num.setSelection(et_num.length());
                        Integer.parseInt(mDealCnt);
                    }
                    // This is reached only after the modulo check above has passed. The quantity
                    // is therefore a whole multiple of mMinNum or at least the whole stock, and
                    // calcBondAmount counts a partial lot as a whole one.
                    mBondView.setText(createBondAmountText(sb));
                    // Postage is recomputed from the unformatted subtotal, before any coupon is
                    // subtracted.
                    setPostageView(dealPrice);
                } else { // sb为空
                    // An empty field counts as nothing taken, so the label shows the whole stock.
                    tv_restNum.setText("剩余" + mDealCnt + mUnitName);
                }
            }
        });
    }

    private final static int HANDLER_NUM = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage may touch views. The only message it handles
     * resets the quantity to one lot and shows a toast.
     */
    private Handler mNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_NUM:
                    ToastUtil.showToast(getString(R.string.str_deal_not_multiple_min_hint));
                    et_num.setText(String.valueOf(mMinNum));
                    et_num.setSelection(et_num.length());
                    break;
            }
        }
    };

    /**
     * Debounces the lot-rule reset. Every call first drops any pending reset, and a true flag
     * schedules a new one 1000 ms later. Only a pause in typing with an invalid value therefore
     * lets the reset run.
     */
    private void listenerNumChange(boolean flag) {
        if (mNumHandler.hasMessages(HANDLER_NUM)) {
            mNumHandler.removeMessages(HANDLER_NUM);
        }
        if (flag) {
            mNumHandler.sendEmptyMessageDelayed(HANDLER_NUM, 1000);
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        String inventory;
        switch (v.getId()) {
            // Types "1" and "3" use the guarantee receiver that showDealPatternResult stored from
            // the server. Other types read the guarantee fields as they are shown on screen.
            case R.id.ll_on_line: // 在线交易
                if ("1".equals(mType) || "3".equals(mType)) {
                    dealPattern = guaranteeReceiveType;
                    finalReceiverName = guaranteeReceiveName;
                    finalAddress = guaranteeReceiveAddress;
                    receivePhone = guaranteeReceivePhone;
                    mDealWay = "";
                } else {
                    dealPattern = "assure";
                    finalReceiverName = guarantee_name.getText().toString();
                    finalAddress = guarantee_address.getText().toString();
                    receivePhone = guarantee_tel.getText().toString();
                    mDealWay = "";
                }
                // Tapping the guarantee way while it is selected clears only its own indicator and
                // flag. Otherwise it becomes the only selected way. dealPattern and the receiver
                // fields above are overwritten either way.
                if (selectGuarantee) {
                    iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
                    selectGuarantee = false;
                } else {
                    dealType = "1";
                    selectGuarantee = true;
                    selectAddress = false;
                    selectAgent = false;
                    setSelectImg(selectAddress, selectAgent, selectGuarantee);
                }
                break;
            case R.id.ll_off_line: // 线下交易
                // A user without the required membership gets a dialog whose confirm button opens
                // the member info page, and no trade way is selected.
                if (Utils.checkNonMemberFunc()) {
                    DialogOptions options = new DialogOptions.Builder(ConfirmDealActivityCopy2.this, (dialog, which) -> {
                        MyMemberInfoActivity.start(ConfirmDealActivityCopy2.this);
                    })
                            .setButtonText(getString(R.string.str_buy_coupon), getString(R.string.str_forbid_know))
                            .setTitle(getString(R.string.str_modify_nickname_hint))
                            .setMessage(getString(R.string.str_upgrade_member_hint))
                            .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build();
                    options.show();
                    return;
                }
                // The first offline tap in this activity instance shows the fee notice. Confirming
                // it clears the flag and selects offline, and later taps select offline straight
                // away.
                if (isShowOfflineTradeDlg) {
                    DialogOptions options = new DialogOptions.Builder(ConfirmDealActivityCopy2.this, (dialog, which) -> {
                        isShowOfflineTradeDlg = false;
                        selectOfflineBox();
                    })
                            .setButtonText(getString(R.string.str_affirm), "")
                            .setTitle(getString(R.string.str_warm_prompt))
                            .setMessage(getString(R.string.str_offline_fee_dialog_hint))
                            .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build();
                    options.show();
                    return;
                }
                selectOfflineBox();
                break;
            case R.id.ll_agent: 	 // 代理交易
                // Only type "1" uses the cached proxy receiver from the agent picker. Every other
                // type reads the proxy fields as they are shown on screen.
                if ("1".equals(mType)) {
                    dealPattern = proxyType;
                    finalReceiverName = proxyReceiveName;
                    finalAddress = proxyReceiveAddress;
                    receivePhone = proxyReceivePhone;
                    mDealWay = proxyDealWayName;
                } else {
                    dealPattern = "proxy";
                    finalReceiverName = proxyaddress_name.getText().toString();
                    finalAddress = proxyaddress_address.getText().toString();
                    receivePhone = proxyaddress_tel.getText().toString();
                    mDealWay = tv_proxyaddress.getText().toString();
                }
                if (selectAgent) {
                    iv_agent_choose.setImageResource(R.drawable.weixuanzhong);
                    selectAgent = false;
                } else {
                    selectAgent = true;
                    selectAddress = false;
                    selectGuarantee = false;
                    setSelectImg(selectAddress, selectAgent, selectGuarantee);
                    dealType = "2"; // 代理交易
                    // The proxy's id becomes the trade user. saveOrderInfo sends it as dealUserId
                    // because it no longer matches the signed-in user.
                    mUserId = mProxyUserId;
                }
                break;
            case R.id.rl_myReceiveAddress: { // 线下交易
                Intent intent = new Intent(ConfirmDealActivityCopy2.this,
                        ChooseReceiveAddressActivity.class);
                // The current address id is passed only when an offline receiver name is already
                // shown, so the picker can start from that entry. The result comes back under
                // CHOOSE_ADDRESS.
                if (!("").equals(offlineaddress_name.getText().toString())) {
                    intent.putExtra("mId", mId);
                }
                intent.putExtra("orderType", "offline");
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            }
            // Adds one lot and treats an empty field as 0. With a lot of 3, a field showing 6
            // becomes 9, and a value above the stock is replaced with the stock. Each setText here
            // also runs the quantity watcher.
            case R.id.iv_add:  // 数量自增
                String inventory_add = et_num.getText().toString().trim();
                if (canEdit) {
                    if (TextUtils.isEmpty(inventory_add)) {
                        inventory_add = "0";
                    }
                    int inventory_int = Integer.parseInt(inventory_add)
                            + Integer.parseInt(mMinNum);
                    et_num.setText(String.valueOf(inventory_int));
                    et_num.setSelection(et_num.length());
                    inventory = et_num.getText().toString().trim();
                    if (Integer.parseInt(inventory) < 0) {
                        ToastUtil.showToast("请输入大于0的整数");
                        et_num.setText("0");
                        et_num.setSelection(et_num.length());
                        return;
                    }
                    if (Integer.parseInt(inventory) > Integer
                            .parseInt(mDealCnt)) {
                        tv_restNum.setText("剩余0" + mUnitName);
                        ToastUtil.showToast("成交数量不能大于剩余数量");
                        et_num.setText(mDealCnt);
                        et_num.setSelection(et_num.length());
                        return;
                    }
                    if (Integer.parseInt(inventory) == Integer
                            .parseInt(mDealCnt)) {
                        // The plus icon turns gray exactly at the stock, so its look shows whether
                        // another lot still fits.
                        iv_add.setBackgroundResource(R.drawable.iv_addnum_gray);
                    } else {
                        iv_add.setBackgroundResource(R.drawable.addnum);
                    }

                    // Above one lot, the minus icon becomes active again and the remaining label
                    // follows the new quantity.
                    if (Integer.parseInt(inventory) > Integer
                            .parseInt(mMinNum)) {
                        String inventory_num = et_num.getText().toString()
                                .trim();
                        int inventory_j = Integer.parseInt(mDealCnt)
                                - Integer.parseInt(inventory_num);
                        iv_dec.setBackgroundResource(R.drawable.decnum);
                        if (inventory_j > 0) {
                            tv_restNum.setText(String.format("剩余%d%s", inventory_j, mUnitName));
                        }
                    }
                } else {
                    if (Integer.parseInt(inventory_add) >= Integer.parseInt(mDealCnt)) {
                        tv_restNum.setText("剩余0" + mUnitName);
                        ToastUtil.showToast("成交数量不能大于剩余数量");
                        et_num.setText(mDealCnt);
                        et_num.setSelection(et_num.length());
                    }
                }
                break;
            case R.id.iv_dec: // 数量自减
                String inventory_de = et_num.getText().toString().trim();

                if (canEdit) {
                    if (TextUtils.isEmpty(inventory_de)) {
                        inventory_de = "0";
                    }
                    int inventory_int = Integer.parseInt(inventory_de)
                            - Integer.parseInt(mMinNum);
                    // A step that would go below one lot is refused and the field is left alone.
                    // With a lot of 3, a field showing 3 would give 0, so it stays at 3.
                    if (inventory_int < Integer.parseInt(mMinNum)) {
                        ToastUtil.showToast("您的交易量必须大于最小确认量");
                        return;
                    }
                    et_num.setText(String.valueOf(inventory_int));
                    et_num.setSelection(et_num.length());
                    inventory = et_num.getText().toString().trim();
                    if (TextUtils.isEmpty(inventory)) {
                        inventory = "0";
                    }
                    if (Integer.parseInt(inventory) <= 0) {
                        ToastUtil.showToast("请输入大于0的整数");
                        et_num.setText("1");
                        et_num.setSelection(et_num.length());
                        return;
                    }
                    if (Integer.parseInt(inventory) < Integer.parseInt(mMinNum)) {
                        ToastUtil.showToast("成交数量不能小于最小成交数量");
                        et_num.setText(mMinNum);
                        et_num.setSelection(et_num.length());
                        return;
                    }
                    // The minus icon turns gray at exactly one lot.
                    if (Integer.parseInt(inventory) == Integer
                            .parseInt(mMinNum)) {
                        iv_dec.setBackgroundResource(R.drawable.iv_decnum_gray);
                    } else {
                        iv_dec.setBackgroundResource(R.drawable.decnum);
                    }
                    if (Integer.parseInt(inventory) < Integer
                            .parseInt(mDealCnt)) {
                        iv_add.setBackgroundResource(R.drawable.addnum);
                        String inventory_num = et_num.getText().toString()
                                .trim();
                        int inventory_j = Integer.parseInt(mDealCnt)
                                - Integer.parseInt(inventory_num);
                        if (inventory_j > 0) {
                            tv_restNum.setText(String.format("剩余%d%s", inventory_j, mUnitName));
                        }
                    }
                } else {
                    // When the field is locked, the minus button only resets a value at or below
                    // one lot back to one lot.
                    if (Integer.parseInt(inventory_de) <= Integer.parseInt(mMinNum)) {
                        ToastUtil.showToast("成交数量不能小于最小成交数量");
                        et_num.setText(mMinNum);
                        et_num.setSelection(et_num.length());
                    }
                }
                break;

            case R.id.btn_trade: { // 提交按钮

                // The submit checks run in order and stop at the first failure: the deposit rule
                // for a guarantee trade with a bond, a selected trade way, that way's trade method
                // and address, a non-empty quantity in range, and the agreement. Then the
                // membership limit gate runs.
                if (isAssureTradeWay()) {
                    if (!mDepositRuleTextView.isChecked()) {
                        ToastUtil.showToast("请勾选并同意保证金规则");
                        return;
                    }
                }
                boolean isChooseTradeWay = selectAddress || selectAgent || selectGuarantee;
                if (!isChooseTradeWay) {
                    ToastUtil.showToast(getString(R.string.str_choose_one_more_trade_way));
                    return;
                }
                // 默认交割地点填写的
                if (selectAddress) {
                    // The placeholder "请选择" counts as no trade method chosen, in the same way as
                    // empty text.
                    if ("请选择".equals(tv_offlineaddress.getText().toString().trim())
                            || TextUtils.isEmpty(tv_offlineaddress.getText()
                            .toString().trim())) {
                        ToastUtil.showToast("请选择交割地点");
                        return;
                    }
                    if (TextUtils.isEmpty(offlineaddress_address.getText().toString().trim()) || TextUtils.isEmpty(offlineaddress_address.getText().toString().trim())) {
                        ToastUtil.showToast("请选择收货地址");
                        return;
                    }
                }

                // 指定交割地点选中的情况下
                if (selectAgent) {
                    if ("请选择".equals(tv_proxyaddress.getText().toString().trim())
                            || TextUtils.isEmpty(tv_proxyaddress.getText()
                            .toString().trim())) {
                        ToastUtil.showToast("请选择交割地点");
                        return;
                    }
                    if (TextUtils.isEmpty(proxyaddress_address.getText().toString().trim()) || TextUtils.isEmpty(proxyaddress_address.getText().toString().trim())) {
                        ToastUtil.showToast("请选择收货地址");
                        return;
                    }
                }
                // 担保交易选中的情况下
                if (selectGuarantee) {
                    if (TextUtils.isEmpty(guarantee_address.getText().toString().trim()) || TextUtils.isEmpty(guarantee_address.getText().toString().trim())) {
                        ToastUtil.showToast("请选择收货地址");
                        return;
                    }
                }

                desc = et_goodsDesc.getText().toString().trim();
                final String dealCnt = et_num.getText().toString().trim();
                if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    ToastUtil.showToast("请输入交易数量");
                    return;
                }
                // When the stock holds at least one lot, the quantity must lie between one lot and
                // the stock. With a stock of 2 and a lot of 3, this block is skipped, isLessThan
                // also skips the next one, and only the stock limit applies.
                if (Integer.parseInt(mMinNum) <= Integer.parseInt(mDealCnt)) {
                    if (Integer.parseInt(dealCnt) < Integer.parseInt(mMinNum)) {
                        ToastUtil.showToast("不能小于最小成交数量");
                        return;
                    }
                    if (Integer.parseInt(dealCnt) > Integer.parseInt(mDealCnt)) {
                        ToastUtil.showToast("不能大于剩余数量");
                        return;
                    }
                }
                if (!isLessThan) {
                    if (Integer.parseInt(dealCnt) < Integer.parseInt(mMinNum)) {
                        ToastUtil.showToast("成交数量不能小于最小成交数量");
                        return;
                    }
                }
                if (Integer.parseInt(dealCnt) > Integer.parseInt(mDealCnt)) {
                    ToastUtil.showToast("成交数量不能大于剩余数量");
                    return;
                }

                if (!mCheckedTextView.isChecked()) {
                    ToastUtil.showToast(getString(R.string.str_read_agree_protocol_rule));
                    return;
                }

                // LimitMemberOptions decides whether the user may confirm this trade. Its callback
                // continues with the quantity captured when the button was pressed.
                new LimitMemberOptions.Builder(this, result -> preSaveOrder(dealCnt))
                        .setLimitModule(LimitMemberOptions.LimitModule.CONFIRM_TRADE.value)
                        .setTradeType(mType)
                        .setGoodsState(mGoodsState)
                        .build()
                        .show();
                break;
            }

            case R.id.tv_back:  // 返回按钮
                finish();
                break;

            // The coupon picker receives the shop id, coupon type 2 and the total as currently
            // shown. Its result comes back under USEDISCOUNTCOUPON with result code 10001.
            case R.id.rl_use_discount: { // 优惠券
                Intent minusIntent = new Intent(this, MyCouponActivity.class);
                minusIntent.putExtra("shopId", mPubUserId);
                minusIntent.putExtra("type", 2);
                minusIntent.putExtra("dealPrice",
                        tv_totalPrice.getText().toString().trim());
                startActivityForResult(minusIntent, USEDISCOUNTCOUPON);
                break;
            }

            case R.id.rl_agentTrade: { // 代理交易
                Intent intent3 = new Intent(ConfirmDealActivityCopy2.this,
                        ChooseAgentActivity.class);
                // Like the offline picker, this passes the current id only when a proxy name is
                // shown. The result comes back under CHOOSE_AGENT.
                if (!("").equals(proxyaddress_name.getText().toString())) {
                    intent3.putExtra("mId", mId);
                }
                intent3.putExtra("orderType", "proxy");
                startActivityForResult(intent3, CHOOSE_AGENT);
                break;
            }

            case R.id.tv_agreement: // 交易协议
            case R.id.ctv_trade_protocol:
                // Tapping the agreement text or the check box can only check the agreement, never
                // clear it. The stored preference call uses the same key as in initView.
                if (!mCheckedTextView.isChecked()) {  // 如果没有勾选,则勾选“已阅读交易协议”
                    mCheckedTextView.setChecked(true);
                    SharePreferenceUtils.getInstance().isCanShowDepositRule(isFromMall ? "mall_trade_confirm" : "trade_confirm");
                }
                break;
            case R.id.ctv_deposit_rule:
                // The rule box is not toggled directly. The dialog checks it only when its deposit
                // action is confirmed. The amount shown is a fixed 5.
                showDepositDialog(DepositDialog.FlagEnum.DEPOSIT.value, new BigDecimal(5));
                break;
            // This listener is attached only for sell types, in showDealPatternResult. The order
            // type is sent only together with an existing address id.
            case R.id.guarantee_order_content: {
                Intent intent = new Intent(ConfirmDealActivityCopy2.this, ChooseReceiveAddressActivity.class);
                if (!("").equals(guarantee_name.getText().toString())) {
                    intent.putExtra("mId", mId);
                    intent.putExtra("orderType", "guarantee");
                }
                startActivityForResult(intent, GUARANTEECHOOSE_ADDRESS);
                break;
            }
            case R.id.offline_dealway: {
                Intent intent = new Intent(ConfirmDealActivityCopy2.this, ChooseTradeWayActivity.class);
                // The picker receives the trade method currently shown, and its choice comes back
                // in onActivityResult.
                intent.putExtra("chooseTradeWay", tv_offlineaddress.getText().toString());
                startActivityForResult(intent, OFFLINEWAYREQUESTCODE);
                break;
            }
            case R.id.proxy_dealway: {
                Intent intent = new Intent(ConfirmDealActivityCopy2.this, ChooseTradeWayActivity.class);
                intent.putExtra("chooseTradeWay", tv_proxyaddress.getText().toString());
                startActivityForResult(intent, PROXYWAYREQUESTCODE);
                break;
            }

            // Sets the quantity to the whole stock. The watcher then updates the totals, the bond
            // and the remaining label for that value.
            case R.id.tv_all_confirm: {
                et_num.setText(mDealCnt);
                mAllConfirmView.setEnabled(false);
                break;
            }
            case R.id.tv_full: {
                // The button's text serves as its state. "补充功能券" opens the function stamp page
                // once the residue load has succeeded. "匿名功能券" spends one stamp on screen and sets
                // isAnon to "Y". "取消" gives the stamp back and sets isAnon to "N".
                String str = tv_full.getText().toString().trim();
                if ("补充功能券".equals(str)) {
                    if (((ResidueNextBean) residueNextBean).code == 10000) {
                        ConfirmBuyDialog(dataList, "anon");
                    }
                } else if ("匿名功能券".equals(str)) {
                    int num = Integer.parseInt(tv_noname_number.getText().toString().trim());
                    tv_noname_number.setText((num - 1) + "");
                    tv_full.setText("取消");
                    tv_full.setBackgroundResource(R.drawable.shape_attention_cancel_side);
                    isAnon = "Y";
                } else if ("取消".equals(str)) {
                    int num = Integer.parseInt(tv_noname_number.getText().toString().trim());
                    tv_noname_number.setText((num + 1) + "");
                    tv_full.setText("匿名功能券");
                    tv_full.setBackgroundResource(R.drawable.shape_attention_ok_side);
                    isAnon = "N";
                }
                break;
            }
            default:
                break;
        }
    }

    private void preSaveOrder(String dealCnt) {
        // The countdown video hint is chosen by whether the order is a sell order. Whether or not
        // the hint is shown, the flow ends in saveOrderInfo with the same quantity.
        boolean isBuyOrder = BuySellTypeEnum.isBuy(mType);
        if (SharePreManager.getInstance().isShowOrderVideoHint(!isBuyOrder)) {
            CountdownDialogOptions.Builder builder = new CountdownDialogOptions.Builder(this, result -> saveOrderInfo(dealCnt));
            builder.isBuyerReceive(!isBuyOrder).build().show();
        } else {
            saveOrderInfo(dealCnt);
        }
    }

    // 保存交易确认后的相关信息
    private void saveOrderInfo(final String dealCnt) {
        // A guarantee trade with a bond is not committed here. It loads the balance first and
        // continues in confirmPayByBond. Every other trade builds the commit request below.
        if (isAssureTradeWay()) {
            getUserBalance();
        } else {
            final Bundle args = new Bundle();
            args.putString("oid", mOid);
            if (selectAgent) { // //代理交易
                args.putString("dealWay", "2");
            } else {
                args.putString("dealWay", "1");
            }
            // If the trade user is still the signed-in user or is empty, the picked address or
            // agent id mId is sent. Otherwise the proxy id stored by the agent tap is sent.
            if (SharePreManager.getInstance().getUserId().equals(mUserId) || TextUtils.isEmpty(mUserId)) {
                args.putString("dealUserId", mId);
            } else {
                args.putString("dealUserId", mUserId);  // 指定的交割地点
            }
            args.putString("addrId", finalAddress);
            args.putString("dealCnt", dealCnt);
            args.putString("isAnon", isAnon);
            args.putString("desc", desc);
            args.putString("receiverName", finalReceiverName);
            args.putString("goodsDealMin", mMinNum);
            args.putString("color", mColor);
            args.putString("dealWayName", mDealWay);
            args.putString("receivePhone", receivePhone);
            args.putString("dealType", dealPattern);
            // The coupon id is sent only while the discount label has text, which onActivityResult
            // sets when a coupon is applied.
            if (!TextUtils.isEmpty(tv_discountMoney.getText().toString()
                    .trim())) { // 优惠券参数
                args.putString("couponId", couponId);
            } else {
                args.putString("couponId", null);
            }
            args.putString("formatId", mFormatId);
            args.putString("formatDesc", mFormatDesc);
            args.putString("tag", mFormatTag);
            args.putString("formatPrice", mFormatPrice);
            if (mSubmitHud != null && !mSubmitHud.isShowing()) {
                mSubmitHud.show();
            }
            // 提交加载中
            getSupportLoaderManager().restartLoader(commitCallback.hashCode(), args, commitCallback);
        }
    }

    /**
     * Applies the offline trade way. Types "1" and "3" use the receiver cached from the offline
     * picker, and other types read the fields shown on screen. Selecting offline also resets the
     * trade user to the signed-in user, so an earlier proxy choice no longer affects dealUserId.
     */
    private void selectOfflineBox() {
        if ("1".equals(mType) || "3".equals(mType)) {
            mUserId = SharePreManager.getInstance().getUserId();
            dealPattern = offlineType;
            finalReceiverName = offlineReceiveName;
            finalAddress = offlineReceiveAddress;
            receivePhone = offlineReceivePhone;
            mDealWay = offlineDealWayName;
        } else {
            dealPattern = "offline";
            finalReceiverName = offlineaddress_name.getText().toString();
            finalAddress = offlineaddress_address.getText().toString();
            receivePhone = offlineaddress_tel.getText().toString();
            mDealWay = tv_offlineaddress.getText().toString();
        }
        if (selectAddress) {
            iv_address_choose.setImageResource(R.drawable.weixuanzhong);
            selectAddress = false;
        } else {
            dealType = "1";
            mUserId = SharePreManager.getInstance().getUserId();
            selectAddress = true;
            selectAgent = false;
            selectGuarantee = false;
            setSelectImg(selectAddress, selectAgent, selectGuarantee);
        }
    }

    /**
     * Shows the service charge dialog built from the service fund result. Confirming it marks the
     * guarantee indicator and then applies the same guarantee selection or toggle as a tap on the
     * guarantee way.
     */
    private void showWithdrawRule(ApplyforWithdrawalBean.ResultObjectBean bean) {
        final ServiceChargeDialog dialog = new ServiceChargeDialog(this);
        PayParameter parameter = new PayParameter();
        parameter.setServiceFeeBean(bean);
        dialog.showDialog(parameter);
        dialog.setOnConfirmClickListener(parameter1 -> {
            iv_guarantee_choose.setImageResource(R.drawable.xuanzhong);
            if ("1".equals(mType) || "3".equals(mType)) {
                dealPattern = guaranteeReceiveType;
                finalReceiverName = guaranteeReceiveName;
                finalAddress = guaranteeReceiveAddress;
                receivePhone = guaranteeReceivePhone;
                mDealWay = "";
            } else {
                dealPattern = "assure";
                finalReceiverName = guarantee_name.getText().toString();
                finalAddress = guarantee_address.getText().toString();
                receivePhone = guarantee_tel.getText().toString();
                mDealWay = "";
            }
            if (selectGuarantee) {
                iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
                selectGuarantee = false;
            } else {
                dealType = "1";
                selectGuarantee = true;
                selectAddress = false;
                selectAgent = false;
                setSelectImg(selectAddress, selectAgent, selectGuarantee);
            }
        });
    }

    /**
     * The parameters hide the fields of the same names. Each of the three indicators shows checked
     * or unchecked exactly as its argument says.
     */
    private void setSelectImg(boolean selectAddress, boolean selectAgent, boolean selectGuarantee) {
        if (selectAddress) {
            iv_address_choose.setImageResource(R.drawable.xuanzhong);
        } else {
            iv_address_choose.setImageResource(R.drawable.weixuanzhong);
        }
        if (selectAgent) {
            iv_agent_choose.setImageResource(R.drawable.xuanzhong);
        } else {
            iv_agent_choose.setImageResource(R.drawable.weixuanzhong);
        }
        if (selectGuarantee) {
            iv_guarantee_choose.setImageResource(R.drawable.xuanzhong);
        } else {
            iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The payment result is queried on every resume, so a payment finished in another app is
        // picked up when the user comes back.
        searchPayResult(); // 检查是否有付款结果
    }

    // 获取功能券数量
    private void initResiDue() {
        Bundle arg = new Bundle();
        arg.putString("userId", SharePreManager.getInstance().getUserId());
        arg.putString("ctype", "1");
        getSupportLoaderManager().restartLoader(residueNext.hashCode(), arg,
                residueNext);
    }

    @Override
    public void showDealPatternResult(DealPatternV2.ResultObjectBean resultObjectBean) {
        if (mSubmitHud != null && mSubmitHud.isShowing()) {
            mSubmitHud.dismiss();
        }
        // A null result or missing guarantee info leaves everything else alone, including the
        // advert load at the end.
        if (resultObjectBean == null || resultObjectBean.assureInfo == null) {
            return;
        }
        DealPatternV2.ResultObjectBean.AssureInfoBean assureInfo = resultObjectBean.assureInfo;
        // For buy types, the guarantee section appears only when the server supplies a name, a
        // phone and an address. It shows masked values, stores the raw values for submit and
        // cannot be edited. dealPattern becomes "assure", but the guarantee flag stays unset, so
        // submit still requires a tap on a trade way.
        if (BuySellTypeEnum.isBuy(mType)) {
            if (!TextUtils.isEmpty(assureInfo.receiveAddress) && !TextUtils.isEmpty(assureInfo.receiveName)
                    && !TextUtils.isEmpty(assureInfo.receivePhone)) {
                mRlGuaranteeOrder.setVisibility(View.VISIBLE);
                guaranteeReceiveName = assureInfo.receiveName;
                guaranteeReceivePhone = assureInfo.receivePhone;
                guaranteeReceiveAddress = assureInfo.receiveAddress;
                guaranteeReceiveType = assureInfo.dealType;

                // 脱敏显示收货信息
                guarantee_name.setText(Utils.encryptionNickname(guaranteeReceiveName));
                guarantee_tel.setText(Utils.encryptionPhone(guaranteeReceivePhone));
                guarantee_address.setText(Utils.encryptionAddress(guaranteeReceiveAddress));
                guarantee_address.setVisibility(View.VISIBLE);

                if (!("").equals(guarantee_name.getText().toString())) {
                    guarantee_add_address.setVisibility(View.GONE);
                } else {
                    guarantee_add_address.setVisibility(View.VISIBLE);
                }
                dealPattern = "assure";
                finalReceiverName=guaranteeReceiveName;
                finalAddress=guaranteeReceiveAddress;
                receivePhone=guaranteeReceivePhone;
                mDealWay = "";
                setSelectImg(selectAddress, selectAgent, selectGuarantee);
                mGuaranteeOrderContent.setOnClickListener(null);
                iv_guarantee_arrow.setVisibility(View.GONE);
                // For an anonymous listing, the receiver block is hidden while the guarantee
                // section stays visible.
                if ("Y".equals(mIsAnon)){
                    mGuaranteeOrderContent.setVisibility(View.GONE);
                }
            }
        } else if (BuySellTypeEnum.isSell(mType)){
            // For sell types, the section is always visible and stays clickable, so the user can
            // pick an address. It is filled in only when all three server values are present.
            mRlGuaranteeOrder.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(assureInfo.receiveAddress) || TextUtils.isEmpty(assureInfo.receiveName) || TextUtils.isEmpty(assureInfo.receivePhone)) {
            } else {
                guaranteeReceiveName=assureInfo.receiveName;
                guaranteeReceivePhone=assureInfo.receivePhone;
                guaranteeReceiveAddress=assureInfo.receiveAddress;

                guarantee_name.setText(guaranteeReceiveName);
                guarantee_tel.setText(guaranteeReceivePhone);
                guarantee_address.setText(guaranteeReceiveAddress);
                guarantee_address.setVisibility(View.VISIBLE);

                if (!("").equals(guarantee_name.getText().toString())) {
                    guarantee_add_address.setVisibility(View.GONE);
                } else {
                    guarantee_add_address.setVisibility(View.VISIBLE);
                }
            }
            mGuaranteeOrderContent.setOnClickListener(this);
            iv_guarantee_arrow.setVisibility(View.VISIBLE);
        }
        mAdvertPresenter.getAdvertData(PromotePlace.CashActivity.getValue());
    }

    /**
     * Subscribing to Object means every event posted on the bus arrives here, including the
     * EventDealSuccessBean this activity posts, and types other than the two checked below are
     * ignored. EventBus's default thread mode runs this on the posting thread.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof EventOrderAddress) {
            EventOrderAddress event = (EventOrderAddress) object;
            String orderType = event.orderType;
            // Each case stores the address id and the receiver fields for submit but leaves the
            // trade way flags alone. Only the offline case also clears the guarantee indicator.
            switch (orderType) {
                case "guarantee":
                    mId = event.mId;
                    String name = event.name;
                    String address = event.address;
                    String tel = event.tel;
                    guarantee_name.setText(name);
                    if (!("").equals(guarantee_name.getText().toString())) {
                        guarantee_add_address.setVisibility(View.GONE);
                    } else {
                        guarantee_add_address.setVisibility(View.VISIBLE);
                    }
                    guarantee_tel.setText(tel);
                    guarantee_address.setText(address);
                    guarantee_address.setVisibility(View.VISIBLE);
                    receivePhone = tel;
                    finalReceiverName = name;
                    finalAddress = address;
                    break;
                case "offline":
                    mId = event.mId;
                    String offline_name = event.name;
                    String offline_address = event.address;
                    String offline_tel = event.tel;
                    offlineaddress_name.setText(offline_name);

                    if (!("").equals(offlineaddress_name.getText().toString())) {
                        offline_add_address.setVisibility(View.GONE);
                    } else {
                        offline_add_address.setVisibility(View.VISIBLE);
                    }
                    offlineaddress_tel.setText(offline_tel);
                    offlineaddress_address.setText(offline_address);
                    offlineaddress_address.setVisibility(View.VISIBLE);
                    iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
                    receivePhone = offline_tel;
                    finalReceiverName = offline_name;
                    finalAddress = offline_address;

                    break;
                case "proxy":
                    mId = event.mId;
                    String proxy_name = event.name;
                    String proxy_address = event.address;
                    String proxy_tel = event.tel;
                    proxyaddress_name.setText(proxy_name);
                    if (!("").equals(proxyaddress_name.getText().toString())) {
                        proxy_add_address.setVisibility(View.GONE);
                    } else {
                        proxy_add_address.setVisibility(View.VISIBLE);
                    }
                    proxyaddress_tel.setText(proxy_tel);
                    proxyaddress_address.setText(proxy_address);
                    proxyaddress_address.setVisibility(View.VISIBLE);
                    receivePhone = proxy_tel;
                    finalReceiverName = proxy_name;
                    finalAddress = proxy_address;
                    break;
            }
        }
        if (object instanceof PayEvent) {
            PayEvent event = (PayEvent) object;
            // A success that carries a payment result stores its module and trade number and then
            // queries the outcome. A success without one reloads the stamp counts instead.
            if ("paySuccess".equals(event.getPayResult())) {
                PayResultBean bean = event.getPayResultBean();
                if (null != bean) {
                    mPayModule = bean.getCtype();
                    mPayOutTradeNo = bean.getOutTradeNo();
                    searchPayResult(); // 检查支付结果
                } else {
                    initResiDue();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 returning RESULT_OK checks the agreement and repeats the preference
        // call for this source key.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            mCheckedTextView.setChecked(true);
            SharePreferenceUtils preferenceUtils = SharePreferenceUtils.getInstance();
            preferenceUtils.isCanShowDepositRule(isFromMall ? "mall_trade_confirm" : "trade_confirm");
        }
        // The trade method pickers need only non-null data, not RESULT_OK. Each stores the choice
        // as the current trade method and as the cached name for its way.
        if (requestCode == OFFLINEWAYREQUESTCODE && data != null) {
            String choose = data.getStringExtra("tradeway");
            tv_offlineaddress.setText(choose);
            mDealWay = tv_offlineaddress.getText().toString().trim();
            offlineDealWayName = mDealWay;
        }
        if (requestCode == PROXYWAYREQUESTCODE && data != null) {
            String choose = data.getStringExtra("tradeway");
            tv_proxyaddress.setText(choose);
            mDealWay = tv_proxyaddress.getText().toString().trim();
            proxyDealWayName = mDealWay;
        }
        // 担保
        if (requestCode == GUARANTEECHOOSE_ADDRESS && data != null) {
            mChooseAfterAddress = data.getStringExtra("addressDetail");
            String myPhoneNum = data.getStringExtra("myPhoneNum");
            receivePhone = myPhoneNum;
            String receiverName = data.getStringExtra("receiverName");
            mId = data.getStringExtra("mId");
            if (mChooseAfterAddress != null) {
                guarantee_address.setText(mChooseAfterAddress);
                guarantee_address.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(myPhoneNum)) {
                guarantee_tel.setText(myPhoneNum);
            }
            if (!TextUtils.isEmpty(receiverName)) {
                guarantee_name.setText(receiverName);
                if (!("").equals(guarantee_name.getText().toString())) {
                    guarantee_add_address.setVisibility(View.GONE);
                } else {
                    guarantee_add_address.setVisibility(View.VISIBLE);
                }
            }
            iv_guarantee_choose.setImageResource(R.drawable.xuanzhong);
            selectGuarantee = true;
            dealPattern = "assure";
            selectAddress = false;
            iv_agent_choose.setImageResource(R.drawable.weixuanzhong);
            iv_address_choose.setImageResource(R.drawable.weixuanzhong);
            selectAgent = false;
            mChooseAfterAddressReceiverName = data.getStringExtra("receiverName");
            mUserId = SharePreManager.getInstance().getUserId();
            dealType = "1";
            finalReceiverName = mChooseAfterAddressReceiverName;
            finalAddress = mChooseAfterAddress;
        }

        // 线下
        if (requestCode == CHOOSE_ADDRESS) {
            if (data != null) {
                mChooseAfterAddress = data.getStringExtra("addressDetail");
                String myPhoneNum = data.getStringExtra("myPhoneNum");
                receivePhone = myPhoneNum;
                String receiverName = data.getStringExtra("receiverName");
                mId = data.getStringExtra("mId");
                if (mChooseAfterAddress != null) {
                    offlineaddress_address.setText(mChooseAfterAddress);
                    offlineaddress_address.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(myPhoneNum)) {
                    offlineaddress_tel.setText(myPhoneNum);
                }
                if (!TextUtils.isEmpty(receiverName)) {
                    offlineaddress_name.setText(receiverName);
                    if (!("").equals(offlineaddress_name.getText().toString())) {
                        offline_add_address.setVisibility(View.GONE);
                    } else {
                        offline_add_address.setVisibility(View.VISIBLE);
                    }
                }
                iv_address_choose.setImageResource(R.drawable.xuanzhong);
                selectAddress = true;
                dealPattern = "offline";
                iv_agent_choose.setImageResource(R.drawable.weixuanzhong);
                iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
                mDealWay = tv_offlineaddress.getText().toString().trim();
                selectAgent = false;
                selectGuarantee = false;
                mChooseAfterAddressReceiverName = data.getStringExtra("receiverName");
                mUserId = SharePreManager.getInstance().getUserId();
                dealType = "1";
                finalReceiverName = mChooseAfterAddressReceiverName;
                finalAddress = mChooseAfterAddress;
                offlineType = dealPattern;
                offlineReceiveName = mChooseAfterAddressReceiverName;
                offlineReceivePhone = myPhoneNum;
                offlineReceiveAddress = mChooseAfterAddress;
            }
        } else if (requestCode == CHOOSE_AGENT) { // 代理地址
            if (data != null) {
                mChooseAgentName = data.getStringExtra("personName");
                String myPhoneNum = data.getStringExtra("phoneNum");
                receivePhone = myPhoneNum;
                proxyaddress_tel.setText(myPhoneNum);
                mId = data.getStringExtra("mId");
                if (mChooseAgentName != null) {
                    proxyaddress_address.setVisibility(View.VISIBLE);
                    proxyaddress_name.setText(mChooseAgentName);
                    if (!("").equals(proxyaddress_name.getText().toString())) {
                        proxy_add_address.setVisibility(View.GONE);
                    } else {
                        proxy_add_address.setVisibility(View.VISIBLE);
                    }
                    rl_agentTrade.setVisibility(View.VISIBLE);
                }
                iv_agent_choose.setImageResource(R.drawable.xuanzhong);
                selectAgent = true;
                dealPattern = "proxy";
                mChooseAgentAddress = data.getStringExtra("address");

                iv_address_choose.setImageResource(R.drawable.weixuanzhong);
                iv_guarantee_choose.setImageResource(R.drawable.weixuanzhong);
                selectAddress = false;
                selectGuarantee = false;
                String networkId = data.getStringExtra("proxyid");
                mProxyId = networkId;
                mProxyUserId = networkId;
                dealType = "2";
                proxyaddress_address.setText(mChooseAgentAddress);
                finalAddress = mChooseAgentAddress;
                finalReceiverName = mChooseAgentName;
                proxyType = dealPattern;
                proxyReceiveName = mChooseAgentName;
                proxyReceivePhone = myPhoneNum;
                proxyReceiveAddress = mChooseAgentAddress;
            }
        }

        // Picking the coupon already applied changes nothing. Otherwise the coupon is applied and
        // the total is recomputed without the lowPrice comparison the watcher uses. For example, 3
        // × 40 − 10 shows "110.0".
        if (requestCode == USEDISCOUNTCOUPON && resultCode == 10001) {
            if (TextUtils.isEmpty(couponId)
                    || !couponId.equals(data.getStringExtra("couponId"))) {
                String discountPrice = data.getStringExtra("discountPrice");
                String lowPrice = data.getStringExtra("lowPrice");
                couponId = data.getStringExtra("couponId");
                db_lowPrice = Double.parseDouble(lowPrice);
                tv_discountMoney.setText(discountPrice);
                tv_yang2.setVisibility(View.VISIBLE);
                db_discountPrice = Double.parseDouble(discountPrice);
                if (!TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    double dealPrice = Double.parseDouble(String.valueOf(Double.parseDouble(et_num.getText().toString().trim())
                            * Double.parseDouble(mDealPrice)));
                    tv_totalPrice.setText(dealPrice - db_discountPrice + "");
                }
            }
        }
    }

    /**
     * Requests the balance with ctype "pwdToken", keyed by the callback's hash code. The result
     * continues the bond payment in loadUserBalanceCallback.
     */
    public void getUserBalance() {
        final Bundle arg = new Bundle();
        arg.putString("ctype", "pwdToken");
        getSupportLoaderManager().restartLoader(loadUserBalanceCallback.hashCode(), arg, loadUserBalanceCallback);
    }

    private YBLoaderCallbacks<String> loadUserBalanceCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle arg) {
            return new GetBalanceLoader(ConfirmDealActivityCopy2.this, arg);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    BalanceBean balancebean = gson.fromJson(data, BalanceBean.class);
                    // Only code 10000 continues to the bond payment. Other codes end the submit
                    // silently, and parse or setup failures show a failure toast.
                    if (balancebean.code == 10000) {
                        confirmPayByBond(balancebean.getResultObject());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("支付失败，请稍后再试");
                    return;
                }
            }
        }
    };

    private List<ResidueNextBean.ResultObjectBean.DataListBean> dataList;
    private ResidueNextBean residueNextBean;

    /**
     * Both arguments are ignored. The call always opens the function stamp page.
     */
    public void ConfirmBuyDialog(List<ResidueNextBean.ResultObjectBean.DataListBean> dataList, String coupon) {
        FunctionStampActivity.start(ConfirmDealActivityCopy2.this);
    }

    /**
     * A result with code 10000 opens the service charge dialog. Any other code and any parse
     * failure end without feedback.
     */
    private YBLoaderCallbacks<String> serviceFundLoad = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle arg) {
            return new ServiceFundLoader(ConfirmDealActivityCopy2.this, arg);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ApplyforWithdrawalBean bean = gson.fromJson(data, ApplyforWithdrawalBean.class);
                    if (bean.code == 10000) {
                        showWithdrawRule(bean.resultObject);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    };

    /**
     * Posting this event tells other subscribers that a trade went through, so they can reload the
     * goods.
     */
    private void notifyToRefreshGoods() {
        EventBus.getDefault().post(new EventDealSuccessBean());
    }

    YBLoaderCallbacks<String> commitCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int arg0, Bundle arg1) {
            return new CommitLoader(getContext(), arg1);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mSubmitHud != null && mSubmitHud.isShowing()) {   // 取消提交加载中
                mSubmitHud.dismiss();
            }
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ConfirmDealSuccessBean bean = gson.fromJson(data, ConfirmDealSuccessBean.class);
                    if (bean.code == 10000) {   // 创建订单成功，跳到详情页
                        // The details page is told it shows a sell order only for a sell type
                        // traded through the guarantee way.
                        boolean isSellOrder = Utils.isSellType(mType) && TradeWayEnmu.ASSURE.value.equals(dealPattern);
                        OrderDetailsActivity.start(ConfirmDealActivityCopy2.this, bean.resultObject.ordersId, mOid,isSellOrder);
                        notifyToRefreshGoods();
                        finish();
                    } else if (20006 == bean.code) {
                        ForbidUtils.executeStampForbidDlg(ConfirmDealActivityCopy2.this, data);
                    } else {
                        ToastUtil.showToast(bean.message);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    };

    YBLoaderCallbacks<String> residueNext = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int arg0, Bundle arg1) {
            return new ResidueNextLoader(getContext(), arg1);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mSubmitHud != null && mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    residueNextBean = gson.fromJson(data, ResidueNextBean.class);
                    if (10000 == residueNextBean.code) {
                        // The root layout is made visible here only when baseInfoComplete is set.
                        if (baseInfoComplete) {
                            rl_root.setVisibility(View.VISIBLE);
                        }
                        dataList = residueNextBean.resultObject.dataList;
                        mUserType = residueNextBean.resultObject.userType;
                        for (int i = 0; i < dataList.size(); i++) {
                            ResidueNextBean.ResultObjectBean.DataListBean entity = dataList.get(i);
                            // Only the entry tagged "anon" is used. An empty count shows 0. A
                            // count at or above UNLIMITED_TIMES shows the unlimited label instead
                            // of the number. A count of 0 switches the button to buying more
                            // stamps. For example, "3" shows 3 with the use button.
                            if ("anon".equals(entity.tag)) {
                                String count = entity.count;
                                if (TextUtils.isEmpty(count)) {
                                    tv_noname_number.setText("0");
                                } else {
                                    tv_noname_number.setText(count);
                                    if (Integer.parseInt(count) >= UNLIMITED_TIMES) {
                                        tv_full.setText("匿名功能券");
                                        tv_noname_next_number.setVisibility(View.VISIBLE);
                                        tv_noname_next_number.setText("不限次数");
                                        tv_noname_number.setVisibility(View.GONE);
                                    } else {
                                        tv_noname_next_number.setVisibility(View.VISIBLE);
                                        tv_noname_number.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(count) < 1) {
                                            tv_full.setText("补充功能券");
                                        } else {
                                            tv_full.setText("匿名功能券");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    };

    @Override
    public void showPayError(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Bond payments that report a result open the bond-paid page and close this screen. A result
     * without result text triggers a status query, and a null bean reloads the stamp counts.
     */
    @Override
    public void showPaySuccess(PayResultBean bean) {
        ToastUtil.showToast("支付成功");
        if (null != bean) {
            if (!TextUtils.isEmpty(bean.getResult())) {
                if (PayModuleEnum.ORDER_AMOUNT_BOND.value.equals(bean.getCtype()) || PayModuleEnum.ORDER_BOND.value.equals(bean.getCtype())) {
                    PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.BOND.value, bean.getOid(), mType);
                    notifyToRefreshGoods();
                    finish();
                }
            } else {
                mPayModule = bean.getCtype();
                mPayOutTradeNo = bean.getOutTradeNo();
                searchPayResult(); // 检查支付结果
            }
        } else {
            initResiDue();
        }
    }

    /**
     * Stores the module and trade number before handing off to the external payment page, so the
     * query in onResume can check the outcome when the user comes back.
     */
    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean bean) {
        mPayModule = bean.getCtype();
        mPayOutTradeNo = bean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, bean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean bean) {
        // The base class handles the result first. A successful bond payment then opens the
        // bond-paid page and closes this screen, while any other successful payment, such as a
        // stamp purchase, reloads the stamp counts.
        super.showPayResult(bean);
        if ("SUCCESS".equals(bean.getResult())) {
            String ctype = bean.getCtype();
            if (PayModuleEnum.ORDER_AMOUNT_BOND.value.equals(ctype) || PayModuleEnum.ORDER_BOND.value.equals(ctype)) {
                PayFulfillActivity.start(this, PayFulfillActivity.PayFinishEnum.BOND.value, bean.getOid(), mType);
                notifyToRefreshGoods();
                finish();
            } else {
                initResiDue();
            }
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }

    @Override
    public void showAdvertInfo(AdvertPlaceBean.ResultObjectBean.AdvertListBean bean) {
        AdvertUtils.showAdvertCashInfo(this, bean, mAdvertView);
    }

    /**
     * Shows the deposit rule dialog for the given code and amount. Confirming its deposit action
     * is the only path in this class that checks mDepositRuleTextView.
     */
    private void showDepositDialog(String code, BigDecimal money) {
        BaseDialog dialog = new DepositDialog(this);
        PayParameter parameter = new PayParameter();
        parameter.setCode(code);
        parameter.setMoney(money);
        dialog.showDialog(parameter);
        dialog.setOnActionClickListener((flag, extra) -> {
            if (DepositDialog.FlagEnum.DEPOSIT.value.equals(flag)) {
                mDepositRuleTextView.setChecked(true);
            }
        });
    }

    private TextView all_dealcount, tv_restNum, tv_offlineaddress,
            tv_proxyaddress, guarantee_address, guarantee_name, guarantee_tel, guarantee_add_address, offlineaddress_name, offlineaddress_tel,
            offlineaddress_address, proxyaddress_name, proxyaddress_tel,
            proxyaddress_address, proxy_add_address, offline_add_address, tv_totalPrice, tv_unit;
    private ImageView offlineaddress_arrow1, proxyaddress_arrow1;
    private EditText et_goodsDesc;
    private RelativeLayout proxy_order_proxy, guarantee_order_proxy, offline_order_proxy;
    private ImageView iv_agent_choose, iv_arrow, iv_guarantee_arrow;
    /**
     * Request codes for the pickers.
     */
    private static final int CHOOSE_ADDRESS = 12345;
    private static final int CHOOSE_AGENT = 54321;
    private static final int GUARANTEECHOOSE_ADDRESS = 5678;
    /**
     * Stamp counts at or above this value are shown as unlimited.
     */
    private static final int UNLIMITED_TIMES = 10000;
    /**
     * Request code for the coupon picker. Its result is handled only when the result code is
     * 10001.
     */
    private static final int USEDISCOUNTCOUPON = 10010;
    private ImageView iv_address_choose, iv_guarantee_choose;
    private ImageView iv_add;
    private ImageView iv_dec;
    private Button btn_trade;
    private RelativeLayout rl_myReceiveAddress;
    private String desc = "";
    private String mUserId;
    /**
     * The "Y" or "N" value sent on submit, switched by the anonymous stamp button. mIsAnon, taken
     * from the Intent, only hides the guarantee receiver block.
     */
    private String isAnon = "N";
    private String mIsAnon;
    /**
     * Id of the address or agent picked last. It is sent as dealUserId when the trade user is the
     * signed-in user.
     */
    private String mId;
    /**
     * Both are set from the agent picker's "proxyid". mProxyUserId replaces mUserId when the proxy
     * way is tapped.
     */
    private String mProxyId, mProxyUserId;
    private String mColor;
    private ScrollView scroll_view;
    private TextView tv_dealMin, tv_dealPrice;
    private TextView tv_minNum;
    /**
     * True when the stock is at most one lot. It lets a quantity below one lot pass the submit
     * checks.
     */
    private boolean isLessThan = false;
    private String mPubUserId, mType, mDealTypeStr;
    /**
     * False when one lot covers the stock. The plus and minus buttons then only clamp the value.
     */
    private boolean canEdit = true;
    private String mUnitName;
    private TextView mAllConfirmView;
    private String mCondition;
    private String mGoodsState;
    private String mUserType;
    private boolean isFromMall;
    private boolean baseInfoComplete;
    private boolean isShowOfflineTradeDlg = true;

    /**
     * Every path that sets one of these flags to true clears the other two. Tapping a selected way
     * clears its own flag, so all three can be false, and submit then stops with a toast.
     */
    private boolean selectAddress = false;
    private boolean selectAgent = false;
    private boolean selectGuarantee = false;

    private String finalAddress = "";
    private String finalReceiverName = "";
    private String receivePhone = "";
    private String dealType;
    private String isOnOff = "Y";
    /**
     * The trade pattern sent as dealType on commit. isAssureTradeWay also compares it with
     * TradeWayEnmu.ASSURE.value to decide whether a bond payment is needed.
     */
    private String dealPattern = "";
    private String mFormatId;
    private String mFormatDesc;
    private String mFormatTag;
    private String mFormatPrice;
    private String mPortrait_url;
    private String mDealCnt, mMinNum, mDealPrice, mOid;
    private String mGoodsName;
    private String mChooseAgentAddress;// 代理地址
    private String mChooseAgentName;
    private String mChooseAfterAddressReceiverName;
    private String mChooseAfterAddress;// 直接交易地址
    /**
     * Trade method name sent as dealWayName. It is empty for the guarantee way and otherwise comes
     * from the trade method picker text.
     */
    private String mDealWay;
    /**
     * Receiver details cached per trade way from the pickers and the server, so each way can be
     * selected again without picking again.
     */
    private String proxyReceiveName;
    private String proxyReceivePhone;
    private String proxyReceiveAddress;
    private String proxyType;
    private String proxyDealWayName;
    private String offlineDealWayName;
    private String offlineReceiveName;
    private String offlineReceivePhone;
    private String offlineReceiveAddress;
    private String offlineType;
    private String guaranteeReceiveName;
    private String guaranteeReceivePhone;
    private String guaranteeReceiveAddress;
    private String guaranteeReceiveType;
    protected CheckedTextView mDepositRuleTextView;
    private TextView tv_discountMoney, tv_yang2;
    private TextView mBondView;
    /**
     * Bond per lot. It is zero when the Intent had none, and it drives both hasBondTrade and
     * calcBondAmount.
     */
    private BigDecimal mBondPrice;
    private static final int OFFLINEWAYREQUESTCODE = 9001;
    private static final int PROXYWAYREQUESTCODE = 9002;


    /**
     * Reads the quantity from the field at payment time. Goods, balance, bond for that quantity,
     * postage, receiver and anonymity all go into the payment options, and results come back
     * through this activity's PayContract.View methods.
     */
    public void confirmPayByBond(BalanceBean.ResultObjectBean resultBean) {
        String formatNum = et_num.getText().toString().trim();
        PayDepositOptions.Builder builder = new PayDepositOptions.Builder(this, mPayPresenter);
        builder.setGoodsInfo(mGoodsName, mType, mDealPrice, formatNum)
                .setBalanceInfo(resultBean, findViewById(R.id.rl_title))
                .setBondAmount(calcBondAmount(formatNum))
                .setPostageAmount(mPostageAmount)
                .setAddressInfo(finalReceiverName,receivePhone,finalAddress)
                .setOid(mOid)
                .setIsAnon(isAnon)
                .setPayEntry("confirm", desc)
                .build().createOptions();
    }

    @Override
    protected void viewTradeProtocol() {
        // The agreement shows the unit price in use, the raw quantity text, the publisher as
        // seller and the signed-in user as buyer.
        String price = mDealPrice;
        String num = et_num.getText().toString().trim();
        String sellId = mPubUserId;
        String buyerId = SharePreManager.getInstance().getUserId();
        TripartiteAgreementActivity.start(ConfirmDealActivityCopy2.this, false,
                sellId, buyerId,
                mGoodsName, mCondition,
                price, num);
    }

    private boolean hasBondTrade() {
        return mBondPrice.compareTo(BigDecimal.ZERO) > 0;
    }

    private boolean isAssureTradeWay() {
        // True only when both the guarantee way and a positive bond apply. This decides between
        // the bond payment and the direct order commit.
        return TradeWayEnmu.ASSURE.value.equals(dealPattern) && hasBondTrade();
    }

    /**
     * With a lot of 3 and a bond of 5, a quantity of 7 gives 7 / 3 rounded up to 3 lots, so the
     * bond is 15. A quantity that is not a number makes the BigDecimal constructor throw.
     */
    private BigDecimal calcBondAmount(String formatNum) {
        BigDecimal formatNumBig = new BigDecimal(formatNum);
        BigDecimal sourceNumBig = new BigDecimal(mMinNum);
        // The lot count is rounded up to a whole number, so a partial lot counts as one lot.
        // For example, 6 units with a minimum of 3 and a bond of 5
        // gives 6 / 3 = 2, then 2 × 5 = 10. The divisor is mMinNum, the same lot size that the
        // quantity watcher checks with %.
        return formatNumBig.divide(sourceNumBig, 0, BigDecimal.ROUND_UP).multiply(mBondPrice);
    }

    private String createBondAmountText(String formatNum) {
        BigDecimal bondAmount = calcBondAmount(formatNum);
        // The amount goes through toPlainString so that no exponent notation appears, then through
        // Utils.removeZeroAndDot, and is then placed into the price format string.
        return String.format(getString(R.string.str_goods_price), Utils.removeZeroAndDot(bondAmount.toPlainString()));
    }
}
