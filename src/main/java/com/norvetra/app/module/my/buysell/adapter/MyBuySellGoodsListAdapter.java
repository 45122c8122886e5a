/*
 * Binds each buy/sell goods row for a BaseQuickAdapter list: convert fills title, summary, price,
 * time and quantity, then chooses the row's action buttons. calcActionEnum picks an ActionEnum
 * list from the current tab key, the item status, its type, the shop flag and the numeric source.
 * assignActionView lays those actions into four fixed slots, and clickAction styles each slot and
 * forwards taps to the OnActionClickListener. mTabName is shared state that update changes between
 * binds.
 */
package com.norvetra.app.module.my.buysell.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.my.buysell.GoodsAction;
import com.norvetra.app.module.my.buysell.MyBuySellGoodsActivity;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.wode.bean.BuyAndSellOrdersBean;

import java.util.Arrays;
import java.util.List;

public class MyBuySellGoodsListAdapter extends BaseQuickAdapter<BuyAndSellOrdersBean.ResultObjectBean.DataListBean, MyBuySellGoodsListAdapter.ViewHolder> {

    /**
     * Selects the SHOP action sets over NORMAL when no earlier rule in calcActionEnum matches.
     */
    private boolean mIsShop;

    /**
     * When set, rows show no action bar; only the detail tap stays active.
     */
    private boolean mIsPick;

    private OnActionClickListener mListener;

    private String mTabName;

