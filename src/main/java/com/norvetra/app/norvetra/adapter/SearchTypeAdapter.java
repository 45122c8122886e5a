/*
 * Lists type names as plain rows in an AdapterView and marks the row whose name equals the current
 * selection with the redMain color. setData replaces the list and the selected name together and
 * then refreshes the view. getCount treats a null list as empty, so getView runs only after a list
 * has been supplied.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

public class SearchTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mBeanList;
    private SpeechItemClickListener speechItemClickListener;
    private String typename;

    public SearchTypeAdapter(Context context, List<String> beanList) {
        this.mBeanList = beanList;
        this.mContext = context;
    }

    public void setSpeechItemClickListener(SpeechItemClickListener speechItemClickListener) {
        this.speechItemClickListener = speechItemClickListener;
    }

    public void setData(List<String> beanList,String typename) {
        this.mBeanList = beanList;
        this.typename = typename;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check and expects position to lie within getCount.
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都新建视图，不复用 convertView
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.search_type_item, null);
        AutoUtils.auto(convertView);
        holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
        convertView.setTag(holder);
        String cname = mBeanList.get(position);
        // typename is set only by setData and is compared against every name; until setData runs,
        // no row is highlighted.
        if(typename != null && typename.equals(cname)){
            // Only the matching row is recolored; every other row keeps the layout's default color
            // because each row is freshly inflated and carries no color from an earlier name.
            holder.tv_type_name.setTextColor(mContext.getResources().getColor(R.color.redMain));
        }
        holder.tv_type_name.setText(cname);

        return convertView;
    }

    class ViewHolder {
        TextView tv_type_name;
    }
    public interface SpeechItemClickListener {
        void onItemClick(String s);
    }
}
