/*
 * Shows the gf spec entries from a goods-detail response as a read-only list, one formatDesc text
 * per row, with no selection or click handling.
 */
package com.norvetra.app.goods.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.bean.GoodsDetailBean;

import java.util.List;

public class SpecHintAdapter extends RecyclerView.Adapter<SpecHintAdapter.ViewHolder> {

    private List<GoodsDetailBean.ResultObjectBean.GfListBean> mGfList;

    public SpecHintAdapter(List<GoodsDetailBean.ResultObjectBean.GfListBean> gfList) {
        this.mGfList = gfList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, from the item_goods_spec_hint layout.
        View view = View.inflate(parent.getContext(), R.layout.item_goods_spec_hint, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsDetailBean.ResultObjectBean.GfListBean bean = mGfList.get(position);
        holder.specView.setText(bean.formatDesc);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before data arrives.
        return (mGfList != null) ? mGfList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView specView;

        ViewHolder(View itemView) {
            super(itemView);
            specView = itemView.findViewById(R.id.specView);
        }
    }

}
