/*
 * Payment dialog for buying a membership, where the member can offset part of the fee with beans.
 * initView works out from mParameter the most beans that can be used: the fee times the allowed
 * discount ratio times the bean price, capped at the beans the member owns. It also works out the
 * money those beans cover. A switch decides whether that offset comes off the amount still to pay.
 * The confirm button sends a new PayParameter with the fee in beans, the cash due and the beans
 * used to mConfirmListener, with an extra prompt first when the beans cover the whole fee.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.member.PayTypeEnum;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;

/**
 * @describe 购买会员时，付款界面
 */

public class BuyMemberDialog extends BaseDialog {
    private boolean isDeductByBean = false;// 是否使用积分抵扣
    BigDecimal mCalcDeductBean = BigDecimal.ZERO;// 计算抵扣之后的赠币数量
    private BigDecimal mRealDeductBean = BigDecimal.ZERO;// 真实抵扣的赠币数量
    private BigDecimal mRealPayAmount;
    private BigDecimal mOrderTotalBean = BigDecimal.ZERO;// 会员费对应的总赠币数量
    private BigDecimal mAmountMoney;

    public BuyMemberDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(View conentView) {
        TextView amountView = conentView.findViewById(R.id.tv_amount);
        TextView totalBeanView = conentView.findViewById(R.id.tv_total_bean);
        TextView deductionBeanView = conentView.findViewById(R.id.tv_deduction_bean);
        TextView deductionBeanTitleView = conentView.findViewById(R.id.tv_deduction_bean_title);
        TextView deductMoneyView = conentView.findViewById(R.id.tv_deduct_money);
        Switch switchMoney = conentView.findViewById(R.id.switch_money);
        TextView realPayMoneyView = conentView.findViewById(R.id.tv_real_pay_money);

        // Both values are parsed with new BigDecimal(String), so the bean price and the owned-bean
        // count must be numeric strings. The code multiplies money by this price to get beans and
        // divides beans by it to get money.
        BigDecimal currentBeanPrice = new BigDecimal(mParameter.getBeanPrice());// 当前会员级别1赠币 = ？人民币
        BigDecimal currentUseBeanDiscount = Utils.convertToBigDecimal(mParameter.getMaxDiscount()); //当前会员最高可用的赠币抵扣比例

        if (currentUseBeanDiscount.compareTo(BigDecimal.ZERO) > 0) {
            deductionBeanTitleView.setText(String.format(mContext.getString(R.string.str_current_use_bean_discount), currentUseBeanDiscount.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString()));
        } else {
            deductionBeanTitleView.setText(R.string.str_current_use_bean);
        }

        mAmountMoney = mParameter.getAmount(); //会员卡费用
        // 计算最高允许可用赠币抵扣数量，向下取整为整数
        BigDecimal maxUseDeductionBean = new BigDecimal(mAmountMoney.multiply(currentUseBeanDiscount).multiply(currentBeanPrice).setScale(2, BigDecimal.ROUND_FLOOR).intValue());
        BigDecimal ownBeanAmount = new BigDecimal(mParameter.getTotalBean());// 会员拥有的赠币数量
        // 如果最高可抵扣比例 小于 拥有赠币数，则当前界面和付款显示的抵扣数量取最高可抵扣比例
        if (maxUseDeductionBean.subtract(ownBeanAmount).compareTo(BigDecimal.ZERO) >= 0) {
            // 可用的赠币额 不小于拥有的赠币数 则使用拥有的赠币数
            mCalcDeductBean = ownBeanAmount;
        } else {
            // 可以的赠币额 小于 拥有的赠币数量 使用最低值
            mCalcDeductBean = maxUseDeductionBean;
        }
        mRealPayAmount = mAmountMoney;

        // 使用赠币支付部分的费用
        BigDecimal deductMoney = mCalcDeductBean.divide(currentBeanPrice, 2, BigDecimal.ROUND_FLOOR);
        // The fee expressed in beans, 1000 in the example; it is sent as the amount on confirm
        // whether or not the switch is on.
        mOrderTotalBean = mAmountMoney.multiply(currentBeanPrice);

        amountView.setText(mParameter.getAmount().toPlainString());
        totalBeanView.setText(mParameter.getTotalBean());
        switchMoney.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Both the cash due and the beans sent on confirm follow the switch, so leaving it off
            // sends the full fee and zero beans.
            isDeductByBean = isChecked;
            if (isDeductByBean) {//使用赠币支付，则实际需要以人民币支付的金额 = 原始 - 赠币抵扣部分
                mRealPayAmount = mAmountMoney.subtract(deductMoney);
                mRealDeductBean = mCalcDeductBean;
            } else {
                mRealPayAmount = mAmountMoney;
                mRealDeductBean = BigDecimal.ZERO;
            }
            realPayMoneyView.setText(mRealPayAmount.toPlainString());
        });
        amountView.setText(String.format("￥ %s", mAmountMoney.setScale(2, BigDecimal.ROUND_FLOOR).toString()));
        totalBeanView.setText(ownBeanAmount.toPlainString());
        deductionBeanView.setText(mCalcDeductBean.toPlainString());// 可抵扣赠币数量
        deductMoneyView.setText(String.format("￥ %s", deductMoney.setScale(2, BigDecimal.ROUND_FLOOR).toString()));// 小数点后向下取整保留两位
        realPayMoneyView.setText(String.format("￥ %s元", mRealPayAmount.setScale(2, BigDecimal.ROUND_FLOOR).toString()));
    }

    @Override
    protected void clickConfirmButton() {
        // compareTo below 1 means the cash due is zero or less. With the switch on, that case asks
        // for confirmation before paying; every other case runs confirm directly.
        if (isDeductByBean && mRealPayAmount.compareTo(BigDecimal.ZERO) < 1) {
            // 使用赠币支付,并且使赠币可以完全抵扣人民币时，需要弹窗提示用户
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.str_ensure_content)
                    .setPositiveButton(R.string.str_ensure, (dialog, which) -> {
                        dialog.dismiss();
                        confirm();
                    }).setNegativeButton(R.string.str_cancel, (dialog, which) -> dialog.dismiss())
                    .create().show();
        } else {
            confirm();
        }
    }

    private void confirm() {
        // The payment dialog closes before the listener check, so without a confirm listener,
        // confirming only dismisses it.
        mAlertDialog.dismiss();
        if (null != mConfirmListener) {
            PayParameter parameter = new PayParameter();
            parameter.setCode(mParameter.getCode());
            parameter.setAmount(mOrderTotalBean);
            parameter.setMoney(mRealPayAmount);
            parameter.setBuyTimes(mParameter.getBuyTimes());
            parameter.setCtype(PayTypeEnum.MEMBERSHIP.getValue());
            // The switch state is sent as Y or N.
            parameter.setOnOff(isDeductByBean ? "Y" : "N");
            parameter.setPayBeanCount(mRealDeductBean.toPlainString());
            parameter.setGrade(mParameter.getGrade());//会员级别
            mConfirmListener.onConfirmClick(parameter);
        }

    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_buy_member;
    }
}
