/*
 * Lets the user apply for a refund, apply for a return with refund, or refuse a return or refund
 * for one order, shown either from a list row or from an order detail. onCreate reads the order
 * and the action from the intent. initData fills the goods card and the refund amount, and
 * addListener sets the title and starts a dictionary loader chosen by the order status. The
 * goods-state and reason pickers read stateList and reasonList, which the loader callbacks fill.
 * Submit checks the inputs and asks for confirmation, then starts the image upload;
 * uploadImageResult calls submitApply, which maps the current status to the next one and posts the
 * form through SaveRefundInforLoader.
 */
package com.norvetra.app.norvetra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.dialog.ReasonBottomDialog;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.StatusBarUtil;
import com.norvetra.app.utils.StatusBarUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.norvetra.bean.OrderDetailBean;
import com.norvetra.app.norvetra.bean.RefundReasonBean;
import com.norvetra.app.norvetra.loader.DataDictionaryLoader;
import com.norvetra.app.norvetra.loader.SaveRefundInforLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款、退货、拒绝
 */
public class ApplyRefundActivity extends BaseImageActivity implements View.OnClickListener {
    /**
     * Order status codes. The first four are the statuses this screen handles in addListener;
     * submitApply sends the others as the requested next status.
     */
    private static final String NORVETRA = "SY";
    private static final String BUYER_RECEIVED = "PY";
    private static final String APPLY_REFUND_GOODS_REQUEST = "AGW";
    private static final String REFUND_GOODS_REFUSE = "RGN";
    private static final String REFUND_MONEY_REFUSE = "RMN";
    private static final String REFUND_MONEY_APPLY = "AMW";

    private RecyclerView rl_photo;
    private RelativeLayout rl_state;

    private EditText edt_explain;
    private CustomTitleViewWhite mTitleView;

    private TextView tv_state, tv_unitPrice, tv_stampName, tv_stampCategory, tv_stampCondition, tv_company, tv_refundMoney,
            tv_reason, tv_explain_title, tv_reason_title;
    private ImageView img_stampCover;
    /**
     * Type id of the chosen goods state. It is both the ctype key for reloading reasons and the
     * ctype sent on submit; it stays null when the state row is hidden.
     */
    private String goodsState;
    private MyBuyAndSellBean.ResultListBean resultListBean;
    private OrderDetailBean.ResultObjectBean resultObjectBean;
    private String type;
    private String status;
    /**
     * Both lists are filled by appending in the loader callbacks; only reasonList is cleared, when
     * a new goods state is picked.
     */
    private List<RefundReasonBean.ResultListBean> stateList = new ArrayList<>();
    private List<RefundReasonBean.ResultListBean> reasonList = new ArrayList<>();

    /**
     * Reused form for the save request, cleared at the start of each submitApply.
     */
    private Bundle bundle = new Bundle();
    private KProgressHUD mSubmitHud;

    private String mAction;
    private View mRefundWayView;
    private RadioGroup mRefundWayRadioGroup;
    /**
     * Both amounts start at zero and stay zero if parsing fails in initAmount, so a missing bond
     * keeps the deposit refund option out of the total.
     */
    private BigDecimal mGoodsAmount = BigDecimal.ZERO;
    private BigDecimal mBondAmount = BigDecimal.ZERO;

    /**
     * Starts empty, is set from the order's refundMoney, and is recomputed only when applying for
     * a refund; submitApply sends whatever value it holds.
     */
    private String mRefundMoney = "";

