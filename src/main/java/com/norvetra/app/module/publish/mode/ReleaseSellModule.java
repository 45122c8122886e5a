/*
 * Adds postage handling to the publish form for sell stamp types. The single-order postage field
 * is prefilled from shared preferences and normalized as the user types. checkSinglePostageOk
 * validates it, and setModuleParams turns it into bundle params and stores it back. Shop postage
 * state arrives from the residue coupon response or the ShopInfoActivity result through
 * updateShopPostageView. showAlertDialog uses that state to warn when the minimum order value
 * reaches the shop threshold. initView must run before addListener and initData, because both use
 * the views it looks up.
 */
package com.norvetra.app.module.publish.mode;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.DialogOptions;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.dialog.DepositDialog;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;
import com.norvetra.app.wode.bean.DealEditBean;

import java.math.BigDecimal;

public class ReleaseSellModule extends BaseReleaseModule implements ReleaseModule {
    private EditText mPostageEditText;
    private TextView mPostageSetView;
    /**
     * Holds the shop threshold from the last shop postage update; showAlertDialog parses it with
     * new BigDecimal.
     */
    private String mShopPostage;

    /**
     * Set only while the watcher rewrites the text itself, so the nested afterTextChanged call
     * returns at once instead of recursing.
     */
    private boolean isUpdating = false;
    /**
     * True when the shop reports "Y"; only then does showAlertDialog go on to check the threshold.
     */
    private boolean isShopPostageFree;
    /**
     * Starts true and is only ever set false, by the dialog's ENSURE action. After that,
     * showAlertDialog always returns null.
     */
    private boolean isShowPostageActivityDlg = true;
    private int maxFractionDigits = 2; // 小数点后最多两位


    ReleaseSellModule(String stampType) {
        super(stampType);
    }

