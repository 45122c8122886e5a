/*
 * Lists the user's bound withdrawal accounts from one MyGetAccountListBean.ResultObjectBean.
 * setData chooses the zfb list (type 0) or the wx list (type 1). Nothing is shown until setData
 * supplies a result, because getItemCount returns 0 while resultObjectBean is null. Each row shows
 * the account name and the user account. Its delete button, edit button and the row itself each
 * forward the tapped view and position to MyAccountDeleteListener. That listener must be set
 * before any tap, since the lambdas call it directly.
 */
package com.norvetra.app.marketsituation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.wode.bean.MyGetAccountListBean;

/**
 * 描述:《我的》-》已绑定的账号（相关对象封装类 RecyclerView适配器）
 */
public class MyWithdrawalDepositAccountAdapter extends RecyclerView.Adapter<MyWithdrawalDepositAccountAdapter.MagWithdrawalDepositAccountViewHolder> {

    private Context mContext;

    private final LayoutInflater mLayoutInflater;
    private MyAccountDeleteListener myAccountDeleteListener;


    public MyWithdrawalDepositAccountAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public MagWithdrawalDepositAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mywithdrawaldepositaccount, parent, false);
        return new MagWithdrawalDepositAccountViewHolder(view);
    }

    public void setMyAccountDeleteListener(MyAccountDeleteListener myAccountDeleteListener) {
        this.myAccountDeleteListener = myAccountDeleteListener;
    }

    @Override
    public void onBindViewHolder(MagWithdrawalDepositAccountViewHolder holder, int position) {
        // Any type other than 0 reads the wx list here. getItemCount returns 0 for types other
        // than 0 and 1, so in practice only type 1 reaches this branch.
        if (mTabLayoutPosition == 0) {

            MyGetAccountListBean.ResultObjectBean.ZfbListBean MyGetAliAccountListBean = resultObjectBean.getZfbList().get(position);
            // Both displayed values are prefixed with two spaces before being set as text.
            holder.mMywdName.setText("  " + MyGetAliAccountListBean.getAccountName());
            holder.mMywdTel.setText("  " + MyGetAliAccountListBean.getUserAccount());

        } else {
            MyGetAccountListBean.ResultObjectBean.WxListBean myGetWeChatAccountListBean = resultObjectBean.getWxList().get(position);
            holder.mMywdName.setText("  " + myGetWeChatAccountListBean.getAccountName());
            holder.mMywdTel.setText("  " + myGetWeChatAccountListBean.getUserAccount());
        }
        holder.mMywdTel.setFocusable(true);
        // The position indexes whichever list matches the current type. The listener therefore has
        // to look the account up in the zfb list for type 0 and in the wx list for type 1.
        holder.mMywdDelete.setOnClickListener((View view) -> myAccountDeleteListener.accountDelete(view, position));
        holder.mMywdEdit.setOnClickListener((View view) -> myAccountDeleteListener.accountEdit(view, position));
        holder.itemView.setOnClickListener((View view) -> myAccountDeleteListener.accountItemViewClick(view, position));

    }

    /**
     * Stays null until setData is called. getItemCount checks for null, so the adapter reports no
     * rows before then.
     */
    private MyGetAccountListBean.ResultObjectBean resultObjectBean;
    /**
     * Defaults to 0, so the zfb list is the one chosen until setData says otherwise.
     */
    private int mTabLayoutPosition;


    /**
     * @param resultObjectBean 包含支付宝和微信账号集合的对象
     * @param type             0、支付宝
     *                         1、微信
     */
    public void setData(MyGetAccountListBean.ResultObjectBean resultObjectBean, int type) {

        this.resultObjectBean = resultObjectBean;
        this.mTabLayoutPosition = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //具体按集合里面的数量来觉着
        if (mTabLayoutPosition == 0 && resultObjectBean != null) {
            // Both sides of the ternary return the size, so three accounts give 3 and an empty
            // list gives 0. getZfbList itself must not be null once a result is set.
            return resultObjectBean.getZfbList().size() != 0 ? resultObjectBean.getZfbList().size() : 0;
        } else if (mTabLayoutPosition == 1 && resultObjectBean != null && resultObjectBean.getWxList().size() != 0) {
            return resultObjectBean.getWxList().size();
        }

        return 0;

    }

    static class MagWithdrawalDepositAccountViewHolder extends RecyclerView.ViewHolder {
        TextView mMywdName;
        TextView mMywdTel;
        TextView mMywdDelete;
        TextView mMywdEdit;

        MagWithdrawalDepositAccountViewHolder(View itemView) {
            super(itemView);
            mMywdName = itemView.findViewById(R.id.mywd_name);
            mMywdTel = itemView.findViewById(R.id.mywd_tel);
            mMywdDelete = itemView.findViewById(R.id.mywd_delete);
            mMywdEdit = itemView.findViewById(R.id.mywd_edit);

        }

    }

    public interface MyAccountDeleteListener {
        void accountDelete(View v, int position);

        void accountEdit(View v, int position);

        void accountItemViewClick(View v, int position);

    }
}
