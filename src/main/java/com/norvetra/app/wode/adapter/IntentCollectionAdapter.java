/*
 * Lists the user's collected items as rows of code, name and price, coloring the price by whether
 * it rose, and reports row taps to an OnItemClickListener. Rows come from the constructor's list
 * until setData swaps it. The listener has to be set before any row is tapped, because the click
 * handler calls it directly.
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
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.norvetra.bean.MyIntentCollectionBean;

import java.util.List;

public class IntentCollectionAdapter extends RecyclerView.Adapter<IntentCollectionAdapter.MarketSituationViewHolder> {


    private final LayoutInflater mLayoutInflater;

    private Context mContext;

    /**
     * Binds and the row count read this list; it must be non-null, because getItemCount calls size
     * on it.
     */
    private List<MyIntentCollectionBean.ResultListBean> mNewList ;

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public IntentCollectionAdapter(Context context, List<MyIntentCollectionBean.ResultListBean> newList) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mNewList = newList;
    }

    @Override
    public MarketSituationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_result, parent, false);
        AutoUtils.auto(view);
        return new MarketSituationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketSituationViewHolder holder, int position) {

        MyIntentCollectionBean.ResultListBean resultListBean = mNewList.get(position);
        holder.tv_code.setText(resultListBean.code);
        holder.tv_name.setText(resultListBean.name);
        holder.tv_price.setText(resultListBean.price);

        // Only an exact "Y" in isRaise gives redMain, while "N", null or any other value gives
        // priceDes; calling equals on the literal keeps null from throwing.
        if ("Y".equals(resultListBean.isRaise)) {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.redMain));
        } else {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.priceDes));
        }

        // The position captured at bind time is passed to itemClick, and the adapter does nothing
        // else on a tap.
        holder.ll_item.setOnClickListener(v -> onItemClickListener.itemClick(position));
    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setData(List<MyIntentCollectionBean.ResultListBean> list) {
        mNewList = list;
        notifyDataSetChanged();
    }


    public static class MarketSituationViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_code;
        public TextView tv_name;
        public TextView tv_price;
        public LinearLayout ll_item;


        MarketSituationViewHolder(View view) {
            super(view);
            tv_code = view.findViewById(R.id.tv_code);
            tv_price = view.findViewById(R.id.tv_price);
            tv_name = view.findViewById(R.id.tv_name);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Receives the position of a tapped row.
     */
    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
