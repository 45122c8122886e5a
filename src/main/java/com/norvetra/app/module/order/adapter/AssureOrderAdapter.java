/*
 * Binds each row in a buy or sell order list: the counterpart's avatar and level, a state area,
 * goods details and up to four action buttons. The trade way given at construction picks the state
 * logic. For the assure way, finished deals show a status icon and one action. Ongoing deals take
 * their hint text and actions from the status enum, based on the user's role and on whether the
 * order type is buy or sell. For the offline way, an offline status enum decides. assignActionView
 * right-aligns the chosen actions into four slots, and clickAction styles each button and routes
 * taps to the listener with the action and the row bean.
 */
package com.norvetra.app.module.order.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.module.order.action.OnActionClickListener;
import com.norvetra.app.module.order.assure.AssureOrderStatusEnum;
import com.norvetra.app.module.order.assure.DealStatusEnum;
import com.norvetra.app.module.order.assure.OfflineDealStatusEnum;
import com.norvetra.app.module.order.assure.OrderAction;
import com.norvetra.app.module.order.utils.TradeWayEnmu;
import com.norvetra.app.utils.DealUserEnum;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.MyBuyAndSellBean;
import com.norvetra.app.norvetra.activity.PersonageDataActivity;

import java.util.Arrays;
import java.util.List;

public class AssureOrderAdapter extends BaseQuickAdapter<MyBuyAndSellBean.ResultListBean, AssureOrderAdapter.ViewHolder> {

    /**
     * Compared with the ASSURE and OFFLINE trade-way values in convert; any other value skips the
     * state and action section, leaving those views as the recycled holder last had them.
     */
    private String mTradeWay;

    /**
     * Until it is set, taps on actions, goods and buttons do nothing.
     */
    private OnActionClickListener mListener;

    public AssureOrderAdapter(List<MyBuyAndSellBean.ResultListBean> data, String tradeWay) {
        // Every row uses the same layout; the data list is handed to the base adapter.
        super(R.layout.adapter_deposit_order_layout, data);
        mTradeWay = tradeWay;
    }

