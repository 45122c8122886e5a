/*
 * Shows one promotion ad's details and lets the user act on it according to its review status: pay
 * for it, reapply after rejection, or end it early. The ad id comes in as the "advertId" extra;
 * requestDetails sends it to PromotionPresenter, whose showPromoteDetailsSuccess callback stores
 * the bean and rebuilds the page. Payments go through PayPresenter, either with gold beans,
 * through the Yizhifu channel, or through Alipay or WeChat. Every successful pay or end action
 * calls requestDetails again, so the page always shows the status the server returns.
 */
package com.norvetra.app.wode.activity.promotion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.module.pay.bean.PayResultBean;
import com.norvetra.app.pay.PayContract;
import com.norvetra.app.pay.PayPresenter;
import com.norvetra.app.pay.result.SearchPayResultBean;
import com.norvetra.app.utils.ActivityUtils;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.xml.PromotionEnum;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.widgets.dialog.BaseDialog;
import com.norvetra.app.widgets.dialog.EnsureInfoDialog;
import com.norvetra.app.widgets.dialog.PaymodeDialog;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.activity.ScaleImgActivity;
import com.norvetra.app.wode.activity.promotion.contract.PromotionContract;
import com.norvetra.app.wode.activity.promotion.presenter.PromotionPresenter;
import com.norvetra.app.wode.activity.promotion.util.AdvtType;
import com.norvetra.app.wode.activity.promotion.util.PromotePlace;
import com.norvetra.app.wode.activity.promotion.util.PromoteType;
import com.norvetra.app.wode.bean.PromotionDetailsBean;
import com.norvetra.app.wode.member.PayTypeEnum;
import com.norvetra.app.yizhifu.PayModuleEnum;
import com.norvetra.app.yizhifu.YizhifuResultBean;
import com.norvetra.app.yizhifu.YizhifuUtils;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as the view for both presenters: detail and end-promotion results arrive through
 * PromotionContract.DView, and payment results arrive through PayContract.View.
 */
public class PromotionDetailsActivity extends BaseActivity implements PromotionContract.DView, PayContract.View {

