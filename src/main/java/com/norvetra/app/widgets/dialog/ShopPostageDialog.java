/*
 * Edits a shop's free-postage setting: a checkbox for on/off and a threshold price field preloaded
 * from mParameter. The layout's tv_action button stands in for the hidden base button and runs
 * clickConfirm. clickConfirm checks the price only when the box is checked and returns a map keyed
 * by IS_POSTAGE and PRICE through mOnSureClickListener.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvetra.app.R;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * ShopPostageDialog 店铺邮费设置
 */
public class ShopPostageDialog extends BaseDialog {
    /**
     * Keys of the map passed to onSureClick.
     */
    public static final String IS_POSTAGE = "isPostage";
    public static final String PRICE = "price";
    private EditText mPriceView;
    private CheckBox mCheckBox;

    public ShopPostageDialog(Context context) {
        super(context);
    }

    /**
     * Empty because the base button is hidden; tv_action drives confirmation.
     */
    @Override
    protected void clickConfirmButton() {

    }

    @Override
    protected void initView(View view) {
        String onOff = mParameter.getOnOff();
        String price = mParameter.getPrice();

        mCheckBox = (CheckBox) view.findViewById(R.id.cb_postage);
        mPriceView = (EditText) view.findViewById(R.id.et_postage_price);

        // Only "Y" checks the box; null or any other value leaves it unchecked.
        mCheckBox.setChecked("Y".equals(onOff));
        mPriceView.setText(price);
        if (!TextUtils.isEmpty(price)) {
            // Moves the cursor after the preloaded price.
            mPriceView.setSelection(price.length());
        }

        updateTitleView("店铺满减包邮设置");
        mButtonView.setVisibility(View.GONE);

        view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirm();
            }
        });
    }

    @Override
    protected void fixedSoftKeyBoard() {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the price EditText bring up the soft keyboard.
        if (mAlertDialog.getWindow() != null) {
            // 允许对话框中的输入框弹出软键盘
            mAlertDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    private void clickConfirm() {

        String postagePrice = mPriceView.getText().toString().trim();
        // Checked only when the box is on; the short-circuit order means parseFloat runs only
        // after isAmount passes. E.g. "0" shows the toast and keeps the dialog open, while "12.5"
        // goes through.
        if (mCheckBox.isChecked() && (TextUtils.isEmpty(postagePrice)
                || !Utils.isAmount(postagePrice) || Float.parseFloat(postagePrice) <= 0)) {
            ToastUtil.showToast("您输入的包邮金额有误，请重新输入");
            return;
        }

        mAlertDialog.dismiss();
        if (mOnSureClickListener != null) {
            Map<String, String> params = new HashMap<>();
            params.put(IS_POSTAGE, mCheckBox.isChecked() ? "Y" : "N");
            // When unchecked, the typed price is ignored and the map becomes isPostage "N", price
            // "0".
            params.put(PRICE, mCheckBox.isChecked() ? postagePrice : "0");
            mOnSureClickListener.onSureClick(params);
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_shop_settings;
    }

    @Override
    protected WindowAttr createWindowAttr() {
        return new WindowAttr(Utils.dp2px(mContext, 320), Gravity.CENTER, false);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }
}
