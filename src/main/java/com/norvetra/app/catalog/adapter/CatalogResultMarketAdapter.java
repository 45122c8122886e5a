/*
 * Lists market quotes for a catalog search result: code, name and a price coloured by whether it
 * rose. A tap first passes the position to the optional OnItemClickMarketListener, then opens
 * MarketDetailsChartActivity itself for supported tags. The listener is therefore notified whether
 * or not a chart opens. setData swaps in a new list and redraws every row.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CatalogResulMarketBean;
import com.norvetra.app.module.market.MarketDetailsChartActivity;
import com.norvetra.app.utils.AutoUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 目录模块--搜索结果市场数据适配器
 */
public class CatalogResultMarketAdapter extends RecyclerView.Adapter<CatalogResultMarketAdapter.CatalogResultViewHolder> {
    /**
     * Optional; the click handler skips it when it is null.
     */
    public OnItemClickMarketListener mOnItemClickListener;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Must not be null, since getItemCount and onBindViewHolder call it directly.
     */
    private List<CatalogResulMarketBean.ResultObjectBean.DataListBean> mNewList;

    public void setOnItemClickListener(OnItemClickMarketListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CatalogResultMarketAdapter(Context context, List<CatalogResulMarketBean.ResultObjectBean.DataListBean> newList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        mNewList = newList;
    }

    /**
     * Stores the reference rather than a copy, then redraws all rows with notifyDataSetChanged.
     */
    public void setData(List<CatalogResulMarketBean.ResultObjectBean.DataListBean> newList) {
        this.mNewList = newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CatalogResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_result, parent, false);
        AutoUtils.auto(view);
        return new CatalogResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogResultViewHolder holder, final int position) {
        final CatalogResulMarketBean.ResultObjectBean.DataListBean resultListBean = mNewList.get(position);
        holder.tv_code.setText(resultListBean.code);
        holder.tv_name.setText(resultListBean.name);
        holder.tv_price.setText(resultListBean.price);
        // Only an exact "Y" gives redMain and anything else gives priceDes; both branches set a
        // colour so recycled rows are reset.
        if ("Y".equals(resultListBean.isRaise)) {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.redMain));
        } else {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.priceDes));
        }
        // The listener goes on ll_item and captures the bind-time position, which it passes
        // unchanged to the outside listener.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            //点击走详情
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Runs before the tag check, so the listener fires on every tap, including
                    // taps whose tag opens nothing.
                    mOnItemClickListener.itemClick(position);
                }
                String tag = resultListBean.tag;
                // Only the tags coin, magcard and stamp open the chart. An empty or unknown tag
                // opens nothing. The chart is always opened with price type "ss" and an empty
                // last argument.
                if (!TextUtils.isEmpty(tag)) {
                    if (Arrays.asList("coin", "magcard", "stamp").contains(tag)) {
                        String price_type = "ss";
                        MarketDetailsChartActivity.start(mContext, resultListBean.oid, resultListBean.code, resultListBean.tag, price_type, "");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewList.size() == 0 ? 0 : mNewList.size();
    }

    public class CatalogResultViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_code;
        public TextView tv_name;
        public TextView tv_price;
        public LinearLayout ll_item;

        public CatalogResultViewHolder(View itemView) {
            super(itemView);
            this.tv_code = itemView.findViewById(R.id.tv_code);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_price = itemView.findViewById(R.id.tv_price);
            this.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public interface OnItemClickMarketListener {
        /**
         * Receives only the bind-time position, not the item itself.
         */
        void itemClick(int position);
    }
}
