/*
 * Lists saved addresses, each showing name, phone and a combined address line. It reports two
 * kinds of taps. A row tap passes only the position to OnRecyclerViewItemClickListener. A tap on
 * the edit text passes OnEditClickListener the edit view, a comma-joined summary and the position.
 * Both listeners are optional and are checked at tap time, so they can be set after binding.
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
import com.norvetra.app.norvetra.bean.ChooseAddressBean;

import java.util.List;

public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.ChooseAddressViewHolder> {
    /**
     * May be null, in which case the list shows zero rows; the caller's list reference is used
     * directly.
     */
    private List<ChooseAddressBean.ResultListBean> mResultList;
    private final LayoutInflater mLayoutInflater;
    private OnEditClickListener mListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public ChooseAddressAdapter(Context context, List<ChooseAddressBean.ResultListBean> list) {
        this.mResultList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ChooseAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params from the
        // XML while leaving attachment to RecyclerView.
        View root = mLayoutInflater.inflate(R.layout.item_chooseaddress, parent, false);
        AutoUtils.auto(root);
        return new ChooseAddressViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ChooseAddressViewHolder holder, final int position) {
        final ChooseAddressBean.ResultListBean mListBean = mResultList.get(position);
        holder.tv_receiverName.setText(mListBean.personName);
        holder.tv_receiverPhone.setText(mListBean.phoneNum);
        // Only the first three parts are separated by spaces; for example, province "A", city "B",
        // town "C" and detail "D" give "A B CD".
        String showAddress = mListBean.addressProvibce + " " + mListBean.addressCity + " " + mListBean.addressTown + mListBean.detailedAddress;
        holder.tv_receiverAddress.setText(showAddress);

        // 如果设置了回调，则设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (null != mOnItemClickListener){
                mOnItemClickListener.onItemClick(position);
            }
        });
        holder.tv_edit.setOnClickListener(v -> {
            if (null != mListener) {
                // The summary is built only when an edit listener exists; for example, name "N",
                // phone "P" and detail "D" give "N,P,D", without province, city or town.
                String info = mListBean.personName + "," + mListBean.phoneNum + "," + mListBean.detailedAddress;
                mListener.onItemClick(holder.tv_edit, info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    public static class ChooseAddressViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receiverName;
        TextView tv_receiverPhone;
        TextView tv_receiverAddress;
        TextView tv_edit;
        public ImageView iv_select;

        ChooseAddressViewHolder(View view) {
            super(view);
            tv_receiverName = (TextView) view.findViewById(R.id.tv_receiverName);
            tv_receiverPhone = (TextView) view.findViewById(R.id.tv_receiverPhone);
            tv_receiverAddress = (TextView) view.findViewById(R.id.tv_receiverAddress);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    /**
     * 编辑点击监听
     */
    public interface OnEditClickListener {
        /**
         * Receives the tapped edit view, the "name,phone,detailedAddress" summary and the row
         * position.
         */
        void onItemClick(TextView view, String info, int position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
