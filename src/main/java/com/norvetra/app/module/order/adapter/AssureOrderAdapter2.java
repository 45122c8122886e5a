/*
 * Binds buyer and seller order rows for a RecyclerView, and the trade way fixed at construction
 * decides which status tables drive each row. onBindViewHolder fills the profile header and goods
 * block directly. It then picks a hint title and an OrderAction array from the assure or offline
 * status enums, based on whether the row's user is the publisher or the confirmer and whether the
 * order is a buy or a sell. assignActionView right-aligns those actions into four button slots.
 * The styled clickAction overload colours each button and may swap its action before the plain
 * overload wires a click that forwards the final action and row to the listener from
 * setOnActionClickListener.
 */
package com.norvetra.app.module.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class AssureOrderAdapter2 extends RecyclerView.Adapter<AssureOrderAdapter2.ViewHolder> {

    private Context mContext;
    /**
     * Compared with TradeWayEnmu values in onBindViewHolder; a value matching neither ASSURE nor
     * OFFLINE leaves the hint, state icon and action buttons exactly as the recycled holder last
     * had them.
     */
    private String mTradeWay;
    /**
     * Held by reference, not copied; replaced wholesale by updateData and may be null, which
     * getItemCount treats as an empty list.
     */
    private List<MyBuyAndSellBean.ResultListBean> mOrderList;

    /**
     * Optional; every click handler checks it for null at click time, so it can be set or replaced
     * after rows are already bound.
     */
    private OnActionClickListener mListener;

    public AssureOrderAdapter2(Context context, String tradeWay, List<MyBuyAndSellBean.ResultListBean> dataList) {
        mContext = context;
        mTradeWay = tradeWay;
        mOrderList = dataList;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_deposit_order_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyBuyAndSellBean.ResultListBean data = mOrderList.get(position);

        // 个人信息
        GlideUtils.loadPortraitCircleTransform(data.portrait, holder.portraitView);
        holder.publisherView.setText(data.nickName);
        holder.levelView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), data.level));

        // A zero tag means no badge; INVISIBLE rather than GONE keeps the badge's space reserved
        // in every row.
        int imageTag = Utils.getUserTag(data.authlist);
        if (imageTag != 0) {
            holder.publisherTagView.setImageResource(imageTag);
            holder.publisherTagView.setVisibility(View.VISIBLE);
        } else {
            holder.publisherTagView.setVisibility(View.INVISIBLE);
        }

        String dealUserType = data.dealUserType;
        String type = data.type;
        String dealStatus = data.dealStatus;

        if (TradeWayEnmu.ASSURE.value.equals(mTradeWay)) {
            // Finished deals, success or failure, show a status icon and one action instead of the
            // order-status flow; any other dealStatus falls through to showStatus.
            List<String> valueList = Arrays.asList(DealStatusEnum.DEAL_SUCCESS.value, DealStatusEnum.DEAL_FAILURE.value);
            if (valueList.contains(dealStatus)) {// 交易状态
                holder.payHintView.setVisibility(View.GONE);
                DealStatusEnum dealStatusEnum = DealStatusEnum.findDealStatusEnum(dealStatus);
                // The three leading slots are hidden here because this path bypasses
                // assignActionView, which would otherwise reset them.
                holder.toAction1.setVisibility(View.GONE);
                holder.toAction2.setVisibility(View.GONE);
                holder.toAction3.setVisibility(View.GONE);
                if (dealStatusEnum != null) {
                    holder.toAction4.setVisibility(View.VISIBLE);
                    holder.dealStateView.setVisibility(View.VISIBLE);
                    holder.dealStateView.setImageResource(dealStatusEnum.statusIcon);
                    // Passed as both only and last so the sole button gets the single-button
                    // style; only the first buy action of the deal status is used.
                    clickAction(holder.toAction4, dealStatusEnum.buyAction[0], data, true, true);
                } else {
                    holder.toAction4.setVisibility(View.GONE);
                    holder.dealStateView.setVisibility(View.GONE);
                }
            } else {// 订单状态
                String stateValue = data.showStatus;
                AssureOrderStatusEnum orderStatusEnum = AssureOrderStatusEnum.findOrderStatusEnum(stateValue);
                // Defaults kept when dealUserType or type matches none of the branches below: an
                // empty hint and a null array, which hides all four buttons.
                String hintTitle = "";
                OrderAction[] needArray = null;
                if (orderStatusEnum != null) {
                    // Roles swap the tables: a publisher of a buy order and a confirmer of a sell
                    // order both act as buyer and get buyTitle and buyActions, while the other two
                    // pairings get the sell side; the boolean passed to receiptText follows the
                    // same buyer or seller choice.
                    if (DealUserEnum.PUBLISHER.value.equals(dealUserType)) {
                        if (Utils.isBuyType(type)) {
                            hintTitle = receiptText(orderStatusEnum.buyTitle, data.timeStatus, true);
                            needArray = orderStatusEnum.buyActions;
                            // While the status is PW, the buyer-side publisher sees only a pay
                            // button, overriding the table.
                            if (AssureOrderStatusEnum.PW.value.equals(stateValue)) {
                                needArray = new OrderAction[]{OrderAction.PAY_ORDER};
                            }
                        } else if (Utils.isSellType(type)) {
                            hintTitle = receiptText(orderStatusEnum.sellTitle, data.timeStatus, false);
                            needArray = orderStatusEnum.sellActions;
                        }
                    } else if (DealUserEnum.CONFIRM.value.equals(dealUserType)) {
                        if (Utils.isBuyType(type)) {
                            hintTitle = receiptText(orderStatusEnum.sellTitle, data.timeStatus, false);
                            needArray = orderStatusEnum.sellActions;
                            // For the same PW status the seller-side confirmer gets cancel and
                            // view instead; with two actions these fill toAction3 and toAction4.
                            if (AssureOrderStatusEnum.PW.value.equals(stateValue)) {
                                needArray = new OrderAction[]{OrderAction.CANCEL_ORDER, OrderAction.VIEW_ORDER};
                            }
                        } else if (Utils.isSellType(type)) {
                            hintTitle = receiptText(orderStatusEnum.buyTitle, data.timeStatus, true);
                            needArray = orderStatusEnum.buyActions;
                        }
                    }
                    holder.payHintView.setVisibility(View.VISIBLE);
                    holder.payHintView.setText(hintTitle);
                    assignActionView(holder, hintTitle, needArray, data);
                    holder.dealStateView.setVisibility(View.GONE);
                } else {
                    // Unknown showStatus: hint and icon are hidden and all four buttons are hidden
                    // through a null action array.
                    holder.payHintView.setVisibility(View.GONE);
                    holder.dealStateView.setVisibility(View.GONE);
                    assignActionView(holder, hintTitle, null, data);
                }
            }
        } else if (TradeWayEnmu.OFFLINE.value.equals(mTradeWay)) {
            // Offline rows derive a status key from the type and both party statuses, then look up
            // the enum with the same inputs; a null result leaves the whole status area untouched.
            String typeValue = Utils.convertOfflineStampType(type, data.dealStatusA, data.dealStatusB);
            OfflineDealStatusEnum offlineStateEnum = OfflineDealStatusEnum.findOfflineStatusEnum(typeValue, data.dealStatusA, data.dealStatusB);
            if (offlineStateEnum != null) {
                String hintTitle;
                OrderAction[] needArray;
                // Any dealUserType other than PUBLISHER, including null, gets the confirmer's
                // title and actions.
                if (DealUserEnum.PUBLISHER.value.equals(dealUserType)) {
                    hintTitle = offlineStateEnum.pubTitle;
                    needArray = offlineStateEnum.pubActions;
                } else {
                    hintTitle = offlineStateEnum.confTitle;
                    needArray = offlineStateEnum.confActions;
                }
                List<OfflineDealStatusEnum> dealList = Arrays.asList(OfflineDealStatusEnum.BUY_DOING, OfflineDealStatusEnum.SELL_DOING, OfflineDealStatusEnum.SUCCESS, OfflineDealStatusEnum.FAILURE);
                // In-progress, success and failure states show an icon in place of the hint text,
                // but their actions are still laid out below.
                if (dealList.contains(offlineStateEnum)) {
                    holder.payHintView.setVisibility(View.GONE);
                    holder.dealStateView.setVisibility(View.VISIBLE);
                    holder.dealStateView.setImageResource(offlineStateEnum.statusIcon);
                } else {
                    holder.payHintView.setVisibility(View.VISIBLE);
                    holder.payHintView.setText(hintTitle);
                    holder.dealStateView.setVisibility(View.GONE);
                }
                assignActionView(holder, hintTitle, needArray, data);
            }
        }

        // 点击条目
        clickAction(holder.goodsContainer, OrderAction.VIEW_ORDER, data);

        // Bond type is "2" when the row has a bond amount and "1" otherwise; the options build the
        // decorated title spannable.
        IconTypeOptions option = new IconTypeOptions.Builder(mContext, data.title, data.color, data.type)
                .setBondType(Utils.hasBondAmount(data.totalBond) ? "2" : "1")
                .setGradeType(data.gradeType).setNumType(data.numType).build();
        holder.titleView.setText(option.createTextSpannable());
        holder.categoryView.setText(data.categoryName);
        holder.conditionView.setText(data.condition);
        assignViewValue(holder.specDescView, data.formatDesc);
        // Price and quantity are formatted into an HTML string resource, with trailing zeros
        // removed from the price, then parsed so the resource's markup renders.
        holder.priceNumView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_unit_price), Utils.removeZeroAndDot(data.dealPrice), data.unit, data.dealCnt, data.unit)));
        holder.tradeWayView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_trade_way_data), Utils.getTradeWayByValue(data.dealType))));
        holder.dealInfoView.setText(Utils.getOrderAmountInfo(data.totalPrice, data.totalBond, null));

        // Opens the other party's profile: if the logged-in user published the order, the
        // counterparty is doUserId, otherwise publishUserId; the comparison runs at click time,
        // not at bind time.
        holder.personContainer.setOnClickListener(view -> {
            boolean isPublisher = SharePreManager.getInstance().getUserId().equals(data.publishUserId);
            String userId = isPublisher ? data.doUserId : data.publishUserId;
            PersonageDataActivity.start(mContext, userId, true);
        });
    }

    @Override
    public int getItemCount() {
        return mOrderList != null ? mOrderList.size() : 0;
    }

    /**
     * Right-aligns the actions into four slots: startIndex = 4 - needLength, slots below it are
     * hidden and slot i shows needArray[i - startIndex]. With two actions startIndex is 2, so
     * toAction1 and toAction2 are hidden, toAction3 gets needArray[0] and toAction4 gets
     * needArray[1]. A null or empty array hides all four. With five actions startIndex is -1, so
     * needArray[1] to needArray[4] are shown and needArray[0] is skipped.
     */
    private void assignActionView(ViewHolder holder, String hint, OrderAction[] needArray, MyBuyAndSellBean.ResultListBean data) {
        int needLength = 0;
        if (needArray != null) {
            needLength = needArray.length;
        }

        List<TextView> viewList = Arrays.asList(holder.toAction1, holder.toAction2, holder.toAction3, holder.toAction4);
        int totalLength = viewList.size();
        int startIndex = totalLength - needLength;

        for (int i = 0; i < totalLength; i++) {
            TextView view = viewList.get(i);
            if (i >= startIndex) {
                OrderAction action = needArray[i - startIndex];
                view.setVisibility(View.VISIBLE);
                // isOnly is true just for a single action; isLast marks toAction4, which always
                // holds the array's final action.
                clickAction(view, action, data, needLength == 1, i == totalLength - 1);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty or null text hides the view rather than leaving a blank line.
     */
    private void assignViewValue(TextView view, String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a button and may replace its action before wiring it, so both the label and the
     * listener use the replaced action. A lone button gets the blue style for VIEW_FAIL_REASON and
     * the red style otherwise; among several buttons, the last is red.
     */
    private void clickAction(TextView view, OrderAction action, MyBuyAndSellBean.ResultListBean data, boolean isOnly, boolean isLast) {
        if (isOnly) {
            if (OrderAction.VIEW_FAIL_REASON == action) {
                view.setTextColor(mContext.getResources().getColor(R.color.textColor));
                view.setBackgroundResource(R.drawable.shape_text_or_bg_blue_order_bg);
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.redMain));
                view.setBackgroundResource(R.drawable.shape_text_or_bg_red);
            }
            // Once commentStatus is "1", a single comment button becomes a view-comment button.
            if (OrderAction.TO_COMMENT == action && "1".equals(data.commentStatus)) {
                action = OrderAction.VIEW_COMMENT;
            }
        } else if (isLast) {
            view.setTextColor(mContext.getResources().getColor(R.color.redMain));
            view.setBackgroundResource(R.drawable.shape_text_or_bg_red);
        } else {
            // Checks the row's own dealType, not the adapter's trade way.
            if (TradeWayEnmu.OFFLINE.value.equals(data.dealType)) {
                // A delivery entry on a row in status SY is offered as a modification instead.
                if (OrderAction.INPUT_DELIVERY == action && AssureOrderStatusEnum.SY.value.equals(data.showStatus)) {
                    action = OrderAction.MODIFY_DELIVERY;
                }
            } else {
                // A reminder with isRemind "N" is drawn in the hint colour but stays clickable and
                // is still forwarded to the listener.
                if (OrderAction.REMIND_DELIVERY == action && "N".equals(data.isRemind)) {
                    view.setTextColor(mContext.getResources().getColor(R.color.textHintColor));
                } else {
                    view.setTextColor(mContext.getResources().getColor(R.color.textColor));
                }
            }
        }
        view.setText(action.title);
        clickAction(view, action, data);
    }

    private void clickAction(View view, OrderAction action, MyBuyAndSellBean.ResultListBean data) {
        // Each bind replaces the view's previous listener, and the lambda captures this row's
        // data, so a recycled view reports its current row.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onActionClick(action, data);
            }
        });
    }

    /**
     * 描述: 确认收货文案提示
     */
    private String receiptText(String hintTitle, String timeStatus, boolean isReceive) {
        // timeStatus "2" replaces the status title with a fixed prompt: the buyer (isReceive true)
        // is asked to confirm receipt manually, and the seller is asked to have the buyer confirm.
        // Any other value returns the title unchanged.
        if ("2".equals(timeStatus)) {
            if (isReceive) {
                hintTitle = "物流状态无更新，确认是否收到商品，收到请手动确认收货";
            } else {
                hintTitle = "物流状态无更新，确认是否寄出商品，已经寄出请联系买家确认收货";
            }
        }
        return hintTitle;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void updateData(List<MyBuyAndSellBean.ResultListBean> dataList) {
        mOrderList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each subview once per inflated row; the four action slots tv_do_1 to tv_do_4 are
     * kept in the order assignActionView fills them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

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

        private TextView toAction1;
        private TextView toAction2;
        private TextView toAction3;
        private TextView toAction4;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            personContainer = itemView.findViewById(R.id.rl_publisher_root);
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

            toAction1 = itemView.findViewById(R.id.tv_do_1);
            toAction2 = itemView.findViewById(R.id.tv_do_2);
            toAction3 = itemView.findViewById(R.id.tv_do_3);
            toAction4 = itemView.findViewById(R.id.tv_do_4);
        }
    }
}
