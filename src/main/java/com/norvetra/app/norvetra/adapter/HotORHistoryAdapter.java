package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetra.app.R;

import java.util.List;

/**
 * Simple list of strings, one text row per entry.
 */
public class HotORHistoryAdapter extends BaseAdapter {

    private List<String> mBeanList;
    private Context mContext;

    private SpeechItemClickListener speechItemClickListener;

    public interface SpeechItemClickListener{
        void onItemClick(String bigBean);
    }

    public void setSpeechItemClickListener(SpeechItemClickListener speechItemClickListener) {
        this.speechItemClickListener = speechItemClickListener;
    }

    public HotORHistoryAdapter(Context context, List<String> list) {
        this.mBeanList = list;
        this.mContext = context;
    }

    /**
     * Keeps the given list reference and redraws; passing null shows an empty list because
     * getCount treats null as zero.
     */
    public void setData(List<String> list){
        this.mBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeanList == null ? 0 : mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. The holder set as the
        // tag is never read back here.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_or_history_item, null);
        holder.tv_classify_name = (TextView) convertView.findViewById(R.id.tv_classify_name);

        convertView.setTag(holder);
        String mainBean = mBeanList.get(position);
        holder.tv_classify_name.setText(mainBean);

        return convertView;
    }

    class ViewHolder {
        TextView tv_classify_name;
    }
}
