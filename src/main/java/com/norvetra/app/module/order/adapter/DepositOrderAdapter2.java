/*
 * Binds each order in a list to a card row: onBindViewHolder fills the publisher header, goods
 * title, category, condition, spec text, price, trade way and amount. It then calls
 * showBottomAction, which uses a state lookup to choose the status area and up to two action
 * buttons. Taps on the avatar or person area open PersonageDataActivity for a user id chosen from
 * the row. Taps on the goods area or an action button go to the single OnDoActionClickListener
 * with the OrderAction and the row's data. The list is held by reference and replaced wholesale by
 * updateData.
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

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.options.IconTypeOptions;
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

public class DepositOrderAdapter2 extends RecyclerView.Adapter<DepositOrderAdapter2.InnerHolder>{

    private Context mContext;
    /**
     * Held by reference, not copied; a null list gives zero rows in getItemCount.
     */
    private List<MyBuyAndSellBean.ResultListBean> mOrderList;
    /**
     * Read at click time, so a listener set after rows are bound still receives clicks; when it is
     * null, clicks do nothing.
     */
    private OnDoActionClickListener mListener;

    public static interface OnDoActionClickListener {
        void doAction(OrderAction action,MyBuyAndSellBean.ResultListBean data);
    }

    public void setOnDoActionClickListener(OnDoActionClickListener listener){
        this.mListener = listener;
    }

    public DepositOrderAdapter2(Context context, List<MyBuyAndSellBean.ResultListBean> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
    }

    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_deposit_order_layout, parent, false);
        return new InnerHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        MyBuyAndSellBean.ResultListBean itemData = mOrderList.get(position);

        //用户头像
        GlideUtils.loadPortraitCircleTransform(itemData.portrait,holder.portraitView);
        //发布用户名
        holder.publisherView.setText(itemData.nickName);
        //发布者等级
        holder.levelView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv),itemData.level));

        //用户身份Tag
        int userTagRes = Utils.getUserTag(itemData.authlist);
        // Both branches set visibility because a recycled holder keeps the previous row's state;
        // INVISIBLE keeps the tag's layout space reserved instead of collapsing it.
        if (userTagRes != 0) {
            holder.publisherTagView.setImageResource(userTagRes);
            holder.publisherTagView.setVisibility(View.VISIBLE);
        } else {
            holder.publisherTagView.setVisibility(View.INVISIBLE);
        }

        //deal status and some actions
        showBottomAction(holder, itemData);

        //Title
        CharSequence spannableString = new IconTypeOptions.Builder(mContext, itemData.title, itemData.color, itemData.type)
                .setBondType("2")
                .setGradeType(itemData.gradeType)
                .setNumType(itemData.numType).build()
                .createTextSpannable();
        holder.titleView.setText(spannableString);
        //分类
        holder.categoryView.setText(itemData.categoryName);
        //成色
        holder.conditionView.setText(itemData.condition);

        // The spec line is hidden when formatDesc is null or empty.
        assignViewValue(holder.specDescView, itemData.formatDesc);

        //price
        holder.priceNumView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_unit_price),
                Utils.removeZeroAndDot(itemData.dealPrice),
                itemData.unit, itemData.dealCnt, itemData.unit)));
        //trade way
        holder.tradeWayView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_trade_way_data), Utils.getTradeWayByValue(itemData.dealType))));

        //deal info
        holder.dealInfoView.setText(Utils.getOrderAmountInfo(itemData.totalPrice, itemData.totalBond, null));

        // The avatar and the whole person container both open the same profile.
        clickPerson(holder.portraitView, itemData);
        clickPerson(holder.personContainer, itemData);

        // Tapping the goods area reports VIEW_ORDER through the same listener path as the action
        // buttons.
        clickView(holder.goodsContainer, OrderAction.VIEW_ORDER, itemData);

    }

    private void showBottomAction(InnerHolder holder, MyBuyAndSellBean.ResultListBean itemData) {
        // The last three arguments are fixed false and true plus whether ordersCarId is non-empty;
        // the returned bean supplies the hint text id for the normal branch and the action list
        // used after both branches.
        DepositOrderStateBean orderStateBean = Utils.findDepositOrderStateInfo(itemData.dealUserType,
                itemData.type,
                itemData.showStatus,
                itemData.dealStatus,
                false,
                true,
                !TextUtils.isEmpty(itemData.ordersCarId));

        // Rows whose showStatus is SCO, ZCO or PZCO, or whose dealStatus is DEAL_FAILURE, show the
        // invalid stamp instead of the hint and deadline; the action buttons are still assigned
        // from the lookup in either case.
        if (Arrays.asList(OrderStatusEnum.SCO.value, OrderStatusEnum.ZCO.value, OrderStatusEnum.PZCO.value).contains(itemData.showStatus)
                || DealStatusEnum.DEAL_FAILURE.value.equals(itemData.dealStatus)) {

            holder.stateContainer.setVisibility(View.GONE);
            holder.dealStateView.setImageResource(R.drawable.ic_bond_order_invalid);
            holder.dealStateView.setVisibility(View.VISIBLE);

            //hide deadline
            holder.payCountdownView.setVisibility(View.GONE);
        } else {
            holder.stateContainer.setVisibility(View.VISIBLE);
            holder.dealStateView.setVisibility(View.GONE);

            holder.payHintView.setText(orderStateBean.titleId);

            holder.payCountdownView.setVisibility(View.VISIBLE);
            // payTime is inserted as-is into the deadline string, which is then parsed as HTML.
            holder.payCountdownView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_payment_deadline), itemData.payTime)));

        }

        OrderAction[] orderActions = orderStateBean.orderActions;
        assignActionView(holder, orderActions, itemData);
    }

    private void assignActionView(InnerHolder holder, OrderAction[] orderActions, MyBuyAndSellBean.ResultListBean itemData) {
        int actionCount = orderActions != null ? orderActions.length : 0;
        List<TextView> viewList = Arrays.asList(holder.toToLeftView, holder.toToRightView);
        // Actions fill the slots from the right. With one action onlyShowIndex is 1, so the left
        // slot is hidden and the right slot shows orderActions[0]. With two, both slots show in
        // order. With none, both are hidden. With three, onlyShowIndex is -1, so the slots show
        // orderActions[1] and orderActions[2] and the first action is dropped.
        int onlyShowIndex = viewList.size() - actionCount;
        for (int i = 0, count = viewList.size(); i < count; i++) {

            TextView child = viewList.get(i);
            if (i >= onlyShowIndex) {
                //action view
                OrderAction action = orderActions[i - onlyShowIndex];

                child.setVisibility(View.VISIBLE);
                // Only the right-most slot (i == 1) can be highlighted.
                clickAction(child, action, itemData, i == count - 1);

            } else {

                child.setVisibility(View.GONE);

            }

        }

    }

    private void clickAction(TextView view, OrderAction action, MyBuyAndSellBean.ResultListBean data, boolean highLight) {

        view.setVisibility(View.VISIBLE);

        //特殊的操作高亮处理
        if (highLight && (OrderAction.PAY_ORDER == action || OrderAction.VIEW_ORDER == action)) {
            //最后一个操作的字体颜色处理
            view.setTextColor(mContext.getResources().getColor(R.color.color_d92f2d));
            view.setBackgroundResource(R.drawable.shape_text_or_bg_red);
        } else {
            // Color and background are reset here because a recycled button may still carry the
            // red highlight from an earlier row.
            view.setTextColor(mContext.getResources().getColor(R.color.textColor));
            view.setBackgroundResource(R.drawable.shape_action_list_range_white);
        }

        view.setText(action.title);

        clickView(view, action, data);

    }

    /**
     * Each bind replaces the view's previous listener, so a recycled view never reports the action
     * or data of an old row.
     */
    private void clickView(View view, OrderAction action, MyBuyAndSellBean.ResultListBean data) {
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.doAction(action, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mOrderList != null ? mOrderList.size() : 0;
    }

    /**
     * Swaps the list reference and redraws every row with notifyDataSetChanged, without computing
     * per-item changes.
     */
    public void updateData(List<MyBuyAndSellBean.ResultListBean> orderList) {
        this.mOrderList = orderList;
        notifyDataSetChanged();
    }


    /**
     * Shows the text when it is non-empty and hides the view with GONE otherwise, so an empty
     * value takes no space.
     */
    private void assignViewValue(TextView view, String viewValue) {
        if (!TextUtils.isEmpty(viewValue)) {
            view.setText(viewValue);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }



    private void clickPerson(View view, MyBuyAndSellBean.ResultListBean itemData) {
        view.setOnClickListener(v -> {

            // The id is chosen at click time from dealUserType: PUBLISHER picks doUserId and
            // CONFIRM picks publishUserId. Any other value leaves userId null, and null is still
            // passed to PersonageDataActivity.start.
            String userType = itemData.dealUserType;
            String userId = null;
            if (DealUserEnum.PUBLISHER.value.equals(userType)) {
                userId = itemData.doUserId;
            } else if (DealUserEnum.CONFIRM.value.equals(userType)) {
                userId = itemData.publishUserId;
            }
            PersonageDataActivity.start(mContext, userId, false);
        });
    }

    /**
     * Looks up every row view once when the row is inflated, so binding makes no findViewById
     * calls; the two action slots are tv_do_3 (left) and tv_do_4 (right).
     */
    static class InnerHolder extends RecyclerView.ViewHolder {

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

        TextView toToLeftView;
        TextView toToRightView;


        InnerHolder(View itemView) {
            super(itemView);

            personContainer = itemView.findViewById(R.id.ll_person_container);

            stateContainer = itemView.findViewById(R.id.ll_state_container);
            portraitView = itemView.findViewById(R.id.iv_portrait);
            publisherView = itemView.findViewById(R.id.tv_publisher);
            levelView = itemView.findViewById(R.id.tv_level);
            publisherTagView = itemView.findViewById(R.id.iv_publisher_tag);
            payHintView = itemView.findViewById(R.id.tv_pay_hint);
            payCountdownView = itemView.findViewById(R.id.tv_pay_deadline);
            dealStateView = itemView.findViewById(R.id.iv_state);

            goodsContainer = itemView.findViewById(R.id.ll_goods_container);
            titleView = itemView.findViewById(R.id.tv_goods_title);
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
