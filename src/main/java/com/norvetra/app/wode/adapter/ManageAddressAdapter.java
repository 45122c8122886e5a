/*
 * Shows a list of delivery addresses and tracks which row carries the default mark.
 * onBindViewHolder first draws the mark from each bean's defaultAddress flag. Once select is true,
 * it overrides that so only the row at mLayoutPosition is marked. A row click stores that row's
 * layout position, rebinds every row and reports the position through
 * OnRecyclerViewItemClickListener. The edit and delete buttons report their row's position through
 * OnEditClickListener. The adapter keeps a reference to the caller's list and does not modify it.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.LogUtil;
import com.norvetra.app.wode.bean.ManageAddressBean;

import java.util.List;

public class ManageAddressAdapter extends RecyclerView.Adapter<ManageAddressAdapter.ManageAddressViewHolder> {
    private Context mContext;
    private List<ManageAddressBean.ResultListBean> mResultList;
    private final LayoutInflater mLayoutInflater;
    /**
     * When true, the clicked-row position replaces the beans' own default flags as the source of
     * the mark. It is set by the constructor and turned on by any row click.
     */
    private boolean select;
    private OnEditClickListener mListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Position of the last clicked row. It starts at 0, so an adapter built with select true marks
     * the first row before any click.
     */
    private int mLayoutPosition;

    public void setOnEditClickListener(OnEditClickListener listener) {
        mListener = listener;
    }

    /**
     * 编辑、删除按钮的监听接口
     */
    public interface OnEditClickListener {
        void delData(int position);

        void edit(int position);
        void onItemClick(TextView tv,String edittext,int position);
    }

    /**
     * 设置Item的监听事件的接口
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * @param position item的索引值
         */
        void onItemClick(int position);
    }

    public ManageAddressAdapter(Context context, List<ManageAddressBean.ResultListBean> resultList, boolean select) {
        mContext = context;
        mResultList = resultList;
        mLayoutInflater = LayoutInflater.from(context);
        this.select = select;
    }

    @Override
    public ManageAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_manageaddress, parent, false);
        AutoUtils.auto(view);
        return new ManageAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ManageAddressViewHolder holder, int position) {
        ManageAddressBean.ResultListBean manageAddressBean = mResultList.get(position);
        holder.tv_receiverName.setText(manageAddressBean.personName);
        holder.tv_receiverPhone.setText(manageAddressBean.phoneNum);
        // Province, city and town are joined with single spaces and the detailed address is
        // appended with no space, so "P", "C", "T" and "No. 5" give "P C TNo. 5".
        holder.tv_receiverAddress.setText(manageAddressBean.addressProvibce + " " + manageAddressBean.addressCity + " " + manageAddressBean.addressTown + manageAddressBean.detailedAddress);
        String isDefault = manageAddressBean.defaultAddress;
        LogUtil.e("qc default", manageAddressBean.defaultAddress);
        // Only the exact string "Y" marks a default; null or any other value shows the non-default
        // mark and the set-as-default label.
        if ("Y".equals(isDefault)) {
            holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
            holder.tv_default.setText("默认地址");
            holder.tv_default.setTextColor(mContext.getResources().getColor(R.color.redMain));
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            holder.tv_default.setText("设为默认");
            holder.tv_default.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }
        // The handler reads getLayoutPosition at click time rather than the bound position, so it
        // stays correct if rows move before this view is rebound.
        holder.itemView.setOnClickListener(v -> {
            mLayoutPosition = holder.getLayoutPosition();
            // notifyDataSetChanged only requests a rebind, which runs after this handler returns.
            // By then select is already true, so every visible row redraws its mark from
            // mLayoutPosition.
            notifyDataSetChanged();
            mOnItemClickListener.onItemClick(mLayoutPosition);
            select = true;
        });

        // Runs after the flag-based branch and overwrites it, so the beans' defaultAddress values
        // stop mattering. For example, after clicking row 2 only row 2 shows the mark, even if
        // another bean holds "Y".
        if (select) {
            if (position == mLayoutPosition) {
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                holder.tv_default.setText("默认地址");
                holder.tv_default.setTextColor(mContext.getResources().getColor(R.color.redMain));
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                holder.tv_default.setText("设为默认");
                holder.tv_default.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }
        }
        // Edit and delete leave mLayoutPosition alone, so the default mark stays on the clicked row.
        holder.btn_edit.setOnClickListener(v -> {
            // Edit and delete clicks do nothing until setOnEditClickListener has been called.
            if (mListener != null) {
                mListener.edit(holder.getLayoutPosition());
            }
        });
        holder.btn_delete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.delData(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    public static class ManageAddressViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receiverName;
        TextView tv_receiverPhone;
        TextView tv_receiverAddress;
        TextView tv_default;
        public ImageView iv_select;
        Button btn_delete;
        Button btn_edit;

        ManageAddressViewHolder(View view) {
            super(view);
            tv_receiverName = view.findViewById(R.id.tv_receiverName);
            tv_receiverPhone = view.findViewById(R.id.tv_receiverPhone);
            tv_receiverAddress = view.findViewById(R.id.tv_receiverAddress);
            tv_default = view.findViewById(R.id.tv_default);
            iv_select = view.findViewById(R.id.iv_select);
            btn_delete = view.findViewById(R.id.btn_delete);
            btn_edit = view.findViewById(R.id.btn_edit);
        }
    }
}
