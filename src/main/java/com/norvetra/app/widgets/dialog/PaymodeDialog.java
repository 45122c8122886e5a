/*
 * A simpler payment-mode picker that always offers the third-party modes, fixed in the
 * constructor. Tapping a row stores its index. Confirming dismisses and writes the chosen mode
 * value, mapped channel and code into mParameter, then calls mSelectedListener. The amount header
 * and membership title appear only when payPattern is "1".
 */
package com.norvetra.app.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.widgets.dialog.adpter.PaymodeAdapter;
import com.norvetra.app.widgets.dialog.utils.PaymodeEnum;
import com.norvetra.app.yizhifu.YizhifuUtils;

/**
 * PaymodeDialog 支付方式对话框
 */
public class PaymodeDialog extends BaseDialog {

    private View mHeaderView;
    private TextView mAmountView;

    /**
     * Defaults to 0, so confirming without a tap selects the first third-party mode.
     */
    private int mSelectIndex = 0;
    private PaymodeEnum[] mPaymodeEnums;

    public PaymodeDialog(Context context) {
        super(context);
        // Set here rather than in initView, so the array exists before any confirmation.
        mPaymodeEnums = PaymodeEnum.thirdPaymodes();
    }

    @Override
    protected void clickConfirmButton() {
        mAlertDialog.dismiss();

        //传递数据
        String payMode = mPaymodeEnums[mSelectIndex].getValue();
        mParameter.setPayMode(payMode);

        String channel = mPaymodeEnums[mSelectIndex].getChannel();
        // The raw channel of the enum is mapped through YizhifuUtils.getPayChannel before it is
        // stored.
        mParameter.setPayChannel(YizhifuUtils.getPayChannel(channel));

        mParameter.setPayCode(mPaymodeEnums[mSelectIndex].getCode());

        //执行回调
        mSelectedListener.onSelectedPaymode(mParameter);
    }

    @Override
    protected void initView(View view) {
        /***************** header ******************/
        mHeaderView = view.findViewById(R.id.ll_header);
        mAmountView = (TextView) view.findViewById(R.id.tv_amount);

        RecyclerView rvPayment = (RecyclerView) view.findViewById(R.id.id_rv_paymode_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayment.setLayoutManager(linearLayoutManager);

        PaymodeAdapter paymodeAdapter = new PaymodeAdapter(mContext, mPaymodeEnums);
        rvPayment.setAdapter(paymodeAdapter);

        //绑定点击事件
        paymodeAdapter.setOnItemClickListener(pos -> mSelectIndex = pos);

        //初始化数据
        String payPattern = mParameter.getPayPattern();
        // Any payPattern other than "1" leaves the header in its layout state and keeps the base
        // title.
        if ("1".equals(payPattern)) {
            //购买会员
            updateTitleView(mContext.getString(R.string.str_buy_member));

            mHeaderView.setVisibility(View.VISIBLE);
            // The amount goes straight into the text through its string form, and the same string
            // is passed separately as the styled part.
            String sBuyAmount = String.format("%s%s", "￥", mParameter.getAmount());
            mAmountView.setText(ScreenUtil.setTextAppearanceSpan(mContext,
                    sBuyAmount, String.valueOf(mParameter.getAmount()),
                    0, R.dimen.sp_32, R.color.textColor));
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_payment_mode;
    }
}
