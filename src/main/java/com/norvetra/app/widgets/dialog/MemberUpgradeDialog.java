/*
 * Builds one prompt dialog whose text, button labels and click results depend on the limit code in
 * mParameter. The cases are trade confirmation, the cart payment prompts, cancelling a cart order,
 * or a shortage or upgrade prompt for coupons, golden beans and membership. initView reads the
 * code once, fills the content and the sure-button text, then wires both buttons. The sure button
 * either opens a purchase or member screen or reports back through onActionClickListener. The base
 * dialog's title, button row and close view are hidden, so only the two buttons in
 * layout_dialog_member_upgrade act.
 */
package com.norvetra.app.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.limit.LimitMemberOptions.LimitModule;
import com.norvetra.app.utils.BuySellTypeEnum;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.activity.MyGoldenBeanActivity;
import com.norvetra.app.wode.member.activity.FunctionStampActivity;
import com.norvetra.app.wode.member.activity.MyMemberInfoActivity;

import java.util.Arrays;

/**
 * MemberUpgradeDialog 会员提示对话框
 */
public class MemberUpgradeDialog extends BaseDialog {

    public MemberUpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Empty because the base confirm button is hidden in initView; dialog_btn_sure in the layout
     * does the confirming instead.
     */
    @Override
    protected void clickConfirmButton() {

    }

    @Override
    protected void initView(View view) {
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        Button dialog_btn_sure = (Button) view.findViewById(R.id.dialog_btn_sure);
        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);

        // code selects every branch below; ctype and deposit only matter for the trade
        // confirmation case.
        String code = mParameter.getCode();
        String ctype = mParameter.getCtype();
        String deposit = mParameter.getDeposit();

        // 如果是升级，提示信息和按钮信息显示升级信息，放在后面
        String btnSure = mContext.getString(R.string.str_upgrade_member);
        if (LimitModule.CONFIRM_TRADE.value.equals(code)) {
            // 确认交易
            btnSure = mContext.getString(R.string.btn_confirm);
            Spanned fromHtml;
            // A deposit of "2" takes the future-trade hint, whose placeholder is filled with the
            // futureId string of the BuySellTypeEnum that matches ctype.
            if (!TextUtils.isEmpty(deposit) && "2".equals(deposit)) {
                // 远期
                BuySellTypeEnum buySellTypeEnum = BuySellTypeEnum.findOneByType(ctype);
                fromHtml = Html.fromHtml(String.format(mContext.getString(R.string.str_confirm_trade_hint_future), mContext.getString(buySellTypeEnum.futureId)));
            } else {
                // The sell hint is the default and is replaced by the buy hint only when ctype
                // equals BUY or FLASH_BUY, so any other or null ctype shows the sell text.
                fromHtml = Html.fromHtml(mContext.getString(R.string.str_confirm_trade_hint_sell));

                if (BuySellTypeEnum.BUY.getValue().equals(ctype) || BuySellTypeEnum.FLASH_BUY.getValue().equals(ctype)) {//秒系+限价系
                    fromHtml = Html.fromHtml(mContext.getString(R.string.str_confirm_trade_hint_buy));
                }
            }
            dialog_content.setText(fromHtml);
        } else if (LimitModule.CART_CONFIRM_TRADE.value.equals(code)) {
            tvHint.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            // 我的购物车 "确认交易"
            dialog_btn_cancel.setText(R.string.str_pay_for_later);
            dialog_btn_cancel.setTextColor(mContext.getColorStateList(R.color.textColor));
            btnSure = mContext.getString(R.string.str_continue_to_pay);
            // The value comes from shared preferences under cartPayCountdown and falls back to "5"
            // when missing or empty, then fills the str_pay_for_later_hint placeholder.
            String payCountdown = SharePreManager.getInstance().get("cartPayCountdown");
            if (TextUtils.isEmpty(payCountdown)) {
                payCountdown = 5 + "";
            }
            dialog_content.setText(String.format(mContext.getString(R.string.str_pay_for_later_hint), payCountdown));
        } else if (LimitModule.CART_BATCH_TRADE.value.equals(code)) {
            ivIcon.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            // 我的购物车-我的订单 "批量提货"
            dialog_btn_cancel.setText(R.string.str_give_up);
            dialog_btn_cancel.setTextColor(mContext.getColorStateList(R.color.textColor));
            btnSure = mContext.getString(R.string.str_continue_to_pay);
            dialog_content.setText(R.string.str_give_up_to_pay_hint);
        } else if (LimitModule.CANCEL_CART_ORDER.value.equals(code)) {
            ivIcon.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            //取消订单
            dialog_btn_cancel.setText(R.string.str_think_again);
            dialog_btn_cancel.setTextColor(mContext.getColorStateList(R.color.textColor));
            btnSure = mContext.getString(R.string.str_confirm);
            dialog_content.setText("确认需要取消购物车订单吗？");
        } else {
            // Codes not matched above start from the generic upgrade hint and keep the upgrade
            // button label, so an unknown code still gives an upgrade prompt whose sure button
            // only dismisses.
            String hint = mContext.getString(R.string.str_upgrade_member_hint);
            if (LimitModule.FLASH_COUPON.value.equals(code)) {
                // 红包券不够
                hint = mContext.getString(R.string.str_buy_coupon_to_use);
                btnSure = mContext.getString(R.string.str_buy_coupon);
            } else if (LimitModule.GOLDEN_BEAN.value.equals(code)) {
                // 黄金豆不够
                hint = mContext.getString(R.string.str_buy_goldenbean_to_use);
                // A golden bean shortage reuses the coupon purchase label for its button.
                btnSure = mContext.getString(R.string.str_buy_coupon);
            } else if (LimitModule.MEMBER.value.equals(code)) {
                // 开启会员功能
                //来一起个判断用户是会员但是功能未开启
                if (Arrays.asList("N", "S", "B").contains(SharePreManager.getInstance().getIsPublish())) {
                    // For the MEMBER code, an isPublish value of N, S or B switches to the hint
                    // about enabling the member function; any other value keeps the upgrade hint.
                    hint = mContext.getString(R.string.str_upgrade_member_function_hint);
                }
            }
            dialog_content.setText(hint);
        }

