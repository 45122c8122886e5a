/*
 * ViewHolder for a section row with a title TextView and a nested RecyclerView, found by the ids
 * tv_coupon_title and rv_function_coupon.
 */
package com.norvetra.app.wode.member.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

public class GiftBagViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitleView;
    public RecyclerView mRecyclerView;

    public GiftBagViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.tv_coupon_title);
        // These ids match FunctionCouponViewHolder's, so both holders work with the same item
        // layout.
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_function_coupon);
    }
}
