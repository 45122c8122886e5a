/*
 * Binds help-video rows to a list view through BaseAdapter: each row shows the bean's title and
 * loads its picUrl into the image with Glide. Row views are recycled through convertView and a
 * ViewHolder kept in the view tag. Inflation and findViewById therefore run once per new row view,
 * while each bind only sets the text and starts an image load.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.HelpCenterVideoBean;

import java.util.List;

/**
 * Rows of the help video list: cover picture and title of each video.
 */
public class HelpCenterVideoListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HelpCenterVideoBean.ResultListBean> mList;

    public HelpCenterVideoListAdapter(Context context, List<HelpCenterVideoBean.ResultListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView do not check for null; they are reached
        // only with positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes of the root are not applied.
            // AutoUtils.auto runs once per newly inflated view, never on a recycled one.
            convertView = View.inflate(mContext, R.layout.item_help_video_list, null);
            AutoUtils.auto(convertView);
            holder = new ViewHolder();
            holder.imgVideo = convertView.findViewById(R.id.iv_video_cover);
            holder.tvTitle = convertView.findViewById(R.id.tv_video_title);
            // The holder is stored as the tag, so a recycled convertView takes the else branch and
            // skips the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HelpCenterVideoBean.ResultListBean bean = mList.get(position);
        holder.tvTitle.setText(bean.title);
        // Glide is bound to mContext, so the load follows that context's lifecycle.
        Glide.with(mContext).load(bean.picUrl).into(holder.imgVideo);
        return convertView;
    }

    private static class ViewHolder {
        ImageView imgVideo;
        TextView tvTitle;
    }
}
