/*
 * Shows a payment confirmation and works out whether the user's bean balance covers the amount or
 * how much money must make up the shortfall. initView fills the views and sets isGoldBeanPay and
 * mMoney. clickConfirmButton then pays at once when there is a money portion, or asks for a second
 * confirmation when beans alone pay. confirm closes the dialog and passes the confirm listener a
 * new PayParameter carrying the computed money.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.norvetra.app.R;
import com.norvetra.app.login.activity.HelpCenterActivity;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 马上付款确认框
 */
public class EnsureInfoDialog extends BaseDialog {

    /**
     * Set in initView only when the balance is at least the amount; it picks which of the two
     * result rows is visible.
     */
    private boolean isGoldBeanPay = false;
    /**
     * Money owed beyond the bean balance; it stays zero when beans cover the amount, which is how
     * clickConfirmButton tells the two cases apart.
     */
    private BigDecimal mMoney = BigDecimal.ZERO;

    public EnsureInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        TextView totalView = contentView.findViewById(R.id.id_tv_pay_total);
        TextView remainGoldbeanView = contentView.findViewById(R.id.id_tv_remain_goldbean);

        // The cached value must be a JSON object with url and title; any parse failure is
        // swallowed, so the link view keeps the visibility the layout gives it.
        String cacheInfo = SharePreManager.getInstance().get("keyFreeBeanWay");
        if (!Utils.isEmpty(cacheInfo)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(cacheInfo);
                TextView freeWayView = contentView.findViewById(R.id.tv_free_bean_way);

                String url = jsonObject.getString("url");
                String title = jsonObject.getString("title");
                freeWayView.setOnClickListener(v -> HelpCenterActivity.start(mContext, url, title));
                freeWayView.setText(Html.fromHtml("<u>" + "(" + title + ")" + "</u>"));
                freeWayView.setVisibility(View.VISIBLE);
            } catch (Exception ignore) {

            }
        }

        View payMoneyLayout = contentView.findViewById(R.id.id_ll_pay_money);
        TextView payMoneyView = contentView.findViewById(R.id.id_tv_pay_money);
        View paidSurplusLayout = contentView.findViewById(R.id.id_ll_paid_surplus_goldbean);
        TextView paidSurplusGoldbean = contentView.findViewById(R.id.tv_paid_surplus_goldbean);
        TextView proportionView = contentView.findViewById(R.id.id_tv_proportion);

        if (!Utils.isEmpty(mParameter.getTitle())) {
            TextView detailView = contentView.findViewById(R.id.tv_ensure_details);
            detailView.setText(mParameter.getTitle());
            detailView.setVisibility(View.VISIBLE);
        }

        BigDecimal payAmount = mParameter.getAmount();
        String ratio = mParameter.getBeanPrice();

        // Both strings are parsed as BigDecimal, so a null or non-numeric total throws here, and
        // when beans fall short the bean price must be a nonzero number or the division throws.
        String totalGoldbean = mParameter.getTotalBean();
        // Surplus is total beans minus the amount. For example, 100 − 30 = 70 means beans alone
        // pay. 20 − 50 = −30 means the 30 missing beans are converted to money: 30 / ratio "10" =
        // 3. A quotient with more than 2 decimals is rounded up to 2.
        BigDecimal goldBeanSurplus = new BigDecimal(totalGoldbean).subtract(payAmount);
        if (goldBeanSurplus.compareTo(BigDecimal.ZERO) >= 0) {
            paidSurplusGoldbean.setText(goldBeanSurplus.toString());
            isGoldBeanPay = true;
        } else {
            BigDecimal money = goldBeanSurplus.abs().divide(new BigDecimal(ratio), MathContext.DECIMAL128);
            // A shorter scale is kept as it is, so 1 / "2" gives 0.5, not 0.50.
            money = money.setScale(Math.min(money.scale(), 2), RoundingMode.UP);
            payMoneyView.setText((mMoney = money).toString());
        }

        payMoneyLayout.setVisibility(isGoldBeanPay ? View.GONE : View.VISIBLE);
        paidSurplusLayout.setVisibility(isGoldBeanPay ? View.VISIBLE : View.GONE);

        // The amount is shown as a deduction, so 30 becomes "-30".
        totalView.setText(String.format("%s%s", "-", payAmount.toString()));
        remainGoldbeanView.setText(totalGoldbean);
        proportionView.setText(String.format(mContext.getString(R.string.str_money_goldbean_proportion), ratio));
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_payment_review;
    }

    @Override
    protected void clickConfirmButton() {
        // A positive mMoney skips the prompt; a beans-only payment asks through a second dialog,
        // and cancelling there leaves this dialog open.
        if (mMoney.compareTo(BigDecimal.ZERO) > 0) {
            confirm();
            return;
        }

        new AlertDialog.Builder(mContext)
                .setMessage(R.string.str_ensure_content)
                .setPositiveButton(R.string.str_ensure, (dialog, which) -> {
                    dialog.dismiss();
                    confirm();
                })
                .setNegativeButton(R.string.str_cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void confirm() {
        mAlertDialog.dismiss();
        if (mConfirmListener != null) {
            // Only code, amount, buy times, ctype and the computed money are copied; the title and
            // any other fields of mParameter are not.
            PayParameter parameter = new PayParameter();
            parameter.setCode(mParameter.getCode());
            parameter.setAmount(mParameter.getAmount());
            parameter.setMoney(mMoney);
            parameter.setBuyTimes(mParameter.getBuyTimes());
            parameter.setCtype(mParameter.getCtype());
            mConfirmListener.onConfirmClick(parameter);
        }
    }
}
