/*
 * Presents withdrawal service fee details from the ApplyforWithdrawalBean in mParameter: a
 * percentage rate, several amount fields and an optional note. A rateType of "2" switches to
 * channel mode, changing the title and one amount field. Confirming dismisses and calls
 * mConfirmListener with null, and the title container is hidden.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.ApplyforWithdrawalBean;

import java.text.NumberFormat;

/**
 * ServiceChargeDialog 服务费对话框
 */
public class ServiceChargeDialog extends BaseDialog {

    public ServiceChargeDialog(Context context) {
        super(context);
    }

    @Override
    protected void clickConfirmButton() {
        mAlertDialog.dismiss();

        if (mConfirmListener != null) {
            mConfirmListener.onConfirmClick(null);
        }
    }

    @Override
    protected void initView(View view) {
        TextView tvServiceFund = (TextView) view.findViewById(R.id.tv_serviceFund);
        // Variable names and view ids cross here: tvOneHighFund holds the tv_oneLowFund view and
        // tvOneLowFund holds tv_oneHighFund, and the setText calls below follow the variable
        // names.
        TextView tvOneHighFund = (TextView) view.findViewById(R.id.tv_oneLowFund);
        TextView tvServiceFeeTitle = (TextView) view.findViewById(R.id.tv_service_fee_title);
        TextView tvLowFund = (TextView) view.findViewById(R.id.tv_lowFund);
        TextView tvHighFund = (TextView) view.findViewById(R.id.tv_highFund);
        TextView tvOneLowFund = (TextView) view.findViewById(R.id.tv_oneHighFund);
        TextView tvServiceFeeAttend = (TextView) view.findViewById(R.id.tv_service_fee_attend);

        // serviceFeeBean is dereferenced at once, so mParameter must carry it.
        ApplyforWithdrawalBean.ResultObjectBean serviceFeeBean = mParameter.getServiceFeeBean();
        boolean isChannel = "2".equals(serviceFeeBean.rateType);

        tvServiceFund.setText(convert(serviceFeeBean.serviceFund));
        // In channel mode, channelFund takes the place of oneLowFund.
        tvOneHighFund.setText(format(isChannel
                ? serviceFeeBean.channelFund : serviceFeeBean.oneLowFund));
        tvLowFund.setText(format(serviceFeeBean.lowFund));
        tvHighFund.setText(format(serviceFeeBean.highFund));
        tvOneLowFund.setText(format(serviceFeeBean.oneHighFund));

        String chargeTitle = mContext.getString(R.string.str_service_fee_title_2);
        tvServiceFeeTitle.setText(isChannel ? mContext.getString(R.string.str_service_fee_title_channel) : chargeTitle);
        // The note view is hidden when textC is null or empty.
        if (TextUtils.isEmpty(serviceFeeBean.textC)) {
            tvServiceFeeAttend.setVisibility(View.GONE);
        } else {
            tvServiceFeeAttend.setText(serviceFeeBean.textC);
            tvServiceFeeAttend.setVisibility(View.VISIBLE);
        }

        mButtonView.setText(R.string.str_ensure);
        mButtonView.setTextColor(mContext.getResources().getColor(R.color.purplish_blue));
    }

    private String convert(String numberString) {
        // The percent format multiplies by 100 and keeps at least two decimals, e.g. "0.005" gives
        // 0.50%; null or non-numeric input makes Double.parseDouble throw.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(Double.parseDouble(numberString));
    }

    private String format(String numberString) {
        // No parsing is done, so any text passes through unchanged and null appears as "null".
        return String.format("￥ %s", numberString);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.dialog_service_charge;
    }

    @Override
    protected WindowAttr createWindowAttr() {
        return new WindowAttr(Utils.dp2px(mContext, 300), Gravity.CENTER, false);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.background_search_radius_shape_1_1;
    }

    @Override
    protected int getButtonBackgroundResId() {
        return R.color.transparent;
    }

    @Override
    protected int setTitleContainer() {
        return View.GONE;
    }
}
