/*
 * Top level of the catalog list: each entry of mResultList becomes one row holding a vertical
 * RecyclerView filled by a CatalogContentAdapter built from that entry's dataList. The buy-or-sell
 * value given to the constructor is handed down unchanged through CatalogContentAdapter to the
 * leaf adapter, which uses it when starting CatalogResultActivity.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CatalogBean2;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

/**
 * 目录模块--总适配器--子适配器
 */
public class CatalogDataAdapter extends RecyclerView.Adapter<CatalogDataAdapter.CatalogDataViewHolder> {
    private Context mContext;
    private List<CatalogBean2.ResultListBean> mResultList;
    private final LayoutInflater mLayoutInflater;
    /**
     * Not read in this class; only passed on to each CatalogContentAdapter created in
     * onBindViewHolder.
     */
    private String mReleaseBuyOrSell;

    public CatalogDataAdapter(Context context, List<CatalogBean2.ResultListBean> resultList, String releaseBuyOrSell) {
        this.mContext = context;
        this.mResultList = resultList;
        mLayoutInflater = LayoutInflater.from(context);
        mReleaseBuyOrSell = releaseBuyOrSell;
    }

    @NonNull
    @Override
    public CatalogDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_first_data, parent, false);
        AutoUtils.auto(view);
        return new CatalogDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogDataViewHolder holder, int position) {
        // dataList must not be null, since the child adapter calls size() on it as soon as the
        // nested list lays out.
        final List<CatalogBean2.ResultListBean.DataListBean> dataList = mResultList.get(position).dataList;
        // A fresh LinearLayoutManager is needed per bind because a RecyclerView layout manager can
        // be attached to only one RecyclerView at a time.
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(mContext);
        holder.recyclerView_first.setLayoutManager(secondLayoutManager);
        CatalogContentAdapter catalogContentAdapter = new CatalogContentAdapter(mContext, dataList, mReleaseBuyOrSell);
        holder.recyclerView_first.setAdapter(catalogContentAdapter);
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    static class CatalogDataViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView_first;

        CatalogDataViewHolder(View itemView) {
            super(itemView);
            this.recyclerView_first = itemView.findViewById(R.id.recyclerView_first);
        }
    }
}