    /**
     * Every row inflates adapter_my_buy_sell_goods_item; tabName is compared with
     * MyBuySellGoodsActivity.TabEnum keys when actions are chosen.
     */
    public MyBuySellGoodsListAdapter(List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> data, boolean isShop, boolean isPick, String tabName) {
        super(R.layout.adapter_my_buy_sell_goods_item, data);

        mIsShop = isShop;
        mIsPick = isPick;
        mTabName = tabName;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(MyBuySellGoodsListAdapter.ViewHolder holder, BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean) {

        String type = listBean.type;

        // goodsType "PJ" maps to grade type "2" and "PH" to number type "2", anything else to "1";
        // source is converted with Utils.getInteger for the mall type.
        holder.titleView.setText(new IconTypeOptions.Builder(mContext,
                listBean.title, listBean.color, listBean.type)
                .setBondType(listBean.bondType)
                .setGradeType("PJ".equals(listBean.goodsType) ? "2" : "1")
                .setNumType("PH".equals(listBean.goodsType) ? "2" : "1")
                .setMallType(Utils.getInteger(listBean.source))
                .build().createTextSpannable());

        if (Utils.isEmpty(listBean.summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(listBean.summary);
        }

        holder.priceView.setText(String.format(mContext.getString(R.string.str_goods_price), listBean.dealPrice));
        holder.timeView.setText(listBean.createTime);

        // Count and unit are joined behind an x prefix, e.g. dealCnt "3" and unitName "kg" give
        // "x3kg"; an empty count clears the text so a reused row shows nothing.
        if (!TextUtils.isEmpty(listBean.dealCnt)) {
            holder.dealCntView.setText(String.format("x%s%s", listBean.dealCnt, listBean.unitName));
        } else {
            holder.dealCntView.setText("");
        }

        if (mIsPick) {

            holder.actionViewContainer.setVisibility(View.GONE);

            holder.lineView.setVisibility(View.GONE);

        } else {

            // Every ActionEnum list is non-empty, so in non-pick mode the bar is shown for each
            // row.
            GoodsAction[] actions = calcActionEnum(type, listBean.status, Utils.getInteger(listBean.source));
            if (actions != null && actions.length > 0) {
                holder.actionViewContainer.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                assignActionView(holder, actions, listBean);
            }
        }

        // The detail area reports GoodsAction.DETAILS in every mode, pick mode included.
        holder.detailView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onActionClick(GoodsAction.DETAILS, listBean);
            }
        });
    }

    /**
     * Stores only the tab key; nothing is rebound here, so rows already on screen keep their
     * buttons until they are bound again.
     */
    public void update(String tabName) {
        mTabName = tabName;
    }

    /**
     * Rules are checked in order and the first match wins: recommend tab, then undo tab or status
     * "2", then flash type, then the shop flag, else normal. A source of 0 picks the plain set and
     * any other value the mall set; recommend and flash have no mall variant. Example: status "1",
     * a non-flash type, the shop flag on and source 1 give SHOP_MALL, which is UNDO then DELETE.
     */
    private GoodsAction[] calcActionEnum(String type, String status, int source) {

        if (MyBuySellGoodsActivity.TabEnum.RECOMMEND.key.equals(mTabName)) {

            return ActionEnum.RECOMMEND.actions;

        } else if (MyBuySellGoodsActivity.TabEnum.UNDO.key.equals(mTabName) || "2".equals(status)) {

            return source == 0 ? ActionEnum.UNDO.actions : ActionEnum.UNDO_MALL.actions;

        } else if (Utils.isFlashType(type)) {

            return ActionEnum.FLASH.actions;

        } else if (mIsShop) {

            return source == 0 ? ActionEnum.SHOP.actions : ActionEnum.SHOP_MALL.actions;
        }
        return source == 0 ? ActionEnum.NORMAL.actions : ActionEnum.NORMAL_MALL.actions;
    }

    /**
     * Actions are right-aligned into the four slots, and replyPostion is the number of leading
     * slots to hide. With three actions it is 1, so slot one is hidden and slots two to four get
     * actions 0 to 2. No ActionEnum list has more than four entries, so replyPostion never goes
     * negative.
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
     * Each slot is first reset to the default look because holders are reused, then at most one
     * special style applies. Outside the recommend tab the rightmost slot is drawn red.
     * ADD_RECOMMEND on an item whose recommendValue is "Y" is greyed and disabled, UNDONE becomes
     * a disabled label without background, and UNDO is hidden for "PH" goods.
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
     * The lambda captures this row's action and item so each tap reports them; while no listener
     * is set, taps do nothing.
     */
    private void clickAction(View view, GoodsAction action, BuyAndSellOrdersBean.ResultObjectBean.DataListBean listBean) {

        view.setOnClickListener(v -> {

            if (mListener != null) {
                mListener.onActionClick(action, listBean);
            }

        });
    }

    static
    class ViewHolder extends BaseViewHolder {

        private View detailView;

        private TextView titleView;

        private TextView summaryView;

        private TextView timeView;

        private TextView priceView;

        private TextView dealCntView;

        private View lineView;

        private View actionViewContainer;

        /**
         * toAction1 to toAction4 are the four action slots, filled so that the last action always
         * lands in toAction4.
         */
        TextView toAction1;

        TextView toAction2;

        TextView toAction3;

        TextView toAction4;

        ViewHolder(View view) {
            super(view);

            detailView = view.findViewById(R.id.ll_details);
            titleView = view.findViewById(R.id.tv_title);
            summaryView = view.findViewById(R.id.tv_summary);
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
     * Maps each row state to its ordered action list, left to right on screen; the last entry gets
     * the red style outside the recommend tab. value is a key string that SHOP shares with NORMAL
     * and SHOP_MALL shares with NORMAL_MALL.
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

        /**
         * 云库存已发布
         */
        NORMAL_MALL("normalMall", new GoodsAction[]{GoodsAction.UNDO, GoodsAction.DELETE}),

        /**
         * 云库存拼货、现货商品已发布
         */
        SHOP_MALL("normalMall", new GoodsAction[]{GoodsAction.UNDO, GoodsAction.DELETE}),

        /**
         * 云库存已下架
         */
        UNDO_MALL("undoMall", new GoodsAction[]{GoodsAction.UNDONE, GoodsAction.DELETE}),
        ;

        public String value;
        private GoodsAction[] actions;

        ActionEnum(String value, GoodsAction[] actions) {
            this.value = value;
            this.actions = actions;
        }
    }
}
