/*
 * Runs the shared form for publishing a new goods post, editing one or posting one again, for both
 * buy and sell types. It reads the launch extras, binds the form views and keeps the total,
 * deposit and valid-day hints in step with what the user types. It then validates everything,
 * confirms, has the activity upload the images, and builds the request Bundle that
 * ReleasePresenter commits. init must run before the other setup methods, and initImageGrid before
 * initView, because each reads fields the earlier one set. Server replies return through the
 * presenter view callbacks. The deal-pattern reply decides which delivery modes, grading and
 * deposit rules apply, and the coupon reply fills the highlight, anonymous and top options.
 */
package com.norvetra.app.module.publish.mode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.catalog.activity.CatalogNewActivity;
import com.norvetra.app.dialog.PublicAccountDialog;
import com.norvetra.app.event.EventBecomeGoldMember;
import com.norvetra.app.event.EventReleaseBuyOrSellStamps;
import com.norvetra.app.event.PayEvent;
import com.norvetra.app.fabu.activity.ChooseCategoryActivity;
import com.norvetra.app.fabu.activity.ChooseQualityActivity;
import com.norvetra.app.fabu.activity.ChooseTradeUnitActivity;
import com.norvetra.app.fabu.bean.LatestMarketPriceBean;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.bean.StickyTimeBean;
import com.norvetra.app.images.adapter.PickImageAdapter;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.module.advert.AdvertOptions;
import com.norvetra.app.module.enumVal.goods.BondTypeEnum;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.goods.contract.DealPatternContract;
import com.norvetra.app.module.goods.contract.DealPatternPresenter;
import com.norvetra.app.module.loading.YBLoadingHud;
import com.norvetra.app.module.my.buysell.StampNoticeEvent;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.ReleaseDialog;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.module.publish.DepositRatioBean;
import com.norvetra.app.module.publish.LatestTypeBean;
import com.norvetra.app.module.publish.ReleaseGoodsActivity;
import com.norvetra.app.module.publish.ReleaseSuccessActivity;
import com.norvetra.app.module.publish.mode.bean.CouponBean;
import com.norvetra.app.module.publish.mode.bean.PayResultSearchMode;
import com.norvetra.app.module.publish.network.ReleaseContract;
import com.norvetra.app.module.publish.network.ReleasePresenter;
import com.norvetra.app.module.trade.TripartiteAgreementActivity;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.DateUtil;
import com.norvetra.app.utils.FilterUtils;
import com.norvetra.app.utils.ForbidUtils;
import com.norvetra.app.utils.SharePreferenceUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.utils.enumVal.GoodsStateEnum;
import com.norvetra.app.widgets.CustomTitleView;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.DepositDialog;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.activity.promotion.util.PromotePlace;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.DealEditBean;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.norvetra.activity.OnclickThinkActivity2;
import com.norvetra.app.norvetra.bean.IsBindWxBean;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base for the buy and sell publish modules. Subclasses must supply setModuleParams and
 * checkAssureTradeMode. They may override initTradeWayView, checkSinglePostageOk,
 * checkTradeAddress and showAlertDialog, which plug into initView and submit. It implements the
 * three presenter view contracts, so the presenters built in init report their results straight
 * back to this object.
 */
public abstract class BaseReleaseModule implements ReleaseModule, PayContract.View, ReleaseContract.View, DealPatternContract.View {
    /**
     * Message codes for mNumHandler. listenerNumChange cancels and reposts each code on its own,
     * so each kind of quantity warning is debounced separately.
     */
    private static final int HANDLE_MIN_NUM = 1; //最小交易量不能大于交易量
    private static final int HANDLE_TRADE_NUM = 2; //交易数量必须是最小确认数量的倍数
    private static final int HANDLE_TRADE_ZERO = 3; //最小确认数量必须大于0
    /**
     * Cap enforced by updateDescCharacterNumber. Longer text is cut to this many characters, and
     * the counter shows inputLen/150.
     */
    private static final int DESC_CHARACTER_MAX_LEN = 150;
    /**
     * These three inputs are package-private, so classes in this package, including subclasses,
     * can read the quantity and price the user entered.
     */
    EditText mMinTradeNumEditView;
    EditText mTradeNumEditView;
    EditText mPriceEditView;
    /**
     * Created in init. showSubmitHint shows it when the user confirms, and every commit success,
     * warning or error callback hides it through showLoadingDialog(false).
     */
    protected YBLoadingHud mSubmitHud;
    private CustomTitleView mTitleView;
    private TextView mGoodsNameView, mChooseGoodsView;
    //评级
    private CheckedTextView mNoRateRadioCTView, mRatedRadioCTView;
    private View mStampDescContainer;
    //--------评级参数----------
    private View mRateItemContainer;
    private EditText mRateOrganizeEditView, mRateNumberEditView, mRateScoreEditView, mRateDescEditView;
    private RadioGroup mSelectDepositRadioGroup;
    private RadioButton mDepositRadioButton, mNoDepositRadioButton;
    private ImageView mMemberBondIconView;
    private TextView mPhotoNumView;
    private View mDepositValueContainer;
    private TextView mDepositValueTextView;
    //新增保证金相关
    private TextView mDepositTotalNumView, mDepositTotalAmountView;
    private View mSelectDeliveryContainer;
    private CheckedTextView mSpot48HCTView;
    private View mFutureContainer;
    private CheckedTextView mFutureSelectCTView;
    private TextView mLatestDeliveryDateView;
    private View mDeliveryLineView, mServiceFundContainer;
    private TextView mServiceFundView;
    private TextView mDescCharacterNumberView;
    private EditText mDescEditView;
    private TextView mUnitView;//单位
    private TextView mQualityView;//质量
    private TextView mCateContentView;//类别
    private RadioGroup mDealNoticeGroup;
    private CheckedTextView mProtocolTextView;
    private EditText mValidEditView;
    private TextView mValidHintView;
    private ImageView mRedColorView, mBlueColorView;
    private TextView mColorTitleView, mColorNumView, mColorSupplyView;

    private TextView mAnonTitleView, mAnonNumView, mAnonSupplyView;

    private TextView mTopTitleView, mTopNumView, mTopSupplyView;

    private TextView mAmountView;

    private TextView mUnitNameView;      //截取的单位名
    private TextView mMarketView;
    private boolean mIsShowMarketBean;

    protected ReleaseGoodsActivity mActivity;
    protected ViewGroup mRootView;

    private String mUnitName, mGoodsName, mCategoryName, mQualityName;
    private String mUnitCode, mCategoryCode, mQualityCode;
    /**
     * List shared with the activity through initImageGrid. submit only checks its size: a rated
     * sell post needs at least two entries.
     */
    private List<String> mUploadImageList;
    private int mGridColumn;

    private BuySellTypeEnum mBuySellTypeEnum;
    private PickImageAdapter mPickImageAdapter;
    /**
     * Set in init to true only when publicWay is "N". Both "E" (edit) and "R" (post again) count
     * as not new, even though "R" later commits through commitNewGoods.
     */
    private boolean mPublishNew = true; //区分编辑还是新发 F 编辑 T 新发
    /**
     * Launch mode from the intent extra "publicWay". "E" edits, "N" publishes new and "R" posts
     * again. It selects the title, the Bundle keys and the presenter call in uploadImageResult.
     */
    private String mPublicWay;
    /**
     * Catalog identifiers of the goods. They come from the intent, are replaced by a catalog pick
     * in onEvent or by the edit details reply, and are sent as code, tag, otherName and sid.
     */
    private String mOid = "", mTag = "", mCode = "", mImageData, mGoodsId, mNumberDesc, mTradeCnt;
    private String mOtherName = "";
    private String mFrom;
    private String mTradeSinglePrice;
    /**
     * First id of the comma-separated upload result, passed to ReleaseSuccessActivity as the
     * cover.
     */
    private String mRemoteCoverUrl;
    private String mValidDay;
    /**
     * Message text plus negative and positive button labels for a publish confirmation dialog, as
     * produced by assignPublishHint.
     */
    public static class PublishHint {
        public String content;
        String negative;
        String positive;

        PublishHint(String content, String negative, String positive) {
            this.content = content;
            this.negative = negative;
            this.positive = positive;
        }
    }

    private ReleasePresenter mReleasePresenter;
    private PayPresenter mPayPresenter;
    private DealPatternPresenter mDealPatternPresenter;

    /**
     * mTradeNum and mMinTradeNum hold the validated strings copied at submit or loaded from edit
     * details. uploadImageResult sends them as dealCnt and dealMin.
     */
    private String mTradeNum;
    private String mMinTradeNum;
    /**
     * Number of lots, totalNum / minNum. checkTradeNumHint and dynamicDepositInfo set it only once
     * the total divides evenly.
     */
    private int mTradeMultiple = 0; //商品交易份数

    /**
     * Counter for stepping the deposit ratio up or down. updateDepositView resets it to 0 every
     * time the quantity or price changes.
     */
    private int mCalcDepositNum = 0;
    /**
     * Amount of one lot, minimum quantity × unit price, recomputed by updateDepositView. It is
     * zero while either field is empty.
     */
    private BigDecimal mSingleOrderAmount = BigDecimal.ZERO;
    private BigDecimal mSolidDepositValue = BigDecimal.ZERO;
    private BigDecimal mDynamicCalcDepositValue = BigDecimal.ZERO;
    /**
     * Deposit for one lot as computed by calcBondInfo. submit refuses a deposit choice while it is
     * zero or less, and uploadImageResult sends it as "bond".
     */
    private BigDecimal mOneBondAmount = BigDecimal.ZERO;
    /**
     * Default deposit thresholds and ratios. parserDepositRatio replaces them whenever the
     * deal-pattern reply carries parsable bondJson. Only mLowDepositStartRatio feeds the per-lot
     * bond that calcBondInfo shows and submits.
     */
    private BigDecimal mDepositSplitLine = new BigDecimal("10000");
    private BigDecimal mLowDepositStartRatio = new BigDecimal("0.2");
    private BigDecimal mLowDepositStepRatio = new BigDecimal("0.05");
    private BigDecimal mHightDepositSolidRatio = new BigDecimal("0.15");
    private BigDecimal mHightDepositStartRatio = new BigDecimal("0.05");
    private BigDecimal mHighDepositStepRatio = new BigDecimal("0.05");
    private BigDecimal mLowMaxRatio = new BigDecimal("0.5");
    private BigDecimal mHighMaxRatio = new BigDecimal("0.5");
    /**
     * Fixed once in init from the stored "keyConsumeBeanDeal" value. When true, the deal-notice
     * row is shown and submit requires a choice in it.
     */
    private boolean mIsDealNotice;
    /**
     * Buy or sell type passed by the subclass constructor. It looks up BuySellTypeEnum, goes into
     * every request as "type" and decides buy-only or sell-only branches.
     */
    final String mStampType;
    /**
     * Duration of the preset chosen in showLatestDeliveryTypeDialog. 0 means no preset was picked,
     * and resetDeliveryTradeBond puts it back to 0.
     */
    private int mSelectedLatestDuration;
    /**
     * Delivery mode sent as goodsState. It stays "" until a mode is chosen or set by the deal
     * pattern, and submit only accepts STOCK or FUTURE.
     */
    private String mGoodsState = "";
    /**
     * Publish rules from the last deal-pattern reply, null until one arrives. The delivery-date
     * and grading handlers read its pubType, latestType, startTime and endTime.
     */
    private DealPatternV2.ResultObjectBean.PubInfoBean mPubInfo;
    /**
     * True only after a coexisting-mode deal pattern loads. It is cleared once the user confirms
     * the coexist hint, so the hint shows at most until acknowledged.
     */
    private boolean mIsShowCoexistStockHint;

    private boolean mIsFutureGoods = false;
    /**
     * Parallel lists for the preset-duration picker. A picker index into mLatestTypeTitleList
     * selects the same index in mLatestTypeList. Both are filled by parseLatestTypeJson and
     * cleared by resetDeliveryTradeBond.
     */
    private List<String> mLatestTypeTitleList;
    private List<LatestTypeBean> mLatestTypeList;

    /**
     * Latest delivery time as "yyyy-MM-dd HH:mm:ss", always 23:59:59 of the picked day. It is null
     * when no date is picked or after switching back to stock.
     */
    private String mLatestTime = null;
    /**
     * Upper bound for the valid-day field. The valid-day watcher clamps typed values to it, and
     * submit rejects future posts above it. setLongestDayHintView overwrites it.
     */
    private int mValidDays = VALID_DAYS;
    /**
     * Maximum valid days for stock goods. It starts at "30" and is replaced by the stockDays value
     * from bondJson only when that value parses to more than zero.
     */
    private String mSpotGoodsValidDays = "30";
    /**
     * Computed in addListener and updated by onEvent. The category row opens its picker only while
     * this is true.
     */
    private boolean mCanChangeCategory = false;
    private String mBeanPrice, mTotalBean, mUserType;
    /**
     * Payment module and trade number stored when a Yizhifu payment starts. getPayResultSearchMode
     * hands them back when the payment result is queried.
     */
    private String mPayModule, mPayOutTradeNo;
    /**
     * Postage per item shown in the submit confirmation. A buy post, or a value that is missing or
     * not above zero, shows the free-postage text instead.
     */
    protected String mSinglePostage;

