/*
 * Shows the catalog's category titles as rows, each with a title text and an icon chosen only by
 * row position. The caller's list is held by reference, and there is no click handling and no
 * update method, so changing the titles needs a new adapter or an outside notify call.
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

import com.norvetra.app.R;

import java.util.List;

/**
 * 目录模块--分类标题区域
 */

public class CatalogNewTitleAdapter extends RecyclerView.Adapter<CatalogNewTitleAdapter.CatalogNewTitleViewHolder> {
    private final Context mContext;
    /**
     * Order matters: the first three titles must line up with the three fixed icons in
     * onBindViewHolder.
     */
    private final List<String> mTitles;
    private final LayoutInflater mLayoutInflater;

    public CatalogNewTitleAdapter(Context context, List<String> titles) {
        this.mContext = context;
        this.mTitles = titles;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CatalogNewTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unlike the other catalog adapters, this view is not passed through AutoUtils.auto.
        View view = mLayoutInflater.inflate(R.layout.item_catalog_new_title, parent, false);
        return new CatalogNewTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogNewTitleViewHolder holder, int position) {
        holder.tv_type.setText(mTitles.get(position));
        // Icons are fixed by position: 0, 1 and 2 each get their own drawable. From position 3 on
        // the background is cleared, so a recycled view shows no icon.
        if (position == 0) {
            holder.iv_type.setBackgroundResource(R.drawable.icon_stamp_catalog_red);
        } else if (position == 1) {
            holder.iv_type.setBackgroundResource(R.drawable.icon_coin_catalog);
        } else if (position == 2) {
            holder.iv_type.setBackgroundResource(R.drawable.icon_magcard_catalog);
        } else {
            holder.iv_type.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    static class CatalogNewTitleViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_type;
        TextView tv_type;

        CatalogNewTitleViewHolder(View itemView) {
            super(itemView);
            iv_type = itemView.findViewById(R.id.iv_type);
            // The title TextView is looked up under the id tv_high_type, not tv_type.
            tv_type = itemView.findViewById(R.id.tv_high_type);
        }
    }
}