        dialog_btn_sure.setText(btnSure);

        // Cancel always dismisses; for GOLDEN_BEAN and both cart codes it also finishes the host
        // screen, which needs mContext to be an Activity or the cast throws ClassCastException.
        dialog_btn_cancel.setOnClickListener(v -> {
            mAlertDialog.dismiss();

            if (Arrays.asList(LimitModule.GOLDEN_BEAN.value
                    , LimitModule.CART_CONFIRM_TRADE.value
                    , LimitModule.CART_BATCH_TRADE.value).contains(code)) {
                ((Activity) mContext).finish();
            }
        });

        // Sure always dismisses first. The cart confirm and batch codes, and any unmatched code,
        // hit no branch here, so for them the button only closes the dialog.
        dialog_btn_sure.setOnClickListener(v -> {
            mAlertDialog.dismiss();

            if (LimitModule.FLASH_COUPON.value.equals(code)) {
                //功能钥匙
                FunctionStampActivity.start(mContext);
            } else if (LimitModule.MEMBER.value.equals(code)) {
                //开通会员
                MyMemberInfoActivity.start(mContext);
            } else if (LimitModule.GOLDEN_BEAN.value.equals(code)) {
                //黄金豆
                mContext.startActivity(new Intent(mContext, MyGoldenBeanActivity.class));
                ((Activity) mContext).finish();
            } else if (LimitModule.CONFIRM_TRADE.value.equals(code)) {
                //确认交易
                if (onActionClickListener != null) {
                    // An empty first argument marks a confirmed trade; the cancel-cart branch
                    // below passes "ok" so one listener can tell the two apart.
                    onActionClickListener.onActionClick("", "");
                }
            } else if (LimitModule.CANCEL_CART_ORDER.value.equals(code)) {
                // 取消购物车订单
                if (onActionClickListener != null) {
                    onActionClickListener.onActionClick("ok", "");
                }
            }
        });

        // Hidden after the layout buttons are wired, which leaves dialog_btn_sure and
        // dialog_btn_cancel as the only actions.
        mButtonView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        mCloseView.setVisibility(View.GONE);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_dialog_member_upgrade;
    }

    @Override
    protected BaseDialog.WindowAttr createWindowAttr() {
        return new WindowAttr(Utils.dp2px(mContext, 300), Gravity.CENTER, false);
    }

    @Override
    protected int getAlertDialogBackgroundResId() {
        return R.drawable.shape_rect_white;
    }

    @Override
    protected int getButtonBackgroundResId() {
        return R.color.transparent;
    }
}