    /**
     * Shows a quantity warning toast for each message code. Messages arrive one second late
     * through listenerNumChange, so only the last warning from a burst of typing appears.
     * Handler() binds to the looper of the thread that builds the module.
     */
    private Handler mNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_MIN_NUM) {
                ToastUtil.showToast(getString(R.string.str_trade_num_more_than_min_num));
            } else if (msg.what == HANDLE_TRADE_NUM) {
                ToastUtil.showToast(getString(R.string.str_deal_not_multiple_min_hint));
            } else if (msg.what == HANDLE_TRADE_ZERO) {
                ToastUtil.showToast("最小确认数量必须大于0");
            }
        }
    };

    /**
     * Coupon state for the highlight, anonymous and top options, rebuilt by each
     * showResidueCouponSuccess. While a bean is null, its supply button does nothing.
     */
    private CouponBean mColorCouponBean;
    private CouponBean mAnonCouponBean;
    private CouponBean mTopCouponBean;

    /**
     * Package-private constructor. Subclasses pass the buy or sell type string, and the rest of
     * the setup waits for init.
     */
    BaseReleaseModule(String type) {
        mStampType = type;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void init(ReleaseGoodsActivity context, ViewGroup parentView) {
        mActivity = context;
        mRootView = parentView;
        mBuySellTypeEnum = BuySellTypeEnum.findOneByType(mStampType);
        mSubmitHud = YBLoadingHud.create(mActivity, true);
        mPublicWay = mActivity.getIntent().getStringExtra("publicWay");
        mFrom = mActivity.getIntent().getStringExtra("from");
        mGoodsId = mActivity.getIntent().getStringExtra("goodsId");
        // Only "N" counts as a new post. Editing and posting again both reuse an existing goodsId.
        mPublishNew = "N".equals(mPublicWay);
        mGoodsName = mActivity.getIntent().getStringExtra("BuyOrSell");
        mTradeSinglePrice = mActivity.getIntent().getStringExtra("priceDetail");
        mCategoryCode = mActivity.getIntent().getStringExtra("categoryCode");
        mCategoryName = mActivity.getIntent().getStringExtra("categoryName");
        mUnitCode = mActivity.getIntent().getStringExtra("unitCode");
        mUnitName = mActivity.getIntent().getStringExtra("unitName");
        mOtherName = mActivity.getIntent().getStringExtra("otherName");
        mTag = mActivity.getIntent().getStringExtra("tag");
        mCode = mActivity.getIntent().getStringExtra("code");
        mOid = mActivity.getIntent().getStringExtra("oid");
        mImageData = mActivity.getIntent().getStringExtra("imageData");
        mTradeCnt = mActivity.getIntent().getStringExtra("tradeCnt");
        mNumberDesc = mActivity.getIntent().getStringExtra("desc");
        // All three presenters share the activity's loader manager, and each reports back through
        // the matching View interface this class implements.
        mReleasePresenter = new ReleasePresenter(mActivity, mActivity.getSupportLoaderManager(), this);
        mPayPresenter = new PayPresenter(mActivity, mActivity.getSupportLoaderManager(), this);
        mDealPatternPresenter = new DealPatternPresenter(mActivity, mActivity.getSupportLoaderManager(), this);
        mIsDealNotice = checkDealNotice();
    }

    protected void initTradeWayView() {
    }

    @Override
    public void initImageGrid(PickImageAdapter adapter, List<String> imageList, int column) {
        mPickImageAdapter = adapter;
        mUploadImageList = imageList;
        mGridColumn = column;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void initView() {
        mTitleView = mRootView.findViewById(R.id.ctv_title);
        mGoodsNameView = mRootView.findViewById(R.id.et_goodsName);               //商品名称
        mChooseGoodsView = mRootView.findViewById(R.id.tv_to_search_catalog);
        mColorTitleView = mRootView.findViewById(R.id.tv_color_title);
        mColorNumView = mRootView.findViewById(R.id.tv_color_number);
        mColorSupplyView = mRootView.findViewById(R.id.tv_color_supply);
        mRedColorView = mRootView.findViewById(R.id.iv_color_red);
        mBlueColorView = mRootView.findViewById(R.id.iv_color_blue);
        mAnonTitleView = mRootView.findViewById(R.id.tv_anon_title);
        mAnonNumView = mRootView.findViewById(R.id.tv_anon_number);
        mAnonSupplyView = mRootView.findViewById(R.id.tv_anon_supply);
        mTopTitleView = mRootView.findViewById(R.id.tv_small_top_title);
        mTopNumView = mRootView.findViewById(R.id.tv_small_top_number);
        mTopSupplyView = mRootView.findViewById(R.id.tv_small_top_supply);
        mCateContentView = mRootView.findViewById(R.id.tv_categoryContent);            //类别
        mUnitView = mRootView.findViewById(R.id.tv_tradeUnit_count);           //单位
        mQualityView = mRootView.findViewById(R.id.tv_qualtyName);                   //品相
        mTradeNumEditView = mRootView.findViewById(R.id.et_tradeNums);                     //交易数量
        mMinTradeNumEditView = mRootView.findViewById(R.id.et_minNum);                     //最小确认数量
        mPriceEditView = mRootView.findViewById(R.id.et_tradeSinglePrice);                   //交易单价
        mUnitNameView = mRootView.findViewById(R.id.tv_unit_name);
        mAmountView = mRootView.findViewById(R.id.tv_totalprice_tradeNum);             //交易总额

        //------评级------
        mNoRateRadioCTView = mRootView.findViewById(R.id.rb_goods_no_rate);
        mRatedRadioCTView = mRootView.findViewById(R.id.rb_goods_rate);
        mStampDescContainer = mRootView.findViewById(R.id.ll_stamp_desc);
        mRateItemContainer = mRootView.findViewById(R.id.ll_rate_items);
        mRateOrganizeEditView = mRootView.findViewById(R.id.et_rate_organize);
        mRateNumberEditView = mRootView.findViewById(R.id.et_rate_number);
        mRateScoreEditView = mRootView.findViewById(R.id.et_rate_score);
        mRateDescEditView = mRootView.findViewById(R.id.et_rate_desc);
        mSelectDepositRadioGroup = mRootView.findViewById(R.id.rg_goods_deposit);
        mNoDepositRadioButton = mRootView.findViewById(R.id.rb_goods_no_deposit);
        mDepositRadioButton = mRootView.findViewById(R.id.rb_goods_deposit);
        mMemberBondIconView = mRootView.findViewById(R.id.iv_member_func_bond);

        mDepositValueContainer = mRootView.findViewById(R.id.ll_deposit_value_container);
        mDepositValueTextView = mRootView.findViewById(R.id.tv_single_bond);
        mDepositTotalNumView = mRootView.findViewById(R.id.tv_deposit_total_num);
        mDepositTotalAmountView = mRootView.findViewById(R.id.tv_deposit_amount);
        mSelectDeliveryContainer = mRootView.findViewById(R.id.ll_select_delivery);
        mSpot48HCTView = mRootView.findViewById(R.id.ctv_delivery_exist);
        mFutureContainer = mRootView.findViewById(R.id.rl_future_latest_date);
        mFutureSelectCTView = mRootView.findViewById(R.id.ctv_delivery_choose);
        mLatestDeliveryDateView = mRootView.findViewById(R.id.tv_latest_delivery_time);
        mDeliveryLineView = mRootView.findViewById(R.id.line_delivery_view);
        mServiceFundContainer = mRootView.findViewById(R.id.ll_service_fund);
        mServiceFundView = mRootView.findViewById(R.id.tv_service_fund);

        mDescEditView = mRootView.findViewById(R.id.et_goodsDesc);                   //商品描述
        mDescCharacterNumberView = mRootView.findViewById(R.id.tv_desc_character_number);
        mMarketView = mRootView.findViewById(R.id.tv_market_bean);                     //市场参考

        //----------上传照片部分------
        mPhotoNumView = mRootView.findViewById(R.id.tv_photo_num);

        // Nested scrolling is off so the grid scrolls with the outer page. The grid uses the
        // column count and adapter handed over by initImageGrid.
        RecyclerView photoRecyclerView = mRootView.findViewById(R.id.rl_photo);
        photoRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mGridColumn);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(mPickImageAdapter);

        mDealNoticeGroup = mRootView.findViewById(R.id.rg_deal_notice);                 //买卖成功
        mValidEditView = mRootView.findViewById(R.id.et_valityDay);                  //有效期
        mValidHintView = mRootView.findViewById(R.id.tv_valid_date_hint);

        // Subclass hook, called after the shared views are bound so an override can find its own
        // views in mRootView.
        initTradeWayView();
        mProtocolTextView = mRootView.findViewById(R.id.ctv_trade_protocol);

        // A stored preference can pre-tick the trade protocol so a returning user does not have to
        // tick it again.
        if (SharePreferenceUtils.getInstance().isDefaultCheckedTradeRule("stamp_publish")) {
            mProtocolTextView.setChecked(true);
        }
        dealBeanHintView();
        // With false, an edit post starts with "no" checked. showEditGoodsDetailsSuccess later
        // calls it again with the server's flag.
        initDealNoticeCheckedView(false);
        initGoodsStatus();
    }

    /**
     * The deal-notice feature is on only while the "keyConsumeBeanDeal" preference holds a
     * non-empty value.
     */
    private boolean checkDealNotice() {
        String dealBean = SharePreManager.getInstance().get("keyConsumeBeanDeal");
        return !Utils.isEmpty(dealBean);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        BuySellTypeEnum bste = BuySellTypeEnum.findOneByType(mStampType);
        // The "E" mode shows an edit title. "N" and "R" both show the release title with a
        // trailing character.
        mTitleView.setTitle("E".equals(mPublicWay) ? String.format("%s%s", getString(R.string.str_edit), bste.getTitle()) : String.format("%s%s帖", getString(R.string.str_release), bste.getTitle()));
        if (!TextUtils.isEmpty(mGoodsName)) {
            mGoodsNameView.setText(mGoodsName);
        }
        //类别
        if (!TextUtils.isEmpty(mCategoryName)) {
            mCateContentView.setText(mCategoryName);
        }
        //单位
        if (!TextUtils.isEmpty(mUnitName)) {
            mUnitView.setText(mUnitName);
            updateUnitName(mUnitName);
        }
        if (!Utils.isEmpty(mTradeCnt) && Utils.isDigit(mTradeCnt)) {
            mTradeNumEditView.setText(mTradeCnt);
        }
        if (!Utils.isEmpty(mNumberDesc)) {
            mDescEditView.setText(mNumberDesc);
        }
        if (Utils.getDecimal(mTradeSinglePrice).compareTo(BigDecimal.ZERO) > 0 && Utils.isAmount(mTradeSinglePrice)) {
            mPriceEditView.setText(mTradeSinglePrice);
        }

        requestEditDetails();

        if (mPublishNew) {
            loadDealPattern(mOid, mTag, mStampType);
        }

        requestAdvert();
        requestResidueCoupon();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleView.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                mActivity.finish();
            }

            @Override
            public void clickedRightButton() {
            }
        });
        if (mPublishNew) {
            mGoodsNameView.setOnClickListener(mActivity);
            mChooseGoodsView.setOnClickListener(mActivity);
        } else {
            mChooseGoodsView.setSelected(true);
        }

        // The category can be changed only on a new post that arrived without one. A catalog pick
        // in onEvent can later lock or unlock it.
        mCanChangeCategory = mPublishNew && TextUtils.isEmpty(mCategoryName);
        mRootView.findViewById(R.id.rl_category).setOnClickListener(mActivity);
        mRootView.findViewById(R.id.rl_unit).setOnClickListener(mActivity);
        mRootView.findViewById(R.id.rl_quality).setOnClickListener(mActivity);
        mRootView.findViewById(R.id.iv_pay_know).setOnClickListener(mActivity);
        mRootView.findViewById(R.id.tv_deposit_introduce).setOnClickListener(mActivity);
        mProtocolTextView.setOnClickListener(mActivity);

        mColorSupplyView.setOnClickListener(mActivity);
        mAnonSupplyView.setOnClickListener(mActivity);
        mTopSupplyView.setOnClickListener(mActivity);
        mRedColorView.setOnClickListener(mActivity);
        mBlueColorView.setOnClickListener(mActivity);
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(mActivity);
        mLatestDeliveryDateView.setOnClickListener(mActivity);
        mRootView.findViewById(R.id.tv_bind_wechat_service_account).setOnClickListener(mActivity);
        mRootView.findViewById(R.id.tv_view_gold_bean).setOnClickListener(mActivity);
        mMarketView.setOnClickListener(mActivity);
        mRootView.findViewById(R.id.tv_to_be_member).setOnClickListener(mActivity);

        mNoRateRadioCTView.setOnClickListener(mActivity);
        mRatedRadioCTView.setOnClickListener(mActivity);
        addTextWatcher();

        mSpot48HCTView.setOnClickListener(mActivity);
        mFutureSelectCTView.setOnClickListener(mActivity);
        mLatestDeliveryDateView.setOnClickListener(mActivity);
        // Checks a deposit choice before accepting it. Every clearCheck call here fires this
        // listener again with -1, and the first guard ignores that.
        mSelectDepositRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            boolean isGoneView = false;
            if (checkedId != R.id.rb_goods_no_deposit && checkedId != R.id.rb_goods_deposit) {
                return;
            }

            // Non-members cannot choose "no deposit". The choice is undone, the amount row hidden
            // and the upgrade prompt shown.
            if (checkedId == R.id.rb_goods_no_deposit) {
                if (Utils.checkNonMemberFunc()) {
                    mSelectDepositRadioGroup.clearCheck();
                    mDepositValueContainer.setVisibility(View.GONE);
                    showMemberDialog();
                    return;
                }
            } else {
                String tradeNum = mTradeNumEditView.getText().toString().trim();
                String minTradeNum = mMinTradeNumEditView.getText().toString().trim();
                int totalCount = Utils.getInteger(tradeNum);
                int minCount = Utils.getInteger(minTradeNum);

                // The deposit is charged per lot, so the total must divide by the minimum. For
                // example, 10 with a minimum of 3 leaves 1 and the choice is cleared.
                if (minCount > 0 && totalCount % minCount != 0) {
                    mSelectDepositRadioGroup.clearCheck();
                    ToastUtil.showToast("交易数量必须是最小确认数量的倍数，请修改");
                    return;
                }
                // compareTo(...) < 1 means zero or less, so a price of "0" or an unparsable one
                // counts as empty. The toast names the first missing value in the order quantity,
                // minimum, price.
                boolean isEmptyTradeNum = totalCount < 1;
                boolean isEmptyMinValue = minCount < 1;
                boolean isEmptyTradePrice = Utils.getDecimal(mPriceEditView.getText().toString().trim()).compareTo(BigDecimal.ZERO) < 1;
                if (isEmptyTradeNum || isEmptyMinValue || isEmptyTradePrice) {
                    mSelectDepositRadioGroup.clearCheck();
                    String toastValue = isEmptyTradeNum ? "请先填写交易数量" : isEmptyMinValue ? "请先填写最小确认数量" : "请先填写交易单价";
                    ToastUtil.showToast(toastValue);
                    return;
                }
                // With the deposit button now checked, calcBondInfo can fill mOneBondAmount and
                // the per-lot and total labels.
                calcBondInfo();
            }
            mSelectDepositRadioGroup.check(checkedId);
            String flag = DepositDialog.FlagEnum.ZERO.value;
            if (checkedId == R.id.rb_goods_deposit) {
                //显示 保证金金额
                isGoneView = true;
                flag = DepositDialog.FlagEnum.DEPOSIT.value;
            }
            // The amount row is visible only for the deposit choice.
            mDepositValueContainer.setVisibility(isGoneView ? View.VISIBLE : View.GONE);
        });

        // Clamps the valid-day field to mValidDays as the user types. With a cap of 30, typing 45
        // shows a toast, rewrites the field to "30" and moves the cursor to the end. The rewrite
        // fires this watcher again, but 30 is not above 30, so it stops.
        mValidEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String validDay = mValidEditView.getText().toString().trim();
                if (!TextUtils.isEmpty(validDay) && Utils.getInteger(validDay) > mValidDays) {
                    ToastUtil.showToast(String.format(getString(R.string.str_stamp_valid_days), mValidDays));
                    mValidEditView.setText(String.valueOf(mValidDays));
                    mValidEditView.setSelection(mValidEditView.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void pickImagesSuccess(int currentImageNum, int defaultImageNum) {
        mPhotoNumView.setText(String.format(getString(R.string.str_update_image_num), currentImageNum, defaultImageNum));
    }

    @Override
    public void uploadImageResult(String resourceIds) {
        Bundle bundle = new Bundle();
        bundle.putString("type", mStampType);
        bundle.putString("title", mGoodsName);
        // Existing posts are identified by goodsId. A new post sends its catalog identifiers
        // instead.
        if (Arrays.asList("E", "R").contains(mPublicWay)) {
            bundle.putString("goodsId", mGoodsId);
        } else {
            bundle.putString("code", mCode);
            bundle.putString("tag", mTag);
            bundle.putString("otherName", mOtherName);
            bundle.putString("sid", mOid);
        }
        bundle.putString("dealCnt", mTradeNum);
        bundle.putString("dealMin", mMinTradeNum);
        bundle.putString("dealPrice", mTradeSinglePrice);
        // Color code "1" for red, "2" for blue, "0" when the highlight coupon is off. The anon and
        // top flags come straight from the selected state of their supply buttons.
        bundle.putString("color", selectedColorValue());
        bundle.putString("isAnon", mAnonSupplyView.isSelected() ? "Y" : "N");
        bundle.putString("isTop", mTopSupplyView.isSelected() ? "Y" : "N");
        bundle.putString("validDay", mValidDay); //有效天数

        bundle.putString("picUrls", TextUtils.isEmpty(resourceIds) ? "" : resourceIds);
        getRemoteFirstStampCover(resourceIds);
        //评级描述
        String desc = mDescEditView.getText().toString().trim();
        // Grade type "2" means rated and "1" not rated. A rated post sends the rating fields and
        // uses the rating description in place of the general one.
        if (isCheckedRated()) {
            bundle.putString("gradeType", "2"); //非评级1，评级2
            bundle.putString("gradeCompany", mRateOrganizeEditView.getText().toString().trim());
            bundle.putString("gradeNum", mRateNumberEditView.getText().toString().trim());
            bundle.putString("gradeScore", mRateScoreEditView.getText().toString().trim());
            desc = mRateDescEditView.getText().toString().trim();
        } else {
            bundle.putString("gradeType", "1");
        }
        bundle.putString("desc", desc);
        bundle.putString("goodsState", mGoodsState);

        // Without the deposit choice, bond is "0" and bondType is no-bond. Otherwise the per-lot
        // amount from calcBondInfo is sent with the AFTER bond type.
        boolean isDeposit = mSelectDepositRadioGroup.getCheckedRadioButtonId() == R.id.rb_goods_deposit;
        bundle.putString("bond", isDeposit ? mOneBondAmount.toPlainString() : "0");
        bundle.putString("bondType", isDeposit ? BondTypeEnum.AFTER.value : BondTypeEnum.NO_BOND.value);
        bundle.putString("latestTime", mLatestTime); //最晚发货时间
        bundle.putString("latestDuration", String.valueOf(mSelectedLatestDuration)); //最晚发货时长

        // Subclass values are added before dealPattern, so any dealPattern a subclass sets is
        // overwritten by the assure mode on the next line.
        setModuleParams(bundle);

        bundle.putString("dealPattern", String.valueOf(TradeWayEnmu.ASSURE.key)); //交易模式
        // Edit requests use different key names for category, condition and unit codes than new or
        // post-again requests.
        if ("E".equals(mPublicWay)) {
            bundle.putString("categoryName", mCategoryName);
            bundle.putString("categoryCode", mCategoryCode);
            bundle.putString("conditionCode", mQualityCode);
            bundle.putString("unitCode", mUnitCode);
        } else {
            bundle.putString("category", mCategoryCode); //分类编码
            bundle.putString("condition", mQualityCode); //品相编码
            bundle.putString("unit", mUnitCode); //单位编码
        }
        String isDealNotice = mDealNoticeGroup.getCheckedRadioButtonId() == R.id.rb_deal_notice_yes ? "Y" : "N";
        bundle.putString("isDealNotice", isDealNotice);
        // Any mPublicWay other than "E", "N" or "R" commits nothing, and the loading hud stays up.
        if ("E".equals(mPublicWay)) { //编辑
            mReleasePresenter.commitEditGoods(bundle);
        } else if ("N".equals(mPublicWay) || "R".equals(mPublicWay)) {
            mReleasePresenter.commitNewGoods(bundle);
        }
    }

    protected abstract void setModuleParams(Bundle bundle);

    @Override
    public void onCreateEnd() {
        if (mPublishNew) {
            if (!Utils.isEmpty(mImageData)) {
                initImageFromQueryNumber(mImageData);
            } else {
                mActivity.initImageList(null);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_CATEGORY:
                if (data != null) {
                    String category = data.getStringExtra("category");          //类别
                    mCategoryCode = data.getStringExtra("ccode");               //类别编码
                    mCateContentView.setText(category);
                    mTag = data.getStringExtra("tag");
                    // A new category may change the publish rules, so the deal pattern is reloaded
                    // by tag alone. Its reply resets the delivery, deposit and valid-day state.
                    loadDealPattern(null, mTag, mStampType);
                }
                break;
            case CHOOSE_UNIT:
                if (data != null) {
                    String tradeUnit = data.getStringExtra("tradeunit");    //交易单位
                    mUnitCode = data.getStringExtra("ccode");                 //单位编码  即id
                    mUnitView.setText(tradeUnit);
                    updateUnitName(tradeUnit);
                }
                break;
            case CHOOSE_QUALITY:
                if (data != null) {
                    String quality = data.getStringExtra("quality");            //品相
                    mQualityCode = data.getStringExtra("ccode");            //品相编码--即id
                    mQualityView.setText(quality);
                }
                break;
            // Request code 1001 returns from the protocol page. RESULT_OK ticks the protocol box.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    mProtocolTextView.setChecked(true);
                    SharePreferenceUtils.getInstance().isCanShowDepositRule("stamp_publish");
                }
                break;
        }
    }

    private void updateMemberViewIcon(boolean isSellView, boolean isShowMemberIcon) {
        if (Utils.isOnMemberFunc()) {
            mMemberBondIconView.setVisibility(isSellView ? View.VISIBLE : View.GONE);
        } else {
            mMemberBondIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Prompts a non-member to upgrade. The dialog callback opens the member info screen.
     */
    private void showMemberDialog() {
        new DialogOptions.Builder(mActivity, (action, message) -> MyMemberInfoActivity.start(mActivity))
                .setButtonText(getString(R.string.str_upgrade_to_member), getString(R.string.str_cancel))
                .setTitle(getString(R.string.str_warm_prompt))
                .setMessage(getString(R.string.str_upgrade_member_function_hint))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build().show();
    }

    private void setMarketViewVisibility(String tradePrice) {
        if (Utils.getDecimal(tradePrice).compareTo(BigDecimal.ZERO) < 1 && !TextUtils.isEmpty(mOid)) {
            loadMarketReferencePrice();
        }
    }

    @SuppressLint({"SetTextI18n", "HardwareIds", "SimpleDateFormat"})
    @Override
    public void onViewClick(int v) {
        switch (v) {
            case R.id.et_goodsName:
                chooseGoodsName(OnclickThinkActivity2.class);
                break;
            case R.id.tv_to_search_catalog:
                chooseGoodsName(CatalogNewActivity.class);
                break;
            case R.id.rl_category:
                // The category picker opens only while mCanChangeCategory is true. Otherwise a
                // toast says the category is fixed.
                if (mCanChangeCategory) {
                    chooseCategory();
                } else {
                    ToastUtil.showToast(getString(R.string.str_category_selected_no_modify));
                }
                break;
            case R.id.rl_unit:
                chooseUnit();
                break;
            case R.id.rl_quality:
                chooseQuality();
                break;
            case R.id.tv_bind_wechat_service_account:
                showBindWechat(false, false, "邮宝服务号");
                break;
            case R.id.iv_pay_know:
                showDepositDialog(DepositDialog.FlagEnum.INTRODUCE.value, BigDecimal.ZERO);
                break;
            case R.id.tv_deposit_introduce:
                showDepositDialog(DepositDialog.FlagEnum.DEPOSIT_HELP.value, BigDecimal.ZERO);
                break;
            case R.id.tv_view_gold_bean:
                mActivity.startActivity(new Intent(mActivity, MyGoldenBeanActivity.class));
                break;
            case R.id.tv_market_bean:
                if (mIsShowMarketBean && mMarketView.isEnabled()) {
                    mMarketView.setEnabled(false);
                    loadMarketReferencePrice();
                }
                break;
            case R.id.tv_to_be_member:
                MyMemberInfoActivity.start(mActivity);
                break;
            // Tapping the already checked grade option does nothing. Only a real change runs
            // selectedGradeView.
            case R.id.rb_goods_no_rate:
                if (!mNoRateRadioCTView.isChecked()) {
                    selectedGradeView(false);
                }
                break;
            case R.id.rb_goods_rate:
                if (!mRatedRadioCTView.isChecked()) {
                    selectedGradeView(true);
                }
                break;
            // Delivery options behave like radio buttons. Only tapping the unchecked one switches
            // mode.
            case R.id.ctv_delivery_exist:
                if (!mSpot48HCTView.isChecked()) {
                    checkDeliveryDate(true);
                }
                break;
            case R.id.ctv_delivery_choose:
                if (!mFutureSelectCTView.isChecked()) {
                    checkDeliveryDate(false);
                }
                break;
            // Ignored until a deal pattern has loaded. With no preset list in latestType, a
            // calendar opens bounded by the pattern's dates. Otherwise the preset duration picker
            // opens.
            case R.id.tv_latest_delivery_time:
                if (mPubInfo == null) {
                    return;
                }
                if (Utils.isEmpty(mPubInfo.latestType)) {
                    showLatestDeliveryDateDialog();
                } else {
                    showLatestDeliveryTypeDialog();
                }
                break;
            case R.id.tv_agreement:
            case R.id.ctv_trade_protocol:
                // Ticking the protocol is one-way here. Tapping an already ticked box does not
                // untick it.
                if (!mProtocolTextView.isChecked()) {
                    mProtocolTextView.setChecked(true);
                    SharePreferenceUtils.getInstance().isCanShowDepositRule("stamp_publish");
                }
                break;
            case R.id.tv_confirm:
                submit();
                break;
            // Toggles the highlight coupon only when copies remain. Turning it on selects red by
            // default. Turning it off, or having no copies, clears both colors and the button.
            case R.id.tv_color_supply:
                if (mColorCouponBean != null) {
                    boolean isValid = mColorCouponBean.num > 0;
                    if (isValid) {
                        mColorSupplyView.setSelected(!mColorSupplyView.isSelected());
                    }
                    boolean selected = isValid && mColorSupplyView.isSelected();
                    if (selected) {
                        mRedColorView.setSelected(true);
                        mBlueColorView.setSelected(false);
                    } else {
                        mRedColorView.setSelected(false);
                        mBlueColorView.setSelected(false);
                        mColorSupplyView.setSelected(false);
                    }
                    showCouponView(mColorTitleView, mColorNumView, mColorSupplyView, mColorCouponBean, false, selected);
                }
                break;
            case R.id.iv_color_red:
                selectColor(true, false);
                break;
            case R.id.iv_color_blue:
                selectColor(false, true);
                break;
            // Same toggle rule as highlight: the selection flips only while the coupon count is
            // above zero. showCouponView then updates the labels or, with no copies, opens the
            // purchase screen.
            case R.id.tv_anon_supply:
                if (mAnonCouponBean != null) {
                    boolean isValid = mAnonCouponBean.num > 0;
                    if (isValid) {
                        mAnonSupplyView.setSelected(!mAnonSupplyView.isSelected());
                    }
                    showCouponView(mAnonTitleView, mAnonNumView, mAnonSupplyView, mAnonCouponBean, false, isValid && mAnonSupplyView.isSelected());
                }
                break;
            case R.id.tv_small_top_supply:
                if (mTopCouponBean != null) {
                    boolean isValid = mTopCouponBean.num > 0;
                    if (isValid) {
                        mTopSupplyView.setSelected(!mTopSupplyView.isSelected());
                    }
                    showCouponView(mTopTitleView, mTopNumView, mTopSupplyView, mTopCouponBean, false, isValid && mTopSupplyView.isSelected());
                }
                break;
        }
    }

    /**
     * Sets the valid-day cap even when the hint stays hidden. "30" makes mValidDays 30, which both
     * the valid-day watcher and submit enforce. A non-numeric string becomes whatever
     * Utils.getInteger yields for it.
     */
    private void setLongestDayHintView(String latestValidDays, boolean isShowValidDateView) {
        mValidDays = Utils.getInteger(latestValidDays);
        mValidHintView.setVisibility(isShowValidDateView ? View.VISIBLE : View.GONE);
        if (isShowValidDateView) {
            mValidHintView.setText(Utils.createSpanned(getString(R.string.str_releasbuying_buyingdate_num), latestValidDays));
        }
    }

    /**
     * Requests the market reference price for the current catalog item. The reply fills the price
     * field in showLatestMarketPriceSuccess.
     */
    private void loadMarketReferencePrice() {
        Bundle bundle = new Bundle();
        bundle.putString("oid", mOid);
        bundle.putString("tag", mTag);
        mReleasePresenter.getMarketPrice(bundle);
    }


    /**
     * 设置选中的颜色
     */
    private void selectColor(boolean isRedColor, boolean isBlueColor) {
        if (mColorCouponBean != null) {
            boolean isValid = mColorCouponBean.num > 0;
            if (isValid) {
                mColorSupplyView.setSelected(true);
            }
            mRedColorView.setSelected(isValid && isRedColor);
            mBlueColorView.setSelected(isValid && isBlueColor);

            //处理选中颜色
            showCouponView(mColorTitleView, mColorNumView, mColorSupplyView, mColorCouponBean, false, isValid);
        }
    }

    //获取颜色
    private String selectedColorValue() {
        if (mColorSupplyView.isSelected()) {
            if (mRedColorView.isSelected()) {
                return "1";
            } else if (mBlueColorView.isSelected()) {
                return "2";
            }
        }
        return "0";
    }

    /**
     * Show and dismiss are guarded by isShowing, so repeated calls in either direction are
     * harmless.
     */
    private void showLoadingDialog(boolean isShow) {
        if (isShow) {
            if (!mSubmitHud.isShowing()) {
                mSubmitHud.show();
            }
        } else {
            if (mSubmitHud.isShowing()) {
                mSubmitHud.dismiss();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateUnitName(String unitName) {
        try {
            if (!Utils.isEmpty(unitName)) {
                mUnitNameView.setText(String.format("/%s", unitName));
                mUnitNameView.setVisibility(View.VISIBLE);
            } else {
                mUnitNameView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs every check in form order and stops at the first failure with a toast. When all pass,
     * it hands over to the subclass dialog hook and then the confirmation dialog. It also copies
     * the final field values into mGoodsName, mCategoryName, mUnitName, mQualityName,
     * mTradeSinglePrice and mValidDay, which the confirmation text and uploadImageResult read.
     */
    private void submit() {
        if (ForbidUtils.forbidActionToast("trade")) {
            return;
        }
        mGoodsName = mGoodsNameView.getText().toString().trim();
        if (TextUtils.isEmpty(mGoodsName)) {
            ToastUtil.showToast(getString(R.string.str_goods_not_null));
            return;
        }
        if (!mRatedRadioCTView.isChecked() && !mNoRateRadioCTView.isChecked()) {
            ToastUtil.showToast(getString(R.string.str_please_select_grade));
            return;
        }
        // A rated sell post must name the rating organization and carry at least two images.
        if (Utils.isSellType(mStampType) && isCheckedRated()) {
            if (TextUtils.isEmpty(mRateOrganizeEditView.getText().toString().trim())) {
                ToastUtil.showToast(getString(R.string.str_stamp_rate_sell_organize_not_null));
                return;
            }
            if (mUploadImageList == null || mUploadImageList.size() < 2) {
                ToastUtil.showToast(getString(R.string.str_stamp_rate_sell_image_not_null));
                return;
            }
        }
        mCategoryName = mCateContentView.getText().toString().trim();
        if (TextUtils.isEmpty(mCategoryName)) {
            ToastUtil.showToast(getString(R.string.str_choose_goods_category));
            return;
        }
        mUnitName = mUnitView.getText().toString().trim();
        // Both the visible text and its code must be set. The text alone can come from launch
        // extras without a code.
        if (TextUtils.isEmpty(mUnitName) || TextUtils.isEmpty(mUnitCode)) {
            ToastUtil.showToast(getString(R.string.str_choose_goods_unit));
            return;
        }
        mQualityName = mQualityView.getText().toString().trim();
        if (TextUtils.isEmpty(mQualityName) || TextUtils.isEmpty(mQualityCode)) {
            ToastUtil.showToast(getString(R.string.str_choose_goods_condition));
            return;
        }

        // Also stores mTradeNum, mMinTradeNum and mTradeMultiple for later steps.
        if (checkTradeNumHint()) return;

        //交易单价
        mTradeSinglePrice = mPriceEditView.getText().toString().trim();
        // parseDouble throws on text that is not a number. The price watcher clears such text
        // before this point is reached.
        if (TextUtils.isEmpty(mTradeSinglePrice) || Double.parseDouble(mTradeSinglePrice) <= 0) {
            ToastUtil.showToast(getString(R.string.str_input_goods_price));
            return;
        }
        //单件邮费
        if (!checkSinglePostageOk()) {
            return;
        }

        // The chosen mode and the check marks must agree. STOCK needs only the spot box checked,
        // and FUTURE only the future box. Any other mGoodsState, such as "" before a coexisting
        // pattern is resolved, is rejected.
        if (Arrays.asList(GoodsStateEnum.STOCK.value, GoodsStateEnum.FUTURE.value).contains(mGoodsState)) {
            if (GoodsStateEnum.FUTURE.value.equals(mGoodsState) && !mFutureSelectCTView.isChecked()) {
                ToastUtil.showToast(getString(R.string.str_choose_delivery_way));
                return;
            }
            if (!GoodsStateEnum.FUTURE.value.equals(mGoodsState) && mFutureSelectCTView.isChecked()) {
                ToastUtil.showToast(getString(R.string.str_choose_delivery_way));
                return;
            }
            if (GoodsStateEnum.STOCK.value.equals(mGoodsState) && !mSpot48HCTView.isChecked()) {
                ToastUtil.showToast(getString(R.string.str_choose_delivery_way));
                return;
            }
            if (!GoodsStateEnum.STOCK.value.equals(mGoodsState) && mSpot48HCTView.isChecked()) {
                ToastUtil.showToast(getString(R.string.str_choose_delivery_way));
                return;
            }
        } else {
            ToastUtil.showToast(getString(R.string.str_choose_delivery_way));
            return;
        }

        // A future post needs either a picked latest date or a preset duration of at least one.
        if (GoodsStateEnum.FUTURE.value.equals(mGoodsState)) {
            if (TextUtils.isEmpty(mLatestTime) && Utils.getInteger(mSelectedLatestDuration) < 1) {
                ToastUtil.showToast(getString(R.string.str_choose_latest_delivery_time));
                return;
            }
        }

        // -1 means neither deposit option is checked.
        if (mSelectDepositRadioGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast(getString(R.string.str_select_trade_deposit));
            return;
        }

        if (mSelectDepositRadioGroup.getCheckedRadioButtonId() == R.id.rb_goods_deposit
                && mOneBondAmount.compareTo(BigDecimal.ZERO) < 1) {
            ToastUtil.showToast(getString(R.string.str_deposit_value_error));
            return;
        }

        mValidDay = mValidEditView.getText().toString().trim();
        if (TextUtils.isEmpty(mValidDay) || Utils.getInteger(mValidDay) < 1) {
            ToastUtil.showToast(getString(R.string.str_input_valid_day));
            return;
        }

        // A future post may not stay listed longer than the cap derived from its latest delivery
        // date or from the bond settings.
        if (GoodsStateEnum.FUTURE.value.equals(mGoodsState) && Integer.parseInt(mValidDay) > mValidDays) {
            String hintValue = String.format(getString(R.string.str_goods_valid_latest_compare_hint), getString(mBuySellTypeEnum.futureId));
            ToastUtil.showToast(hintValue);
            return;
        }
        if (mIsDealNotice && mDealNoticeGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast(getString(R.string.str_please_select_deal_notice));
            return;
        }

        // Subclass hooks run last. A true address check or a "warn" from showAlertDialog ends the
        // submit without the confirmation dialog.
        if (checkTradeAddress()) return;

        if (!mProtocolTextView.isChecked()) {
            ToastUtil.showToast(getString(R.string.str_read_agree_protocol_rule));
            return;
        }
        String enumValue = showAlertDialog();
        if ("warn".equals(enumValue)) {
            return;
        }
        showSubmitHint();
    }

    /**
     * Default: no address problem. Returning true stops submit.
     */
    protected boolean checkTradeAddress() {
        return false;
    }

    /**
     * Default: no extra dialog. Returning "warn" stops submit.
     */
    protected String showAlertDialog() {
        return null;
    }

    /**
     * Default: postage always accepted. Returning false stops submit, and the override shows its
     * own message.
     */
    boolean checkSinglePostageOk() {
        return true;
    }

    /**
     * True only when the rated option is checked and the unrated one is not.
     */
    private boolean isCheckedRated() {
        return mRatedRadioCTView.isChecked() && !mNoRateRadioCTView.isChecked();
    }

    /**
     * Returns true to stop submit. It parses both quantities, requires a minimum of at least 1 and
     * no larger than the total, and requires the total to be a whole multiple of it. For example,
     * 12 and 4 pass with mTradeMultiple 3, and 12 and 5 fail. A minimum of zero or less, or one
     * above the total, also clears the minimum field.
     */
    private boolean checkTradeNumHint() {
        //交易数量
        mTradeNum = mTradeNumEditView.getText().toString().trim();
        if (TextUtils.isEmpty(mTradeNum)) {
            ToastUtil.showToast(getString(R.string.str_input_trade_num));
            return true;
        }

        //最小确认数量
        mMinTradeNum = mMinTradeNumEditView.getText().toString().trim();
        if (TextUtils.isEmpty(mMinTradeNum)) {
            ToastUtil.showToast(getString(R.string.str_input_min_trade_num));
            return true;
        }
        if (Integer.parseInt(mMinTradeNum) <= 0) {
            ToastUtil.showToast(getString(R.string.str_min_deal_num_must_more_than_zero));
            mMinTradeNumEditView.setText("");
            return true;
        }
        //交易数量必须大于最小确认数量
        int totalNum = Integer.parseInt(mTradeNum);
        int minNum = Integer.parseInt(mMinTradeNum);
        if (minNum > totalNum) {
            ToastUtil.showToast(getString(R.string.str_min_more_than_trade_num));
            mMinTradeNumEditView.setText("");
            return true;
        }
        //交易数量为最小确认数量倍数
        if (totalNum % minNum != 0) {
            ToastUtil.showToast(getString(R.string.str_deal_not_multiple_min_hint));
            return true;
        } else {
            mTradeMultiple = totalNum / minNum;
        }
        return false;
    }

    /**
     * Adjusts the delivery options for the new grade first, then swaps the description panels.
     * When the rating description is still empty, it is seeded from the launch desc extra.
     */
    private void selectedGradeView(boolean isRated) {
        toClickRatedRelativeLatestDeliveryItem(isRated);
        changeGradeStatus(isRated, false);
        if (isRated && Utils.isEmpty(mRateDescEditView.getText().toString()) && !Utils.isEmpty(mNumberDesc)) {
            mRateDescEditView.setText(mNumberDesc);
        }
    }

    /**
     * Switches between stock and future delivery. It reads mPubInfo.latestType, so a deal pattern
     * must already be loaded. Switching to stock clears any picked latest date and its hint.
     */
    private void checkDeliveryDate(boolean isStockGoods) {
        mGoodsState = isStockGoods ? GoodsStateEnum.STOCK.value : GoodsStateEnum.FUTURE.value;
        if (isStockGoods) {
            mSpot48HCTView.setChecked(true);
            mFutureSelectCTView.setChecked(false);
            if (!Utils.isEmpty(mLatestDeliveryDateView.getText().toString().trim())) {
                mLatestDeliveryDateView.setText("");
                mLatestTime = null;
                mValidHintView.setText("");
            }
        } else {
            mFutureSelectCTView.setChecked(true);
            mSpot48HCTView.setChecked(false);
        }
        // New valid-day cap: the stock days for stock; for future, the days until the pattern's
        // end date when there is no preset list, otherwise 30.
        setLongestDayHintView(isStockGoods ? mSpotGoodsValidDays : (Utils.isEmpty(mPubInfo.latestType) ? String.valueOf(calcGoodsFutureValidDays(mPubInfo.endTime)) : String.valueOf(30)), true);
        // Future delivery hides the no-deposit option and the member icon. Stock shows them again,
        // and the current deposit choice is kept.
        changeNoDepositRequired(false, !isStockGoods);
        toClickLatestDeliveryRelativeRatedItem(!isStockGoods);
        // The coexist hint appears only when the user switches to stock.
        if (isStockGoods) {
            showCoexistStockHint();
        }
    }

    private void showCoexistStockHint() {
        // Shown only for a coexisting pattern and only until the user confirms it once.
        if (!mIsShowCoexistStockHint || mPubInfo == null || !GoodsStateEnum.COEXIST.value.equals(mPubInfo.pubType)) {
            return;
        }
        new DialogOptions.Builder(mActivity,(action, message) -> {
            if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                mIsShowCoexistStockHint = false;
            }
        })
                .setTitle(getString(R.string.str_warm_prompt))
                .setButtonText(getString(R.string.str_forbid_know), "")
                .setMessage(getString(R.string.str_goods_coexist_spots_hint))
                .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value)
                .build().show();
    }

    /**
     * Calendar for the latest delivery date. Without pattern dates, the range runs from two days
     * from now to 30 days from now. Stock patterns are refused with a toast.
     */
    private void showLatestDeliveryDateDialog() {
        if (mPubInfo == null || GoodsStateEnum.STOCK.value.equals(mPubInfo.pubType)) {
            ToastUtil.showToast("现货不需要选择最晚发货时间");
            return;
        }
        String startTime = mPubInfo.startTime;
        String endTime = mPubInfo.endTime;
        Calendar startCalendar = Calendar.getInstance();
        if (Utils.isEmpty(startTime)) {
            startCalendar.add(Calendar.DATE, 2);
        } else {
            startCalendar.setTime(DateUtil.convertTextToDate(startTime, "yyyy-MM-dd"));
        }
        Calendar endCalendar = Calendar.getInstance();
        if (Utils.isEmpty(endTime)) {
            endCalendar.add(Calendar.DATE, 30);
        } else {
            endCalendar.setTime(DateUtil.convertTextToDate(endTime, "yyyy-MM-dd"));
        }
        new TimePickerView.Builder(mActivity, (date, v) -> {
            mLatestDeliveryDateView.setText(Utils.formatByDate(date, "yyyy年MM月dd日"));

            // The picked day is moved to 23:59:59 so the whole day counts. Picking a date ten days
            // ahead at 09:00 gives about 10.6 days, and the whole-day count is 10. That becomes
            // the valid-day cap.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            long longestTime = calendar.getTimeInMillis();
            mLatestTime = Utils.formatByMillisecond(longestTime, "yyyy-MM-dd HH:mm:ss");
            int intValue = calcGoodsFutureValidDays(longestTime);
            setLongestDayHintView(String.valueOf(intValue), true);
            updateFutureDeliveryTime();
        }).setTitleText(getString(R.string.str_select_delivery_date))
                .setTitleColor(mActivity.getResources().getColor(R.color.titleItemColor))
                .setTitleSize(15)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年  ", "月    ", "日    ", "", "", "")
                .setRangDate(startCalendar, endCalendar)
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(mActivity.getResources().getColor(R.color.textColor))
                .setCancelColor(mActivity.getResources().getColor(R.color.textColor))
                .build().show();
    }

    /**
     * Picker over the preset delivery durations. options1 indexes both parallel lists. A null
     * mLatestTypeList, after a reset, makes the selection do nothing.
     */
    private void showLatestDeliveryTypeDialog() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, (options1, options2, options3, v) -> {
            if (mLatestTypeList != null) {
                LatestTypeBean typeBean = mLatestTypeList.get(options1);
                mLatestDeliveryDateView.setText(typeBean.getTitle());
                mSelectedLatestDuration = typeBean.getDuration();
                updateFutureDeliveryTime();
            }
        }).setTitleText(getString(R.string.str_select_delivery_date))
                .setTitleColor(mActivity.getResources().getColor(R.color.titleItemColor))
                .setTitleSize(15)
                .setLineSpacingMultiplier(2.0f)
                .setSubmitText("确定")
                .setSubmitColor(mActivity.getResources().getColor(R.color.textColor))
                .setCancelText("取消")
                .setCancelColor(mActivity.getResources().getColor(R.color.textColor))
                .build();
        pvOptions.setPicker(mLatestTypeTitleList);
        pvOptions.show();
    }

    /**
     * Any latest date or duration pick forces future delivery, hides the no-deposit option and
     * adjusts grading for a coexisting pattern.
     */
    private void updateFutureDeliveryTime() {
        mFutureSelectCTView.setChecked(true);
        mSpot48HCTView.setChecked(false);
        mGoodsState = GoodsStateEnum.FUTURE.value;
        changeNoDepositRequired(false, true);
        toClickLatestDeliveryRelativeRatedItem(true);
    }

    /**
     * Parses the preset list JSON into mLatestTypeList as a side effect and returns the titles. It
     * returns null for an empty array or a parse error; with a parse error, mLatestTypeList keeps
     * its previous value.
     */
    private List<String> parseLatestTypeJson(String json) {
        List<String> list = null;
        try {
            mLatestTypeList = JSON.parseArray(json, LatestTypeBean.class);
            if (mLatestTypeList != null && mLatestTypeList.size() > 0) {
                list = new ArrayList<>();
                for (LatestTypeBean bean : mLatestTypeList) {
                    list.add(bean.getTitle());
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    @Override
    public void onResumeBeforeSuper() {

    }

    @Override
    public void onResumeAfterSuper() {
    }

    /**
     * Keeps the first id as the cover. "a,b,c" gives "a". An empty or null string leaves the
     * previous cover.
     */
    private void getRemoteFirstStampCover(String imageUrls) {
        if (!TextUtils.isEmpty(imageUrls)) {
            String[] split = imageUrls.split(",");
            if (split.length > 0) {
                mRemoteCoverUrl = split[0];
            }
        }
    }

    @Override
    public void viewTradeProtocol() {
        String goodsName = mGoodsNameView.getText().toString().trim();
        String quality = mQualityView.getText().toString().trim();
        String price = mPriceEditView.getText().toString().trim();
        String tradeNum = mTradeNumEditView.getText().toString().trim();
        String userId = SharePreManager.getInstance().getUserId();
        TripartiteAgreementActivity.start(mActivity, false, userId, "", goodsName, quality, price, tradeNum);
    }

    @Override
    public void onEvent(Object object) {
        if (object instanceof EventReleaseBuyOrSellStamps) {
            EventReleaseBuyOrSellStamps event = (EventReleaseBuyOrSellStamps) object;
            String goodsName = event.mCname;
            String tradePrice = event.mPrice;
            String categoryName = event.mCategoryName;
            mCategoryCode = event.mCategoryCode;
            String unitCode = event.mUnitCode;
            String unitName = event.mUnitName;
            mOtherName = event.mOtherName;
            mOid = event.mOid;
            mTag = event.mTag;
            mCode = event.mCode;
            loadDealPattern(mOid, mTag, mStampType);
            if (!TextUtils.isEmpty(goodsName)) {
                // A name with emoji or disallowed characters, or longer than 25 characters, is
                // shown as empty so the user must choose again.
                if (FilterUtils.containsEmoji(goodsName) || FilterUtils.containsIllegalCharacters(goodsName)) {
                    ToastUtil.showToast("名称中包含特殊字符，请检查重新输入");
                    goodsName = "";
                } else if (goodsName.length() > 25) {
                    ToastUtil.showToast("名称超过规定的长度限制");
                    goodsName = "";
                }
                mGoodsNameView.setText(goodsName);
            }
            //类别
            if (!TextUtils.isEmpty(categoryName)) {
                mCanChangeCategory = false;
                mCateContentView.setText(categoryName);
            } else {
                mCanChangeCategory = true;
                mCateContentView.setHint(getString(R.string.str_default_choose_hint));
            }
            //单位
            if (!TextUtils.isEmpty(unitCode)) {
                mUnitView.setText(unitName);
                mUnitCode = unitCode;
                updateUnitName(unitName);
            } else {
                mUnitView.setHint(getString(R.string.str_default_choose_hint));
            }
            if (TextUtils.isEmpty(tradePrice)) {
                mPriceEditView.setText(getString(R.string.str_releasbuying_totalprice));
            } else {
                if (Utils.isAmount(tradePrice)) {
                    mPriceEditView.setText(tradePrice);
                } else {
                    mPriceEditView.setText(getString(R.string.str_releasbuying_totalprice));
                }
            }
        } else if (object instanceof PayEvent) {
            PayEvent event = (PayEvent) object;
            if ("paySuccess".equals(event.getPayResult())) {
                requestResidueCoupon();
            }
        }
    }

    @Override
    public void showLatestMarketPriceSuccess(LatestMarketPriceBean.ResultObjectBean bean) {
        String price = bean.refPrice;
        mPriceEditView.setText(TextUtils.isEmpty(price) ? "0.00" : price);
        if (!TextUtils.isEmpty(bean.message)) {
            ToastUtil.showToast(bean.message);
        }
    }

    @Override
    public PayResultSearchMode getPayResultSearchMode() {
        return new PayResultSearchMode(mPayModule, mPayOutTradeNo);
    }

    @Override
    public void showPayError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showPaySuccess(PayResultBean resultBean) {
        ToastUtil.showToast(getString(R.string.str_pay_successful));
        requestResidueCoupon();
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean object) {
        mPayModule = object.getCtype();
        mPayOutTradeNo = object.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(mActivity, object);
    }

    @Override
    public void showSearchPayResult(String result) {
        if ("SUCCESS".equals(result)) {
            requestResidueCoupon();
        } else {
            ToastUtil.showToast(getString(R.string.str_pay_fail_retry));
        }
    }

    /**
     * Recomputes the order total and the deposit whenever quantity, minimum or price change, and
     * keeps the description counter current.
     */
    private void addTextWatcher() {
        mTradeNumEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tradePrice = mPriceEditView.getText().toString().trim();
                String tradeNum = mTradeNumEditView.getText().toString().trim();
                if (TextUtils.isEmpty(tradePrice)) {
                    return;
                }
                if (!TextUtils.isEmpty(tradeNum)) {
                    // Integer.parseInt(tradeNum) fails on text that is not an integer. With a
                    // positive quantity, 3 × 12.50 shows "37.50".
                    if (Integer.parseInt(tradeNum) > 0) {
                        double amount = Double.parseDouble(tradeNum) * Double.parseDouble(tradePrice);
                        String result = new DecimalFormat("0.00").format(amount);
                        mAmountView.setText(result);
                    } else {
                        ToastUtil.showToast(getString(R.string.str_releasbuying_tradenumscontent));
                    }
                } else {
                    mAmountView.setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Quantity checks and the deposit refresh run after the edit, so the field already
                // holds its final text.
                dynamicDepositInfo("trade", s);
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
                dynamicDepositInfo("min", s);
            }
        });
        mPriceEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same total as the quantity watcher, but driven by price. Price text that cannot
                // be parsed, such as a lone ".", clears the field.
                String tradeNum = mTradeNumEditView.getText().toString().trim();
                String tradePrice = mPriceEditView.getText().toString().trim();
                if (TextUtils.isEmpty(tradeNum)) {
                    return;
                }
                if (!TextUtils.isEmpty(tradePrice)) {
                    try {
                        double amount = Double.parseDouble(tradeNum) * Double.parseDouble(tradePrice);
                        String result = new DecimalFormat("0.00").format(amount);
                        mAmountView.setText(result);
                    } catch (Exception e) {
                        ToastUtil.showToast(getString(R.string.str_please_check_input_price));
                        mPriceEditView.setText("");
                    }
                } else {
                    mAmountView.setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals. "12.345" has its dot at index 2 and three decimals,
                // so delete(5, 6) leaves "12.34". A leading dot returns early without the deposit
                // refresh.
                String value = s.toString();
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(".")) {
                        int index = value.indexOf(".");
                        if (index <= 0) {
                            return;
                        }
                        int len = value.length();
                        int cha = len - index - 1;
                        if (cha > 2) {
                            s.delete(index + 3, index + 4);
                        }
                    }
                    // A leading "00" clears the whole field. Each edit to s fires this watcher
                    // again with the corrected text.
                    if (value.startsWith("00")) {
                        s.clear();
                    }
                }
                updateDepositView();
            }
        });

        mDescEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDescCharacterNumber(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Compares the trimmed length but cuts the untrimmed text to 150 characters. setText fires
     * this watcher again, now at the limit, so it runs only once per overflow.
     */
    private void updateDescCharacterNumber(CharSequence s) {
        int inputLen = s.length();
        if (s.toString().trim().length() > DESC_CHARACTER_MAX_LEN) {
            mDescEditView.setText(s.toString().substring(0, DESC_CHARACTER_MAX_LEN));
            mDescEditView.setSelection(DESC_CHARACTER_MAX_LEN);
            inputLen = DESC_CHARACTER_MAX_LEN;
            ToastUtil.showToast("您最多能输入" + DESC_CHARACTER_MAX_LEN + "个字");
        }
        mDescCharacterNumberView.setText(String.format("%d/%d", inputLen, DESC_CHARACTER_MAX_LEN));
    }

    /**
     * Checks quantity and minimum after each edit and refreshes the deposit. type is "trade" or
     * "min" and says which field s belongs to. Warnings go through the debounced handler, so "12"
     * with a minimum of 5 shows the not-a-multiple toast one second after typing stops. Only a
     * passing pair updates mMinTradeNum and mTradeMultiple.
     */
    private void dynamicDepositInfo(String type, Editable editable) {
        int tradeNum;
        int minimum;
        String str = editable.toString();
        // A two-character entry starting with "0", such as "05", is wiped at once.
        if (editable.toString().length() == 2 && str.startsWith("0")) {
            editable.clear();
            updateDepositView();
            ToastUtil.showToast(getString(R.string.str_please_check_input));
            return;
        }
        if (TextUtils.isEmpty(str)) {
            updateDepositView();
            return;
        }
        if ("0".equals(str)) {
            int resId = "trade".equals(type) ? R.string.str_trade_num_must_more_than_zero : R.string.str_min_deal_num_must_more_than_zero;
            ToastUtil.showToast(getString(resId));
            updateDepositView();
            return;
        }
        if (type.equals("trade")) {
            String dealMin = mMinTradeNumEditView.getText().toString().trim();
            // Until the other field has a value there is nothing to compare, and the deposit is
            // left as it was.
            if (TextUtils.isEmpty(dealMin)) {
                return;
            }
            tradeNum = Integer.parseInt(str);
            minimum = Integer.parseInt(dealMin);
        } else if (type.equals("min")) {
            String tradeCnt = mTradeNumEditView.getText().toString().trim();
            if (TextUtils.isEmpty(tradeCnt)) {
                return;
            }
            tradeNum = Integer.parseInt(tradeCnt);
            minimum = Integer.parseInt(str);
        } else {
            minimum = 0;
            tradeNum = 0;
        }
        if (minimum < 1) {
            updateDepositView();
            listenerNumChange(HANDLE_TRADE_ZERO, true);
            return;
        }
        // A total below the minimum schedules the min-number warning. Passing this check cancels
        // any pending one.
        if (tradeNum < minimum) {
            updateDepositView();
            listenerNumChange(HANDLE_MIN_NUM, true);
            return;
        }
        listenerNumChange(HANDLE_MIN_NUM, false);
        if (tradeNum % minimum != 0) {
            updateDepositView();
            listenerNumChange(HANDLE_TRADE_NUM, true);
            return;
        }
        listenerNumChange(HANDLE_TRADE_NUM, false);
        mMinTradeNum = String.valueOf(minimum);
        mTradeMultiple = tradeNum / minimum; //商品交易份数
        updateDepositView();
    }

    /**
     * Resolves string resources through the host activity, so it works only after init.
     */
    protected String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Loads the advert block for the cash page placement into the activity's root layout.
     */
    private void requestAdvert() {
        new AdvertOptions.Builder(getContext(), mActivity.getSupportLoaderManager())
                .setAdvertRootView(mActivity.findViewById(R.id.ll_root))
                .setPutPlace(PromotePlace.CashActivity.getValue())
                .build().load();
    }

    /**
     * Only edit and post-again modes fetch the existing post. The reply arrives in
     * showEditGoodsDetailsSuccess.
     */
    private void requestEditDetails() {
        if (Arrays.asList("E", "R").contains(mPublicWay)) {
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", mGoodsId);
            mReleasePresenter.editGoodsDetails(bundle);
        }
    }

    private void requestResidueCoupon() {
        mReleasePresenter.loadResidueCoupon();
    }

    /**
     * Skipped when the tag is empty, so mPubInfo stays as it was and no delivery options are
     * reset.
     */
    private void loadDealPattern(String marketId, String tag, String type) {
        if (!Utils.isEmpty(tag)) {
            Bundle bundle = new Bundle();
            bundle.putString("module", "pub");
            bundle.putString("marketId", marketId);
            bundle.putString("tag", tag);
            bundle.putString("type", type);
            mDealPatternPresenter.loadDealPattern(bundle);
        }
    }

    private void requestBindWxPublic() {
        mReleasePresenter.checkBindWxPublic(new Bundle());
    }

    /**
     * The name pickers work only on new posts. Edit and post-again modes show a toast because the
     * name is fixed.
     */
    private void chooseGoodsName(Class clazz) {
        if (mPublishNew) {
            Intent intent = new Intent(mActivity, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = chooseStampType();
            intent.putExtra("releaseBuyOrSell", type);
            mActivity.startActivity(intent);
        } else {
            ToastUtil.showToast(getString(R.string.str_not_modify_name_by_edit));
        }
    }

    /**
     * Guard for the pickers. The name must be set, and for unit and quality the category too.
     */
    private boolean checkCategoryName(boolean isNeedCategory) {
        String stampName = mGoodsNameView.getText().toString().trim();
        if (TextUtils.isEmpty(stampName)) {
            ToastUtil.showToast(getString(R.string.str_goods_not_null));
            return false;
        }
        if (isNeedCategory) {
            String categoryName = mCateContentView.getText().toString().trim();
            if (TextUtils.isEmpty(categoryName)) {
                ToastUtil.showToast(getString(R.string.str_goods_category_not_null));
                return false;
            }
        }
        return true;
    }

    /**
     * The request codes match the cases in onActivityResult, which applies the picked value. The
     * current text is passed so the picker can mark it.
     */
    private void chooseCategory() {
        if (checkCategoryName(false)) {
            String typeName = mCateContentView.getText().toString().trim();
            Intent intent = new Intent(mActivity, ChooseCategoryActivity.class);
            intent.putExtra("chooseCategoryName", typeName);
            mActivity.startActivityForResult(intent, CHOOSE_CATEGORY);
        }
    }

    private void chooseUnit() {
        if (checkCategoryName(true)) {
            String unitName = mUnitView.getText().toString().trim();
            Intent intent = new Intent(mActivity, ChooseTradeUnitActivity.class);
            intent.putExtra("chooseTradeUnit", unitName);
            intent.putExtra("marketTag", mTag);
            mActivity.startActivityForResult(intent, CHOOSE_UNIT);
        }
    }

    private void chooseQuality() {
        if (checkCategoryName(true)) {
            String typeName = mQualityView.getText().toString().trim();
            Intent intent = new Intent(mActivity, ChooseQualityActivity.class);
            intent.putExtra("chooseQualityName", typeName);
            intent.putExtra("marketTag", mTag);
            mActivity.startActivityForResult(intent, CHOOSE_QUALITY);
        }
    }

    /**
     * Rated goods force mGoodsState to STOCK. isFuture hides the rated option. The two checked
     * boxes always end up opposite.
     */
    private void changeGradeStatus(boolean isRated, boolean isFuture) {
        mRatedRadioCTView.setVisibility(isFuture ? View.GONE : View.VISIBLE);
        if (isRated) {
            mGoodsState = GoodsStateEnum.STOCK.value;
            mStampDescContainer.setVisibility(View.GONE);
            mRateItemContainer.setVisibility(View.VISIBLE);
        } else {
            mStampDescContainer.setVisibility(View.VISIBLE);
            mRateItemContainer.setVisibility(View.GONE);
        }
        mRatedRadioCTView.setChecked(isRated);
        mNoRateRadioCTView.setChecked(!isRated);
    }

    /**
     * On a coexisting pattern, choosing rated removes the future option and any picked date.
     * Choosing unrated enables it again. The valid-day cap is then recomputed for whichever
     * delivery box is checked.
     */
    private void toClickRatedRelativeLatestDeliveryItem(boolean isRated) {
        if (mPubInfo == null) {
            return;
        }
        if (isRated) {
            if (GoodsStateEnum.COEXIST.value.equals(mPubInfo.pubType)) {
                mFutureSelectCTView.setChecked(false);
                mLatestDeliveryDateView.setText("");
                mFutureSelectCTView.setEnabled(false);
                mLatestDeliveryDateView.setEnabled(false);
                mLatestTime = null;
                mValidHintView.setText("");
            }
        } else {
            mFutureSelectCTView.setEnabled(true);
            mLatestDeliveryDateView.setEnabled(true);
        }
        if (mSpot48HCTView.isChecked() || mFutureSelectCTView.isChecked()) {
            String latestValidDays = mSpot48HCTView.isChecked() ? mSpotGoodsValidDays : (Utils.isEmpty(mPubInfo.latestType) ? String.valueOf(calcGoodsFutureValidDays(mPubInfo.endTime)) : String.valueOf(30));
            setLongestDayHintView(latestValidDays, true);
        }
    }

    /**
     * Future delivery on a coexisting pattern forces unrated and hides the rated option. Stock
     * keeps the current grade but shows the rated option again. It reads mPubInfo, so a pattern
     * must be loaded.
     */
    private void toClickLatestDeliveryRelativeRatedItem(boolean isFutureView) {
        if (isFutureView) {
            if (GoodsStateEnum.COEXIST.value.equals(mPubInfo.pubType)) {
                changeGradeStatus(false, true);
            }
        } else {
            changeGradeStatus(mRatedRadioCTView.isChecked(), false);
        }
    }

    /**
     * isReset clears the deposit choice. isHideView hides the no-deposit option and the member
     * icon.
     */
    private void changeNoDepositRequired(boolean isReset, boolean isHideView) {
        if (isReset) {
            mSelectDepositRadioGroup.clearCheck();
        }
        mNoDepositRadioButton.setVisibility(isHideView ? View.GONE : View.VISIBLE);
        mMemberBondIconView.setVisibility(isHideView ? View.GONE : View.VISIBLE);
    }

    private void initGoodsStatus() {
    }

    /**
     * Clears delivery mode, deposit choice and the latest-date state before a new deal pattern
     * applies. Only new posts lose their valid-day text, so edits keep the loaded value.
     */
    private void resetDeliveryTradeBond() {
        mGoodsState = "";
        mSelectDepositRadioGroup.clearCheck();
        mDepositValueContainer.setVisibility(View.GONE);
        if (mPublishNew) {
            mValidEditView.setText("");
        }
        mLatestDeliveryDateView.setText("");
        mFutureSelectCTView.setEnabled(true);
        mLatestDeliveryDateView.setEnabled(true);
        mSelectedLatestDuration = 0;
        if (mLatestTypeList != null) {
            mLatestTypeList.clear();
            mLatestTypeList = null;
        }
        if (mLatestTypeTitleList != null) {
            mLatestTypeTitleList.clear();
            mLatestTypeTitleList = null;
        }
    }

    /**
     * A ZERO flag shows nothing. SPOT, FUTURE and DEPOSIT dialogs appear only while the stored
     * preference still allows them. After a spot or future dialog is acted on, the stored show
     * counter goes up by one.
     */
    void showDepositDialog(String flag, BigDecimal depositValue) {
        if ((DepositDialog.FlagEnum.SPOT.value.equals(flag) || DepositDialog.FlagEnum.FUTURE.value.equals(flag)) && !SharePreferenceUtils.getInstance().isCanShowDepositRule(flag)) {
            return;
        }
        if (DepositDialog.FlagEnum.DEPOSIT.value.equals(flag) && !SharePreferenceUtils.getInstance().isCanShowDepositRule(flag)) {
            return;
        }
        if (DepositDialog.FlagEnum.ZERO.value.equals(flag)) {
            return;
        }
        BaseDialog dialog = new DepositDialog(mActivity);
        PayParameter parameter = new PayParameter();
        parameter.setCode(flag);
        parameter.setMoney(depositValue);
        dialog.showDialog(parameter);
        dialog.setOnActionClickListener((action, message) -> {
            if (DepositDialog.FlagEnum.SPOT.value.equals(action) || DepositDialog.FlagEnum.FUTURE.value.equals(action)) {
                int times = SharePreferenceUtils.getInstance().getDepositDlgShowTimes();
                SharePreferenceUtils.getInstance().setDepositDlgShowTimes(times + 1);
            }
        });
    }

    /**
     * Recomputes one lot's amount from minimum and price, then refreshes the deposit labels. For
     * example, "3" and "12.5" give 37.5.
     */
    private void updateDepositView() {
        mCalcDepositNum = 0;
        String minTradeNumValue = mMinTradeNumEditView.getText().toString().trim();
        String tradePriceValue = mPriceEditView.getEditableText().toString().trim();
        if (TextUtils.isEmpty(minTradeNumValue) || TextUtils.isEmpty(tradePriceValue)) {
            mSingleOrderAmount = BigDecimal.ZERO;
        } else {
            mSingleOrderAmount = new BigDecimal(minTradeNumValue).multiply(new BigDecimal(tradePriceValue));
        }
        //显示保证金信息
        calcBondInfo();
    }

    /**
     * Works only while the deposit option is checked and all three values are valid. Per-lot bond
     * is price × minimum × mLowDepositStartRatio, rounded half up to two places. With 12.50, a
     * minimum of 3 and 0.2, the bond is 7.50; a total of 9 makes 3 lots and a total deposit of
     * 22.50. Otherwise the earlier amounts stay.
     */
    private void calcBondInfo() {
        if (mDepositRadioButton.isChecked()) {
            String tradeNumValue = mTradeNumEditView.getText().toString().trim();
            String minTradeNumValue = mMinTradeNumEditView.getText().toString().trim();
            String tradePriceValue = mPriceEditView.getText().toString().trim();
            int tradeNumInt = Utils.getInteger(tradeNumValue);
            int minTradeNumInt = Utils.getInteger(minTradeNumValue);
            BigDecimal tradePriceDecimal = Utils.getDecimal(tradePriceValue);
            if (tradeNumInt > 0 && minTradeNumInt > 0 && tradeNumInt % minTradeNumInt == 0
                    && tradePriceDecimal.compareTo(BigDecimal.ZERO) > 0) {
                mOneBondAmount = tradePriceDecimal.multiply(Utils.getDecimal(minTradeNumInt))
                        .multiply(mLowDepositStartRatio)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                int depositCount = tradeNumInt / minTradeNumInt;
                BigDecimal totalDepositValue = mOneBondAmount.multiply(Utils.getDecimal(depositCount));
                mDepositValueTextView.setText(Html.fromHtml(String.format(getString(R.string.str_single_bond), Utils.formatAmount(mOneBondAmount.toPlainString()))));
                mDepositTotalNumView.setText(Html.fromHtml(String.format(getString(R.string.str_deposit_total_number), String.valueOf(depositCount))));
                mDepositTotalAmountView.setText(Html.fromHtml(String.format(getString(R.string.str_deposit_total_amount), Utils.formatAmount(totalDepositValue.toPlainString()))));
            }
        }
    }

    /**
     * Debounces a warning. Any pending message of this code is dropped, and a new one is posted
     * one second later only when isSendMsg is true.
     */
    private void listenerNumChange(int msgWhat, boolean isSendMsg) {
        if (mNumHandler.hasMessages(msgWhat)) {
            mNumHandler.removeMessages(msgWhat);
        }
        if (isSendMsg) {
            mNumHandler.sendEmptyMessageDelayed(msgWhat, 1000);
        }
    }


    /**
     * 动态计算保证金
     */
    private void calcDepositValue(boolean isInit, boolean isAdd) {
        boolean isOverSplitValue = mSingleOrderAmount.compareTo(mDepositSplitLine) > 0;
        BigDecimal lowDepositValue = BigDecimal.ZERO;
        if (isInit) {
            if (isOverSplitValue) {
                //超过分割线
                //超出分割线的部分单独按比例计算
                mDynamicCalcDepositValue = mSingleOrderAmount.subtract(mDepositSplitLine);
                mSolidDepositValue = mDepositSplitLine.multiply(mHightDepositSolidRatio)
                        .add(mDynamicCalcDepositValue.multiply(mHightDepositStartRatio));
            } else {
                mSolidDepositValue = BigDecimal.ZERO;
                mDynamicCalcDepositValue = mSingleOrderAmount;
                lowDepositValue = mDynamicCalcDepositValue.multiply(mLowDepositStartRatio);
            }
        } else {
            if (isAdd) {
                mCalcDepositNum++;
                BigDecimal totalAdd;
                BigDecimal totalMax;
                if (isOverSplitValue) {
                    totalAdd = mHightDepositSolidRatio.add(mHightDepositStartRatio).add(mHighDepositStepRatio.multiply(new BigDecimal(mCalcDepositNum)));
                    totalMax = mHighMaxRatio;
                } else {
                    totalAdd = mLowDepositStartRatio.add(mLowDepositStepRatio.multiply(new BigDecimal(mCalcDepositNum)));
                    totalMax = mLowMaxRatio;
                }
                if (totalAdd.compareTo(totalMax) > 0) {
                    ToastUtil.showToast(getString(R.string.str_add_bond_max));
                    return;
                }
            } else {
                if (mCalcDepositNum < 1) {
                    ToastUtil.showToast(getString(R.string.str_reduce_bon_min));
                    return;
                }
                mCalcDepositNum--;
            }
            if (isOverSplitValue) {
                lowDepositValue = mDynamicCalcDepositValue.multiply(mHighDepositStepRatio.multiply(new BigDecimal(mCalcDepositNum)));
            } else {
                lowDepositValue = mDynamicCalcDepositValue.multiply(mLowDepositStartRatio.add(mLowDepositStepRatio.multiply(new BigDecimal(mCalcDepositNum))));
            }
        }
        BigDecimal depositValue = mSolidDepositValue.add(lowDepositValue).setScale(2, BigDecimal.ROUND_DOWN);
        mDepositValueTextView.setText(Utils.removeZeroAndDot(depositValue.toPlainString()));

    }

    /**
     * Shows a coupon row's title, the remaining count and the action label. When a coupon becomes
     * selected after the first load, the count drops by one: 1 left and selected shows 0 with a
     * cancel label. A user action with nothing left opens the function-stamp purchase screen.
     * Counts of 10000 or more show as unlimited. For highlight, the goods name color follows the
     * red or blue choice, with a default when neither is selected.
     */
    @SuppressLint("SetTextI18n")
    private void showCouponView(TextView titleView, TextView numView, TextView useView, CouponBean bean, boolean isInitView, boolean isSelected) {
        titleView.setText(bean.title);
        int num = bean.num;
        if (!isInitView && isSelected) {
            --num;
        }
        String operation = getString(R.string.str_supplement_coupon);
        if ((isInitView && num > 0) || (!isInitView && isSelected && num >= 0) || (!isInitView && !isSelected && num > 0)) {
            if (isSelected) {
                operation = getString(R.string.str_cancel);
            } else {
                if ("highlight".equals(bean.tag)) {
                    operation = getString(R.string.str_highlight_coupon);
                } else if ("anon".equals(bean.tag)) {
                    operation = getString(R.string.str_anon_coupon);
                } else if ("smallTop".equals(bean.tag)) {
                    operation = getString(R.string.str_smalltop_coupon);
                }
            }
        } else {
            if (!isInitView) {
                FunctionStampActivity.start(mActivity);
            }
        }
        useView.setText(operation);
        if ("highlight".equals(bean.tag)) {
            if (mRedColorView.isSelected() && !mBlueColorView.isSelected()) {
                mGoodsNameView.setTextColor(Color.parseColor("#ff5151"));
            } else if (mBlueColorView.isSelected() && !mRedColorView.isSelected()) {
                mGoodsNameView.setTextColor(Color.parseColor("#248cce"));
            } else if (!mBlueColorView.isSelected() && !mRedColorView.isSelected()) {
                mGoodsNameView.setTextColor(Color.parseColor("#333333"));
            }
        }
        if (num >= 10000) {
            numView.setText(getString(R.string.str_coupon_unlimited));
        } else {
            numView.setText(Html.fromHtml(String.format(getString(R.string.str_residue_num), Math.max(num, 0))));
        }
    }

    /**
     * Applies bondJson from the deal pattern: split line, low and high ratios, stock days and the
     * valid-day hint for each pubType. It also shows the service fund. Any parse or conversion
     * error is swallowed, so the settings applied up to that point remain. The low and high step
     * and max ratios share the same source fields.
     */
    private void parserDepositRatio(String depositRatio) {
        try {
            if (!TextUtils.isEmpty(depositRatio)) {
                Gson gson = new Gson();
                DepositRatioBean bean = gson.fromJson(depositRatio, DepositRatioBean.class);
                mDepositSplitLine = Utils.convertToBigDecimal(bean.splitLine);
                mLowDepositStartRatio = Utils.convertTextToBigDecimal(bean.defaultRate);
                mLowDepositStepRatio = Utils.convertTextToBigDecimal(bean.defaultAddRate);
                mLowMaxRatio = Utils.convertTextToBigDecimal(bean.maxRate);

                mHightDepositSolidRatio = Utils.convertTextToBigDecimal(bean.splitRate);
                mHightDepositStartRatio = Utils.convertTextToBigDecimal(bean.splitLineRate);
                mHighDepositStepRatio = Utils.convertTextToBigDecimal(bean.defaultAddRate);
                mHighMaxRatio = Utils.convertTextToBigDecimal(bean.maxRate);
                mSpotGoodsValidDays = Utils.getInteger(bean.stockDays) > 0 ? bean.stockDays : mSpotGoodsValidDays;
                // Stock shows the stock-day cap. Future shows days until endTime, or
                // unreleasedDays when presets exist. Coexisting patterns load the presets and set
                // the futureDays cap with the hint hidden.
                if (GoodsStateEnum.STOCK.value.equals(mPubInfo.pubType)) {
                    setLongestDayHintView(mSpotGoodsValidDays, true);

                } else if (GoodsStateEnum.FUTURE.value.equals(mPubInfo.pubType)) {
                    if (Utils.isEmpty(mPubInfo.latestType)) {
                        setLongestDayHintView(String.valueOf(calcGoodsFutureValidDays(mPubInfo.endTime)), true);
                    } else {
                        mLatestTypeTitleList = parseLatestTypeJson(mPubInfo.latestType);
                        setLongestDayHintView(bean.unreleasedDays, true);
                    }
                } else {//现期共存
                    if (!Utils.isEmpty(mPubInfo.latestType)) {
                        mLatestTypeTitleList = parseLatestTypeJson(mPubInfo.latestType);
                    }
                    setLongestDayHintView(bean.futureDays, false);
                }
                showSellGoodsServiceFund(bean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only sell posts with a service fund text show the fund row.
     */
    private void showSellGoodsServiceFund(DepositRatioBean bean) {
        if (BuySellTypeEnum.isSell(mStampType) && !Utils.isEmpty(bean.serviceFundText)) {
            mServiceFundContainer.setVisibility(View.VISIBLE);
            mServiceFundView.setText(bean.serviceFundText);
        } else {
            mServiceFundContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Days from now until 23:59:59 of the given "yyyy-MM-dd" date.
     */
    private int calcGoodsFutureValidDays(String latestTime) {
        Date time = DateUtil.convertTextToDate(latestTime, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calcGoodsFutureValidDays(calendar.getTimeInMillis());
    }

    /**
     * Integer division by 86,400,000 ms truncates. 3.5 days left gives 3, and a past time gives
     * zero or less.
     */
    private int calcGoodsFutureValidDays(long endTime) {
        return Utils.getInteger((endTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
    }

    /**
     * dialog
     **/
    private void showSubmitHint() {
        if (!SharePreManager.getInstance().getUserIsLogin()) {
            new AlertDialog.Builder(mActivity).setTitle("").setMessage(getString(R.string.str_please_login))
                    .setPositiveButton(getString(R.string.str_ensure), (dialog, which) -> ActivityUtils.goRegisterAndLogin(mActivity, false))
                    .setNegativeButton(getString(R.string.str_cancel), null).show();
        } else {
            String priceInfo = mSinglePostage;
            if (BuySellTypeEnum.isBuy(mStampType) || Utils.getDecimal(mSinglePostage).compareTo(BigDecimal.ZERO) < 1) {
                priceInfo = getString(R.string.str_seller_free_postage);
            }
            // Spot delivery shows the 48-hour text. Future delivery shows the picked date, or the
            // preset title when a duration was chosen.
            String latestTimeInfo = mSpot48HCTView.isChecked() ? getString(R.string.str_confirm_after_48H_delivery) : mLatestTime;
            if (mFutureSelectCTView.isChecked() && mSelectedLatestDuration > 0) {
                latestTimeInfo = mLatestDeliveryDateView.getText().toString();
            }

            Spanned hint = Html.fromHtml(String.format(getString(R.string.str_release_goods_confirm_hint),
                    mQualityName, mUnitName, mTradeNum, mTradeSinglePrice, mUnitName, priceInfo, latestTimeInfo));
            ReleaseDialog releaseDialog = new ReleaseDialog(mActivity, new ReleaseDialog.ItemAttr(mGoodsName, hint), (action, message) -> {
                showLoadingDialog(true);
                String stampKind = mBuySellTypeEnum != null ? mBuySellTypeEnum.getKind() : "";
                mActivity.uploadImageToQiniuServer(stampKind);
            });
            releaseDialog.show();
        }
    }

    private PublishHint assignPublishHint() {
        boolean isFutureGoods = mFutureSelectCTView.isChecked() && mValidDays >= 30;
        String dialogContent = isFutureGoods ? getString(R.string.str_check_publish_future_goods_info) : getString(R.string.str_check_publish_goods_info);
        String negativeTxt = isFutureGoods ? getString(R.string.str_back_to_modify) : getString(R.string.str_cancel);
        String positiveTxt = isFutureGoods ? getString(R.string.str_continue_to_publish) : getString(R.string.str_affirm);
        return new PublishHint(dialogContent, negativeTxt, positiveTxt);
    }

    /**
     * For users with deal notice enabled, the chosen notice value is saved as the default for the
     * next new post. It then opens the success screen with the post's summary.
     */
    private void afterPublishSuccess(String goodsId, String isShop) {
        //记录到SharePreference
        if (mIsDealNotice) {
            SharePreferenceUtils.getInstance().saveDealNoticeCheckedValue(mDealNoticeGroup.getCheckedRadioButtonId() == R.id.rb_deal_notice_yes);
        }
        ReleaseSuccessActivity.start(mActivity, goodsId, isShop, mGoodsName, mRemoteCoverUrl, mStampType, mTradeNum, mUnitCode);
    }

    /**
     * 处理 买卖均提 帖子成功 的 买卖成功提示表现形式
     */
    private void dealBeanHintView() {
        if (mIsDealNotice) {
            String dealBean = SharePreManager.getInstance().get("keyConsumeBeanDeal");
            TextView dealHintView = mActivity.findViewById(R.id.tv_deal_notice_bean);
            String beanStr = "(" + dealBean + ")";
            dealHintView.setText(String.format("%s", beanStr));
            mActivity.findViewById(R.id.ll_deal_notice).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.ll_deal_notice).setVisibility(View.GONE);
        }
    }

    /**
     * 设置买卖成功选中项
     */
    private void initDealNoticeCheckedView(boolean isDealNotice) {
        if (!mIsDealNotice) {
            return;
        }
        int checkedId = 0;
        if (mPublishNew) {
            int defaultChecked = SharePreferenceUtils.getInstance().isDefaultCheckedDealNotice();
            if (defaultChecked == 1) {
                checkedId = R.id.rb_deal_notice_yes;
            } else if (defaultChecked == 0) {
                checkedId = R.id.rb_deal_notice_no;
            } else {
                checkedId = defaultChecked;
            }
        } else {
            checkedId = isDealNotice ? R.id.rb_deal_notice_yes : R.id.rb_deal_notice_no;
        }
        mDealNoticeGroup.check(checkedId);
    }

    /**
     * Prompt to follow the WeChat service account. The follow button copies the name and opens
     * WeChat. Closing continues to the submit confirmation only when hasChecked is set and
     * following is not forced.
     */
    private void showBindWechat(boolean hasChecked, boolean isNeedAttention, String wechat) {
        new PublicAccountDialog(mActivity).Builder()
                .setContext(String.format(getString(R.string.str_attention_wechat), wechat))
                .setOnFinishClickListener(() -> {
                    if (hasChecked && !isNeedAttention) {
                        showSubmitHint();
                    }
                }).setOnUpgradeClickListener(() -> {
            Utils.copy(wechat, null);
            ActivityUtils.openWeChatApp(mActivity, wechat);
        });
    }

    /**
     * Wraps the single launch image URL in a list for the activity's image grid.
     */
    private void initImageFromQueryNumber(String imageUrl) {
        if (!Utils.isEmpty(imageUrl)) {
            List<String> imageList = new ArrayList<>();
            imageList.add(imageUrl);
            mActivity.initImageList(imageList);
        }
    }

    /***=================回调函数================***/
    @Override
    public void showBindWxPublicSuccess(IsBindWxBean.ResultObjectBean bean) {
        boolean isNeedAttention = "Y".equals(bean.isForce);
        boolean isWxAttention = "Y".equals(bean.isAttention);
        boolean isWxBind = "Y".equals(bean.isBind);
        String wechat = bean.publicAccountName;
        if (isWxAttention && isWxBind) {
            showSubmitHint();
        } else {
            showBindWechat(true, isNeedAttention, wechat);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showResidueCouponSuccess(ResidueNextBean.ResultObjectBean bean) {
        mBeanPrice = bean.beanPrice;
        mTotalBean = bean.totalBean;
        mUserType = bean.userType;
        List<ResidueNextBean.ResultObjectBean.DataListBean> dataList = bean.dataList;
        if (dataList != null && dataList.size() > 0) {
            for (ResidueNextBean.ResultObjectBean.DataListBean data : dataList) {
                if ("highlight".equals(data.tag)) {
                    mColorCouponBean = new CouponBean(data.tag, data.beanCount, Utils.convertInt(data.count, 0), data.title);
                    showCouponView(mColorTitleView, mColorNumView, mColorSupplyView, mColorCouponBean, true, false);
                } else if ("anon".equals(data.tag)) {
                    mAnonCouponBean = new CouponBean(data.tag, data.beanCount, Utils.convertInt(data.count, 0), data.title);
                    showCouponView(mAnonTitleView, mAnonNumView, mAnonSupplyView, mAnonCouponBean, true, false);
                } else if ("smallTop".equals(data.tag)) {
                    mTopCouponBean = new CouponBean(data.tag, data.beanCount, Utils.convertInt(data.count, 0), data.title);
                    showCouponView(mTopTitleView, mTopNumView, mTopSupplyView, mTopCouponBean, true, false);
                }
            }
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    public void showDealPatternResult(DealPatternV2.ResultObjectBean bean) {
        if (bean.pubInfo != null) {
            mPubInfo = bean.pubInfo;
            resetDeliveryTradeBond();
            mIsFutureGoods = GoodsStateEnum.FUTURE.value.equals(bean.pubInfo.pubType);
            changeGradeStatus(false, mIsFutureGoods);
            changeNoDepositRequired(true, mIsFutureGoods);
            if (GoodsStateEnum.STOCK.value.equals(bean.pubInfo.pubType)) {
                mSpot48HCTView.setVisibility(View.VISIBLE);
                mSpot48HCTView.setChecked(true);
                mFutureSelectCTView.setChecked(false);
                mFutureContainer.setVisibility(View.GONE);
                mDeliveryLineView.setVisibility(View.GONE);
                mGoodsState = GoodsStateEnum.STOCK.value;
            } else if (GoodsStateEnum.FUTURE.value.equals(bean.pubInfo.pubType)) {
                mSpot48HCTView.setVisibility(View.GONE);
                mSpot48HCTView.setChecked(false);
                mFutureSelectCTView.setChecked(true);
                mFutureContainer.setVisibility(View.VISIBLE);
                mDeliveryLineView.setVisibility(View.GONE);
                mGoodsState = GoodsStateEnum.FUTURE.value;
            } else {//共存
                mIsShowCoexistStockHint = true;
                mSpot48HCTView.setChecked(false);
                mFutureSelectCTView.setChecked(false);
                mSpot48HCTView.setVisibility(View.VISIBLE);
                mFutureContainer.setVisibility(View.VISIBLE);
            }
            parserDepositRatio(bean.bondJson);
        } else {
            mSpot48HCTView.setVisibility(View.VISIBLE);
            mFutureContainer.setVisibility(View.GONE);
            mDeliveryLineView.setVisibility(View.GONE);
        }
        mSelectDeliveryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTopCouponSuccess(StickyTimeBean.ResultObjectBean bean) {
        if ("Y".equals(bean.getIsTop())) {
            if (mTopCouponBean != null) {
                boolean isValid = mTopCouponBean.num > 0;
                if (isValid) {
                    mTopSupplyView.setSelected(!mTopSupplyView.isSelected());
                }
                showCouponView(mTopTitleView, mTopNumView, mTopSupplyView, mTopCouponBean, false, isValid && mTopSupplyView.isSelected());
            }
        } else {
            ToastUtil.showToast(String.format(getString(R.string.str_remain_time_can_select), bean.getIsTop()));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showEditGoodsDetailsSuccess(DealEditBean.ResultObjectBean bean) {
        mGoodsName = bean.getName();
        mCategoryName = bean.getCategoryName();
        mQualityName = bean.getConditionName();
        mUnitName = bean.getUnitName();
        mMinTradeNum = bean.getDealMin();
        mTradeNum = bean.getDealCnt();
        mTradeSinglePrice = bean.getDealPrice();
        mValidDay = bean.getValidDay();
        mCode = bean.getCode();
        mTag = bean.getCategoryType();
        mOtherName = bean.getOtherName();
        mOid = bean.getSid();
        mUnitCode = bean.unitCode;
        mQualityCode = bean.conditionCode;
        mCategoryCode = bean.getCategoryCode();

        mGoodsNameView.setText(mGoodsName);
        mCateContentView.setText(mCategoryName);
        mQualityView.setText(mQualityName);
        mUnitView.setText(mUnitName);
        updateUnitName(mUnitName);
        mMinTradeNumEditView.setText(mMinTradeNum);
        mTradeNumEditView.setText(mTradeNum);
        mPriceEditView.setText(!TextUtils.isEmpty(mTradeSinglePrice) ? mTradeSinglePrice : "0.00");
        mDescEditView.setText(bean.getDesc());
        mValidEditView.setText(mValidDay);
        // A rating map with grade type "2" restores the rated fields. With no map, unrated is
        // checked. A map with any other type leaves the grade untouched.
        if (bean.amap != null) {
            if ("2".equals(bean.amap.gradeType)) {
                mRatedRadioCTView.setChecked(true);
                changeGradeStatus(true, mIsFutureGoods);
                mRateOrganizeEditView.setText(bean.amap.gradeCompany);
                mRateNumberEditView.setText(bean.amap.gradeNum);
                mRateScoreEditView.setText(bean.amap.gradeScore);
                mRateDescEditView.setText(bean.desc);
            }
        } else {
            mNoRateRadioCTView.setChecked(true);
        }
        List<String> urlList = bean.getPicUrlList();
        if (urlList != null && urlList.size() > 6) {
            urlList = urlList.subList(0, 6);
        }
        mActivity.initImageList(urlList); //添加已上传图片
        boolean isDealNotice = "Y".equals(bean.isDealNotice);
        initDealNoticeCheckedView(isDealNotice);
        if (!mPublishNew) {
            loadDealPattern(mOid, mTag, mStampType);
        }
    }

    @Override
    public void showPushFlashGoodsSuccess(int rank) {
    }

    @Override
    public void showCommitNewGoodsSuccess(AttentionReturnBean.ResultObjectBean data) {
        showLoadingDialog(false);
        ToastUtil.showToast(getString(R.string.str_publish_goods_success));
        String isFirst = data.isFirst;
        if ("Y".equals(isFirst)) { //第一次发布帖子弹窗
            EventBus.getDefault().post(new EventBecomeGoldMember());
        } else {
            String goodsId = data.goodsId;
            // 限时抢购商品 发布成功后 传此接口
            if (Arrays.asList(BuySellTypeEnum.FLASH_BUY.getValue(), BuySellTypeEnum.FLASH_SELL.getValue()).contains(mStampType)) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", goodsId);
                mReleasePresenter.pushFlashGoods(bundle);
            }
            if ("R".equals(mPublicWay)) { //再发一条 --发布成功
                EventBus.getDefault().post(new StampNoticeEvent("1"));
            }
            afterPublishSuccess(goodsId, SharePreManager.getInstance().getIsShop());
        }
        mActivity.finish();
    }

    @Override
    public void showCommitEditGoodsSuccess() {
        showLoadingDialog(false);
        ToastUtil.showToast(getString(R.string.str_edit_goods_success));
        afterPublishSuccess(mGoodsId, "N");
        mActivity.finish();

    }

    @Override
    public void showCommitWarnHint(int responseCode, String model) {
        showLoadingDialog(false);
        ForbidUtils.executeStampForbidDlg(mActivity, model);
    }

    @Override
    public void showError(String msg) {
        showLoadingDialog(false);
        ToastUtil.showToast(msg);
    }

    @Override
    public void showServiceFundSuccess(ApplyforWithdrawalBean.ResultObjectBean bean) {
    }


    /**
     * Subclass hook for the assure trade mode. uploadImageResult always sends the assure deal
     * pattern.
     */
    protected abstract void checkAssureTradeMode();
    public void onDestroy() {
    }

}
