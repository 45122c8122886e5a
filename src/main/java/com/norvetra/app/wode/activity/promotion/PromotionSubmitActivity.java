/*
 * Builds and submits an ad promotion form. Placement values come from the launching Intent, or
 * from a serialized details bean when an existing promotion is reloaded, and they decide whether
 * the link, subtitle and image sections are shown. Fee options are fetched through the presenter
 * and arrive in showPromotionFeeSuccess. The user picks either a one-off fee item from the grid or
 * daily auto-pay, and mAdapterItemSelected together with the pay-by-day view's selected state keep
 * those two choices exclusive. requestSubmit validates the form, packs a Bundle for the presenter
 * and shows a progress HUD, which the success and error callbacks dismiss.
 */
package com.norvetra.app.wode.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvetra.app.R;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.images.BaseImageActivity;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.widgets.CustomTitleViewWhite;
import com.norvetra.app.widgets.GridItemDecoration;
import com.norvetra.app.wode.activity.promotion.contract.PromotionContract;
import com.norvetra.app.wode.activity.promotion.presenter.PromotionPresenter;
import com.norvetra.app.wode.activity.promotion.util.AdvtType;
import com.norvetra.app.wode.activity.promotion.util.PromotePlace;
import com.norvetra.app.wode.activity.promotion.util.PromoteType;
import com.norvetra.app.wode.adapter.promotion.PromotionDurationAdapter;
import com.norvetra.app.wode.bean.PromotionDetailsBean;
import com.norvetra.app.norvetra.bean.PromotionFeeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提交推广
 */

