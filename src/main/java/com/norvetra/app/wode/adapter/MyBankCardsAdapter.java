/*
 * Shows bank card entries as RecyclerView rows and reports taps and long presses to listeners the
 * caller sets. The adapter keeps a reference to the caller's list. onBindViewHolder copies the
 * entry at a position into the row's views. The holder's click handlers look the entry up again by
 * adapter position when they fire. updateData swaps the list and removeData deletes one entry, and
 * each then redraws every row.
 */
package com.norvetra.app.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.wode.bean.MyBankCardsBean;

import java.util.List;

public class MyBankCardsAdapter extends RecyclerView.Adapter<MyBankCardsAdapter.MyBankCardsViewHolder> {
    /**
     * Read by binding, by counting and by the long-press handler. A null list counts as empty in
     * getItemCount.
     */
    private List<MyBankCardsBean.ResultListBean> mResultList;
    private final LayoutInflater mLayoutInflater;

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    public void setOnItemClickListener(OnRecycleViewItemClickListener onItemClickListener) {
        this.mOnRecycleViewItemClickListener = onItemClickListener;
    }

    /**
     * Both listeners stay null until their setters are called, and the holder's handlers skip the
     * call while they are null.
     */
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;
    private OnRecycleViewItemClickListener mOnRecycleViewItemClickListener;


    public MyBankCardsAdapter(Context context, List<MyBankCardsBean.ResultListBean> mResultList) {

        this.mResultList = mResultList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyBankCardsAdapter.MyBankCardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent to get matching layout params but is not attached,
        // because RecyclerView attaches rows itself.
        View inflate = mLayoutInflater.inflate(R.layout.item_mybankcard, parent, false);
        AutoUtils.auto(inflate);
        return new MyBankCardsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyBankCardsAdapter.MyBankCardsViewHolder holder, int position) {
        MyBankCardsBean.ResultListBean bean = mResultList.get(position);
        holder.mTv_ownerName.setText(bean.userName);
        holder.tv_bankName.setText(bean.bankName);
        holder.tv_cardNumber.setText(bean.bankCardNum);
        holder.tv_openBank.setText(bean.openAccountName);
        // A type other than exactly "check", including null, hides the tick. Both branches are
        // needed because a recycled row keeps its last visibility.
        holder.imgCheck.setVisibility("check".equals(bean.type) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    /**
     * The new list replaces the reference outright, so a null list shows zero rows.
     */
    public void updateData(List<MyBankCardsBean.ResultListBean> resultList) {
        this.mResultList = resultList;
        notifyDataSetChanged();
    }

    /**
     * Removes the entry from the held list, which is the caller's list object. The full refresh
     * rebinds every row, so entries after the removed one each move up one position.
     */
    public void removeData(int position) {
        mResultList.remove(position);
        notifyDataSetChanged();
    }

    class MyBankCardsViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_ownerName;
        TextView tv_bankName;
        TextView tv_cardNumber;
        TextView tv_openBank;
        ImageView imgCheck;

        MyBankCardsViewHolder(View itemView) {
            super(itemView);
            mTv_ownerName = itemView.findViewById(R.id.tv_ownerName);
            tv_bankName = itemView.findViewById(R.id.tv_bankName);
            tv_cardNumber = itemView.findViewById(R.id.tv_cardNumber);
            tv_openBank = itemView.findViewById(R.id.tv_openBank);
            imgCheck = itemView.findViewById(R.id.img_check);

            itemView.setOnLongClickListener(view -> {
                if (mOnItemLongClickListener != null) {
                    // Passes the row position together with the id of the entry at that position,
                    // read from the list when the long press happens.
                    mOnItemLongClickListener.onLongItemClick(getAdapterPosition(), mResultList.get(getAdapterPosition()).id);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            });

            itemView.setOnClickListener(view -> {
                if (mOnRecycleViewItemClickListener != null) {
                    mOnRecycleViewItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onLongItemClick(int position, String bankCardId);
    }

    public interface OnRecycleViewItemClickListener {
        void onItemClick(int position);
    }
}
