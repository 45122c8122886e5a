/*
 * Shows Image beans, given through the constructor, as a grid of square cells and lets the user
 * select up to maxNum of them, loading each picture with Glide. Selection is a list of image paths
 * kept in click order. onBindViewHolder reads it to draw the check icon and the dimming, and each
 * cell's click listener edits the list and that cell's views directly. updateGridImages replaces
 * the list and resets the selection. The image list may be null, in which case the grid is empty.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvetra.app.R;
import com.norvetra.app.images.bean.Image;
import com.norvetra.app.utils.ScreenUtil;
import com.norvetra.app.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.ViewHolder> {

    private Context mContext;
    private List<Image> mImageList;
    /**
     * Selection stores paths, not positions, so it stays correct when cells are recycled, and
     * appends keep the picking order. Images sharing a path are selected or cleared together.
     */
    private List<String> mSelectedImages = new LinkedList<>();
    private int mItemSize;
    private int MAX_NUM;

    public MultiImageAdapter(Context context, List<Image> images, int maxNum) {
        mContext = context;
        mImageList = images;
        MAX_NUM = maxNum;
        // Four columns across the full width using integer division, so a 1080 px screen gives 270
        // px cells and any remainder is dropped.
        mItemSize = ScreenUtil.getScreenWidth(context) / 4;
    }

    @NonNull
    @Override
    public MultiImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.image_grid_item, parent, false);
        return new MultiImageAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiImageAdapter.ViewHolder holder, int position) {
        Image image = mImageList.get(position);
        // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image on disk rather than the
        // source data. The no_pic placeholder covers the cell while loading, so a recycled cell
        // does not briefly show its previous image.
        Glide.with(mContext)
                .load(image.getImagePath())
                .placeholder(R.drawable.no_pic)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.imageView);
        holder.itemView.getLayoutParams().width = mItemSize;
        holder.itemView.getLayoutParams().height = mItemSize;
        // Both branches reset the icon and the color filter, because recycled holders keep the
        // state of the image they showed before.
        if (mSelectedImages.contains(image.getImagePath())) {
            holder.checkedView.setImageResource(R.drawable.xuanzhong);
            holder.imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.checkedView.setImageResource(R.drawable.weixuanzhong);
            holder.imageView.setColorFilter(null);
        }
        // The listener captures this image and holder and changes the views in place without a
        // notify call. When the selection is full, a toast with MAX_NUM is shown and nothing is
        // changed. Deselecting stays possible at the limit because that branch is checked first.
        holder.itemView.setOnClickListener(v -> {
            if (mSelectedImages.contains(image.getImagePath())) {
                mSelectedImages.remove(image.getImagePath());
                holder.checkedView.setImageResource(R.drawable.weixuanzhong);
                holder.imageView.setColorFilter(null);
            } else if (mSelectedImages.size() >= MAX_NUM) {
                ToastUtil.showToast(String.format(mContext.getString(R.string.str_max_select_num), MAX_NUM));
            } else {
                mSelectedImages.add(image.getImagePath());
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

    /**
     * The old list object is replaced, not emptied, so a caller that passes the same instance back
     * or still uses the old list keeps its images. The selection is reset because it refers to old
     * paths.
     */
    public void updateGridImages(List<Image> images) {
        clear(mSelectedImages);
        mImageList = images;
        notifyDataSetChanged();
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