public class PromotionSubmitActivity extends BaseImageActivity implements View.OnClickListener, PromotionContract.SView {
    private KProgressHUD mSubmitHud;
    private String mPutPlaceValue;
    private String mPutFormValue;
    private String mSkipPlaceValue;
    private String mGoodsId;
    private String mImageUrl;
    private String mCode;
    private TextView mAdvtLinkView;
    private View mImageRootView;
    private View mLinkRootView;
    private View mSubtitleRootView;
    private View mDeleteView;
    private TextView mImageNumberView;
    private RecyclerView mRecyclerView;
    private EditText mAdvtEditView;
    private EditText mTitleEditView;
    private EditText mSubtitleEditView;
    private ImageView mAdvtImageView;
    private TextView mTotalGoldbeanView;
    private TextView mAutoPayDayView;
    private RelativeLayout mPayByDayRootView;
    private View mAutoPayDescView;
    private PromotionPresenter mPresenter;
    private PromotionDurationAdapter mPromotionDurationAdapter;
    /**
     * -1 means no one-off fee item is chosen. Any other value is an index into mPromoteFeeList and
     * sends submission down the disposable payment path.
     */
    private int mAdapterItemSelected = -1;
    private int mGoldbeanByDay = 20; // 每天只需要的金开豆
    /**
     * Kept within 1..100 by updateAutoPayDays. The estimated total is this times mGoldbeanByDay,
     * so the defaults give 10 × 20 = 200.
     */
    private int mChooseExpectDays = 10; // 选择的天数，默认为 10天
    /**
     * Request code for the goods picker, matched again in onActivityResult.
     */
    private static final int PICK_GOODS = 0x300;
    /**
     * Starts empty for the adapter and is replaced wholesale when fees arrive, so requestSubmit
     * indexes the same list the grid shows.
     */
    private List<PromotionFeeBean.ResultObjectBean.FeeListBean> mPromoteFeeList = new ArrayList<>();
    /**
     * True when editing an existing promotion: mDetailsBean then prefills the form and its
     * advertId is sent on submit.
     */
    private boolean mIsReload = false;
    private PromotionDetailsBean.ResultObjectBean mDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_submit);
        // The presenter must exist before initData, which immediately requests fees through it.
        mPresenter = new PromotionPresenter(this, getSupportLoaderManager(), this);
        // Runs before initView and initData because manageView and the fee request both read the
        // placement fields set here.
        getExtrasParams();
        initView();
        initData();
    }

    private void getExtrasParams() {
        // Plain extras are read first so that a non-reload launch works without a bean.
        mSkipPlaceValue = getIntent().getStringExtra("skipPlace");
        mPutPlaceValue = getIntent().getStringExtra("putPlace");
        mPutFormValue = getIntent().getStringExtra("putForm");
        mCode = getIntent().getStringExtra("code");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIsReload = bundle.getBoolean("promoteLoad", false);
            // In reload mode the bean's values override the extras; if the bean is absent, the
            // extras read above stay in effect.
            if (mIsReload) {
                mDetailsBean = (PromotionDetailsBean.ResultObjectBean) bundle.getSerializable("promoteBean");
                if (mDetailsBean != null) {
                    mSkipPlaceValue = mDetailsBean.getSkipPlace();
                    mPutPlaceValue = mDetailsBean.getPutPlace();
                    mPutFormValue = mDetailsBean.getPutForm();
                    mCode = mDetailsBean.getCode();
                }
            }
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {
        CustomTitleViewWhite customTitleViewWhite = findViewById(R.id.title_bar);
        customTitleViewWhite.setOnTitleViewListener(new CustomTitleViewWhite.OnTitleViewListener() {
            @Override
            public void clickedLeftButton() {
                finish();
            }

            @Override
            public void clickedRightButton() {

            }
        });
        mLinkRootView = findViewById(R.id.id_ll_links_root);
        mImageRootView = findViewById(R.id.id_ll_image_root);
        mSubtitleRootView = findViewById(R.id.id_ll_subtitle_root);
        mPayByDayRootView = findViewById(R.id.rv_pay_by_day);
        mPayByDayRootView.setOnClickListener(this);
        findViewById(R.id.btn_subtract).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        mAutoPayDescView = findViewById(R.id.ll_auto_pay_desc);
        mAutoPayDayView = findViewById(R.id.tv_fee_days);
        mAdvtLinkView = findViewById(R.id.id_tv_advt_links_title);
        mImageNumberView = findViewById(R.id.id_tv_image_number);
        mAdvtEditView = findViewById(R.id.id_et_advt_links);
        mTitleEditView = findViewById(R.id.id_et_advt_title);
        mSubtitleEditView = findViewById(R.id.id_et_advt_subtitle);
        mTotalGoldbeanView = findViewById(R.id.tv_pre_promote_day);
        mAdvtImageView = findViewById(R.id.iv_update_image);
        mAdvtImageView.setOnClickListener(this);
        mDeleteView = findViewById(R.id.iv_delete);
        mDeleteView.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.id_rv_pay_duration);
        // Three-column grid with 8dp spacing for the one-off fee options.
        mRecyclerView.addItemDecoration(new GridItemDecoration(3, dp2px(8), false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Visibility depends on the skip place, put place and put form resolved in
        // getExtrasParams.
        manageView();
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("putPlace", mPutPlaceValue);
        bundle.putString("code", mCode);
        // The fee request is asynchronous, so the adapter below is built on the still-empty list
        // and refreshed later via updateData.
        mPresenter.getPromotionFee(bundle);
        mPromotionDurationAdapter = new PromotionDurationAdapter(this, mPromoteFeeList);
        mRecyclerView.setAdapter(mPromotionDurationAdapter);
        // Picking a grid item clears the auto-pay selection. Whenever auto-pay is selected the
        // index is already -1, so checking for -1 is enough.
        mPromotionDurationAdapter.setOnItemClickListener((view, position) -> {
            if (mAdapterItemSelected == -1) {
                mPayByDayRootView.setSelected(false);
            }
            mPromotionDurationAdapter.updateUI(position);
            mAdapterItemSelected = position;
        });
        // The stored picture is restored only when reloading an image-form promotion; otherwise
        // the image count starts at 0 and shows the placeholder.
        if (mIsReload && isShowImage(mPutFormValue)){
            updateImageNumber(1);
            Glide.with(this).load(mDetailsBean.getPicUrl()).into(mAdvtImageView);
            mImageUrl = mDetailsBean.getPicUrl();
        } else {
            updateImageNumber(0);
        }
        if (mIsReload) {
            mTitleEditView.setText(mDetailsBean.getAdvtTitle());
            mSubtitleEditView.setText(mDetailsBean.getAdvtSubtitle());
            mGoodsId = mDetailsBean.getOid();
            mAdvtEditView.setText(mDetailsBean.getHrefUrl());
        }
        // Shows the total for the current day count before any stepping, e.g. 200 with the
        // defaults.
        updateTotalGoldbean();
        initLoadDialog();
    }

    private void initLoadDialog() {
        // Shown in requestSubmit and dismissed in showSubmitPromotionSuccess or showError.
        mSubmitHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请等待...")
                .setCancellable(true);
    }

    @Override
    protected void pickImagesSuccess(int requestCode) {

    }

    @Override
    protected boolean isMultiple() {
        return false;
    }

    private void manageView() {
        // The link section appears for GOODS or ACTIVITY skip places only.
        mLinkRootView.setVisibility(isShowLink(mSkipPlaceValue) ? View.VISIBLE : View.GONE);
        mSubtitleRootView.setVisibility(isShowSubtitle(mSkipPlaceValue, mPutPlaceValue, mPutFormValue) ? View.VISIBLE : View.GONE);
        // ACTIVITY takes a typed URL. GOODS makes the field non-focusable and opens the goods
        // picker on tap, so its text is the picked goods title.
        if (PromoteType.ACTIVITY.getType().equals(mSkipPlaceValue)) {
            mAdvtLinkView.setText(R.string.str_promote_link);
            mAdvtEditView.setHint(R.string.str_promote_link_hint);
            mAdvtEditView.setFocusable(true);
        } else if (PromoteType.GOODS.getType().equals(mSkipPlaceValue)) {
            mAdvtLinkView.setText(R.string.str_promote_goods_link);
            mAdvtEditView.setHint(R.string.str_promote_goods_linke_hint);
            mAdvtEditView.setFocusable(false);
            mAdvtEditView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(PromotionSubmitActivity.this, MyBuySellGoodsActivity.class);
                // Tells the goods screen it was opened to pick an item for promotion.
                intent.putExtra("promotionPick", true);
                startActivityForResult(intent, PICK_GOODS);
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_pay_by_day:
                updateItemUIByClickAutoPay();
                break;

            // Auto-pay is selected first, so stepping the day count also switches the payment
            // method away from any grid item.
            case R.id.btn_subtract:
                updateItemUIByClickAutoPay();
                updateAutoPayDays(false);
                break;

            case R.id.btn_plus:
                updateItemUIByClickAutoPay();
                updateAutoPayDays(true);
                break;

            case R.id.iv_delete:
                updateImageNumber(0);
                break;

            case R.id.iv_update_image:
                showActionSheet();
                break;

            case R.id.tv_submit:
                requestSubmit();
                break;

            default:
                break;
        }
    }

    /**
     * Marks daily auto-pay as chosen and, if a grid item was highlighted, resets the index and
     * passes -1 to the adapter's updateUI.
     */
    private void updateItemUIByClickAutoPay() {
        mPayByDayRootView.setSelected(true);
        if (mAdapterItemSelected != -1) {
            mAdapterItemSelected = -1;
            mPromotionDurationAdapter.updateUI(mAdapterItemSelected);
        }
    }

    private void updateAutoPayDays(boolean isAdd) {
        CharSequence viewText = mAutoPayDayView.getText();
        // Empty or "0" text falls back to mChooseExpectDays. E.g. "10" plus gives 11; "100" plus
        // gives 101, which is rejected; "1" minus gives 0, which is also rejected.
        int resultDays = Integer.parseInt((TextUtils.isEmpty(viewText) || "0".equals(viewText)) ? String.valueOf(mChooseExpectDays) : viewText.toString());
        if (isAdd) {
            resultDays++;
        } else {
            resultDays--;
        }
        // Out-of-range results only show a toast and return, so neither the field nor the stored
        // days change.
        if (resultDays > 100 || resultDays <= 0) {
            ToastUtil.showToast(isAdd ? "按天自动扣费时长最大不能超过100天" : "按天自动扣费时长至少为 1 天");
            return;
        }
        mChooseExpectDays = resultDays;
        mAutoPayDayView.setText(String.valueOf(resultDays));
        updateTotalGoldbean();
    }

    private void updateTotalGoldbean() {
        // Formats the estimated total into the string resource, e.g. 11 days × 20 = "220".
        mTotalGoldbeanView.setText(String.format(getString(R.string.str_promote_expect_total_goldbean), String.valueOf(mChooseExpectDays * mGoldbeanByDay)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results count. The goods id is kept for submission as "oid",
        // while the field shows only the title.
        if (requestCode == PICK_GOODS && resultCode == RESULT_OK) {
            mGoodsId = data.getExtras().getString("goodsId");
            String goodsTitle = data.getExtras().getString("goodsTitle");
            mAdvtEditView.setText(goodsTitle);
        }
    }

    /**
     * For image forms, 0 clears the URL and shows the placeholder, and any other number shows the
     * delete button. Non-image forms hide the section and clear the URL whatever the number.
     */
    private void updateImageNumber(int number) {
        if (isShowImage(mPutFormValue)) {
            mImageNumberView.setText(String.format(getString(R.string.str_image_number), String.valueOf(number)));
            if (number == 0) {
                mImageUrl = null;
                mDeleteView.setVisibility(View.GONE);
                // mImageUrl was just set to null, so Glide falls back to the upload placeholder.
                Glide.with(this).load(mImageUrl).placeholder(R.mipmap.ic_upload_picture).into(mAdvtImageView);
            } else {
                mDeleteView.setVisibility(View.VISIBLE);
            }
        } else {
            mImageUrl = null;
            mImageRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否显示副标题
     */
    private boolean isShowSubtitle(String skipPlaceValue, String putPlaceValue, String putForm) {
        // Image forms never show a subtitle. Otherwise ACTIVITY always shows it, and other skip
        // places show it unless GOODS or SHOP is paired with the SbuyTj put place. E.g. GOODS with
        // SbuyTj is hidden, and GOODS with another place is shown.
        return !isShowImage(putForm) && (PromoteType.ACTIVITY.getType().equals(skipPlaceValue)
                || (!(PromoteType.GOODS.getType().equals(skipPlaceValue) && PromotePlace.SbuyTj.getValue().equals(putPlaceValue))
                && !(PromoteType.SHOP.getType().equals(skipPlaceValue) && PromotePlace.SbuyTj.getValue().equals(putPlaceValue))));
    }

    /**
     * 是否显示链接
     */
    private boolean isShowLink(String skipPlaceValue) {
        // Matched by equality against the two type strings.
        return Arrays.asList(PromoteType.GOODS.getType(), PromoteType.ACTIVITY.getType())
                .contains(skipPlaceValue);
    }

    /**
     * 是否显示，上传图片
     */
    private boolean isShowImage(String putFormValue) {
        // Only the IMG form counts as an image ad.
        return Arrays.asList(AdvtType.IMG.getType()).contains(putFormValue);
    }

    @Override
    public void showPromotionFeeSuccess(PromotionFeeBean.ResultObjectBean resultObjectBean) {
        // The daily option is revealed only when a single fee is returned. Only visibility changes
        // here; totals keep using mGoldbeanByDay.
        if (!TextUtils.isEmpty(resultObjectBean.getSignleFee())) {
            mPayByDayRootView.setVisibility(View.VISIBLE);
            mAutoPayDescView.setVisibility(View.VISIBLE);
        }
        mPromoteFeeList = resultObjectBean.getFeeList();
        mPromotionDurationAdapter.updateData(mPromoteFeeList);
    }

    @Override
    public void showSubmitPromotionSuccess(BaseBean baseBean) {
        // The HUD is dismissed before leaving the screen.
        mSubmitHud.dismiss();
        ToastUtil.showToast("已提交成功，请耐心等待审核");
        // Opens the list screen with a refresh flag, then closes this form.
        Intent intent = new Intent(this, PromotionListActivity.class);
        intent.putExtra("isRefresh", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String error) {
        mSubmitHud.dismiss();
        ToastUtil.showToast(error);
    }

    /**
     * 提交
     */
    private void requestSubmit() {
        // Checks run in order and the first failure toasts and returns, so the HUD is never shown
        // for invalid input.
        if (TextUtils.isEmpty(mTitleEditView.getText().toString())) {
            ToastUtil.showToast("请填写广告名称");
            return;
        }
        if (PromoteType.ACTIVITY.getType().equals(mSkipPlaceValue)) {
            String linkUrl = mAdvtEditView.getText().toString();
            if (TextUtils.isEmpty(linkUrl)) {
                ToastUtil.showToast("请填写推广链接");
                return;
            } else if (!(linkUrl.toLowerCase().startsWith("http://") || linkUrl.toLowerCase().startsWith("https://"))) {
                ToastUtil.showToast("推广链接请以http或https开头");
                return;
            }
        } else if (PromoteType.GOODS.getType().equals(mSkipPlaceValue)) {
            // For goods, the visible title text is checked rather than mGoodsId.
            if (TextUtils.isEmpty(mAdvtEditView.getText().toString())) {
                ToastUtil.showToast("请选择您需要推广的商品");
                return;
            }
        }
        if (isShowImage(mPutFormValue)) {
            if (TextUtils.isEmpty(mImageUrl)) {
                ToastUtil.showToast("请上传图片");
                return;
            }
        }

        // Requires either a grid item or selected daily auto-pay.
        if (mAdapterItemSelected == -1 && !mPayByDayRootView.isSelected()) {
            ToastUtil.showToast("请选择付费方式");
            return;
        }
        mSubmitHud.show();
        Bundle bundle = new Bundle();
        bundle.putString("advtTitle", mTitleEditView.getText().toString());
        bundle.putString("advtSubtitle", mSubtitleEditView.getText().toString());
        // hrefUrl is sent only for ACTIVITY and oid only for GOODS; other skip places send
        // neither.
        if (PromoteType.ACTIVITY.getType().equals(mSkipPlaceValue)) {
            bundle.putString("hrefUrl", mAdvtEditView.getText().toString());
        }
        if (PromoteType.GOODS.getType().equals(mSkipPlaceValue)) {
            bundle.putString("oid", mGoodsId);
        }
        // Sends an empty string rather than null when there is no image.
        bundle.putString("picUrl", !TextUtils.isEmpty(mImageUrl) ? mImageUrl : "");
        bundle.putString("putForm", mPutFormValue);
        bundle.putString("putPlace", mPutPlaceValue);
        bundle.putString("skipPlace", mSkipPlaceValue);
        String count;
        String ctype;
        // By-day pays days × rate, e.g. 15 days sends goldBean "300" and validDay "15". Disposable
        // takes the count and codeX of the chosen fee item.
        if (mAdapterItemSelected == -1) {
            // 按天自动扣费
            count = String.valueOf(mChooseExpectDays * mGoldbeanByDay);
            bundle.putString("validDay", String.valueOf(mChooseExpectDays));
            ctype = "byDay";
        } else {
            // 一次性支付
            count = mPromoteFeeList.get(mAdapterItemSelected).getCount();
            bundle.putString("validDay", mPromoteFeeList.get(mAdapterItemSelected).getCodeX());
            ctype = "disposable";
        }
        bundle.putString("goldBean", count);
        bundle.putString("ctype", ctype);
        // Only a reload carries advertId, which ties the submission to the existing promotion.
        if (mIsReload) {
            bundle.putString("advertId", mDetailsBean.getAdvertId());
        }
        bundle.putString("code", mCode);
        mPresenter.submitPromotion(bundle);
    }

    @Override
    public void uploadImageSuccess(String imageUrl) {
        mImageUrl = imageUrl;
        Glide.with(this).load(imageUrl).placeholder(R.mipmap.ic_upload_picture).into(mAdvtImageView);
        updateImageNumber(1);
    }
}
