/*
 * Shows local media as a grid of square cells, each a quarter of the screen wide, and lets the
 * user pick up to a fixed number of them. The selection is a separate list of paths in click
 * order. onBindViewHolder reads it to draw the check icon and the dimming, and each cell's click
 * listener edits both the list and that cell's views. updateGridImages swaps the media and empties
 * the selection, and getSelectedImages returns the live selection list.
 */
package com.norvetra.app.images.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.images.entity.LocalMedia;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    private Context mContext;
    private List<LocalMedia> mImageList = new ArrayList<>();
    /**
     * Selection holds paths rather than positions, so it survives scrolling and rebinding, and the
     * LinkedList keeps the order of picking. Two media items with the same path share one
     * selection state.
     */
    private List<String> mSelectedImages = new LinkedList<>();
    private int mItemSize;
    private int MAX_NUM;

    public ImageGridAdapter(Context context, int maxNum) {
        mContext = context;
        MAX_NUM = maxNum;
        // Integer division: a 1080 px wide screen gives 270 px cells.
        mItemSize = ScreenUtil.getScreenWidth(context) / 4;
    }

    @NonNull
    @Override
    public ImageGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.image_grid_item, parent, false);
        return new ImageGridAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGridAdapter.ViewHolder holder, int position) {
        final String url = mImageList.get(position).getPath();
        GlideUtils.loadImage(url,holder.imageView,R.drawable.no_pic);
        holder.itemView.getLayoutParams().width = mItemSize;
        holder.itemView.getLayoutParams().height = mItemSize;
        // Both branches set the icon and the filter because a recycled holder still carries
        // whatever state it last showed.
        if (mSelectedImages.contains(url)) {
            holder.checkedView.setImageResource(R.drawable.xuanzhong);
            holder.imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.checkedView.setImageResource(R.drawable.weixuanzhong);
            holder.imageView.setColorFilter(null);
        }
        // The listener captures this cell's path and holder and updates the views itself without
        // notifying the adapter. At the limit it only shows a toast naming MAX_NUM, so with maxNum
        // 0 nothing can ever be selected.
        holder.itemView.setOnClickListener(v -> {
            if (mSelectedImages.contains(url)) {
                mSelectedImages.remove(url);
                holder.checkedView.setImageResource(R.drawable.weixuanzhong);
                holder.imageView.setColorFilter(null);
            } else if (mSelectedImages.size() >= MAX_NUM) {
                ToastUtil.showToast(String.format(mContext.getString(R.string.str_max_select_num), MAX_NUM));
            } else {
                mSelectedImages.add(url);
                holder.checkedView.setImageResource(R.drawable.xuanzhong);
                holder.imageView.setColorFilter(Color.parseColor("#77000000"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageList != null ? mImageList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView checkedView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_item_image);
            this.checkedView = itemView.findViewById(R.id.iv_item_checked);
        }
    }

    public void updateGridImages(List<LocalMedia> images) {
        // The selection is emptied first because it holds paths from the old list. A null list
        // becomes an empty one, so binding never dereferences null.
        clear(mSelectedImages);
        mImageList = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    public boolean isDataEmpty(){
        return mImageList == null || mImageList.size() == 0;
    }

    public List<LocalMedia> getData() {
        // Returns the adapter's own list, so changes made by the caller show up in the grid after
        // the next notify.
        return mImageList == null ? new ArrayList<LocalMedia>() : mImageList;
    }

    public List<String> getSelectedImages() {
        return mSelectedImages;
    }

    private void clear(List<?> data) {
        if (data != null) {
            data.clear();
        }
    }
}
