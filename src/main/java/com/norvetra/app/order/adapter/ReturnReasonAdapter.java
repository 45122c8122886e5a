/*
 * Lists the refund or return records of an order, one block each, with reason, explanation,
 * amount, time and any photos. The records live in a list the adapter owns. updateData replaces
 * that list's contents and redraws every row. Photos are shown by a nested five-column grid that
 * is rebuilt on each bind.
 */
package com.norvetra.app.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.adapter.CommentDetailAdapter;
import com.norvetra.app.norvetra.bean.ReturnReasonBean;
import com.norvetra.app.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One block per refund/return record of an order: reason, explanation, amount, time and photos.
 */
public class ReturnReasonAdapter extends RecyclerView.Adapter<ReturnReasonAdapter.ReasonViewHolder> {
    private final Context mContext;
    /**
     * The adapter's own copy, so the caller's list can change without touching the rows until
     * updateData is called again.
     */
    private final List<ReturnReasonBean.ResultListBean> mList = new ArrayList<>();

    static class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView tv_reason_content;
        TextView tv_explain_content;
        TextView tv_money_content;
        TextView tv_time_content;
        RecyclerView recycler_photo;

        ReasonViewHolder(View view) {
            super(view);
            tv_reason_content = (TextView) view.findViewById(R.id.tv_reason_content);
            tv_explain_content = (TextView) view.findViewById(R.id.tv_explain_content);
            tv_money_content = (TextView) view.findViewById(R.id.tv_money_content);
            tv_time_content = (TextView) view.findViewById(R.id.tv_time_content);
            recycler_photo = (RecyclerView) view.findViewById(R.id.recycler_photo);
        }
    }

    public ReturnReasonAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list clears all rows. The whole list is redrawn, not just the rows that changed.
     */
    public void updateData(List<ReturnReasonBean.ResultListBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_return_reason, parent, false);
        AutoUtils.auto(view);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        ReturnReasonBean.ResultListBean bean = mList.get(position);
        holder.tv_reason_content.setText(bean.creason);
        holder.tv_explain_content.setText(bean.cdesc);
        holder.tv_time_content.setText(bean.createTime);
        // The amount line is hidden when refundMoney is null or empty; visibility is set on each
        // bind because holders are reused.
        holder.tv_money_content.setVisibility(TextUtils.isEmpty(bean.refundMoney) ? View.GONE : View.VISIBLE);
        holder.tv_money_content.setText(bean.refundMoney);
        // Each bind sets a new layout manager and a new CommentDetailAdapter on a copy of the URL
        // list, so a recycled holder never shows another record's photos.
        if (bean.picUrlList != null && !bean.picUrlList.isEmpty()) {
            holder.recycler_photo.setVisibility(View.VISIBLE);
            holder.recycler_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
            holder.recycler_photo.setAdapter(new CommentDetailAdapter(new ArrayList<>(bean.picUrlList), mContext));
        } else {
            // Needed for recycled holders: without it, a holder that showed photos for an earlier
            // record would keep showing them.
            holder.recycler_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