    @Override
    public void initView() {
        super.initView();
        mRootView.findViewById(R.id.ll_postage).setVisibility(View.VISIBLE);

        // 单次邮费
        mPostageEditText = mRootView.findViewById(R.id.et_postage_price);
        // 店铺邮费
        mPostageSetView = mRootView.findViewById(R.id.tv_set_shop_postage);
        mRootView.findViewById(R.id.ll_postage_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        String postage = SharePreManager.getInstance().get("pref_key_postage");
        // 邮费为空或者邮费负数，不展示
        if (!Utils.isEmpty(postage) && Utils.getDecimal(postage).compareTo(BigDecimal.ZERO) >= 0) {
            // A stored "-1" is skipped, while "0" or "8.5" is shown.
            mPostageEditText.setText(postage);
        }
    }

    @Override
    public void addListener() {
        super.addListener();
        // 店铺邮费
        mPostageSetView.setOnClickListener(mActivity);
        mRootView.findViewById(R.id.tv_postage_introduce).setOnClickListener(mActivity);
        mPostageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }
                String str = s.toString();
                if (Utils.isEmpty(str)) {
                    return;
                }
                // 如果第一个字符是“.”，则在它前面加上0
                if (str.startsWith(".")) {
                    str = "0" + str;
                }
                if (str.contains(".")) {
                    // 以小数点分割字符串
                    String[] split = str.split("\\.",-1);
                    String intergerPart = split[0]; // 获取整数部分
                    String fractionalPart = "";
                    if (split.length > 1) {
                        fractionalPart = split[1]; // 获取小数部分
                    }
                    // 去掉前导零，但保留至少一个零
                    if (intergerPart.length() > 1 && intergerPart.startsWith("0")) {
                        // The regex strips leading zeros but never the last character: "00"
                        // becomes "0" and "007" becomes "7".
                        intergerPart = intergerPart.replaceFirst("^0+(?!$)", "");
                        if (intergerPart.isEmpty()) {
                            intergerPart = "0";
                        }
                    }
                    // 限制小数位的字符数
                    if (fractionalPart.length() > maxFractionDigits) {
                        // Extra digits are dropped, not rounded, so "00.123" ends as "0.12".
                        fractionalPart = fractionalPart.substring(0, maxFractionDigits);
                    }
                    // 重新组合字符串
                    str = intergerPart + "." + fractionalPart;
                } else { // 不包含小数点
                    // A leading zero followed by more digits, such as "05", resets the field to
                    // "0" after a toast.
                    if (str.length() > 1 && str.startsWith("0")) {
                        ToastUtil.showToast("\u0030后面必须跟小数点");
                        str = "0";
                    }
                }
                // The text is rewritten only when normalization changed it, so ordinary input does
                // not move the cursor.
                if (!str.equals(s.toString())) {
                    isUpdating = true;
                    mPostageEditText.setText(str);
                    // 设置光标在最后
                    mPostageEditText.setSelection(str.length());
                    isUpdating = false;
                }
            }
        });
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (viewId == R.id.tv_set_shop_postage) {
            startShop();
        } else if (viewId == R.id.tv_postage_introduce) {
            // 单次邮费说明
            showDepositDialog(DepositDialog.FlagEnum.POSTAGE.value, BigDecimal.ZERO);
        }
    }

    @Override
    public String chooseStampType() {
        // SELL returns "Sell"; every other type falls back to the FLASH_SELL kind.
        String anonKind = BuySellTypeEnum.FLASH_SELL.getKind(); // 默认为限时闪卖模块
        if (BuySellTypeEnum.SELL.getValue().equals(mStampType)) {
            anonKind = "Sell";
        }
        return anonKind;
    }

    private void startShop() {
        // The result comes back under REQUEST_SHOP_POSTAGE and is applied by onActivityResult
        // through updateShopPostageView.
        mActivity.startActivityForResult(ShopInfoActivity.start(mActivity, SharePreManager.getInstance().getUserId(), false, PublicWay.NEW, false, "publish"), REQUEST_SHOP_POSTAGE);
    }

    @Override
    protected void initTradeWayView() {
        super.initTradeWayView();
    }

    /**
     * 查询提现保证金和服务费信息返回
     */
    @Override
    public void showServiceFundSuccess(ApplyforWithdrawalBean.ResultObjectBean data) {
        super.showServiceFundSuccess(data);
    }

    @Override
    protected void setModuleParams(Bundle bundle) {
        String postage = mPostageEditText.getText().toString().trim();
        // compareTo < 1 means "not above zero". For example, "0" gives isPostage "Y" and postage
        // "0", while "5.5" gives "N" and "5.5".
        boolean isFreeDelivery = Utils.getDecimal(postage).compareTo(BigDecimal.ZERO) < 1;
        bundle.putString("isPostage", isFreeDelivery ? "Y" : "N");
        bundle.putString("postage", isFreeDelivery ? "0" : postage);

        // Only non-negative values are saved, which matches the check initData makes before
        // prefilling.
        if (Utils.getDecimal(postage).compareTo(BigDecimal.ZERO) >= 0) {
            SharePreManager.getInstance().set("pref_key_postage", postage);
        }
    }

    @Override
    protected void checkAssureTradeMode() {
    }

    /**
     * 编辑商品
     */
    @Override
    public void showEditGoodsDetailsSuccess(DealEditBean.ResultObjectBean data) {
        super.showEditGoodsDetailsSuccess(data);
        // An item marked as free postage shows "0" rather than its stored postage.
        mPostageEditText.setText("Y".equals(data.isPostage) ? "0" : data.postage);
    }

    /**
     * 初始化获取商品信息,券和商品信息返回
     */
    @Override
    public void showResidueCouponSuccess(ResidueNextBean.ResultObjectBean data) {
        super.showResidueCouponSuccess(data);

        updateShopPostageView(data.isShopPostage, data.shopPostage);
    }

    @Override
    boolean checkSinglePostageOk() {
        // As a side effect, this also stores the trimmed text in the inherited mSinglePostage.
        mSinglePostage = mPostageEditText.getText().toString().trim();
        if (Utils.isEmpty(mSinglePostage)) {
            ToastUtil.showToast(mActivity.getString(R.string.str_postage_input_error_hint));
            return false;
        } else if (Utils.getDecimal(mSinglePostage).compareTo(BigDecimal.ZERO) < 0) {
            ToastUtil.showToast("有效的单次邮费金额不能小于0");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null data for this request code updates the shop
        // postage state.
        if (requestCode == REQUEST_SHOP_POSTAGE && data != null) {
            String isShopPostage = data.getStringExtra("isShopPostage");
            String shopPostage = data.getStringExtra("shopPostage");
            updateShopPostageView(isShopPostage, shopPostage);
        }
    }

    private void updateShopPostageView(String isShopPostage, String shopPostage) {
        mShopPostage = shopPostage;
        isShopPostageFree = "Y".equals(isShopPostage);
        // The label reads as "modify" when the shop has free postage and as "set" otherwise.
        mPostageSetView.setText(isShopPostageFree ? R.string.str_postage_title_modify : R.string.str_postage_title_set);
    }


    @Override
    protected String showAlertDialog() {
        // 店铺包邮时校验店铺邮费
        if (isShowPostageActivityDlg) {
            String postage = mPostageEditText.getText().toString();
            BigDecimal postageDecimal = Utils.getDecimal(postage);
            if (postageDecimal.compareTo(BigDecimal.ZERO) < 1) {// 免邮不校验
                return null;
            }
            // 店铺 非包邮，不校验
            if (!isShopPostageFree) {
                return null;
            }
            // The price must be a positive amount; an empty or invalid price skips the warning.
            String price = mPriceEditView.getText().toString().trim();
            if (TextUtils.isEmpty(price) || !Utils.isAmount(price) || new BigDecimal(price).compareTo(BigDecimal.ZERO) < 1) {
                return null;
            }
            // 交易数量校验
            String tradeNumText = mTradeNumEditView.getText().toString().trim();
            if (TextUtils.isEmpty(tradeNumText) || !Utils.isDigit(tradeNumText) || new BigDecimal(tradeNumText).compareTo(BigDecimal.ZERO) < 1) {
                return null;
            }
            String minTradeNumText = mMinTradeNumEditView.getText().toString().trim();
            if (TextUtils.isEmpty(minTradeNumText) || !Utils.isDigit(minTradeNumText) || new BigDecimal(minTradeNumText).compareTo(BigDecimal.ZERO) < 1) {
                return null;
            }

            int tradeNum = Integer.parseInt(tradeNumText);
            int minTradeNum = Integer.parseInt(minTradeNumText);
            // The total quantity must be a whole multiple of the minimum: 10 with a minimum of 3
            // skips the warning, while 12 with 3 continues.
            if (tradeNum < minTradeNum || tradeNum % minTradeNum != 0) {
                return null;
            }

            // 触发店铺邮费校验
            BigDecimal totalPrice = new BigDecimal(price).multiply(new BigDecimal(minTradeNumText));
            if (new BigDecimal(mShopPostage).compareTo(totalPrice) > 0) {// 未达到店铺邮费阈值，不提示
                return null;
            }

            // 弹框提示
            new DialogOptions.Builder(mActivity, (action, data) -> {
                // CANCEL opens the shop postage settings; ENSURE turns the dialog off for the rest
                // of this module's life.
                if (DialogOptions.ActionEnum.CANCEL.value.equals(action)) {
                    startShop();
                } else if (DialogOptions.ActionEnum.ENSURE.value.equals(action)) {
                    // 不再弹框
                    isShowPostageActivityDlg = false;
                }
            }).setButtonText(getString(R.string.str_ignore), getString(R.string.str_to_modify)).setCancelBtnStyle(0, Typeface.DEFAULT_BOLD).setTitle(getString(R.string.str_warm_prompt)).setMessage(getString(R.string.str_trade_amount_compare_shop_postage_hint)).setDisplayMode(DialogOptions.DisplayModeEnum.ONLY_MESSAGE.value).setShowModule(DialogOptions.ShowModuleEnum.PUBLISH_GOODS.value).build().show();
            return "warn";
        }

        return null;
    }
}