    /**
     * Puts the order under the "data" extra only when it is one of the two bean types; any other
     * object starts the screen without data. Any exception while starting is swallowed.
     */
    public static void start(Context context, String action, String type, Object object) {
        try {
            Intent intent = new Intent(context, ApplyRefundActivity.class);
            if (object instanceof MyBuyAndSellBean.ResultListBean) {
                intent.putExtra("data", (MyBuyAndSellBean.ResultListBean) object);
            } else if (object instanceof OrderDetailBean.ResultObjectBean) {
                intent.putExtra("data", (OrderDetailBean.ResultObjectBean) object);
            }
            intent.putExtra("type", type);
            intent.putExtra("action", action);
            context.startActivity(intent);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.with(this).init();
        // The same light-mode call is made twice in a row, each time passing the result of an
        // inner call on this activity.
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        View view = View.inflate(this, R.layout.activity_applyrefund, null);
        AutoUtils.auto(view);
        setContentView(view);
        // Progress HUD shown when the user confirms the submit and dismissed when the save loader
        // returns.
        mSubmitHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请等待...")
                .setCancellable(true);
        //初始化参数(Y申请退款)
        mAction = getIntent().getStringExtra("action");
        //list：我买到的列表，否则为订单详情
        if (!TextUtils.isEmpty(type = getIntent().getStringExtra("type")) && type.equals("list")) {
            // A type of "list" means the extra is a list-row bean; any other type, including null,
            // reads it as an order-detail bean, so exactly one of the two fields is set.
            resultListBean = (MyBuyAndSellBean.ResultListBean) getIntent().getSerializableExtra("data");
        } else {
            resultObjectBean = (OrderDetailBean.ResultObjectBean) getIntent().getSerializableExtra("data");
        }
        //初始化views
        initView();
        //初始化datas
        initData();
        //初始化listeners
        addListener();
        //初始化图片
        initImageList(null);
    }

    @Override
    protected void initView() {
        //退款方式
        mRefundWayView = findViewById(R.id.ll_refund_way);
        // Radio group for the refund way; its checked id drives both the shown amount and the
        // refundType sent on submit.
        mRefundWayRadioGroup = findViewById(R.id.rg_refund_way);

        mTitleView = findViewById(R.id.view_title);
        rl_photo = findViewById(R.id.rl_photo);

        img_stampCover = findViewById(R.id.img_stampCover);
        tv_stampName = findViewById(R.id.tv_stampName);
        tv_unitPrice = findViewById(R.id.tv_unitPrice);
        tv_stampCategory = findViewById(R.id.tv_stampCategory);
        tv_stampCondition = findViewById(R.id.tv_stampCondition);
        tv_company = findViewById(R.id.tv_company);
        tv_refundMoney = findViewById(R.id.tv_refundMoney);
        tv_reason = findViewById(R.id.tv_reason);
        tv_state = findViewById(R.id.tv_state);
        tv_explain_title = findViewById(R.id.tv_explain_title);
        tv_reason_title = findViewById(R.id.tv_reason_title);
        // The goods-state row is shown only for the return-with-refund status; addListener hides
        // it for the other handled statuses.
        rl_state = findViewById(R.id.rl_state);//货物状态
        rl_state.setOnClickListener(this);
        findViewById(R.id.rl_reason).setOnClickListener(this);

        edt_explain = findViewById(R.id.edt_explain);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shows the refund-way block for an apply action; showViewText then hides it again unless
        // the order also has a bond.
        if (isApplyRefund()) {
            mRefundWayView.setVisibility(View.VISIBLE);
        }

        // Image grid that uses the adapter held by the base image activity.
        GridLayoutManager manager = new GridLayoutManager(this, getGridColumn());
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rl_photo.setLayoutManager(manager);
        rl_photo.setAdapter(mPickImageAdapter);

        if (!TextUtils.isEmpty(type) && type.equals("list")) {//我买到的
            if (resultListBean != null) {
                showViewText(resultListBean.title, resultListBean.color, resultListBean.type, resultListBean.categoryName,
                        resultListBean.condition, resultListBean.dealPrice, resultListBean.unit, resultListBean.dealCnt,
                        resultListBean.totalPrice, resultListBean.picUrl, resultListBean.totalBond, resultListBean.refundMoney);
            }
        } else { //订单详情
            if (resultObjectBean != null) {
                // Order-detail amounts include postage only in the case handled by
                // calcGoodsAmountByPostage; list rows pass their totalPrice unchanged.
                String goodsAmount = calcGoodsAmountByPostage(resultObjectBean.realPrice, resultObjectBean.ordersCarId, resultObjectBean.postage);
                showViewText(resultObjectBean.title, resultObjectBean.color, resultObjectBean.type, resultObjectBean.categoryName,
                        resultObjectBean.conditionName, resultObjectBean.dealPrice, resultObjectBean.unitName, resultObjectBean.dealCnt,
                        goodsAmount, resultObjectBean.picUrl, resultObjectBean.totalBond, resultObjectBean.refundMoney);
            }
        }
    }

    /**
     * Binds the goods card, stores the order's refund money, and computes the shown refund amount.
     * The refund-way block is left visible only when there is a bond and the action is an apply.
     */
    private void showViewText(String title, String color, String type, String categoryName, String condition,
                              String dealPrice, String unit, String dealCnt, String totalPrice, String picUrl,
                              String totalBond, String refundMoney) {

        tv_stampName.setText(new IconTypeOptions.Builder(this, title, color, type).build().createTextSpannable());
        tv_stampCategory.setText(categoryName);
        tv_stampCondition.setText(condition);
        tv_unitPrice.setText("¥".concat(dealPrice).concat("/").concat(unit));
        tv_company.setText("x".concat(dealCnt).concat(unit));
        GlideUtils.loadCenterCropImage(picUrl, img_stampCover);
        this.mRefundMoney = refundMoney;

        //获取商品总额和保证金，计算并展示应退款金额
        boolean hasBond = Utils.hasBondAmount(totalBond);
        initAmount(hasBond, totalPrice, totalBond);
        // The first display includes the bond, so an apply with a bond of 20 on goods of 100 shows
        // 120 until a refund way is picked.
        calcRefundAmount(mBondAmount);

        mRefundWayView.setVisibility(hasBond && isApplyRefund() ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses the amounts inside one try, so a goods amount that fails to parse (including null)
     * also skips the bond and leaves both values unchanged.
     */
    private void initAmount(boolean hasBond, String goodsAmountString, String bondAmountString) {
        try {
            mGoodsAmount = new BigDecimal(goodsAmountString);
            if (hasBond) {
                mBondAmount = new BigDecimal(bondAmountString);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only an apply action recomputes the amount: goods plus the given bond if it is above zero,
     * otherwise goods alone, both passed through Utils.removeZeroAndDot. Other actions keep the
     * refund money taken from the order.
     */
    private void calcRefundAmount(BigDecimal bondAmount) {
        if (isApplyRefund()) {
            if (bondAmount.compareTo(BigDecimal.ZERO) > 0) {
                try {
                    mRefundMoney = Utils.removeZeroAndDot(mGoodsAmount.add(bondAmount).toPlainString());
                } catch (Exception e) {
                }
            } else {
                mRefundMoney = Utils.removeZeroAndDot(mGoodsAmount.toPlainString());
            }
        }
        // The label is always refreshed, even when the amount was not recomputed.
        tv_refundMoney.setText("¥ ".concat(mRefundMoney));
    }

    /**
     * An action extra of "Y" marks an apply; any other value, or null, means this is not an apply.
     */
    private boolean isApplyRefund() {
        return "Y".equals(mAction);
    }

    /**
     * Adds postage to the real price only when ordersCarId is empty and postage is not empty. For
     * example, price "50" with postage "8" and no ordersCarId gives "58", but with ordersCarId "3"
     * it gives "50". If conversion throws, the plain price is returned.
     */
    private String calcGoodsAmountByPostage(String realPrice, String ordersCarId, String postage) {
        try {
            if (!TextUtils.isEmpty(ordersCarId) || TextUtils.isEmpty(postage)) {
                postage = null;
            }
            if (!TextUtils.isEmpty(postage)) {
                return Utils.convertToBigDecimal(postage).add(Utils.convertToBigDecimal(realPrice)).toPlainString();
            }
        } catch (Exception e) {

        }
        return realPrice;
    }

    @Override
    protected void addListener() {
        mTitleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        //退款方式选择监听
        mRefundWayRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Goods only refunds with a zero bond, and goods plus deposit adds mBondAmount back;
            // this matches refundType "2" and "1" in submitApply.
            if (checkedId == R.id.ctv_refund_goods) {
                calcRefundAmount(BigDecimal.ZERO);
            } else if (checkedId == R.id.ctv_refund_goods_deposit) {
                calcRefundAmount(mBondAmount);
            }
        });


        // Status comes from whichever bean onCreate filled, and the same status is used again in
        // onClick, submitApply and the save callback.
        if (!TextUtils.isEmpty(type) && type.equals("list")) {//我买到的
            status = resultListBean.showStatus;
        } else { //订单详情
            status = resultObjectBean.status;
        }
        // Each handled status sets the title and loads one dictionary: goods states for the
        // return-with-refund status, otherwise a reason list keyed by its own ctype. Any other
        // status starts no loader and leaves the title and rows unchanged.
        switch (status) {
            case NORVETRA://申请退货退款
                mTitleView.setTitle("退货退款");
                Bundle extras = new Bundle();
                extras.putString("ctype", "goodsStatus");
                // Loader ids are the callback objects' hash codes, so restarting with the same
                // callback replaces its earlier load instead of running a second one.
                getSupportLoaderManager().restartLoader(stateDictionaryBack.hashCode(), extras, stateDictionaryBack);
                break;
            case BUYER_RECEIVED://申请退款
                rl_state.setVisibility(View.GONE);
                mTitleView.setTitle("退款");
                Bundle unReceive = new Bundle();
                unReceive.putString("ctype", "unReceive");
                getSupportLoaderManager().restartLoader(reasonDictionaryBack.hashCode(), unReceive, reasonDictionaryBack);
                break;
            case APPLY_REFUND_GOODS_REQUEST://拒绝退货
                rl_state.setVisibility(View.GONE);
                mTitleView.setTitle("拒绝退货");
                // Both refuse statuses relabel the reason and explanation rows as refusal fields.
                tv_reason_title.setText("拒绝原因");
                tv_explain_title.setText("拒绝说明");
                Bundle refundGoods = new Bundle();
                refundGoods.putString("ctype", "refundGoods");
                getSupportLoaderManager().restartLoader(reasonDictionaryBack.hashCode(), refundGoods, reasonDictionaryBack);
                break;
            case REFUND_MONEY_APPLY:  //拒绝退款
                rl_state.setVisibility(View.GONE);
                mTitleView.setTitle("拒绝退款");
                tv_reason_title.setText("拒绝原因");
                tv_explain_title.setText("拒绝说明");
                Bundle refundMoney = new Bundle();
                refundMoney.putString("ctype", "refundMoney");
                getSupportLoaderManager().restartLoader(reasonDictionaryBack.hashCode(), refundMoney, reasonDictionaryBack);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_state://选择货物状态
                // The dialog shows whatever stateList holds at the moment it is opened, so it is
                // empty until the goods-state load has finished.
                new ReasonBottomDialog(this).Builder()
                        .setTitle("货物状态")
                        .setListData(stateList)
                        .setOnClickListener((item) -> {
                            // Picking the state already shown does nothing. A different state
                            // clears the chosen reason and reasonList, then reloads reasons with
                            // the state's type id as ctype.
                            if (TextUtils.isEmpty(tv_state.getText().toString()) || !tv_state.getText().toString().equals(item.getTypeName())) {
                                tv_state.setText(item.getTypeName());
                                goodsState = item.getTypeId();
                                tv_reason.setText("");
                                reasonList.clear();
                                Bundle bundle = new Bundle();
                                bundle.putString("ctype", item.getTypeId());
                                getSupportLoaderManager().restartLoader(reasonDictionaryBack.hashCode(), bundle, reasonDictionaryBack);
                            }

                        });
                break;
            case R.id.rl_reason://选择退款原因
                // For the return-with-refund status, reasons depend on the chosen goods state, so
                // the picker stays closed until a state is set.
                if (status.equals(NORVETRA) && TextUtils.isEmpty(tv_state.getText().toString().trim())) {
                    ToastUtil.showToast("请先选择退货状态");
                    return;
                }
                new ReasonBottomDialog(this).Builder()
                        .setTitle("退款原因")
                        .setListData(reasonList)
                        .setOnClickListener((item) -> {
                            tv_reason.setText(item.getTypeName());
                        });
                break;
            case R.id.btn_submit:
                // Checks run in order: goods state (for the return-with-refund status only), then
                // reason, then refund way. The first one that fails shows a toast and stops.
                if (NORVETRA.equals(status) && TextUtils.isEmpty(tv_state.getText().toString())) {
                    ToastUtil.showToast("请选择货物状态");
                    return;
                }
                if (TextUtils.isEmpty(tv_reason.getText().toString())) {
                    ToastUtil.showToast("请选择退款原因");
                    return;
                }
                // A refund way is required only when applying and the parsed bond counts as a bond
                // amount.
                if (isApplyRefund() && Utils.hasBondAmount(mBondAmount.toPlainString())) {
                    if (mRefundWayRadioGroup.getCheckedRadioButtonId() == -1) {
                        ToastUtil.showToast("请选择一种退款方式");
                        return;
                    }
                }
                // Only the ensure action continues: it shows the HUD and starts the image upload
                // under the "refund" key, and the save request follows in uploadImageResult.
                new DialogOptions.Builder(this, (action, extras) -> {
                    if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                        mSubmitHud.show();
                        uploadImageToQiniuServer("refund");
                    }
                }).setTitle(getString(R.string.str_warm_prompt))
                        .setButtonText(getString(R.string.str_affirm), getString(R.string.str_cancel))
                        .setMessage("请认真核对信息，是否确认提交？")
                        .setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).build().show();
                break;
        }
    }

    @Override
    protected void pickImagesSuccess(int size) {
    }

    /**
     * Base-class hook that gets the uploaded image path; it submits with the status read in
     * addListener.
     */
    @Override
    protected void uploadImageResult(String imagePath) {
        submitApply(status, imagePath);
    }

    /**
     * Builds the save form from the order id, the current user, the images, the goods state, the
     * reason, the explanation and the refund money, then adds the next status. The status
     * parameter hides the field of the same name but is passed that field's value.
     */
    private void submitApply(String status, String imagePath) {
        bundle.clear();
        if (!TextUtils.isEmpty(type) && type.equals("list")) {//我买到的
            bundle.putString("ordersId", resultListBean.orderId);
        } else { //订单详情
            bundle.putString("ordersId", resultObjectBean.orderId);
        }
        bundle.putString("userId", SharePreManager.getInstance().getUserId());
        bundle.putString("picUrl", !TextUtils.isEmpty(imagePath) ? imagePath : "");
        bundle.putString("ctype", goodsState);
        bundle.putString("creason", tv_reason.getText().toString().trim());
        bundle.putString("cdesc", edt_explain.getText().toString().trim());
        // refundType is sent only when a bond exists: "1" for goods plus deposit, "2" for the
        // other checked option, and null if nothing is checked, which can happen when the action
        // is not an apply.
        if (Utils.hasBondAmount(mBondAmount.toPlainString())) {
            String refundType = null;
            if (mRefundWayRadioGroup.getCheckedRadioButtonId() != -1) {
                refundType = mRefundWayRadioGroup.getCheckedRadioButtonId() == R.id.ctv_refund_goods_deposit ? "1" : "2";
            }
            bundle.putString("refundType", refundType);
        }
        bundle.putString("refundMoney", mRefundMoney);
        // A goods state of "unReceive" always asks for the refund-money-apply status, whatever the
        // current status is. Otherwise each handled status maps to one next status; an unhandled
        // status sends no cstatus.
        if (!TextUtils.isEmpty(goodsState) && goodsState.equals("unReceive")) {
            bundle.putString("cstatus", REFUND_MONEY_APPLY);
        } else {
            switch (status) {
                case NORVETRA:
                    bundle.putString("cstatus", APPLY_REFUND_GOODS_REQUEST);
                    break;
                case BUYER_RECEIVED:
                    bundle.putString("cstatus", REFUND_MONEY_APPLY);
                    break;
                case APPLY_REFUND_GOODS_REQUEST:
                    bundle.putString("cstatus", REFUND_GOODS_REFUSE);
                    break;
                case REFUND_MONEY_APPLY:
                    bundle.putString("cstatus", REFUND_MONEY_REFUSE);
                    break;
            }
        }

        getSupportLoaderManager().restartLoader(saveRefundInforCallback.hashCode(), bundle, saveRefundInforCallback);
    }


    @Override
    protected int getMaxUploadNum() {
        // Returns 6 as this screen's image limit to the base class.
        return 6;
    }

    //字典表
    LoaderManager.LoaderCallbacks<String> stateDictionaryBack = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DataDictionaryLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                RefundReasonBean refundReasonBean = new Gson().fromJson(data, RefundReasonBean.class);
                if (refundReasonBean.code == 10000) {
                    if (refundReasonBean.getResultList() != null && refundReasonBean.getResultList().size() > 0) {
                        stateList.addAll(refundReasonBean.getResultList());
                    }
                } else {
                    ToastUtil.showToast(refundReasonBean.message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Reason dictionary callback, shared by every reason ctype. It appends to reasonList using the
     * same rules as the goods-state callback.
     */
    LoaderManager.LoaderCallbacks<String> reasonDictionaryBack = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DataDictionaryLoader(getContext(), args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                RefundReasonBean refundReasonBean = new Gson().fromJson(data, RefundReasonBean.class);
                if (refundReasonBean.code == 10000) {
                    if (refundReasonBean.getResultList() != null && refundReasonBean.getResultList().size() > 0) {
                        reasonList.addAll(refundReasonBean.getResultList());
                    }
                } else {
                    ToastUtil.showToast(refundReasonBean.message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Save callback. It always dismisses the HUD first, then closes the screen only when the code
     * is 10000.
     */
    LoaderManager.LoaderCallbacks<String> saveRefundInforCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SaveRefundInforLoader(ApplyRefundActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (mSubmitHud != null) {
                mSubmitHud.dismiss();
            }
            if (!TextUtils.isEmpty(data)) {
                RefundReasonBean refundReasonBean = new Gson().fromJson(data, RefundReasonBean.class);
                if (refundReasonBean.code == 10000) {
                    // The refuse-return status gets its own success message; every other status
                    // gets the submitted-for-review one.
                    if (status.equals(APPLY_REFUND_GOODS_REQUEST)) {
                        ToastUtil.showToast("拒绝退货成功,请等待对方联系");
                    } else {
                        ToastUtil.showToast("申请已提交,请等待对方核实后操作");
                    }
                    finish();
                } else {
                    ToastUtil.showToast(refundReasonBean.message);
                }
            } else {
                // Empty or null response data is reported as a network error, and the screen stays
                // open so the user can retry.
                ToastUtil.showToast("网络错误");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

}
