package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.norvetra.bean.MyMessageDeatailDealBean;

import java.util.List;

/**
 * 成交
 */

public class MyMessageDealAdapter extends RecyclerView.Adapter<MyMessageDealAdapter.PersonalShopDataViewHolder> {

    /**
     * Message rows of the "deal" type, each with an unread dot.
     */
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<MyMessageDeatailDealBean.ResultListBean> mNewList;
    /**
     * Adapter-wide read flag; once it is "Y", every row counts as read whatever its own isWatch
     * value.
     */
    private String mIsRead = "N";
    private String msgType;

    public OnMyUpMsgStatusListener mOnMyUpMsgStatusListener;

    public MyMessageDealAdapter(Context context, List<MyMessageDeatailDealBean.ResultListBean> list, String msgType) {
        mContext = context;
        mNewList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.msgType = msgType;
    }

    public void setOnMyUpMsgStatusListener (OnMyUpMsgStatusListener onMyUpMsgStatusListener) {
        this.mOnMyUpMsgStatusListener = onMyUpMsgStatusListener;
    }

    public interface OnMyUpMsgStatusListener {
        void onUpMsgListener(int position, boolean unreadMessage);
    }

    @Override
    public PersonalShopDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_message_deal_and_sub, parent, false);
        AutoUtils.auto(itemView);
        return new PersonalShopDataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PersonalShopDataViewHolder holder, final int position) {
        final MyMessageDeatailDealBean.ResultListBean resultListBean = mNewList.get(position);
        // Rows are filled only when msgType is "deal"; for any other type the inflated layout is
        // left as is.
        if ("deal".equals(msgType)) {
            final String isWatch = resultListBean.isWatch;
            holder.tv_time.setText(resultListBean.createTime);
            holder.tv_shiming_signer.setText(new IconTypeOptions.Builder(mContext, resultListBean.title, "0", resultListBean.type).build().createTextSpannable());
            holder.iv_readstatus.setVisibility(getViewVisibility(isWatch));
            holder.tv_identification_result.setText(resultListBean.msgName);
            holder.tv_num_deal.setText(" "+resultListBean.dealCnt + resultListBean.unit);
            holder.tv_msgType.setText(" " + resultListBean.dealWayName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyMessageDeatailDealBean.ResultListBean bean = mNewList.get(position);
                    // Read before marking the row, so the listener learns whether this click
                    // turned an unread row into a read one.
                    boolean unreadMessage = isUnreadMessage(bean.isWatch);
                    if (mOnMyUpMsgStatusListener != null) {
                        mNewList.get(position).isWatch = "Y";
                        holder.iv_readstatus.setVisibility(View.GONE);
                        mOnMyUpMsgStatusListener.onUpMsgListener(position, unreadMessage);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list, both from the constructor and from setList.
        return mNewList.size();
    }

    public void setList(List<MyMessageDeatailDealBean.ResultListBean> list) {
        mNewList = list;
        notifyDataSetChanged();
    }

    /**
     * Applies to all rows on the next redraw; for example, "Y" hides every unread dot.
     */
    public void updateMessageReadStatus(String read) {
        mIsRead = read;
        notifyDataSetChanged();
    }

    public static class PersonalShopDataViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public TextView tv_identification_result;
        public TextView tv_shiming_signer;
        public TextView tv_msgType;
        public TextView tv_num_deal;
        private final ImageView iv_readstatus;
        private LinearLayout ll_oclik;

        public PersonalShopDataViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_identification_result = (TextView) itemView.findViewById(R.id.tv_identification_result);
            tv_shiming_signer = (TextView) itemView.findViewById(R.id.tv_shiming_signer);
            tv_num_deal = (TextView) itemView.findViewById(R.id.tv_num_deal);
            tv_msgType = (TextView) itemView.findViewById(R.id.tv_msgType);
            iv_readstatus = (ImageView) itemView.findViewById(R.id.readstatus);
            ll_oclik = (LinearLayout) itemView.findViewById(R.id.ll_oclik);

        }
    }

    private int getViewVisibility(String isWatch) {
        return isUnreadMessage(isWatch) ? View.VISIBLE : View.GONE;
    }

    private boolean isUnreadMessage(String isWatch) {
        // Unread only when neither the row's isWatch nor the adapter-wide mIsRead is "Y". A null
        // isWatch counts as not watched.
        return !"Y".equals(isWatch) && !"Y".equals(mIsRead);
    }


}
