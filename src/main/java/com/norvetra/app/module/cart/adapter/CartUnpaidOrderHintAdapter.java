/*
 * Shows one row per unpaid-order hint in the cart. Each row has a count text and an animated horn
 * icon, and tapping it opens ShoppingCartUnpaidOrderActivity for that entry's code and count. The
 * list starts empty and updateUnpaidList replaces it whole, then redraws every row.
 */
package com.norvetra.app.module.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.cart.ShoppingCartUnpaidOrderActivity;
import com.norvetra.app.module.cart.bean.ShoppingCartBean;
import com.norvetra.app.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CartUnpaidOrderHintAdapter extends RecyclerView.Adapter<CartUnpaidOrderHintAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Starts as an empty list so getItemCount returns 0 before any update. updateUnpaidList
     * assigns the caller's list itself, so later changes to that list show only after another
     * notify.
     */
    private List<ShoppingCartBean.ResultObjectBean.UnpayListBean> mUnpaidOrderList = new ArrayList<>();

    public CartUnpaidOrderHintAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public CartUnpaidOrderHintAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_unpaid_order_hint_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartUnpaidOrderHintAdapter.ViewHolder holder, int position) {

        final ShoppingCartBean.ResultObjectBean.UnpayListBean bean = mUnpaidOrderList.get(position);
        // The entry's count fills the placeholder in the format string resource.
        holder.unpaidHintView.setText(String.format(mContext.getString(R.string.str_unpaid_in_shopping_cart), bean.count));
        GlideUtils.loadGif(R.drawable.ic_horn, holder.hornView);

        // Rows alternate backgrounds. Even positions (0, 2, 4) get the color and odd ones get the
        // drawable, so position 3 uses blue_def.
        if (position%2 == 0) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.levelColor));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.blue_def);
        }
        // The final bean captured here makes the click open the activity with this row's own code
        // and count, even after the holder is rebound.
        holder.itemView.setOnClickListener(v -> ShoppingCartUnpaidOrderActivity.start(mContext, "order", bean.code, bean.count));
    }

    @Override
    public int getItemCount() {
        // The null check covers updateUnpaidList being given null, which would otherwise fail on
        // size().
        return mUnpaidOrderList != null ? mUnpaidOrderList.size() : 0;
    }

    public void updateUnpaidList(List<ShoppingCartBean.ResultObjectBean.UnpayListBean> unpaidOrderList) {
        mUnpaidOrderList = unpaidOrderList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView unpaidHintView;
        private ImageView hornView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            unpaidHintView = itemView.findViewById(R.id.tv_unpaid_hint);
            hornView = itemView.findViewById(R.id.img_horn);
        }
    }
}
