package com.norvetra.app.module.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.market.bean.PriceBean;

import java.util.List;

public class MarketPriceAdapter extends RecyclerView.Adapter<MarketPriceAdapter.ViewHolder> {

    private List<PriceBean> mPriceList;
    private Context mContext;
    private int mHeaderColorId;
    private int mItemColorId;

    MarketPriceAdapter(Context context, List<PriceBean> datasource) {
        mContext= context;
        mPriceList = datasource;
        mHeaderColorId = mContext.getResources().getColor(R.color.garyForth);
        mItemColorId = mContext.getResources().getColor(R.color.transparent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_market_price,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PriceBean bean = mPriceList.get(position);
        holder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        setItemValue(holder.dateView,bean.dealTime);
        setItemValue(holder.unitView,bean.name);
        setItemValue(holder.priceView,bean.dealPrice);
        holder.contentView.setBackgroundColor(position == 0 ? mHeaderColorId : mItemColorId);
    }

    private void setItemValue(TextView textView,String value){
        textView.setText(value);
    }

    @Override
    public int getItemCount() {
        return mPriceList != null ? mPriceList.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        private View contentView;
        private TextView dateView;
        private TextView unitView;
        private TextView priceView;
        private View topLine;
        ViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.ll_item);
            dateView = view.findViewById(R.id.tv_date);
            unitView = view.findViewById(R.id.tv_unit);
            priceView = view.findViewById(R.id.tv_price);
            topLine = view.findViewById(R.id.line_top);
        }
    }
}
