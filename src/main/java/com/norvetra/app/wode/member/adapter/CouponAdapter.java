/*
 * Shows the coupons of one coupon section as grid cells. Each cell has a title, a price formatted
 * as HTML, and an icon picked by the coupon's code. FunctionCouponAdapter builds this adapter
 * inside its coupon section and passes in its own click listener and coupon list, so both adapters
 * share that list object. Tapping a cell packs the coupon's title, count, code and coupon count
 * into a PayParameter and hands it to that listener. With no listener set, taps do nothing.
 */
package com.norvetra.app.wode.member.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.CouponCodeEnum;
import com.norvetra.app.wode.member.bean.CouponGiftBean;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.InnerViewHolder> {

    private Context mContext;


    private FunctionCouponAdapter.OnCouponItemClickListener mListener;
    private List<CouponGiftBean.ResultObjectBean.CouponListBean> mCouponList;

    /**
     * Package-private, so only classes in this package can build it. The list is stored by
     * reference, so changes made to it elsewhere show up on the next bind.
     */
    CouponAdapter(Context context, FunctionCouponAdapter.OnCouponItemClickListener function
            , List<CouponGiftBean.ResultObjectBean.CouponListBean> couponList) {
        this.mContext = context;
        this.mCouponList = couponList;
        this.mListener = function;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_width and layout_height on the item layout's root are not
        // applied by the inflater.
        View itemView = View.inflate(viewGroup.getContext(),
                    R.layout.item_coupon, null);
        return new InnerViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int i) {
        final CouponGiftBean.ResultObjectBean.CouponListBean coupon = mCouponList.get(i);
        holder.titleView.setText(coupon.getTitle());
        // The price string resource is a format pattern. The coupon's count fills it and the
        // result is parsed as HTML, so the resource may carry markup.
        holder.priceView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_buy_coupon_price)
                ,coupon.getCount())));

        // The icon comes from the CouponCodeEnum entry that findOne returns for this coupon's
        // code.
        final CouponCodeEnum couponCode = CouponCodeEnum.findOne(coupon.getCode());
        holder.iconView.setImageResource(couponCode.iconId);

        // The lambda captures the coupon bound here. A recycled cell gets a new listener on every
        // bind, so a tap reports the coupon the cell currently shows.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                PayParameter parameter = new PayParameter();
                parameter.setTitle(coupon.getTitle());
                parameter.setPrice(coupon.getCount());
                parameter.setCode(coupon.getCode());
                parameter.setCouponCount(coupon.getCouponCount());
                // Coupon taps send ctype "dg" while gift-bag taps in GiftBagAdapter send "lb".
                // Otherwise both build the PayParameter from the same fields.
                parameter.setCtype("dg");
                mListener.onCouponClick(parameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero cells rather than failing on size().
        return  (mCouponList != null && mCouponList.size()>0) ? mCouponList.size() : 0;
    }

    /**
     * Looks up the icon, title and price views once per inflated cell, so binding does not search
     * the view tree again.
     */
    static class InnerViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView priceView;

        InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_coupon_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_coupon_price);
        }
    }
}
