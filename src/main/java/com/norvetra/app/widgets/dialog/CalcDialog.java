/*
 * Lets the user choose how many times to buy an item whose unit price comes from mParameter,
 * keeping mBuyTimes, the edit text and the shown total in step. Typed input goes through the
 * TextWatcher and the minus and plus buttons through calcTotalGoldbean. Both paths end in
 * updateTotalGoldbean, which recomputes mAmount as times × price. On confirm, a PayParameter with
 * the code, amount, times and ctype goes to mConfirmListener after the dialog closes.
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.math.BigDecimal;

public class CalcDialog extends BaseDialog {

    /**
     * Upper bound for the buy count; typed values above it are clamped to it.
     */
    private static final int MAX_TIMES = 10000;

    private TextView mPriceView;
    private TextView mTotalView;
    private EditText mTimesEditText;

    private String mCode;
    private int mBuyTimes = 1;
    private int mPrice;
    private int mAmount;

    public CalcDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_calc;
    }

    @Override
    protected void initView(View parentView) {
        TextView mTitleView = parentView.findViewById(R.id.tv_coupon_title);
        TextView mSurplusTimesView = parentView.findViewById(R.id.tv_surplus_times);
        mPriceView = parentView.findViewById(R.id.tv_price);
        mTotalView = parentView.findViewById(R.id.tv_total_goldbean);
        mTimesEditText = parentView.findViewById(R.id.et_buy_times);
        
        String couponTitle = mParameter.getTitle();
        // The price string is parsed as a BigDecimal and truncated to an int, so "12.50" becomes
        // 12 and every total uses whole units.
        mPrice = new BigDecimal(mParameter.getPrice()).stripTrailingZeros().intValue();
        int surplusTimes = mParameter.getCouponCount();

        // Seeds the field with the default count of 1 and puts the cursor after it. The watcher is
        // added afterwards, so this setText does not run it.
        mTimesEditText.setText(String.valueOf(mBuyTimes));
        mTimesEditText.setSelection(String.valueOf(mBuyTimes).length());

        mTimesEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String inputBuyTimes = mTimesEditText.getText().toString().trim();
                // An empty field stores 0 in mBuyTimes, so the total shows 0 and confirm is
                // refused.
                if (!TextUtils.isEmpty(inputBuyTimes)){
                    // Input above 10000 is replaced by "10000". That setText re-enters this
                    // watcher, which now passes the check, so the value settles at the cap.
                    if (Integer.parseInt(inputBuyTimes) > MAX_TIMES) {
                        ToastUtil.showToast(String.format("最大购买次数不能大于%d次",MAX_TIMES));
                        mTimesEditText.setText(String.valueOf(MAX_TIMES));
                    }
                    mTimesEditText.setSelection(mTimesEditText.length());
                    mBuyTimes = Integer.parseInt(mTimesEditText.getText().toString());
                }else{
                    mBuyTimes = 0;
                }
                updateTotalGoldbean();
            }
        });

        // Fills both price views once before any edit; with the default count of 1 this shows the
        // unit price.
        updateTotalGoldbean();

        mTitleView.setText(couponTitle);
        mSurplusTimesView.setText(String.valueOf(surplusTimes));
        parentView.findViewById(R.id.tv_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcTotalGoldbean(false);
            }
        });
        parentView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcTotalGoldbean(true);
            }
        });
    }

    @Override
    protected void clickConfirmButton() {
        // Rejects a count of 0, which the watcher stores when the field is emptied.
        if (mBuyTimes < 1){
            ToastUtil.showToast("购买次数至少为 1 次");
            return;
        }
        PayParameter payParameter = new PayParameter();
        payParameter.setCode(mParameter.getCode());
        // The amount is the int product from updateTotalGoldbean, e.g. price 5 and 3 times gives
        // 15.
        payParameter.setAmount(new BigDecimal(mAmount));
        payParameter.setBuyTimes(mBuyTimes);
        payParameter.setCtype(mParameter.getCtype());

        // Dismisses first, then hands the parameters to the listener.
        mAlertDialog.dismiss();
        if (mConfirmListener != null){
            mConfirmListener.onConfirmClick(payParameter);
        }
    }

    @Override
    protected void fixedSoftKeyBoard() {
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void calcTotalGoldbean(boolean isAdd){
        String times_str = mTimesEditText.getEditableText().toString();
        // Starts from the typed text, falling back to mBuyTimes when the field is empty or "0".
        // Since the watcher stores 0 for an empty field, pressing plus on an empty field gives 1.
        int amount = Integer.parseInt(TextUtils.isEmpty(times_str) || "0".equals(times_str) ? String.valueOf(mBuyTimes) : times_str);
        if (isAdd){
            amount ++;
        }else {
            amount --;
        }
        // Counts at or below 0, or at or above 10000, are refused with a toast and nothing
        // changes. The buttons therefore keep the count between 1 and 9999; e.g. minus at 1 gives
        // 0 and is refused.
        if (amount >= MAX_TIMES || amount <=0){
            String hint = isAdd ? String.format("最大购买次数不能大于%d次",MAX_TIMES) : "购买次数至少为 1 次";
            ToastUtil.showToast(hint);
            return;
        }
        mBuyTimes = amount;
        // setText also fires the watcher, which re-reads the same value before this explicit
        // update runs.
        mTimesEditText.setText(String.valueOf(amount));
        updateTotalGoldbean();
    }

    private void updateTotalGoldbean(){
        // Both views show the same mAmount inside HTML-formatted string resources.
        mAmount = mBuyTimes * mPrice;
        String price = String.format(mContext.getString(R.string.str_cost_coupon_num),String.valueOf(mAmount));
        mPriceView.setText(Html.fromHtml(price));
        String total = String.format(mContext.getString(R.string.str_total_coupon_num),String.valueOf(mAmount));
        mTotalView.setText(Html.fromHtml(total));
    }

}
