/*
 * Adds an assured-delivery address step to the publish form for buy stamp types. An address
 * reaches showTradeAddressView in one of two ways: from the deal-pattern response, or from the
 * result of ChooseReceiveAddressActivity. That method shows the address as text and keeps its
 * name, phone and address in fields. setModuleParams later copies those fields into the request
 * bundle. checkTradeAddress decides whether an address is present by looking at the shown text,
 * not at the fields.
 */
package com.norvetra.app.module.publish.mode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.activity.ChooseReceiveAddressActivity;

public class ReleaseBuyModule extends BaseReleaseModule implements ReleaseModule {
    private View mAssureAddressContainer;
    private View mChooseAssureAddressView;
    private TextView mAssureAddressInfoView;
    private String mAssureAddress;
    private String mAssureReceiveName;
    private String mAssureReceivePhone;

    ReleaseBuyModule(String stampType) {
        super(stampType);
    }

    @Override
    public String chooseStampType() {
        // BUY maps to "buy"; any other stamp type, including null, maps to "flashbuy".
        return BuySellTypeEnum.BUY.getValue().equals(mStampType) ? "buy" : "flashbuy";
    }

    @Override
    public void initView() {
        super.initView();
        mAssureAddressContainer = mRootView.findViewById(R.id.ll_choose_assure_address);
        mChooseAssureAddressView = mRootView.findViewById(R.id.tv_choose_assure_address);
        mAssureAddressInfoView = mRootView.findViewById(R.id.tv_assure_address_info);
    }

    @Override
    public void addListener() {
        super.addListener();
        // The activity is registered as the click listener, and onViewClick below handles this
        // same id by opening the address picker.
        mRootView.findViewById(R.id.ll_choose_assure_address).setOnClickListener(mActivity);
    }

    @Override
    protected void checkAssureTradeMode() {
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (viewId == R.id.ll_choose_assure_address) {
            chooseTradeAddress(CHOOSE_ASSURE_ADDRESS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so any non-null result for this request code is applied.
        // Empty extras fall through to the picker prompt in showTradeAddressView.
        if (intent != null && requestCode == CHOOSE_ASSURE_ADDRESS) {
            // 担保地址
            String assureName = intent.getStringExtra("receiverName");
            String assurePhone = intent.getStringExtra("myPhoneNum");
            String assureAddress = intent.getStringExtra("addressDetail");
            showTradeAddressView(TradeWayEnmu.ASSURE.value, assureName, assurePhone, assureAddress);
        }
    }

    @Override
    public void showDealPatternResult(DealPatternV2.ResultObjectBean data) {
        super.showDealPatternResult(data);

        // 担保交收
        mAssureAddressContainer.setVisibility(View.VISIBLE);
        if (data.assureInfo != null) {
            showTradeAddressView(data.assureInfo.dealType, data.assureInfo.receiveName, data.assureInfo.receivePhone, data.assureInfo.receiveAddress);
        }
    }

    @Override
    protected void setModuleParams(Bundle bundle) {
        // These values stay null until a complete address has been shown. After that they hold the
        // last complete address, because an incomplete one leaves them untouched.
        bundle.putString("assureAddr", mAssureAddress);
        // 担保交易方式的收货信息
        bundle.putString("assureName", mAssureReceiveName);
        bundle.putString("assurePhone", mAssureReceivePhone);
    }

    @Override
    protected boolean checkTradeAddress() {
        // Returns true, after a toast, when the shown address text is blank; false means an
        // address is on screen.
        if (TextUtils.isEmpty(mAssureAddressInfoView.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.str_select_assure_trade_address));
            return true;
        }
        return false;
    }

    private void showTradeAddressView(String tradeWay, String name, String phone, String address) {
        // Only the assure trade way is handled; any other value leaves both the views and the
        // fields unchanged.
        if (TradeWayEnmu.ASSURE.value.equals(tradeWay)) {
            // 担保地址
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)) {
                mAssureAddressInfoView.setVisibility(View.VISIBLE);
                mChooseAssureAddressView.setVisibility(View.GONE);
                mAssureAddressInfoView.setText(String.format(getString(R.string.str_assure_address_details), name, phone, address));

                mAssureReceiveName = name;
                mAssureReceivePhone = phone;
                mAssureAddress = address;
            } else {
                // All three parts are required. If any is missing, the text is hidden, the picker
                // prompt is shown, and the earlier stored values are kept.
                mAssureAddressInfoView.setVisibility(View.GONE);
                mChooseAssureAddressView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void chooseTradeAddress(int code) {
        Intent intent = new Intent(mActivity, ChooseReceiveAddressActivity.class);
        // This request code lets onActivityResult tell the picker's result apart from other
        // results.
        mActivity.startActivityForResult(intent, code);
    }
}
