/*
 * Binds buy/sell goods rows with a plain RecyclerView.Adapter that owns its list: onBindViewHolder
 * fills title, category, price, time and quantity, then chooses the action buttons. calcActionEnum
 * picks an ActionEnum list from the tab key, status, type and shop flag, with no mall variants.
 * assignActionView lays that list into four slots, and clickAction styles each slot and forwards
 * taps to the listener. update swaps the list and tab together and redraws every row.
 */
package com.norvetra.app.module.my.buysell.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.my.buysell.GoodsAction;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.BuyAndSellOrdersBean;

import java.util.Arrays;
import java.util.List;

public class MyBuySellGoodsListAdapter2 extends RecyclerView.Adapter<MyBuySellGoodsListAdapter2.ViewHolder> {

    /**
     * Needed for inflation and resources, since this adapter has no base class that supplies a
     * context.
     */
    private Context mContext;

    /**
     * May be null; getItemCount then reports zero.
     */
    private List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> mGoodsList;

    private boolean mIsShop;

    private boolean mIsPick;

    private OnActionClickListener mListener;

    private String mTabName;

    public MyBuySellGoodsListAdapter2(Context context, List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> data, boolean isShop, boolean isPick, String tabName) {
        mContext = context;
        mGoodsList = data;
        mIsShop = isShop;
        mIsPick = isPick;
        mTabName = tabName;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_buy_sell_goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean = this.mGoodsList.get(position);
        String type = listBean.type;

        // The title here is built from title, color and type only, with no bond, grade, number or
        // mall settings.
        holder.titleView.setText(new IconTypeOptions.Builder(mContext,
                listBean.title, listBean.color, type)
                .build().createTextSpannable());

        // This variant shows categoryName in tv_condition instead of a summary.
        holder.conditionView.setText(listBean.categoryName);
        holder.priceView.setText(String.format(mContext.getString(R.string.str_goods_price), listBean.dealPrice));
        holder.timeView.setText(listBean.createTime);
        // An empty count clears the text so a reused holder drops the previous row's quantity;
        // otherwise e.g. "2" and "pcs" give "x2pcs".
        if (!TextUtils.isEmpty(listBean.dealCnt)) {
            holder.dealCntView.setText(String.format("x%s%s", listBean.dealCnt, listBean.unitName));
        } else {
            holder.dealCntView.setText("");
        }

        // Pick mode hides the whole action bar and its divider line.
        if (mIsPick) {

            holder.actionViewContainer.setVisibility(View.GONE);

            holder.lineView.setVisibility(View.GONE);

        } else {

            GoodsAction[] actions = calcActionEnum(type, listBean.status);
            if (actions != null && actions.length > 0) {
                holder.actionViewContainer.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                assignActionView(holder, actions, listBean);
            }
        }

        // The detail area reports DETAILS in every mode, pick mode included.
        holder.detailView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onActionClick(GoodsAction.DETAILS, listBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList != null ? mGoodsList.size() : 0;
    }

    /**
     * Replaces the list and tab key together and redraws all rows, so the buttons follow the new
     * tab at once.
     */
    public void update(List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> data, String tabName) {
        mGoodsList = data;
        mTabName = tabName;
        MyBuySellGoodsListAdapter2.this.notifyDataSetChanged();
    }

    /**
     * The first match wins: recommend tab, undo tab or status "2", flash type, shop flag, else
     * normal. Example: on a tab other than recommend, a flash item with status "2" still yields
     * UNDO, since the status check comes before the type check.
     */
    private GoodsAction[] calcActionEnum(String type, String status) {

        if (MyBuySellGoodsActivity.TabEnum.RECOMMEND.key.equals(mTabName)) {

            return ActionEnum.RECOMMEND.actions;

        } else if (MyBuySellGoodsActivity.TabEnum.UNDO.key.equals(mTabName) || "2".equals(status)) {

            return ActionEnum.UNDO.actions;

        } else if (Utils.isFlashType(type)) {

            return ActionEnum.FLASH.actions;

        } else if (mIsShop) {

            return ActionEnum.SHOP.actions;
        }

        return ActionEnum.NORMAL.actions;
    }

    /**
     * Right-aligns the actions in four slots: with two actions replyPostion is 2, so the first two
     * slots are hidden and slots three and four hold actions 0 and 1. Every list here has two to
     * four entries, so the index stays in range.
     */
    private void assignActionView(ViewHolder holder, GoodsAction[] actions, BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean) {
        int actionCount = (actions != null) ? actions.length : 0;

        List<TextView> actionViews = Arrays.asList(holder.toAction1, holder.toAction2, holder.toAction3, holder.toAction4);

        int viewCount = actionViews.size();

        int replyPostion = viewCount - actionCount;

        for (int i = 0; i < viewCount; i++) {

            TextView view = actionViews.get(i);

            if (i >= replyPostion) {

                GoodsAction action = actions[i - replyPostion];
                view.setVisibility(View.VISIBLE);

                clickAction(view, action, listBean, i == viewCount - 1);

            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the reused slot to the default style, then applies the first matching special case.
     * These are a red rightmost slot off the recommend tab, a greyed ADD_RECOMMEND when
     * recommendValue is "Y", a borderless disabled UNDONE, or a hidden UNDO for "PH" goods.
     */
    private void clickAction(TextView view, GoodsAction action, BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean, boolean isRightLastOne) {
        view.setBackgroundResource(R.drawable.shape_action_list_range_white);
        view.setTextColor(mContext.getResources().getColor(R.color.textColor));
        view.setEnabled(true);
        view.setVisibility(View.VISIBLE);

        if (isRightLastOne && !MyBuySellGoodsActivity.TabEnum.RECOMMEND.key.equals(mTabName)) {

            view.setTextColor(mContext.getResources().getColor(R.color.redMain));
            view.setBackgroundResource(R.drawable.shape_text_or_bg_red);

        } else if (GoodsAction.ADD_RECOMMEND == action && "Y".equals(listBean.recommendValue)) {

            view.setTextColor(mContext.getResources().getColor(R.color.textHintColor));
            view.setEnabled(false);

        } else if (GoodsAction.UNDONE == action) {

            view.setBackground(null);
            view.setEnabled(false);

        } else if (GoodsAction.UNDO == action && "PH".equals(listBean.goodsType)) {

            view.setVisibility(View.GONE);

        }

        view.setText(action.title);

        clickAction(view, action, listBean);
    }

    /**
     * The lambda keeps this row's action and item; taps are ignored while no listener is set.
     */
    private void clickAction(View view, GoodsAction action, BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean) {

        view.setOnClickListener(v -> {

            if (mListener != null) {
                mListener.onActionClick(action, listBean);
            }

        });
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {

        private View detailView;

        private TextView titleView;

        private TextView conditionView;

        private TextView timeView;

        private TextView priceView;

        private TextView dealCntView;

        private View lineView;

        private View actionViewContainer;

        /**
         * Slots in fill order; the last action always goes to toAction4.
         */
        TextView toAction1;

        TextView toAction2;

        TextView toAction3;

        TextView toAction4;

        ViewHolder(View view) {
            super(view);

            detailView = view.findViewById(R.id.ll_details);
            titleView = view.findViewById(R.id.tv_title);
            conditionView = view.findViewById(R.id.tv_condition);
            timeView = view.findViewById(R.id.tv_time);
            priceView = view.findViewById(R.id.tv_price);
            dealCntView = view.findViewById(R.id.tv_price_uint);


            lineView = view.findViewById(R.id.view_horizontal_line);

            actionViewContainer = view.findViewById(R.id.rl_item_actions);
            toAction1 = view.findViewById(R.id.tv_do_1);
            toAction2 = view.findViewById(R.id.tv_do_2);
            toAction3 = view.findViewById(R.id.tv_do_3);
            toAction4 = view.findViewById(R.id.tv_do_4);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(GoodsAction action, BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean);
    }

    /**
     * Ordered action lists per row state, left to right on screen; value is a key string, and SHOP
     * reuses "normal".
     */
    public enum ActionEnum {

        /**
         * 普通商品已发布
         */
        NORMAL("normal", new GoodsAction[]{GoodsAction.EDIT, GoodsAction.UNDO, GoodsAction.DELETE}),

        /**
         * 拼货、现货商品已发布
         */
        SHOP("normal", new GoodsAction[]{GoodsAction.ADD_RECOMMEND, GoodsAction.EDIT, GoodsAction.UNDO, GoodsAction.DELETE}),

        /**
         * 闪购商品已发布
         */
        FLASH("flash", new GoodsAction[]{GoodsAction.ADD_RECOMMEND, GoodsAction.UNDO, GoodsAction.DELETE}),

        /**
         * 已下架
         */
        UNDO("undo", new GoodsAction[]{GoodsAction.UNDONE, GoodsAction.RENEW, GoodsAction.DELETE}),

        /**
         * 推荐
         */
        RECOMMEND("recommend", new GoodsAction[]{GoodsAction.REMOVE_RECOMMEND, GoodsAction.TOP}),
        ;

        public String value;
        private GoodsAction[] actions;

        ActionEnum(String value, GoodsAction[] actions) {
            this.value = value;
            this.actions = actions;
        }
    }
}
