/*
 * Lists agents with name, phone and an address joined without separators. A row tap records that
 * row's current layout position and redraws the list. It then passes the listener the row view, a
 * "personName,userId,phoneNum" string and that position. The list can be replaced through setList.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.norvetra.bean.ChooseAgentBean;

import java.util.List;

public class ChooseAgentAdapter extends RecyclerView.Adapter<ChooseAgentAdapter.ChooseAgentViewHolder> {
    private List<ChooseAgentBean.ResultObjectBean.PlistBean> mResultList;
    private final LayoutInflater mLayoutInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Written on each tap and read immediately afterwards to pick the tapped record.
     */
    private int mLayoutPosition;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public ChooseAgentAdapter(Context context, List<ChooseAgentBean.ResultObjectBean.PlistBean> list) {
        this.mResultList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ChooseAgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.item_chooseagent, parent, false);
        AutoUtils.auto(root);
        return new ChooseAgentViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ChooseAgentViewHolder holder, final int position) {
        final ChooseAgentBean.ResultObjectBean.PlistBean mListBean = mResultList.get(position);
        holder.tv_receiverName.setText(mListBean.personName);
        holder.tv_receiverPhone.setText(mListBean.phoneNum);
        // For example, "A", "B", "C" and "D" give "ABCD".
        String showAddress = mListBean.addressProvibce + mListBean.addressCity + mListBean.addressTown + mListBean.detailedAddress;
        holder.tv_receiverAddress.setText(showAddress);
        holder.itemView.setOnClickListener(v -> {
            // The position is read from the holder at tap time rather than from the bound
            // position, so the lookup follows the row's current place in the layout.
            mLayoutPosition = holder.getLayoutPosition();
            notifyDataSetChanged();
            // The listener is invoked directly, so setOnItemClickListener must have been called
            // before any tap; for example, name "N", userId 7 and phone "P" give "N,7,P".
            mOnItemClickListener.onItemClick(holder.itemView, mResultList.get(mLayoutPosition).personName + ","+mResultList.get(mLayoutPosition).userId + ","
                    + mResultList.get(mLayoutPosition).phoneNum, mLayoutPosition);
        });
    }

    @Override
    public int getItemCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    public static class ChooseAgentViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receiverName;
        TextView tv_receiverPhone;
        TextView tv_receiverAddress;
        public ImageView iv_select;

        ChooseAgentViewHolder(View view) {
            super(view);
            tv_receiverName = (TextView) view.findViewById(R.id.tv_receiverName);
            tv_receiverPhone = (TextView) view.findViewById(R.id.tv_receiverPhone);
            tv_receiverAddress = (TextView) view.findViewById(R.id.tv_receiverAddress);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);

        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String info, int position);
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setList(List<ChooseAgentBean.ResultObjectBean.PlistBean> list) {
        mResultList = list;
        notifyDataSetChanged();
    }
}
