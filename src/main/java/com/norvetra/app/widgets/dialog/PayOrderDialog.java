/*
 * Lets the user pick a payment mode for an order, showing the amount, an optional breakdown line
 * and, for cart payments, a countdown. initView chooses the mode set, builds the list and starts
 * the timer; tapping a row only records its index. Confirming stops the timer and writes the
 * chosen mode value, mapped channel and code into mParameter, then hands it to mSelectedListener.
 * Closing also stops the timer before dismissing or delegating to mOnCloseClickListener. initView
 * must run before confirmation because it fills mPaymodeEnums.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.widgets.dialog.adpter.PaymodeAdapter;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.wode.bean.BalanceBean;
import com.norvetra.app.yizhifu.YizhifuUtils;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * PayOrderDialog 支付方式对话框
 */
public class PayOrderDialog extends BaseDialog {

    /**
     * Starts at 0, so confirming without tapping any row picks the first mode in the list.
     */
    private int mSelectIndex = 0;
    private PaymodeEnum[] mPaymodeEnums;
    private TextView mCountDownView;
    /**
     * Null until a countdown is started; cancelTimer checks for that.
     */
    private CountDownTimer mCountDownTimer;

    public PayOrderDialog(Context context) {
        super(context);
    }

    @Override
    protected void clickConfirmButton() {
        // Stopped first so no later tick touches the countdown view after the dialog is gone.
        cancelTimer();
        mAlertDialog.dismiss();

        //传递数据
        PaymodeEnum paymodeEnum = mPaymodeEnums[mSelectIndex];
        String payMode = paymodeEnum.getValue();
        mParameter.setPayMode(payMode);

        String channel = paymodeEnum.getChannel();
        mParameter.setPayChannel(YizhifuUtils.getPayChannel(channel));

        // The listener call that follows has no null check, so callers must set mSelectedListener
        // before the dialog can be confirmed.
        mParameter.setPayCode(paymodeEnum.getCode());

        //执行回调
        mSelectedListener.onSelectedPaymode(mParameter);
    }

    @Override
    protected void initView(View view) {

        // With balance support the list includes the balance option through allPaymodes; otherwise
        // only thirdPaymodes are offered.
        if (mParameter.isSuportBalance()) {
            mPaymodeEnums = PaymodeEnum.allPaymodes();
        } else {
            mPaymodeEnums = PaymodeEnum.thirdPaymodes();
        }

        /***************** header ******************/
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tvAmountDesc = (TextView) view.findViewById(R.id.tv_amount_desc);
        RecyclerView rvPayment = (RecyclerView) view.findViewById(R.id.id_rv_paymode_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayment.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        rvPayment.setLayoutManager(linearLayoutManager);

        BalanceBean.ResultObjectBean balanceBean = mParameter.getBalanceBean();
        // Without a balance bean the adapter receives "0" as the balance.
        String userBalance = balanceBean != null ? balanceBean.getUserBalance() : "0";
        PaymodeAdapter paymodeAdapter = new PaymodeAdapter(mContext, mPaymodeEnums, userBalance);
        rvPayment.setAdapter(paymodeAdapter);

        //绑定点击事件
        paymodeAdapter.setOnItemClickListener(pos -> mSelectIndex = pos);

        //初始化数据
        updateTitleView(mContext.getString(R.string.str_confirm_to_pay));

        // toPlainString keeps BigDecimal out of scientific notation, e.g. 1E+2 becomes "100",
        // before removeZeroAndDot and the ￥ prefix are applied.
        String sBuyAmount = Utils.removeZeroAndDot(mParameter.getAmount().toPlainString());
        String sAmountText = String.format("%s%s", "￥", sBuyAmount);
        tvAmount.setText(ScreenUtil.setTextAppearanceSpan(mContext,
                sAmountText, sBuyAmount,
                0, R.dimen.sp_32, R.color.textColor));

        mButtonView.setText(R.string.str_immediate_pay);

        //购物车金额
        BigDecimal money = mParameter.getMoney();
        String deposit = mParameter.getDeposit();
        String postageAmount = mParameter.getPostageAmount();

        // One case is chosen. A positive postage shows money, deposit and postage together.
        // Otherwise a positive deposit shows the deposit line, wrapped in the goods line when
        // money is also positive. If neither is positive, the line is left untouched. This branch
        // calls money.toPlainString() unchecked, so money must be set whenever postage is
        // positive.
        if (!Utils.isEmpty(postageAmount) && Utils.isMoreThanZero(postageAmount)) {
            tvAmountDesc.setVisibility(View.VISIBLE);
            tvAmountDesc.setText(String.format(mContext.getString(R.string.str_shopping_cart_amount),
                    Utils.removeZeroAndDot(money.toPlainString()), deposit, postageAmount.trim()));
        } else if (!TextUtils.isEmpty(deposit) && Utils.isMoreThanZero(deposit)) {
            //充值
            tvAmountDesc.setVisibility(View.VISIBLE);
            String depositAmoun = String.format(mContext.getString(R.string.str_deposit_amount), Utils.removeZeroAndDot(deposit));
            //商品
            if (money != null && Utils.isMoreThanZero(money.toPlainString())) {
                depositAmoun = String.format(mContext.getString(R.string.str_goods_amount),
                        Utils.removeZeroAndDot(money.toPlainString()), depositAmoun);

            }
            tvAmountDesc.setText(depositAmoun);
        }

        mCountDownView = (TextView) view.findViewById(R.id.tv_count_down);
        executeCountDown();
    }

    @Override
    protected void clickCloseBtn() {
        cancelTimer();
        if (mOnCloseClickListener == null) {
            super.clickCloseBtn();
        } else {
            mOnCloseClickListener.onCloseClick(null, mAlertDialog);
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_pay_order_payment_mode;
    }

    @Override
    protected WindowAttr createWindowAttr() {

        String payFrom = mParameter.getPayFrom();
        // Cart confirmation shows as a full-width sheet at the bottom; every other source uses the
        // base window settings.
        if ("shoppingCartConfirm".equals(payFrom)) {
            return new WindowAttr(WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM, false);
        }

        return super.createWindowAttr();
    }

    private void executeCountDown() {

        String payFrom = mParameter.getPayFrom();
        String timeExpire = mParameter.getTimeExpire();
        // The countdown runs only for the two cart sources with a numeric timeExpire, taken as
        // seconds.
        if (Arrays.asList("shoppingCartConfirm",
                "shoppingCartOrder").contains(payFrom) &&
                !TextUtils.isEmpty(timeExpire) && Utils.isDigit(timeExpire)) {

            // Any earlier timer is cancelled first so two timers never write the same view.
            cancelTimer();
            int expire = Integer.parseInt(timeExpire);
            // The long literal makes the multiplication long, so a large second count cannot
            // overflow int.
            long countDown = expire * 1000L;
            mCountDownTimer = new CountDownTimer(countDown, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Ticks come each second; e.g. 125000 ms left gives minute 2 and second 5.
                    // Minutes wrap at 60, so 3725 s also yields minute 2, second 5.
                    long minute = millisUntilFinished / 1000 / 60 % 60;
                    long second = millisUntilFinished / 1000 % 60;

                    mCountDownView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_lock_stock_by_shopping_cart_countdown),
                            minute, second)));
                    mCountDownView.setVisibility(View.VISIBLE);
                }

                public void onFinish() {
                    mCountDownTimer.cancel();
                    mCountDownView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Does nothing when no countdown was ever started.
     */
    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
