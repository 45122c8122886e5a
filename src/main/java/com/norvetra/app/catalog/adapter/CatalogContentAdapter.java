/*
 * Shows the middle level of the three-level catalog list: each row is one category with its name,
 * an icon loaded through Glide and a nested two-column grid of its entries. Binding a row builds a
 * new CatalogFinalContentAdapter from that row's list, tag and name. It passes the buy-or-sell
 * value it got from CatalogDataAdapter down unchanged, so the bottom-level click reaches
 * CatalogResultActivity with it.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CatalogBean2;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.widgets.MyGridLayoutManager;

import java.util.List;

/**
 * 目录模块--内容适配器
 */

class CatalogContentAdapter extends RecyclerView.Adapter<CatalogContentAdapter.CatalogContentViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied, and no notify method is called here, so changes to this list
     * show only when the parent row is bound again.
     */
    private final List<CatalogBean2.ResultListBean.DataListBean> mDataList;
    /**
     * Not read here; only forwarded to each inner adapter, which treats null and empty the same.
     */
    private String mReleaseBuyOrSell;
    private final LayoutInflater mLayoutInflater;

    CatalogContentAdapter(Context context, List<CatalogBean2.ResultListBean.DataListBean> dataList, String releaseBuyOrSell) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mReleaseBuyOrSell = releaseBuyOrSell;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CatalogContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_data, parent, false);
        AutoUtils.auto(view);
        return new CatalogContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogContentViewHolder holder, int position) {
        final CatalogBean2.ResultListBean.DataListBean dataListBean = mDataList.get(position);
        holder.tv_category.setText(dataListBean.name);
        // A new inner adapter and grid manager are created on every bind, so a recycled row never
        // keeps the previous category's entries or layout manager.
        CatalogFinalContentAdapter catalogFinalContentAdapter = new CatalogFinalContentAdapter(mContext, dataListBean.list, mReleaseBuyOrSell, dataListBean.tag, dataListBean.name);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, 2);
        holder.recyclerView_content.setLayoutManager(gridLayoutManager);
        holder.recyclerView_content.setAdapter(catalogFinalContentAdapter);
        // Glide loads the image asynchronously into the recycled ImageView, so the earlier row's
        // icon can show briefly until the new one arrives.
        Glide.with(mContext).load(dataListBean.images).into(holder.iv_icon);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class CatalogContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category;
        RecyclerView recyclerView_content;
        ImageView iv_rotate;
        ImageView iv_icon;


        CatalogContentViewHolder(View itemView) {
            super(itemView);
            this.tv_category = itemView.findViewById(R.id.tv_catagory);
            this.recyclerView_content = itemView.findViewById(R.id.recyclerView_content);
            this.iv_rotate = itemView.findViewById(R.id.iv_rotate);
            this.iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
