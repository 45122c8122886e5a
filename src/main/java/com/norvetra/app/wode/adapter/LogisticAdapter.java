/*
 * Shows tracking entries in a RecyclerView: each row has the entry's context text, a time and a
 * dot view. Row 0 gets its own text and dot colours, and every other row shares a second pair. The
 * list comes once through the constructor and is held by reference, so a caller that changes it
 * must notify the adapter.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.LogisticBean;

import java.util.List;

/**
 * Tracking steps of a shipment, newest first; the newest step is shown darker.
 */
public class LogisticAdapter extends RecyclerView.Adapter<LogisticAdapter.TraceViewHolder> {
    private final List<LogisticBean.DataBean> mList;
    private final LayoutInflater mLayoutInflater;

    static class TraceViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trace_context;
        TextView tv_trace_time;
        View view_trace_dot;

        TraceViewHolder(View view) {
            super(view);
            tv_trace_context = (TextView) view.findViewById(R.id.tv_trace_context);
            tv_trace_time = (TextView) view.findViewById(R.id.tv_trace_time);
            view_trace_dot = view.findViewById(R.id.view_trace_dot);
        }
    }

    public LogisticAdapter(Context context, List<LogisticBean.DataBean> list) {
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TraceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row keeps its layout params
        // and the RecyclerView attaches it.
        View view = mLayoutInflater.inflate(R.layout.item_logistic_trace, parent, false);
        AutoUtils.auto(view);
        return new TraceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TraceViewHolder holder, int position) {
        LogisticBean.DataBean bean = mList.get(position);
        holder.tv_trace_context.setText(bean.context);
        // ftime is preferred. time is used only when ftime is null, so an empty ftime still wins.
        holder.tv_trace_time.setText(bean.ftime != null ? bean.ftime : bean.time);
        // Colours depend on position alone: position 0 gets 0xFF333333 text and a 0xFFFF6600 dot,
        // and any other position gets 0xFF999999 and 0xFFCCCCCC. Both branches set a value,
        // because holders are recycled and would otherwise keep the first row's colours.
        int color = position == 0 ? 0xFF333333 : 0xFF999999;
        holder.tv_trace_context.setTextColor(color);
        holder.view_trace_dot.setBackgroundColor(position == 0 ? 0xFFFF6600 : 0xFFCCCCCC);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mList == null ? 0 : mList.size();
    }
}
