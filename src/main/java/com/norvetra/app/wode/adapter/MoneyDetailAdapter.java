/*
 * Lists fund detail entries in which rows whose cpm is "F" act as month headers and the rest are
 * income or expense entries. The PinnedHeaderAdapter base asks isPinnedPosition which rows to pin.
 * The same "F" test drives styling and clickability in onBindViewHolder. Entry rows forward clicks
 * with their position to MoneyDetailAdapterItemClickListener, and setData swaps the whole list and
 * rebinds everything.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class MoneyDetailAdapter extends PinnedHeaderAdapter<MoneyDetailAdapter.MViewHolder> {
    private final Context mContext;
    private List<FundDetailBean.ResultListBean> resultList;
    private MoneyDetailAdapterItemClickListener moneyDetailAdapterItemClickListener;

    public MoneyDetailAdapter(Context context, List<FundDetailBean.ResultListBean> resultList) {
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
        // Appending "" turns the value into a String, so a null time or category is shown as the
        // text null.
        holder.getmItemMoneydetailDate().setText(resultListBean.getTimeStr() + "");
        holder.getmItemMoneydetailType().setText(resultListBean.getCname() + "");
        // cpm picks the row style: "Y" prefixes the fund with "+", while "F" and "N" show it
        // unchanged, and each branch sets its own three colours. A null or unknown cpm matches no
        // branch, so the money text and colours are not set here.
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
        // Both branches set the listener and the background, since recycled holders would
        // otherwise carry a header's or an entry's settings into the other kind of row.
        if (!"F".equals(cpm)) {
            // The lambda reports the position captured at bind time. It calls the listener without
            // a check, so setMoneyDetailAdapterItemClickListener has to be called before the first
            // tap on an entry row.
            holder.getmRlLayout().setOnClickListener(v -> moneyDetailAdapterItemClickListener.moneyDetailAdapterItemClickListener(v, position));
            holder.getmRlLayout().setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.getmRlLayout().setOnClickListener(null);
            holder.getmRlLayout().setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
    }

    /**
     * Parameters apply in order to the date, type and money views.
     */
    private void setTextColor(MViewHolder holder, int colorDate, int colorType, int colorMoney) {
        holder.getmItemMoneydetailDate().setTextColor(colorDate);
        holder.getmItemMoneydetailType().setTextColor(colorType);
        holder.getmItemMoneydetailMoney().setTextColor(colorMoney);
    }

    /**
     * Replaces the list reference and rebinds all rows; the pinned positions then follow the new
     * list's "F" entries.
     */
    public void setData(List<FundDetailBean.ResultListBean> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // For cpm values [F, Y, N, F, Y], positions 0 and 3 return true and are pinned.
        return "F".equals(resultList.get(position).getCpm());
    }

    public void setMoneyDetailAdapterItemClickListener(MoneyDetailAdapterItemClickListener moneyDetailAdapterItemCLickListener) {
        moneyDetailAdapterItemClickListener = moneyDetailAdapterItemCLickListener;
    }

    @Override
    public int getItemCount() {
        Log.e("tag", "getItemCount: " + resultList);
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

    public interface MoneyDetailAdapterItemClickListener {
        void moneyDetailAdapterItemClickListener(View view, int position);
    }
}
