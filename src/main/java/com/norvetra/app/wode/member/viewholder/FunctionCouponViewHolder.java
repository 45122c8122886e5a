/*
 * ViewHolder for a section row with a title TextView and a nested RecyclerView, found by the ids
 * tv_coupon_title and rv_function_coupon.
 */
package com.norvetra.app.wode.member.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

public class FunctionCouponViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitleView;
    public RecyclerView mRecyclerView;

    public FunctionCouponViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.tv_coupon_title);
        // GiftBagViewHolder looks up these same two ids, so both holders can share a layout.
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_function_coupon);
    }
}
