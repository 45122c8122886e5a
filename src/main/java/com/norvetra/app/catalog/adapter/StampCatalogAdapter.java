/*
 * Shows one catalog section as rows, each with a category title, an icon loaded by Glide and a
 * nested two-column grid of entries handled by CatalogFinalContentAdapter. The constructor stores
 * the section bean, an inflater and a buy/sell mode string. Each bind reads the group at that
 * position from the section's dataList and builds a fresh nested adapter and grid layout manager,
 * passing down the mode, the group's tag and its name. The row count follows the size of dataList.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CatalogBean2;
import com.norvetra.app.widgets.MyGridLayoutManager;

import java.util.List;

public class StampCatalogAdapter extends RecyclerView.Adapter<StampCatalogAdapter.StampCatalogViewHolder> {

    private Context mContext;
    private CatalogBean2.ResultListBean mResultListBean;
    private final LayoutInflater mLayoutInflater;
    /**
     * Holds only the entry list of the most recently bound row; every bind overwrites it.
     */
    private List<String> mList;
    private String mReleaseBuyOrSell;

    public StampCatalogAdapter(Context context, CatalogBean2.ResultListBean resultListBean, String releaseBuyOrSell) {
        this.mContext = context;
        this.mResultListBean = resultListBean;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mReleaseBuyOrSell = releaseBuyOrSell;
    }

    @Override
    public StampCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_catalog_data, parent, false);
        return new StampCatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StampCatalogViewHolder holder, int position) {
        // Requires dataList to be non-null; the position is always below getItemCount, so the
        // lookup is in range.
        CatalogBean2.ResultListBean.DataListBean dataListBean = mResultListBean.dataList.get(position);
        mList = dataListBean.list;

        holder.tv_catagory.setText(dataListBean.name);

        // A new adapter and layout manager are made on every bind, so a recycled row never keeps
        // the previous row's grid contents.
        CatalogFinalContentAdapter finalContentAdapter = new CatalogFinalContentAdapter(mContext, mList, mReleaseBuyOrSell, dataListBean.tag, dataListBean.name);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(mContext, 2);
        holder.recyclerView_content.setLayoutManager(layoutManager);
        holder.recyclerView_content.setAdapter(finalContentAdapter);

        Glide.with(mContext).load(dataListBean.images).into(holder.iv_icon);



    }

    @Override
    public int getItemCount() {
        // Returns the number of groups in dataList, giving 0 for an empty list.
        return mResultListBean.dataList.size() == 0 ? 0 : mResultListBean.dataList.size();
    }


    /**
     * Finds the four child views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    public class StampCatalogViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_catagory;
        public RecyclerView recyclerView_content;
        public ImageView iv_rotate;
        public ImageView iv_icon;

        public StampCatalogViewHolder(View holder) {
            super(holder);

            tv_catagory = holder.findViewById(R.id.tv_catagory);
            recyclerView_content = holder.findViewById(R.id.recyclerView_content);
            iv_rotate = holder.findViewById(R.id.iv_rotate);
            iv_icon = holder.findViewById(R.id.iv_icon);


        }
    }
}
