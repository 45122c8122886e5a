/*
 * Bottom level of the catalog list: each cell shows one entry string, and tapping it starts
 * CatalogResultActivity with that entry plus the tag and name of the category that owns the grid.
 * The Intent carries the new-task flag, so mContext need not be an Activity.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.catalog.activity.CatalogResultActivity;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

/**
 * 目录模块--最终的内容布局适配器
 */

class CatalogFinalContentAdapter extends RecyclerView.Adapter<CatalogFinalContentAdapter.CatalogFinalContentViewHolder> {
    private final Context mContext;
    private final List<String> mList;
    /**
     * Sent as an extra only when non-empty, so the result screen gets no releaseBuyOrSell key at
     * all when it is null or "".
     */
    private String mReleaseBuyOrSell;
    private String mTag;
    private String mName;
    private LayoutInflater mLayoutInflater;

    CatalogFinalContentAdapter(Context context, List<String> list, String releaseBuyOrSell, String tag, String name) {
        this.mContext = context;
        this.mList = list;
        this.mReleaseBuyOrSell = releaseBuyOrSell;
        this.mTag = tag;
        this.mName = name;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CatalogFinalContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_content, parent, false);
        AutoUtils.auto(view);
        return new CatalogFinalContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogFinalContentViewHolder holder, final int position) {
        holder.tv_content.setText(mList.get(position));
        // The listener captures the bind-time position; since nothing here changes mList after
        // construction, that index still points at the same entry when the cell is tapped.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, CatalogResultActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is an application or
            // other non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("catalog", mList.get(position));
            // isPrice is always "N" and entrType always "dh" for every launch from this grid.
            intent.putExtra("isPrice", "N");
            intent.putExtra("tag", mTag);
            intent.putExtra("title", mName);
            intent.putExtra("entrType", "dh");
            // TextUtils.isEmpty is true for both null and "", so either case leaves the extra out.
            if (!TextUtils.isEmpty(mReleaseBuyOrSell)) {
                intent.putExtra("releaseBuyOrSell", mReleaseBuyOrSell);
            }
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class CatalogFinalContentViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;

        CatalogFinalContentViewHolder(View itemView) {
            super(itemView);
            this.tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
