/*
 * Shows payment detail entries from FundDetailBean in the shared item_money_detail layout and
 * treats rows whose cpm is "F" as month headers. isPinnedPosition feeds the pinned-header logic of
 * PinnedHeaderAdapter. onBindViewHolder uses the same test to choose colours and whether the row
 * is clickable. Taps on entry rows go to MoneyPaymentDetailAdapterItemClickListener with the bound
 * position, and setData replaces the list and rebinds every row.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.FundDetailBean;
import com.norvetra.app.wode.weight.PinnedHeaderAdapter;

import java.util.List;

public class MoneyPaymentDetailAdapter extends PinnedHeaderAdapter<MoneyPaymentDetailAdapter.MViewHolder> {
    private final Context mContext;
    private List<FundDetailBean.ResultListBean> resultList;
    private MoneyPaymentDetailAdapterItemClickListener moneyPaymentDetailAdapterItemClickListener;

    public MoneyPaymentDetailAdapter(Context context, List<FundDetailBean.ResultListBean> resultList) {
        mContext = context;
        this.resultList = resultList;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_money_detail, parent, false);
        AutoUtils.auto(v);
        return new MViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        final FundDetailBean.ResultListBean resultListBean = resultList.get(position);
        final String cpm = resultListBean.getCpm();
        // Concatenating with "" means a null value is displayed as the word null rather than left
        // blank.
        holder.getmItemMoneydetailDate().setText(resultListBean.getTimeStr() + "");
        holder.getmItemMoneydetailType().setText(resultListBean.getCname() + "");
        // Styling follows cpm: "Y" adds a leading "+" to the fund, "N" and "F" display it as is,
        // and every branch applies its own date, type and money colours. A cpm outside these three
        // leaves the money view's text and colours as they were.
        if ("F".equals(cpm)) {
            //月份
            holder.getmItemMoneydetailMoney().setText(resultListBean.getFund());
            setTextColor(holder, Color.parseColor("#727272"), Color.parseColor("#727272"), Color.parseColor("#727272"));
        } else if ("Y".equals(cpm)) {
            //正数
            holder.getmItemMoneydetailMoney().setText("+" + resultListBean.getFund());
            setTextColor(holder, Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#FF5050"));
        } else if ("N".equals(cpm)) {
            //负数
            holder.getmItemMoneydetailMoney().setText(resultListBean.getFund());
            setTextColor(holder, Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#00A006"));
        }
        // Entry rows get a click listener and one background, while headers lose the listener and
        // get another. Setting both in each branch keeps recycled holders from mixing the two
        // kinds.
        if (!"F".equals(cpm)) {
            // Reports the position captured when the row was bound. The listener field is called
            // without a null check, so it must be registered before entry rows are tapped.
            holder.getmRlLayout().setOnClickListener(v -> moneyPaymentDetailAdapterItemClickListener.moneyPaymentDetailAdapterItemClickListener(v, position));
            holder.getmRlLayout().setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.getmRlLayout().setOnClickListener(null);
            holder.getmRlLayout().setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
    }

    private void setTextColor(MViewHolder holder, int colorDate, int colorType, int colorMoney) {
        holder.getmItemMoneydetailDate().setTextColor(colorDate);
        holder.getmItemMoneydetailType().setTextColor(colorType);
        holder.getmItemMoneydetailMoney().setTextColor(colorMoney);
    }

    public void setData(List<FundDetailBean.ResultListBean> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // For cpm values [F, N, N, F], positions 0 and 3 report true and are the pinned ones.
        return "F".equals(resultList.get(position).getCpm());
    }

    /**
     * Shares its name with the setter in MoneyDetailAdapter but takes this adapter's own listener
     * type.
     */
    public void setMoneyDetailAdapterItemClickListener(MoneyPaymentDetailAdapterItemClickListener moneyPaymentDetailAdapterItemClickListener) {
        this.moneyPaymentDetailAdapterItemClickListener = moneyPaymentDetailAdapterItemClickListener;
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    static class MViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemMoneydetailDate;
        private TextView mItemMoneydetailMoney;
        private TextView mItemMoneydetailType;
        private RelativeLayout mRlLayout;

        MViewHolder(View itemView) {
            super(itemView);
            mItemMoneydetailDate = (TextView) itemView.findViewById(R.id.item_moneydetail_date);
            mItemMoneydetailMoney = (TextView) itemView.findViewById(R.id.item_moneydetail_money);
            mItemMoneydetailType = (TextView) itemView.findViewById(R.id.item_moneydetail_type);
            mRlLayout = itemView.findViewById(R.id.rl_layout);
        }

        TextView getmItemMoneydetailDate() {
            return mItemMoneydetailDate;
        }

        TextView getmItemMoneydetailMoney() {
            return mItemMoneydetailMoney;
        }

        TextView getmItemMoneydetailType() {
            return mItemMoneydetailType;
        }


        RelativeLayout getmRlLayout() {
            return mRlLayout;
        }
    }

    public interface MoneyPaymentDetailAdapterItemClickListener {
        void moneyPaymentDetailAdapterItemClickListener(View view, int position);
    }
}
