/*
 * Binds each group deal from the caller's list into a row with title, unit price, quantity and an
 * unread chat badge; a tap opens FlockSingleChatActivity for that deal. The list is kept by
 * reference, not copied, so the caller's later changes show once the adapter is notified.
 */
package com.norvetra.app.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.order.activity.FlockSingleChatActivity;
import com.norvetra.app.order.bean.MyOrderBean;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

/**
 * Rows of the group (flash) deals: title, price per unit, quantity and unread chat count; a tap opens the group chat.
 */
public class BuyOrderAdapter extends RecyclerView.Adapter<BuyOrderAdapter.OrderViewHolder> {
    private final Context mContext;
    /**
     * The caller's own list object; a null list gives zero rows.
     */
    private final List<MyOrderBean.ResultObjectBean.DataListBean> mList;

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_price;
        TextView tv_num;
        TextView tv_chat_count;

        OrderViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_chat_count = (TextView) view.findViewById(R.id.tv_chat_count);
        }
    }

    public BuyOrderAdapter(Context context, List<MyOrderBean.ResultObjectBean.DataListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_order, parent, false);
        AutoUtils.auto(view);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        final MyOrderBean.ResultObjectBean.DataListBean bean = mList.get(position);
        // A null unit becomes "", so the texts never contain "null". For example, dealPrice 12.5,
        // dealCnt 3 and unit "kg" give "¥12.5/kg" and "X3kg"; with no unit they give "¥12.5" and
        // "X3".
        String unit = bean.unitName == null ? "" : bean.unitName;
        holder.tv_title.setText(bean.title);
        holder.tv_price.setText(TextUtils.isEmpty(unit) ? "¥" + bean.dealPrice : "¥" + bean.dealPrice + "/" + unit);
        holder.tv_num.setText("X" + bean.dealCnt + unit);
        // The badge is hidden when the count is null, empty or exactly "0". Visibility is set on
        // every bind because rows are recycled.
        boolean hasChat = !TextUtils.isEmpty(bean.chatCount) && !"0".equals(bean.chatCount);
        holder.tv_chat_count.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        holder.tv_chat_count.setText(bean.chatCount);
        // The bean is captured for each bind, so a recycled row opens the chat of its current
        // deal, passing oid as "flashChat".
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FlockSingleChatActivity.class);
            intent.putExtra("flashChat", bean.oid);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }
}
