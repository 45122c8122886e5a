/*
 * Supplies entries to a grid view. Each cell is inflated from item_homeindex, gets an image loaded
 * by GlideUtils from showImg, and shows the entry's title. A null list, at construction or in
 * update, is replaced by an empty one, so getCount returns zero instead of failing.
 */
package com.norvetra.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.home.bean.IndexListBean;
import com.norvetra.app.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function grid entries (icon + title) shown in a GridView; same cell as GridItemAdapter.
 */
public class HomeIndexAdapter extends BaseAdapter {
    private final Context mContext;
    private List<IndexListBean> items;

    public HomeIndexAdapter(Context context, List<IndexListBean> items) {
        mContext = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void update(List<IndexListBean> newItems) {
        this.items = newItems == null ? new ArrayList<>() : newItems;
        // Makes the attached view ask again for the count and the cells, so the new list is shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IndexListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow entries across an update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as given; its two child views are looked up again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homeindex, parent, false);
        }
        IndexListBean item = items.get(position);
        ImageView imgCover = convertView.findViewById(R.id.img_conver);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        // Both the image and the title are set on every call, so a reused cell is given this
        // entry's data.
        GlideUtils.loadImage(item.showImg, imgCover);
        tvTitle.setText(item.title);
        return convertView;
    }
}
