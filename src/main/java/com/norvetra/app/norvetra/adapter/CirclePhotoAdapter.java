/*
 * Feeds an AdapterView with image paths, one cell per path. Each cell loads its path into the
 * image view with Glide and hides the remove icon that the item_addphoto layout contains. Cells
 * are recycled through convertView, with a holder stored as the view's tag.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

/**
 * 朋友圈 照片adapter
 */
public class CirclePhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;

    public CirclePhotoAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered; the tag holder lets later
        // calls reuse the found child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_addphoto, parent, false);
            AutoUtils.auto(convertView);
            holder = new ViewHolder();
            holder.picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
            holder.ivRemove = (ImageView) convertView.findViewById(R.id.iv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so the remove icon stays hidden in this photo list.
        holder.ivRemove.setVisibility(View.GONE);
        String path = mList.get(position);
        // Glide ties the request to mContext's lifecycle and fills picIv asynchronously.
        Glide.with(mContext)
                .load(path)
                .into(holder.picIv);
        return convertView;
    }

    static class ViewHolder {
        private ImageView picIv;
        private ImageView ivRemove;
    }
}
