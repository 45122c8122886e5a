/*
 * Binds deposit order rows through a BaseQuickAdapter, whose convert fills each row from a result
 * bean. The profile header and goods block are filled directly. showBottomAction gets a state bean
 * from Utils.findDepositOrderStateInfo and chooses between an invalid-order icon and the hint with
 * a payment deadline. assignActionView right-aligns up to two actions into the tv_do_3 and tv_do_4
 * slots. Button and goods-block clicks go to the optional OnActionClickListener with the action
 * and row, while profile clicks open the counterpart's page.
 */
package com.norvetra.app.module.order.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.module.order.action.OnActionClickListener;
import com.norvetra.app.module.order.assure.DealStatusEnum;
import com.norvetra.app.module.order.assure.OrderAction;
import com.norvetra.app.module.order.bean.DepositOrderStateBean;
import com.norvetra.app.module.order.utils.OrderStatusEnum;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：保证金订单页面
 */
public class DepositOrderAdapter extends BaseQuickAdapter<MyBuyAndSellBean.ResultListBean, DepositOrderAdapter.InnerHolder> {

    /**
     * Optional; checked for null at click time, so it may be set after rows are bound.
     */
    private OnActionClickListener mListener;

    public DepositOrderAdapter(@Nullable List<MyBuyAndSellBean.ResultListBean> data) {
        // The layout id goes to the base adapter, which inflates each row and builds its holder.
        super(R.layout.adapter_deposit_order_layout, data);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(InnerHolder holder, MyBuyAndSellBean.ResultListBean data) {

        // 个人信息
        GlideUtils.loadPortraitCircleTransform(data.portrait, holder.portraitView);
        holder.publisherView.setText(data.nickName);
        holder.levelView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), data.level));

        int imageTag = Utils.getUserTag(data.authlist);
        // Zero means no badge; INVISIBLE keeps its space reserved.
        if (imageTag != 0) {
            holder.publisherTagView.setImageResource(imageTag);
            holder.publisherTagView.setVisibility(View.VISIBLE);
        } else {
            holder.publisherTagView.setVisibility(View.INVISIBLE);
        }

        showBottomAction(holder, data);

        // Bond type is always "2" here, and the mall type is the row's source parsed as an
        // integer.
        IconTypeOptions option = new IconTypeOptions.Builder(mContext, data.title, data.color, data.type)
                .setBondType("2").setGradeType(data.gradeType).setNumType(data.numType)
                .setMallType(Utils.getInteger(data.source)).build();
        holder.titleView.setText(option.createTextSpannable());
        holder.categoryView.setText(data.categoryName);
        holder.conditionView.setText(data.condition);
        assignViewValue(holder.specDescView, data.formatDesc);
        holder.priceNumView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_unit_price), Utils.removeZeroAndDot(data.dealPrice), data.unit, data.dealCnt, data.unit)));
        holder.tradeWayView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_trade_way_data), Utils.getTradeWayByValue(data.dealType))));
        holder.dealInfoView.setText(Utils.getOrderAmountInfo(data.totalPrice, data.totalBond, null));

        // Both the portrait and its container open the same profile.
        clickPerson(holder.portraitView, data);
        clickPerson(holder.personContainer, data);

        clickView(holder.goodsContainer, OrderAction.VIEW_ORDER, data);
    }

    private void showBottomAction(DepositOrderAdapter.InnerHolder holder, MyBuyAndSellBean.ResultListBean data) {
        // Takes the row's role, type and both statuses, two fixed flags, and whether ordersCarId
        // is non-empty; orderActions are laid out on every row, but titleId is only shown on live
        // orders.
        DepositOrderStateBean stateBean = Utils.findDepositOrderStateInfo(data.dealUserType,
                data.type, data.showStatus, data.dealStatus, false, true, !TextUtils.isEmpty(data.ordersCarId));

        // A row counts as invalid when showStatus is SCO, ZCO or PZCO or the deal status is a
        // failure; it then gets the invalid icon instead of the hint and deadline, yet its actions
        // are still laid out.
        List<String> failureList = Arrays.asList(OrderStatusEnum.SCO.value, OrderStatusEnum.ZCO.value, OrderStatusEnum.PZCO.value);

        if (failureList.contains(data.showStatus) || DealStatusEnum.DEAL_FAILURE.value.equals(data.dealStatus)) {
            holder.stateContainer.setVisibility(View.GONE);
            holder.dealStateView.setImageResource(R.drawable.ic_bond_order_invalid);
            holder.dealStateView.setVisibility(View.VISIBLE);
            holder.payCountdownView.setVisibility(View.GONE);
        } else {
            holder.stateContainer.setVisibility(View.VISIBLE);
            holder.dealStateView.setVisibility(View.GONE);

            holder.payHintView.setText(stateBean.titleId);
            holder.payCountdownView.setVisibility(View.VISIBLE);
            // payTime is inserted into an HTML string resource and parsed so its markup renders.
            holder.payCountdownView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_payment_deadline), data.payTime)));
        }

        assignActionView(holder, stateBean.orderActions, data);
    }

    /**
     * Right-aligns actions into two slots with startIndex = 2 - needLength: one action hides the
     * left slot and fills the right; two fill both in order; null or empty hides both. With three
     * actions startIndex is -1, so needArray[1] and needArray[2] are shown and needArray[0] is
     * skipped.
     */
    private void assignActionView(InnerHolder holder, OrderAction[] needArray, MyBuyAndSellBean.ResultListBean data) {
        int needLength = 0;
        if (needArray != null) {
            needLength = needArray.length;
        }

        List<TextView> viewList = Arrays.asList(holder.toToLeftView, holder.toToRightView);
        int totalLength = viewList.size();
        int startIndex = totalLength - needLength;

        for (int i = 0; i < totalLength; i++) {
            TextView view = viewList.get(i);
            if (i >= startIndex) {
                OrderAction action = needArray[i - startIndex];
                view.setVisibility(View.VISIBLE);
                clickAction(view, action, data, i == totalLength - 1);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void clickAction(TextView view, OrderAction action, MyBuyAndSellBean.ResultListBean data, boolean isLast) {
        view.setVisibility(View.VISIBLE);
        // Only PAY_ORDER or VIEW_ORDER in the right-hand slot is red; every other button gets the
        // white outline, and both colour and background are set on every bind so recycled buttons
        // carry no old style.
        if (isLast && (OrderAction.PAY_ORDER == action || OrderAction.VIEW_ORDER == action)) {
            view.setTextColor(mContext.getResources().getColor(R.color.color_d92f2d));
            view.setBackgroundResource(R.drawable.shape_text_or_bg_red);
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.textColor));
            view.setBackgroundResource(R.drawable.shape_action_list_range_white);
        }
        view.setText(action.title);
        clickView(view, action, data);
    }

    private void clickView(View view, OrderAction action, MyBuyAndSellBean.ResultListBean data) {
        // Replaces any earlier listener; the lambda captures this row's data.
        view.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onActionClick(action, data);
            }
        });
    }

    private void assignViewValue(TextView view, String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the other party: a publisher sees doUserId and a confirmer sees publishUserId; any
     * other dealUserType leaves the id null, and it is still passed to
     * PersonageDataActivity.start.
     */
    private void clickPerson(View view, MyBuyAndSellBean.ResultListBean bean) {
        view.setOnClickListener(v -> {
            String id = null;
            String dealUserType = bean.dealUserType;
            if (DealUserEnum.PUBLISHER.value.equals(dealUserType)) {
                id = bean.doUserId;
            } else if (DealUserEnum.CONFIRM.value.equals(dealUserType)) {
                id = bean.publishUserId;
            }
            PersonageDataActivity.start(mContext, id, false);
        });
    }

    /**
     * Caches subviews per row; the two action slots reuse tv_do_3 and tv_do_4 from the shared
     * layout.
     */
    static class InnerHolder extends BaseViewHolder {

        private View personContainer;
        private View stateContainer;// 提示文字

        private ImageView portraitView;// 头像
        private TextView publisherView;// 用户
        private TextView levelView;
        private ImageView publisherTagView;

        private TextView payHintView;// 确定等待付款
        private TextView payCountdownView;// 付款倒计时

        private ImageView dealStateView;// 交易成功失败

        private View goodsContainer;// 内容
        private TextView titleView;// 标题
        private TextView categoryView;// 目录
        private TextView conditionView;// 成色
        private TextView specDescView;// 产品属性
        private TextView priceNumView;// 单价数量
        private TextView tradeWayView;// 交易方式
        private TextView dealInfoView;// 交易信息

        private TextView toToLeftView;
        private TextView toToRightView;

        InnerHolder(View itemView) {
            super(itemView);
            personContainer = itemView.findViewById(R.id.ll_person_container);
            stateContainer = itemView.findViewById(R.id.ll_state_container);

            portraitView = itemView.findViewById(R.id.iv_portrait);
            publisherView = itemView.findViewById(R.id.tv_publisher);
            levelView = itemView.findViewById(R.id.tv_grade);
            publisherTagView = itemView.findViewById(R.id.iv_publisher_tag);

            payHintView = itemView.findViewById(R.id.tv_pay_hint);
            payCountdownView = itemView.findViewById(R.id.tv_pay_deadline);
            dealStateView = itemView.findViewById(R.id.iv_state);

            goodsContainer = itemView.findViewById(R.id.ll_goods_container);
            titleView = itemView.findViewById(R.id.tv_title);
            categoryView = itemView.findViewById(R.id.tv_category);
            conditionView = itemView.findViewById(R.id.tv_condition);
            specDescView = itemView.findViewById(R.id.tv_spec_desc);
            priceNumView = itemView.findViewById(R.id.tv_price_num);
            tradeWayView = itemView.findViewById(R.id.tv_trade_way);
            dealInfoView = itemView.findViewById(R.id.tv_deal_info);

            toToLeftView = itemView.findViewById(R.id.tv_do_3);
            toToRightView = itemView.findViewById(R.id.tv_do_4);
        }
    }
}