    public void setOnActionClickListener(OnActionClickListener listener){
        mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, MyBuyAndSellBean.ResultListBean item) {
        GlideUtils.loadPortraitCircleTransform(item.portrait, holder.portraitView);
        holder.publisherView.setText(item.nickName);
        String level = item.level;
        holder.levelView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), level));
        // A zero resource id means no tag; INVISIBLE keeps the tag's space in the row, unlike
        // GONE.
        int tagResId = Utils.getUserTag(item.authlist);
        if(tagResId != 0){
            holder.publisherTagView.setImageResource(tagResId);
            holder.publisherTagView.setVisibility(View.VISIBLE);
        }else{
            holder.publisherTagView.setVisibility(View.INVISIBLE);
        }

        String dealUserType = item.dealUserType;
        String type = item.type;
        String dealStatus = item.dealStatus;
        if(TradeWayEnmu.ASSURE.value.equals(mTradeWay)){
            /*
             * 成功或失败状态
             */
            List<String> successOrFail = Arrays.asList(DealStatusEnum.DEAL_SUCCESS.value, DealStatusEnum.DEAL_FAILURE.value);
            if(successOrFail.contains(dealStatus)){
                //成功或失败状态，无需处理待付款状态
                holder.payHintView.setVisibility(View.GONE);
                holder.payCountdownView.setVisibility(View.GONE);
                DealStatusEnum dealStatusEnum = DealStatusEnum.findDealStatusEnum(dealStatus);
                //action 全部清空
                holder.toAction1.setVisibility(View.GONE);
                holder.toAction2.setVisibility(View.GONE);
                holder.toAction3.setVisibility(View.GONE);
                // If the lookup returns null, the fourth slot and the state icon are hidden as
                // well, so the row shows no action.
                if(dealStatusEnum != null){
                    holder.toAction4.setVisibility(View.VISIBLE);
                    holder.dealStateView.setVisibility(View.VISIBLE);
                    holder.dealStateView.setImageResource(dealStatusEnum.statusIcon);
                    // Only the last slot is used, with the first buy action of the status. Passing
                    // primary true gives it highlighted styling and lets a TO_COMMENT action
                    // become VIEW_COMMENT when commentStatus is "1".
                    clickAction(holder.toAction4, dealStatusEnum.buyAction[0], item, true, true);
                }else{
                    holder.toAction4.setVisibility(View.GONE);
                    holder.dealStateView.setVisibility(View.GONE);
                }
            }else{
                //交易进行中状态
                String status = item.showStatus;
                AssureOrderStatusEnum assureStatusEnum = AssureOrderStatusEnum.findOrderStatusEnum(status);
                // For an unknown showStatus, hint, actions, icon and countdown are all hidden.
                if(assureStatusEnum != null){
                    String hintText = "";
                    OrderAction[] orderActions = null;
                    // Role and order type together pick the side. A publisher on a buy order or a
                    // confirmer on a sell order gets the buyer title and actions, and the other
                    // two pairings get the seller ones; for example, a confirmer on a buy order
                    // sees sellTitle and sellActions.
                    if(DealUserEnum.PUBLISHER.value.equals(dealUserType)){
                        // 买家操作状态
                        if(Utils.isBuyType(type)){
                            // A timeStatus of "2" replaces the status title with the buyer
                            // overtime hint.
                            hintText = receiptText(assureStatusEnum.buyTitle, item.timeStatus, true);
                            orderActions = assureStatusEnum.buyActions;
                            // In PW the buyer side is cut to a single pay action, which then gets
                            // the primary styling.
                            if(AssureOrderStatusEnum.PW.value.equals(status)){
                                //action 付款
                                orderActions = new OrderAction[]{OrderAction.PAY_ORDER};
                            }
                        }else if(Utils.isSellType(type)){
                            // 卖家状态
                            hintText = receiptText(assureStatusEnum.sellTitle, item.timeStatus, false);
                            orderActions = assureStatusEnum.sellActions;
                        }
                    }else if(DealUserEnum.CONFIRM.value.equals(dealUserType)){
                        // 卖家状态
                        if(Utils.isBuyType(type)){
                            hintText = receiptText(assureStatusEnum.sellTitle, item.timeStatus, false);
                            orderActions = assureStatusEnum.sellActions;
                            // In PW the seller side gets cancel and view; as two actions they fill
                            // slots 3 and 4, and slot 4 is styled as the last action.
                            if(AssureOrderStatusEnum.PW.value.equals(status)){
                                //action 取消订单、订单查看
                                orderActions = new OrderAction[]{OrderAction.CANCEL_ORDER, OrderAction.VIEW_ORDER};
                            }
                        }else if(Utils.isSellType(type)){
                            // 买家操作状态
                            hintText = receiptText(assureStatusEnum.buyTitle, item.timeStatus, true);
                            orderActions = assureStatusEnum.buyActions;
                        }
                    }
                    // If role or type matched no branch, hintText stays empty and orderActions
                    // null, so the hint is blank and all four slots are hidden.
                    holder.payHintView.setVisibility(View.VISIBLE);
                    holder.payHintView.setText(hintText);
                    assignActionView(holder, hintText, orderActions, item);
                    holder.dealStateView.setVisibility(View.GONE);
                    updateLatestDeliveryTime(holder.payCountdownView, item, status);
                }else{
                    holder.payHintView.setVisibility(View.GONE);
                    holder.payCountdownView.setVisibility(View.GONE);
                    holder.dealStateView.setVisibility(View.GONE);
                    // Null actions hide all four action slots.
                    assignActionView(holder, "", null, item);
                }
            }

        }else if(TradeWayEnmu.OFFLINE.value.equals(mTradeWay)){
            // The offline status key comes from the order type plus both parties' status fields,
            // and the lookup receives those same fields again.
            String dStatus = Utils.convertOfflineStampType(type, item.dealStatusA, item.dealStatusB);
            OfflineDealStatusEnum offlineStatusEnum = OfflineDealStatusEnum.findOfflineStatusEnum(dStatus, item.dealStatusA, item.dealStatusB);
            // On a null lookup the hint, icon and action views keep whatever an earlier bind set.
            if(offlineStatusEnum != null){
                String actionHint = "";
                OrderAction[] orderActions = null;
                // Any role other than publisher, null included, is treated as the confirming side.
                if(DealUserEnum.PUBLISHER.value.equals(dealUserType)){
                    // 发布方
                    actionHint = offlineStatusEnum.pubTitle;
                    orderActions = offlineStatusEnum.pubActions;
                }else{
                    // 确认方
                    actionHint = offlineStatusEnum.confTitle;
                    orderActions = offlineStatusEnum.confActions;
                }
                // 这些状态只显示状态图标，不显示提示文案
                List<OfflineDealStatusEnum> list = Arrays.asList(OfflineDealStatusEnum.BUY_DOING, OfflineDealStatusEnum.SELL_DOING, OfflineDealStatusEnum.SUCCESS, OfflineDealStatusEnum.FAILURE);
                if(list.contains(offlineStatusEnum)){
                    holder.payHintView.setVisibility(View.GONE);
                    holder.dealStateView.setVisibility(View.VISIBLE);
                    holder.dealStateView.setImageResource(offlineStatusEnum.statusIcon);
                }else{
                    holder.payHintView.setVisibility(View.VISIBLE);
                    holder.payHintView.setText(actionHint);
                    holder.dealStateView.setVisibility(View.GONE);
                }
                // Actions are laid out whether or not the hint text is visible.
                assignActionView(holder, actionHint, orderActions, item);
            }
        }

        //订单详情
        clickAction(holder.goodsContainer, OrderAction.VIEW_ORDER, item);

        //商品信息部分
        IconTypeOptions.Builder builder = new IconTypeOptions.Builder(mContext, item.title, item.color, item.type);
        // The bond type is "2" when the order carries a bond amount and "1" otherwise; the mall
        // type is the source parsed as an integer.
        builder.setBondType(Utils.hasBondAmount(item.totalBond) ? "2" : "1").setGradeType(item.gradeType).setNumType(item.numType).setMallType(Utils.getInteger(item.source));
        CharSequence charSequence = builder.build().createTextSpannable();
        holder.titleView.setText(charSequence);
        holder.categoryView.setText(item.categoryName);
        holder.conditionView.setText(item.condition);
        //规格信息
        assignViewValue(holder.specDescView, item.formatDesc);
        //成交单价
        holder.priceNumView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_unit_price), Utils.removeZeroAndDot(item.dealPrice), item.unit, item.dealCnt, item.unit)));
        //交易方式
        holder.tradeWayView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_trade_way_data), Utils.getTradeWayByValue(item.dealType))));
        //成交额
        holder.dealInfoView.setText(Utils.getOrderAmountInfo(item.totalPrice, item.totalBond, null));

        //商家信息，个人主页
        holder.personContainer.setOnClickListener(v -> {
            String publishUserId = item.publishUserId;
            //登录用户ID
            String userId = SharePreManager.getInstance().getUserId();
            // Opens the other party's page: if the logged-in user is the publisher, the target is
            // doUserId, otherwise publishUserId.
            String targetUserId = userId.equals(publishUserId) ? item.doUserId : item.publishUserId;
            PersonageDataActivity.start(mContext, targetUserId, true);
        });
    }

    //展示ActionView
    private void assignActionView(ViewHolder holder, String title, OrderAction[] orderActions, MyBuyAndSellBean.ResultListBean item){
        // A null array counts as zero actions, which hides every slot.
        int actionLength = 0;
        if(orderActions != null){
            actionLength = orderActions.length;
        }
        List<TextView> actionViews = Arrays.asList(holder.toAction1, holder.toAction2, holder.toAction3, holder.toAction4);
        int actionSize = actionViews.size();
        // Actions fill from the right: with four slots and two actions, actionPosition is 2, so
        // slots 0 and 1 are hidden and slots 2 and 3 get actions 0 and 1.
        int actionPosition = actionSize - actionLength;
        for(int i = 0; i < actionSize; i++){
            TextView textView = actionViews.get(i);
            if(i >= actionPosition){
                OrderAction action = orderActions[i - actionPosition];
                textView.setVisibility(View.VISIBLE);
                // A single action gets primary styling; otherwise the rightmost slot is styled as
                // the last one and the others as secondary.
                clickAction(textView, action, item, actionLength == 1, i == actionSize - 1);
            }else{
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void assignViewValue(TextView textView, String text){
        // Null or empty text hides the view so it takes no space.
        if(!TextUtils.isEmpty(text)){
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a button by its role, may swap the action for a related one, then sets the title and
     * the tap handler. Primary styling is checked first, then last-slot styling, then the
     * secondary rules.
     */
    private void clickAction(TextView textView, OrderAction orderAction, MyBuyAndSellBean.ResultListBean item, boolean isPrimaryAction, boolean lastAction){
        if(isPrimaryAction){
            // A primary fail-reason button uses the normal text color on the blue background;
            // every other primary action is red.
            if(OrderAction.VIEW_FAIL_REASON == orderAction){
                textView.setTextColor(mContext.getResources().getColor(R.color.textColor));
                textView.setBackgroundResource(R.drawable.shape_text_or_bg_blue_order_bg);
            }else{
                textView.setTextColor(mContext.getResources().getColor(R.color.redMain));
                textView.setBackgroundResource(R.drawable.shape_text_or_bg_red);
            }

            /*
             * 评价状态为"1"时改为查看评价
             */
            String commentStatus = item.commentStatus;
            if(OrderAction.TO_COMMENT == orderAction && "1".equals(commentStatus)){
                orderAction = OrderAction.VIEW_COMMENT;
            }
        }else if(lastAction){
            textView.setTextColor(mContext.getResources().getColor(R.color.redMain));
            textView.setBackgroundResource(R.drawable.shape_text_or_bg_red);
        }else{
            // Secondary buttons: for offline deals INPUT_DELIVERY becomes MODIFY_DELIVERY when
            // showStatus is SY; for other deals, a REMIND_DELIVERY with isRemind "N" is greyed
            // with the hint color but stays clickable.
            if(TradeWayEnmu.OFFLINE.value.equals(item.dealType)){
                //线下交易，“提交物流”信息和“修改物流”信息，状态有点重叠
                if(OrderAction.INPUT_DELIVERY == orderAction){
                    if(AssureOrderStatusEnum.SY.value.equals(item.showStatus)){
                        orderAction = OrderAction.MODIFY_DELIVERY;
                    }
                }
            }else{
                /*
                 * 是否提醒发货
                 *  Y-可以，N-不可以
                 */
                String isRemind = item.isRemind;
                if(OrderAction.REMIND_DELIVERY == orderAction && "N".equals(isRemind)){
                    textView.setTextColor(mContext.getResources().getColor(R.color.textHintColor));
                }else{
                    textView.setTextColor(mContext.getResources().getColor(R.color.textColor));
                }
            }
        }
        // The title is set after any swap, so the label matches the action the listener receives.
        textView.setText(orderAction.title);
        // Hands off to the three-argument overload, which registers the tap handler.
        clickAction(textView, orderAction, item);
    }

    private void clickAction(View view, OrderAction orderAction, MyBuyAndSellBean.ResultListBean item){
        // Each bind replaces the view's listener, so a recycled row reports its current item.
        view.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onActionClick(orderAction, item);
            }
        });
    }

    private String receiptText(String defaultValue, String timeStatus, boolean confirm){
        // Only timeStatus "2" replaces the title: confirm true picks the buyer overtime string and
        // false the seller one.
        if("2".equals(timeStatus)){
            return mContext.getString(confirm ? R.string.str_order_buy_overtime_hint : R.string.str_order_sell_overtime_hint);
        }else{
            return defaultValue;
        }
    }

    //最晚发货时间只在 PY 状态下显示
    private void updateLatestDeliveryTime(TextView textView, MyBuyAndSellBean.ResultListBean bean, String showStatus){
        // Needs both the PY status and a non-empty latestDeliveryTime; otherwise the countdown
        // view is hidden.
        if(AssureOrderStatusEnum.PY.value.equals(showStatus) && !Utils.isEmpty(bean.latestDeliveryTime)){
            textView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_latest_delivery_deadline), bean.latestDeliveryTime)));
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    static class ViewHolder extends BaseViewHolder {

        View personContainer;
        View stateContainer;
        ImageView portraitView;
        TextView publisherView;
        TextView levelView;
        ImageView publisherTagView;

        TextView payHintView;
        TextView payCountdownView;
        ImageView dealStateView;

        View goodsContainer;

        TextView titleView;
        TextView categoryView;
        TextView conditionView;
        TextView specDescView;
        TextView priceNumView;
        TextView tradeWayView;
        TextView dealInfoView;

        /**
         * The four action slots in left-to-right order; assignActionView fills them starting from
         * the right end.
         */
        TextView toAction1;
        TextView toAction2;
        TextView toAction3;
        TextView toAction4;

        ViewHolder(View itemView) {
            super(itemView);
            personContainer = itemView.findViewById(R.id.rl_publisher_root);
            stateContainer = itemView.findViewById(R.id.ll_state_container);
            portraitView = itemView.findViewById(R.id.iv_portrait);
            publisherView = itemView.findViewById(R.id.tv_publisher);
            levelView = itemView.findViewById(R.id.tv_level);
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

            toAction1 = itemView.findViewById(R.id.tv_do_1);
            toAction2 = itemView.findViewById(R.id.tv_do_2);
            toAction3 = itemView.findViewById(R.id.tv_do_3);
            toAction4 = itemView.findViewById(R.id.tv_do_4);
        }
    }

}
