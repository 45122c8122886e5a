/*
 * Shows a RecyclerView of subscription entries, each row with a goods image, name, price range,
 * time window, duration, condition code, a buy or sell icon, and delete and change buttons. A
 * button click is passed to the single OnDelCertainPositionListener with that row's position.
 * setData swaps in a whole new list and redraws every row.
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
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.wode.bean.ListSubscribeInfoBean;

import java.util.List;

public class SubscribeListInfoAdapter extends RecyclerView.Adapter<SubscribeListInfoAdapter.SubscribeListInfoViewholder>{
    private final LayoutInflater mLayoutInflater;
    private List<ListSubscribeInfoBean.ResultObjectBean.DataListBean> mNewList;
    private Context mContext;

    public void setOnDelCertainPositionListener(OnDelCertainPositionListener listener) {
        this.onDelCertainPositionListener = listener;
    }

    /**
     * Set through setOnDelCertainPositionListener. The button handlers call it with no null check,
     * so it has to be set before any row button can be tapped.
     */
    private OnDelCertainPositionListener onDelCertainPositionListener;
    public SubscribeListInfoAdapter(Context mContext, List<ListSubscribeInfoBean.ResultObjectBean.DataListBean> newList) {
        this.mContext = mContext;
        this.mNewList = newList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SubscribeListInfoViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it gets layout
        // parameters from the RecyclerView, and RecyclerView attaches it itself.
        View itemView = mLayoutInflater.inflate(R.layout.item_subscribe_listinfo, parent,false);
        return new SubscribeListInfoViewholder(itemView);
    }

    @Override
    public void onBindViewHolder(SubscribeListInfoViewholder holder, final int position) {
        ListSubscribeInfoBean.ResultObjectBean.DataListBean dataListBean = mNewList.get(position);
        ImageUtils.asyncLoadImage(dataListBean.picUrl, holder.iv_goods, mContext.getResources().getDrawable(R.drawable.icon_user_portrait));
        holder.tv_title.setText(dataListBean.name);
        holder.tv_priceFrom.setText(dataListBean.lowPrice);
        // A fixed unit label and unitCode follow the upper price, so highPrice 20 with unitCode kg
        // reads 20元/kg.
        holder.tv_priceEnd.setText(dataListBean.highPrice+"元/"+dataListBean.unitCode);
        // Start and end times are joined by " - " after a fixed label, so 08:00 and 18:00 show as
        // the label followed by 08:00 - 18:00.
        holder.tv_time_interval.setText("时间段："+dataListBean.startTime+" - "+dataListBean.endTime);
        holder.tv_abort_time.setText(dataListBean.duration);
        holder.tv_condition.setText(dataListBean.conditionCode);
//        Type 1 购买  2 出售该成色的商品
        if ("1".equals(dataListBean.type)){
            holder.iv_buy_sell.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_buy));
        }else {
            holder.iv_buy_sell.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_sell));
        }

        // Each lambda keeps the position from bind time. If rows move without a rebind, the index
        // reported can differ from the row's current place in the list.
        holder.btn_del.setOnClickListener(v -> onDelCertainPositionListener.del(position));
        holder.btn_change.setOnClickListener(v -> onDelCertainPositionListener.change(position));
    }

    @Override
    public int getItemCount() {
        return mNewList.size();
    }

    /**
     * Keeps the list it is given rather than a copy, so later changes the caller makes to that
     * list show up on the next redraw.
     */
    public void setData(List<ListSubscribeInfoBean.ResultObjectBean.DataListBean> newList) {
        mNewList = newList;
        notifyDataSetChanged();
    }

    public static class SubscribeListInfoViewholder extends RecyclerView.ViewHolder {



        ImageView iv_goods;
        public TextView tv_title;
         TextView tv_priceFrom;
         TextView tv_priceEnd;
         Button btn_del;
         Button btn_change;
         TextView tv_time_interval;
         TextView tv_abort_time;
        public TextView tv_condition;
        ImageView iv_buy_sell;

        SubscribeListInfoViewholder(View itemView) {
            super(itemView);
            iv_goods = itemView.findViewById(R.id.iv_goods);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_priceFrom = itemView.findViewById(R.id.tv_priceFrom);
            tv_priceEnd = itemView.findViewById(R.id.tv_priceEnd);
            btn_del = itemView.findViewById(R.id.btn_del);
            btn_change = itemView.findViewById(R.id.btn_change);
            tv_time_interval = itemView.findViewById(R.id.tv_time_interval);
            tv_abort_time = itemView.findViewById(R.id.tv_abort_time);
            iv_buy_sell = itemView.findViewById(R.id.iv_buy_sell);
            tv_condition = itemView.findViewById(R.id.tv_condition);
        }
    }
    /**
     * Callback for the two row buttons. The delete button calls del and the change button calls
     * change, each with the position captured at bind time.
     */
    public interface OnDelCertainPositionListener{
        void  del(int position);
        void  change(int position);
    }
}
