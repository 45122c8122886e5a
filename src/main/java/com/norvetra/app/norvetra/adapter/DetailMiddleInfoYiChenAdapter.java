/*
 * Lists titled links, one TextView per row, and opens a tapped row's url and title in WebActivity.
 * The list comes from the constructor and can be replaced with setYiChenData. It must be non-null,
 * because getItemCount reads its size.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.activity.WebActivity;
import com.norvetra.app.norvetra.bean.YiChenHuDongDataBean;

import java.util.List;

public class DetailMiddleInfoYiChenAdapter extends RecyclerView.Adapter<DetailMiddleInfoYiChenAdapter.YiChenViewHolder>{

    private List<YiChenHuDongDataBean.ResultListBean> mYiChenData;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;

    public DetailMiddleInfoYiChenAdapter(Context mContext, List<YiChenHuDongDataBean.ResultListBean> yiChenData) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mYiChenData = yiChenData;
    }

    @Override
    public YiChenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_yichen, parent, false);
        return new YiChenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YiChenViewHolder holder, int position) {

        // The listener below captures this bean, so each tap opens the item that was bound to that
        // row.
        final YiChenHuDongDataBean.ResultListBean resultListBean = mYiChenData.get(position);
        holder.tv_title.setText(resultListBean.title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", resultListBean.url);
                intent.putExtra("title", resultListBean.title);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity,
                // such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mYiChenData.size();
    }

    public void setYiChenData(List<YiChenHuDongDataBean.ResultListBean> yiChenData) {
        // Swaps the list reference and redraws every row.
        mYiChenData = yiChenData;
        notifyDataSetChanged();
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class YiChenViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;

        public YiChenViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
