/*
 * Shows purchase packages as single-choice rows, each with its quantity, an optional bonus count
 * and a price. mLayoutPosition holds the selected position and starts at 0, so the first row is
 * highlighted before any tap. A tap stores the tapped row's position, rebinds every row so only
 * that one gets the selected background, then reports the position through OnClickItemListener.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.wode.bean.MyGoldenBean;

import java.util.List;

public class PayRulesAdapter extends RecyclerView.Adapter<PayRulesAdapter.PayRuleViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<MyGoldenBean.ResultObjectBean.BuyGoldenBean> mBeanList;

    private boolean isClick = false;
    //设置一个变量记录点击的位置
    private int mLayoutPosition;
    /**
     * This listener is called on every row tap without a null check, so it has to be set before
     * the list can be tapped.
     */
    private OnClickItemListener onClickItemListener;

    /**
     * The list is held by reference and has to be non-null, because getItemCount calls size on it
     * directly.
     */
    public PayRulesAdapter(Context context, List<MyGoldenBean.ResultObjectBean.BuyGoldenBean> list) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mBeanList = list;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public PayRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_payrule, parent, false);
        return new PayRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PayRuleViewHolder holder, int position) {
        MyGoldenBean.ResultObjectBean.BuyGoldenBean bean = mBeanList.get(position);
        holder.tv_buyNum.setText("" + bean.quantity);
        String donateQuantity = bean.donateQuantity;
        // donateQuantity is parsed as an int each time the row is bound. Zero or a negative number
        // hides the bonus text. For example, "5" shows "(送5个)". A null or non-numeric value throws
        // NumberFormatException.
        if (Integer.parseInt(donateQuantity) <= 0) {
            holder.tv_donate.setVisibility(View.GONE);
        } else {
            holder.tv_donate.setVisibility(View.VISIBLE);
            holder.tv_donate.setText("(送" + donateQuantity + "个)");
        }
        holder.tv_payPrice.setText("(售价" + bean.price + "元)");
        /**
         * 使选中的条目变色
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than when the row was bound, so
                // it matches the row's current place. The full rebind then moves the highlight
                // before the listener is told.
                mLayoutPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
                onClickItemListener.clickItem(mLayoutPosition);
            }
        });
        // Every bind sets the background explicitly, so a recycled holder never carries over
        // another row's highlight.
        if (position == mLayoutPosition) {
            holder.ll_item.setBackgroundResource(R.drawable.xuanze_hong);
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.xuanze_hui);
        }
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    public static class PayRuleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_buyNum, tv_payPrice, tv_donate;
        public LinearLayout ll_item;

        PayRuleViewHolder(View launchView) {
            super(launchView);
            tv_buyNum = launchView.findViewById(R.id.tv_buyNum);
            tv_donate = launchView.findViewById(R.id.tv_donate);
            tv_payPrice = launchView.findViewById(R.id.tv_payPrice);
            ll_item = launchView.findViewById(R.id.ll_item);
            ll_item.setBackgroundResource(R.drawable.xuanze_hui);
        }
    }

    /**
     * 设置一个接口，将mLayoutPosition回调出去
     */
    public interface OnClickItemListener {
        void clickItem(int position);
    }
}
