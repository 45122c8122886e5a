/*
 * Lists agent entries in a RecyclerView, each showing a name, a phone number and a province, city
 * and detail address, and lets the user mark one entry with a check image. The adapter keeps the
 * single-selection state itself. A row click stores that row's layout position, sets select, asks
 * for a full rebind and reports the position to the listener. onBindViewHolder then draws the
 * checked image on that row alone. No row is checked before the first click.
 */
package com.norvetra.app.norvetra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.wode.bean.ProxyPersonBean;

import java.util.List;

public class AddChooseAgentAdapter extends RecyclerView.Adapter<AddChooseAgentAdapter.AddChooseAgentViewHolder> {

    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly.
     */
    private List<ProxyPersonBean.ResultListBean> mResultList;
    private final LayoutInflater mLayoutInflater;
    /**
     * Called with the clicked row's position on every click, so it has to be set before the user
     * can click a row.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    //记录点击item 布局属性
    private int mLayoutPosition;
    //记录布局改变的状态
    private boolean select;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AddChooseAgentAdapter(Context context, List<ProxyPersonBean.ResultListBean> list) {
        this.mResultList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AddChooseAgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_proxyperson, parent, false);
        return new AddChooseAgentViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull AddChooseAgentViewHolder holder, int position) {
        ProxyPersonBean.ResultListBean resultListBean = mResultList.get(position);
        // The unchecked image is applied first because holders are recycled and may still show the
        // check from another row. While select is false, this is the only image set.
        holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
        holder.tv_receiverName.setText(resultListBean.personName);
        holder.tv_receiverPhone.setText(resultListBean.phoneNum);
        // Joins province, city and detail with single spaces. A null part shows as the text "null"
        // through string concatenation.
        holder.tv_receiverAddress.setText(resultListBean.addressProvibce + " " +resultListBean.addressCity + " " + resultListBean.detailedAddress);
        // notifyDataSetChanged only schedules the rebind, so select is already true when the rows
        // are bound again. For example, clicking the third row stores 2. On rebind, row 2 gets the
        // checked image and every other row gets the unchecked one.
        holder.itemView.setOnClickListener(v -> {
            //得到位置
            mLayoutPosition = holder.getLayoutPosition();
            //刷新list
            notifyDataSetChanged();
            //调用监听
            mOnItemClickListener.onItemClick(mLayoutPosition);
            //标志改变
            select = true;
        });
        if (select) {
            //判断此时的位置是否是点击的位置
            if (position == mLayoutPosition) {
                //将其换成另一张图
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    public static class AddChooseAgentViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_select;
        public TextView tv_receiverName;
        TextView tv_receiverPhone;
        TextView tv_receiverAddress;
        AddChooseAgentViewHolder(@NonNull View view) {
            super(view);
            iv_select = view.findViewById(R.id.iv_select);
            tv_receiverName = view.findViewById(R.id.tv_receiverName);
            tv_receiverPhone = view.findViewById(R.id.tv_receiverPhone);
            tv_receiverAddress = view.findViewById(R.id.tv_receiverAddress);
        }
    }
}
