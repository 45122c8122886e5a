/*
 * Reuses the item layout and bind helpers of CartBillGoodsAdapter to show a checkable list of
 * orders for one batch action, chosen by actionKey. updateData replaces the rows, clears the
 * selection and counts how many rows can be ticked. The tick click handler and updateSelected keep
 * mSelectedList, which the caller reads through getSelectedList. Under DELIVER_GOODS, rows in PPW
 * status get a hidden tick and a mask, and they are left out of both the count and select-all.
 * Under VIEW_ASSOCIATE_ORDER, rows in RGS or RMS status get a refund icon and a mask. Tapping a
 * row opens deposit or regular order details.
 */
package com.norvetra.app.module.cart.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvetra.app.module.cart.BatchActionTypeEnum;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.order.assure.AssureOrderStatusEnum;
import com.norvetra.app.module.order.assure.DepositOrderDetailsActivity;
import com.norvetra.app.module.order.assure.OrderDetailsActivity;
import com.norvetra.app.module.order.utils.OrderStatusEnum;
import com.norvetra.app.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartBatchActionAdapter extends CartBillGoodsAdapter {

    /**
     * isAllSelected is true only when a tap adds an item and the selection then holds exactly
     * mStatValidItem rows. Unticking always reports false.
     */
    public interface OnSelectedItemListener {
        void onSelectedItem(int position, boolean isAllSelected);
    }

    /**
     * contains and remove rely on CarListBean.equals to find rows.
     */
    private List<CarListBean> mSelectedList = new ArrayList<>();
    private OnSelectedItemListener mListener;

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        mListener = listener;
    }

    private List<CarListBean> mCartGoodsList;
    private boolean mHasChecked;
    private String mActionKey;
    /**
     * Number of tickable rows. It is recomputed on each updateData.
     */
    private int mStatValidItem = 0;
    private int PADDING;

    public CartBatchActionAdapter(Context context, boolean hasChecked, String actionKey) {
        super(context);

        mHasChecked = hasChecked;
        mActionKey = actionKey;

        // A 10dp side padding, applied to every bound row.
        PADDING = Utils.dp2px(context, 10);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartBillGoodsAdapter.ViewHolder holder, int position) {
        final CarListBean bean = mCartGoodsList.get(position);

        holder.checkedView.setVisibility(mHasChecked ? View.VISIBLE : View.GONE);

        boolean notCheckable = BatchActionTypeEnum.DELIVER_GOODS.key.equals(mActionKey) &&
                OrderStatusEnum.PPW.value.equals(bean.status);
        boolean isRefund = BatchActionTypeEnum.VIEW_ASSOCIATE_ORDER.key.equals(mActionKey) &&
                Arrays.asList(AssureOrderStatusEnum.RGS.value, AssureOrderStatusEnum.RMS.value)
                        .contains(bean.status);
        // An uncheckable row hides its tick with INVISIBLE, so the row keeps its layout space. A
        // refund row keeps its tick and shows the icon. Both kinds are masked.
        if (notCheckable || isRefund) {
            if (notCheckable) {
                holder.checkedView.setVisibility(View.INVISIBLE);
            } else {
                holder.refundIconView.setVisibility(View.VISIBLE);
            }
            holder.maskingView.setVisibility(View.VISIBLE);
        } else {
            holder.refundIconView.setVisibility(View.GONE);
            holder.maskingView.setVisibility(View.GONE);
        }

        holder.contentView.setPadding(PADDING, 0, PADDING, 0);

        // The shown tick comes from mSelectedList, so it survives rebinding.
        if (holder.checkedView.getVisibility() == View.VISIBLE) {
            holder.checkedView.setSelected(mSelectedList.contains(bean));
        }

        setCoverView(holder, bean.picUrl);
        setStampNameView(holder, bean.title, bean.type, bean.gradeType, bean.bond, bean.numType);
        setPriceTradeView(holder, bean.dealPrice, bean.dealCnt, bean.unitName);
        setCategoryConditionView(holder, bean.categoryName, bean.conditionName);

        // Example: with 3 tickable rows and 2 already selected, ticking the third makes the size
        // 3, which equals 3, so the listener gets isAllSelected true.
        holder.checkedView.setOnClickListener(view -> {
            boolean isAllSelected = false;

            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                mSelectedList.add(bean);
                isAllSelected = mSelectedList.size() == mStatValidItem;
            } else {
                mSelectedList.remove(bean);
            }
            if (mListener != null) {
                mListener.onSelectedItem(position, isAllSelected);
            }
        });

        viewOrderDetails(holder.itemView, bean);
    }

    @Override
    public int getItemCount() {
        return mCartGoodsList != null ? mCartGoodsList.size() : 0;
    }

    /**
     * The list passed in must be non-null, because the counting loop iterates it directly.
     */
    public void updateData(List<CarListBean> list) {
        if (mCartGoodsList != null) {
            mCartGoodsList.clear();
        }
        mCartGoodsList = list;

        if (mSelectedList != null) {
            mSelectedList.clear();
        }
        isSelected = false;

        int totalNum = 0;
        for (CarListBean bean : mCartGoodsList) {
            // A row counts unless the action is DELIVER_GOODS and its status is PPW. For example,
            // 5 rows with 2 in PPW under DELIVER_GOODS give 3.
            boolean isCountable = !BatchActionTypeEnum.DELIVER_GOODS.key.equals(mActionKey) ||
                    !OrderStatusEnum.PPW.value.equals(bean.status);
            if (isCountable) {
                ++totalNum;
            }
        }
        mStatValidItem = totalNum;

        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged is called, so ticks on screen stay as they are until the rows
     * rebind.
     */
    public void reset() {
        if (mSelectedList != null) {
            mSelectedList.clear();
        }
        isSelected = false;
    }

    private boolean isSelected;

    /**
     * Select-all skips the same rows that updateData leaves out of the count, so after true the
     * selection size equals mStatValidItem.
     */
    public void updateSelected(boolean isSelected) {
        this.isSelected = isSelected;
        mSelectedList.clear();

        if (this.isSelected) {
            for (CarListBean bean : mCartGoodsList) {
                if (BatchActionTypeEnum.DELIVER_GOODS.key.equals(mActionKey) &&
                        OrderStatusEnum.PPW.value.equals(bean.status)) {
                    continue;
                }
                mSelectedList.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, which later taps and updates keep changing.
     */
    public List<CarListBean> getSelectedList() {
        return mSelectedList;
    }

    private void viewOrderDetails(View view, CarListBean shopCartGoodsBean) {
        view.setOnClickListener(v -> {
            // Deposit details open only for rows that have a bond amount and a PWD or PPW status.
            // Every other row opens the regular order details with its goods id.
            if (Utils.hasBondAmount(shopCartGoodsBean.bond) &&
                    Arrays.asList(OrderStatusEnum.PWD.value, OrderStatusEnum.PPW.value)
                            .contains(shopCartGoodsBean.status)) {
                DepositOrderDetailsActivity.start(mContext, shopCartGoodsBean.ordersId);
            } else {
                OrderDetailsActivity.start(mContext, shopCartGoodsBean.ordersId, shopCartGoodsBean.goodsId, false);
            }
        });
    }
}
