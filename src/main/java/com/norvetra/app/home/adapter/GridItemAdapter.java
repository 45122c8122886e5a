/*
 * Binds one page of home-index entries into an image-and-title grid cell each, and reports taps on
 * a cell to an optional listener. GridPageAdapter creates one of these per page and feeds it
 * through updateItems and setOnIndexGridItemClickListener.
 */
package com.norvetra.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.home.listener.OnIndexGridItemClickListener;
import com.norvetra.app.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class GridItemAdapter extends RecyclerView.Adapter<GridItemAdapter.ItemViewHolder> {
    private List<IndexListBean> items = new ArrayList<>();
    private OnIndexGridItemClickListener mListener;

    void setOnIndexGridItemClickListener(OnIndexGridItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every cell, because no
     * finer change notice can be computed.
     */
    void updateItems(List<IndexListBean> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeindex, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        IndexListBean item = items.get(position);
        GlideUtils.loadImage(item.showImg,holder.imgCover);
        holder.tvTitle.setText(item.title);
        // The lambda captures this position's bean but reads mListener only when tapped. A
        // listener set after binding still receives the click, and a null listener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onIndexItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the cover and title views once per inflated cell so rebinding skips findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCover=itemView.findViewById(R.id.img_conver);
            tvTitle=itemView.findViewById(R.id.tv_title);
        }
    }
}
