/*
 * Binds a list of CdlistBean rows into a RecyclerView, showing each row's code, name and price,
 * with the price tinted by whether isRaise equals "Y". The list comes from the constructor and can
 * be replaced through setData, which rebinds every row. Taps on a row's ll_item container are
 * passed on by position to the registered OnItemClickListener. That listener must be set before
 * any row is tapped, because the click lambda calls it directly.
 */
package com.norvetra.app.marketsituation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.marketsituation.bean.MarketSituationBean.ResultObjectBean.CdlistBean;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

public class MarketSituationAdapter extends RecyclerView.Adapter<MarketSituationAdapter.MarketSituationViewHolder> {

    private final LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<CdlistBean> mNewList;

    public OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public MarketSituationAdapter(Context context, List<CdlistBean> newList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mNewList = newList;
    }

    @Override
    public MarketSituationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_result, parent, false);
        AutoUtils.auto(view);
        return new MarketSituationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketSituationViewHolder holder, int position) {
        CdlistBean cdlistBean = mNewList.get(position);
        holder.tv_code.setText(cdlistBean.code);
        holder.tv_name.setText(cdlistBean.name);
        holder.tv_price.setText(cdlistBean.price);
        // The literal "Y" is the receiver, so a null isRaise takes the else branch and gets the
        // priceDes colour instead of throwing; any value other than exactly "Y" is treated the
        // same way.
        if ("Y".equals(cdlistBean.isRaise)){
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.redMain));
        }else {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.priceDes));
        }
        // The position is captured when the row is bound. That stays correct after a list swap
        // because setData calls notifyDataSetChanged, which rebinds every visible row.
        holder.ll_item.setOnClickListener(v -> {
            onItemClickListener.itemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes into it.
        return mNewList != null ? mNewList.size() : 0;
    }

    /**
     * Stores the caller's list reference as it is. Later changes to that list only show up after
     * another notify call.
     */
    public void setData(List<CdlistBean> newList){
        this.mNewList=newList;
        notifyDataSetChanged();
    }

    public static class MarketSituationViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_code;
        public TextView tv_price;
        public TextView tv_name;
        public LinearLayout ll_item;
        public View v;
        MarketSituationViewHolder(View itemView) {
            super(itemView);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_name=itemView.findViewById(R.id.tv_name);
            ll_item=itemView.findViewById(R.id.ll_item);
            v=itemView.findViewById(R.id.v);
        }
    }

    public interface OnItemClickListener{
        void itemClick(int position);
    }
}