    private PromotionPresenter mPresenter;
    private PayPresenter mPayPresenter;
    /**
     * Starts as the intent extra and is replaced by the loaded bean's own id in showDetailsInPage,
     * so later pay and end requests use the server's id.
     */
    private String mPromotionId = null;
    /**
     * Read when the action button is clicked, not when the listener is set, so the click always
     * follows the most recently loaded status.
     */
    private String mVerifyStatus = null;
    private TextView mTitleView, mStatusTitleView;
    private View mImageLayoutView;
    private ImageView mStatusIconView, mThumbnaiView, mLoadingView;
    /**
     * Null until the first details response arrives; the pay flow, mixed-pay check and thumbnail
     * click all read from it.
     */
    private PromotionDetailsBean.ResultObjectBean mDetailsBean;
    private Button mButton;
    private View mContentView, mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        // Both presenters share this activity's loader manager and report back to this activity.
        mPresenter = new PromotionPresenter(this, getSupportLoaderManager(), this);
        mPayPresenter = new PayPresenter(this, getSupportLoaderManager(), this);
        // Views must be looked up before initData, because requestDetails at once toggles the
        // loading, content and empty views.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, and again when the user returns from the Yizhifu
        // payment screen opened in showPaySuccess.
        searchPayResult();
    }

    @Override
    protected void initView() {
        CustomTitleViewWhite titleView = findViewById(R.id.id_title_view);
        titleView.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });

        mTitleView = findViewById(R.id.id_tv_promote_title);
        mStatusIconView = findViewById(R.id.id_iv_status_icon_view);
        mStatusTitleView = findViewById(R.id.id_tv_status_title_view);
        mImageLayoutView = findViewById(R.id.id_ll_promote_thumbnail_root);
        mThumbnaiView = findViewById(R.id.id_iv_promote_thumbnail);
        mButton = findViewById(R.id.id_btn);
        mLoadingView = findViewById(R.id.iv_loading);
        mContentView = findViewById(R.id.ll_content_view);
        mEmptyView = findViewById(R.id.ll_empty_view);
    }

    @Override
    protected void initData() {
        mPromotionId = getIntent().getStringExtra("advertId");
        // Loading starts as soon as the id is read; the page stays on the loading view until the
        // presenter calls back.
        requestDetails();
    }

    /**
     * Fills the title and status, binds the action button to the loaded status, then rebuilds the
     * detail rows. It runs after every reload, so the click listener is replaced each time.
     */
    private void showDetailsInPage() {
        mPromotionId = mDetailsBean.getAdvertId();
        String title = mDetailsBean.getAdvtTitle();
        String putPlace = mDetailsBean.getPutPlace();
        String linkType = mDetailsBean.getSkipPlace();
        mVerifyStatus = mDetailsBean.getVerifyStatus();
        String price = mDetailsBean.getGoldBean();
        String putForm = mDetailsBean.getPutForm();
        setTitleStatusText(title, mVerifyStatus);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpaid: the goldBean and validDay strings must be numeric, because BigDecimal
                // and Integer.parseInt throw on other text.
                if (mVerifyStatus.equals(PromotionEnum.UNPAID.getValue())) {
                    PayParameter p = new PayParameter();
                    p.setAmount(new BigDecimal(mDetailsBean.getGoldBean()));
                    p.setBeanPrice(mDetailsBean.getBeanPrice());
                    p.setTotalBean(mDetailsBean.getTotalBean());
                    p.setBuyTimes(Integer.parseInt(mDetailsBean.getValidDay()));
                    p.setCtype(mDetailsBean.getCode());
                    BaseDialog mSubmitDialog = new EnsureInfoDialog(PromotionDetailsActivity.this);
                    mSubmitDialog.showDialog(p);
                    mSubmitDialog.setOnConfirmClickListener(new BaseDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(PayParameter extraParam) {
                            // compareTo returns -1, 0 or 1, so "< 1" means money is zero or less.
                            // For example, money 0 gives 0 and the beans cover the full price, so
                            // payment skips the pay-mode dialog. Money 5 gives 1 and the user must
                            // first pick Alipay, WeChat or Yizhifu.
                            if (extraParam.getMoney().compareTo(BigDecimal.ZERO) < 1) {
                                // 使用金豆支付
                                executePayProcess(extraParam);
                            } else {
                                PaymodeDialog mPayDialog = new PaymodeDialog(PromotionDetailsActivity.this);
                                mPayDialog.showDialog(extraParam);
                                mPayDialog.setOnPayItemSelectedListener(new BaseDialog.OnPayItemSelectedListener() {
                                    @Override
                                    public void onSelectedPaymode(PayParameter extraParam) {
                                        executePayProcess(extraParam);
                                    }
                                });
                            }
                        }
                    });
                } else if (mVerifyStatus.equals(PromotionEnum.REJECTED.getValue())) {
                    // Rejected: reopens the submit form with "promoteLoad" set and the whole bean
                    // passed as a Serializable, so the form can be prefilled for a new
                    // application.
                    Intent intent = new Intent(PromotionDetailsActivity.this, PromotionSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("promoteLoad", true);
                    bundle.putSerializable("promoteBean", mDetailsBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (mVerifyStatus.equals(PromotionEnum.ONGOING.getValue())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PromotionDetailsActivity.this);
                    builder.setMessage(R.string.str_promotion_finish_message)
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.str_affirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The button stays disabled while the end request runs, so
                                    // repeated taps can't send it twice; showError enables it
                                    // again if the request fails.
                                    mButton.setEnabled(false);
                                    Bundle b = new Bundle();
                                    b.putString("advertId", mPromotionId);
                                    mPresenter.endPromotion(b);
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
        dynamicAddItemView(filterListByStatus(mDetailsBean));
    }

    private void setTitleStatusText(String title, String status) {
        mTitleView.setText(title);
        // The status string picks a PromotionEnum entry, which gives the icon, label and text
        // color for the header.
        PromotionEnum promotionEnum = PromotionEnum.getPromotionByValue(status);
        mStatusIconView.setImageResource(promotionEnum.getSelectedIconId());
        mStatusTitleView.setText(promotionEnum.getTitle());
        mStatusTitleView.setTextColor(getColor(promotionEnum.getTextColor()));
    }

    @Override
    protected void addListener() {
        mThumbnaiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full image viewer in "scaleImg" mode with the loaded picture URL.
                Intent intent = new Intent(PromotionDetailsActivity.this, ScaleImgActivity.class);
                intent.putExtra("category", "scaleImg");
                intent.putExtra("url", mDetailsBean.getPicUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Turns each map entry into a title/value row, in the map's order.
     */
    private void dynamicAddItemView(Map<String, String> map) {
        LinearLayout mLayout = findViewById(R.id.id_ll_dynamic_view_root);
        // Clears old rows first, so a reload after paying or ending the promotion doesn't add the
        // rows twice.
        mLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String title = entry.getKey();
            String value = entry.getValue();
            View view = mInflater.inflate(R.layout.activity_promotion_details_item, null);
            TextView mTitleView = view.findViewById(R.id.id_tv_title_view);
            TextView mValueView = view.findViewById(R.id.id_tv_value_view);
            mTitleView.setText(title);
            mValueView.setText(value);
            mLayout.addView(view);
            // 判断字段是否为商品链接
            if (title.equals(getString(R.string.str_promote_goods_link))) {
                mValueView.setAutoLinkMask(Linkify.ALL);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PromotionDetailsActivity.this, NewGoodsDetailActivity.class);
                        // The goods-link row opens the goods detail page for the bean's oid, not
                        // for the URL shown in the row.
                        intent.putExtra("goodsid", mDetailsBean.getOid());
                        startActivity(intent);
                    }
                });
            } else if (title.equals(getString(R.string.str_promote_reject_reason))) {
                // Adds 10 pixels plus a 1.2 line multiplier, so a long rejection reason is easier
                // to read.
                mValueView.setLineSpacing(10f, 1.2f);
            }
        }
    }

    /**
     * Builds the ordered title-to-value rows for the page and, as side effects, shows the
     * thumbnail and sets the action button's label and visibility. A LinkedHashMap keeps insertion
     * order, which becomes the display order from top to bottom.
     */
    private Map<String, String> filterListByStatus(PromotionDetailsBean.ResultObjectBean bean) {
        String status = bean.getVerifyStatus();
        String putPlace = bean.getPutPlace();
        String skipType = bean.getSkipPlace();
        String putForm = bean.getPutForm();
        Map<String, String> map = new LinkedHashMap<>();
        // The rejection reason is put in first, so it appears as the top row.
        if (PromotionEnum.REJECTED.getValue().equals(status)) {
            map.put(getSString(R.string.str_promote_reject_reason), bean.getRemark());
        }
        // 所有展示
        map.put(getSString(R.string.str_promote_details_type), bean.getSkipPlaceName());
        map.put(getSString(R.string.str_promote_adv_form), bean.getPutFormName());
        map.put(getSString(R.string.str_promote_location), bean.getPutPlaceName());
        // A subtitle row appears only for text-form ads that are not placed at SbuyTj.
        if (AdvtType.TXT.getType().equals(putForm)) {
            if (!PromotePlace.SbuyTj.getValue().equals(putPlace)) {
                map.put(getSString(R.string.str_promote_subtitle), bean.getAdvtSubtitle());
            }
        }
        // The link row's label depends on the skip type: goods links get the clickable goods-link
        // title, and activity links a plain link title. Any other type adds no link row.
        if (PromoteType.GOODS.getType().equals(skipType)) {
            map.put(getSString(R.string.str_promote_goods_link), bean.getHrefUrl());
        } else if (PromoteType.ACTIVITY.getType().equals(skipType)) {
            map.put(getSString(R.string.str_promote_link), bean.getHrefUrl());
        }
        // An ongoing ad shows its remaining time limit unchanged. Every other status shows timeStr
        // as a day count, so "7" becomes "7天".
        if (PromotionEnum.ONGOING.getValue().equals(status)) {
            map.put(getSString(R.string.str_promote_time_limit), bean.getTimeStr());
        } else {
            map.put(getSString(R.string.str_promote_duration), bean.getTimeStr() + "天");
        }
        map.put(getSString(R.string.str_promote_price), bean.getGoldBean() + "金豆");
        // The thumbnail area is only made visible for image-form ads. Glide shows a placeholder
        // until the picture loads.
        if (AdvtType.IMG.getType().equals(putForm)) {
            mImageLayoutView.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(bean.getPicUrl())
                    .placeholder(R.drawable.morentupian)
                    .fitCenter()
                    .into(mThumbnaiView);
        }
        // The button appears only for these cases: unpaid one-time ("disposable") ads with a pay
        // label formatted with the goldBean price, rejected ads with a reapply label, and ongoing
        // per-day ("byDay") ads with an end label. In every other case it is hidden, so the click
        // branches in showDetailsInPage can only fire for these cases.
        if (PromotionEnum.UNPAID.getValue().equals(status) && "disposable".equals(bean.getCtype())) {
            mButton.setText(String.format(getSString(R.string.str_promote_pay_bean), bean.getGoldBean()));
            mButton.setVisibility(View.VISIBLE);
        } else if (PromotionEnum.REJECTED.getValue().equals(status)) {
            mButton.setText(R.string.str_promote_reapply);
            mButton.setVisibility(View.VISIBLE);
        } else if (PromotionEnum.ONGOING.getValue().equals(status) && "byDay".equals(bean.getCtype())) {
            mButton.setText(R.string.str_promote_finish);
            mButton.setVisibility(View.VISIBLE);
        } else {
            mButton.setVisibility(View.GONE);
        }
        return map;
    }

    /**
     * Hides content and the empty view while the animated loading GIF plays.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.drawable.loading).into(mLoadingView);
    }

    /**
     * true shows the content and false shows the empty view. In both cases the loading GIF is
     * hidden and its Glide request cleared, so the animation stops.
     */
    private void showContentView(boolean isEmpty) {
        if (isEmpty) {
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mLoadingView.setVisibility(View.GONE);
        Glide.with(this).clear(mLoadingView);
    }

    @Override
    public void showPromoteDetailsSuccess(PromotionDetailsBean.ResultObjectBean mBean) {
        showContentView(true);
        mDetailsBean = mBean;
        showDetailsInPage();
    }

    @Override
    public void showEndPromotionSuccess(BaseBean mBaseBean) {
        // The content view shows only briefly, because requestDetails switches straight back to
        // loading and reloads the now-ended promotion.
        showContentView(true);
        requestDetails();
    }

    /**
     * Every reload goes through here: it shows the loading view and asks for the details of the
     * current mPromotionId.
     */
    private void requestDetails() {
        showLoadingView();
        Bundle mBundle = new Bundle();
        mBundle.putString("advertId", mPromotionId);
        mPresenter.getPromoteDetails(mBundle);
    }

    /**
     * Any presenter error, including a failed end request, shows a toast, enables the button again
     * and replaces the page with the empty view.
     */
    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
        mButton.setEnabled(true);
        showContentView(false);
    }

    @Override
    public void showPayError(String msg) {
        ToastUtil.showToast(msg);
        mButton.setEnabled(true);
    }

    @Override
    public void showPaySuccess(PayResultBean mBean) {
        ToastUtil.showToast(getString(R.string.str_pay_successful));
        requestDetails();
    }

    @Override
    public void showPaySuccess(YizhifuResultBean.ResultObjectBean mBean) {
        // Stores the Yizhifu order's module type and out-trade number in the inherited fields
        // before leaving for the external payment page.
        mPayModule = mBean.getCtype();
        mPayOutTradeNo = mBean.getOutTradeNo();
        ActivityUtils.startPayByYizhifu(this, mBean);
    }

    @Override
    public void showPayResult(SearchPayResultBean.ResultObjectBean mBean) {
        // The base class handles the result first; the page then reloads only when the result is
        // exactly "SUCCESS".
        super.showPayResult(mBean);
        if ("SUCCESS".equals(mBean.getResult())) {
            ToastUtil.showToast(getString(R.string.str_pay_successful));
            requestDetails();
        } else {
            ToastUtil.showToast("支付失败，请稍后再试");
        }
    }

    /**
     * Sends the confirmed payment to one of three routes. An empty pay mode means beans only. A
     * Yizhifu channel sends the money amount with the bean details packed into jsonStr. Otherwise
     * the platform's own Alipay or WeChat request is sent.
     */
    private void executePayProcess(PayParameter p) {
        String payType = p.getPayMode();
        String ctype = p.getCtype();
        // buyTimes was set from validDay, so the valid-day count goes to the server as a string
        // again.
        String validDay = String.valueOf(p.getBuyTimes());
        // pxMoney is the gold-bean amount, while getMoney is the cash part; the bean route sends
        // only the bean amount.
        String pxMoney = p.getAmount().toString();
        String payChannel = p.getPayChannel();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(payType)) {
            // 使用金豆支付
            bundle.putString("totalBeanCount", pxMoney);
            bundle.putString("ctype", ctype);
            bundle.putString("payValid", validDay);
            bundle.putString("oid", mPromotionId);
            mPayPresenter.payPromotionByBean(bundle);
        } else {
            // Yizhifu always sends the promotion module type, not the ad's ctype. The ad's ctype,
            // bean amount, valid days and mixed-pay flag go inside the jsonStr payload instead.
            if (YizhifuUtils.isYizhifuPay(payChannel)) {
                // 易支付
                bundle.putString("payType", p.getPayMode());
                bundle.putString("amount", p.getMoney().toString());
                bundle.putString("ctype", PayModuleEnum.PROMOTION.value);
                bundle.putString("oid", mPromotionId);
                bundle.putString("jsonStr", YizhifuUtils.getPromotionExtraParams(pxMoney, validDay, ctype, isMixedPay()));
                bundle.putString("productDetails", YizhifuUtils.getProductDetails("推广", "1", p.getMoney().toString()));
                bundle.putString("paymentModeCode", p.getPayCode());
                mPayPresenter.payByYizhifu(bundle);
            } else {
                // 平台自带支付
                bundle.putString("totalBeanCount", pxMoney);
                bundle.putString("ctype", ctype);
                bundle.putString("payValid", validDay);
                bundle.putString("oid", mPromotionId);
                bundle.putString("amount", p.getMoney().toString());
                bundle.putString("payType", PayTypeEnum.PROMOTION.getValue());
                bundle.putString("isOnOff", isMixedPay());
                // Only the Alipay and WeChat modes send a request; any other pay mode on this
                // route sends nothing.
                if (PaymodeEnum.Alipay.getValue().equals(payType)) {
                    mPayPresenter.payAlipay(bundle);
                } else if (PaymodeEnum.Wechat.getValue().equals(payType)) {
                    mPayPresenter.payWechatpay(bundle);
                }
            }
        }
    }

    /**
     * 是否为金豆和支付宝/微信组合支付
     *
     * @return "Y" 或 "N"
     */
    private String isMixedPay() {
        // Returns "N" when totalBean is null, empty or exactly "0", and "Y" otherwise. For
        // example, "0" gives "N" and "120" gives "Y". Text such as "0.0" counts as nonzero and
        // gives "Y".
        return (!TextUtils.isEmpty(mDetailsBean.getTotalBean()) && mDetailsBean.getTotalBean().equals("0")) || TextUtils.isEmpty(mDetailsBean.getTotalBean()) ? "N" : "Y";
    }

}
