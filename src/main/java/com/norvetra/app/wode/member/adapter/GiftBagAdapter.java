/*
 * Shows gift bags as grid cells. Each cell has a title, a price formatted as HTML from the pack's
 * count, and a description whose runs of digits are wrapped in colored font tags.
 * FunctionCouponAdapter creates this adapter on each bind of its gift-bag section, passing its
 * listener and gift-bag list. A tap builds a PayParameter from the pack, with ctype "lb", and
 * passes it to the listener when one is set.
 */
package com.norvetra.app.wode.member.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.wode.member.bean.CouponGiftBean;
import com.norvetra.app.norvetra.bean.PayParameter;

import java.util.List;

public class GiftBagAdapter extends RecyclerView.Adapter<GiftBagAdapter.InnerViewHolder> {

    private Context mContext;

    private FunctionCouponAdapter.OnCouponItemClickListener mListener;
    private List<CouponGiftBean.ResultObjectBean.PackListBean> mGiftbagList;

    /**
     * Keeps the passed list itself, which is the same object FunctionCouponAdapter holds.
     */
    public GiftBagAdapter(Context context, FunctionCouponAdapter.OnCouponItemClickListener tListener, List<CouponGiftBean.ResultObjectBean.PackListBean> giftList) {
        this.mContext = context;
        this.mGiftbagList = giftList;
        this.mListener = tListener;
    }


    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = View.inflate(viewGroup.getContext(), R.layout.item_coupon_gift_bag, null);
        return new InnerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int i) {
        final CouponGiftBean.ResultObjectBean.PackListBean giftbag = mGiftbagList.get(i);
        holder.giftbagTitle.setText(giftbag.getTitle());
        holder.giftbagPrice.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_buy_giftbag_price),giftbag.getCount())));
        // The content goes through convertText before Html.fromHtml, so the inserted font tags
        // become colored spans. Any markup already in the content is parsed as well.
        holder.giftbagContent.setText(Html.fromHtml(convertText(giftbag.getContent())));
        // The listener captures the pack bound here. Setting it on each bind replaces the listener
        // left from the cell's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!= null) {
                    PayParameter parameter = new PayParameter();
                    parameter.setTitle(giftbag.getTitle());
                    parameter.setPrice(giftbag.getCount());
                    parameter.setCode(giftbag.getCode());
                    parameter.setCtype("lb");
                    parameter.setCouponCount(giftbag.getCouponCount());
                    mListener.onCouponClick(parameter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero cells.
        return (mGiftbagList != null && mGiftbagList.size() > 0) ? mGiftbagList.size() : 0;
    }

    //转换文本中的数字的font样式
    private String convertText(String content) {
        // Null or empty content returns an empty string, so fromHtml is never given null.
        if(TextUtils.isEmpty(content)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        final int length = content.length();
        // isNum is true while inside a run of digits, meaning a font tag is open. isText is true
        // after a non-digit, so the next digit opens a new tag.
        boolean isNum = false;
        boolean isText = true;
        // For example, "Get 30 coupons": '3' opens the font tag, '0' is appended inside it, and
        // the following space closes it, giving "Get <font ...>30</font> coupons".
        for(int i = 0 ; i < length ; i++) {
            char ch = content.charAt(i);
            if(Character.isDigit(ch)) {     //判断是数字的情况
               if(isText) {
                   isText = false;
                   sb.append("<font color='#D7302D'>");
               }
               sb.append(String.valueOf(ch));
               isNum = true;
            } else {
                if(isNum) {     //表示前面是数字，这里表示不是数字了，拼接该字段
                    isNum = false;
                    sb.append("</font>");
                }
                sb.append(String.valueOf(ch));
                isText = true;
            }
        }

        return sb.toString();
    }

    /**
     * Looks up the three text views once per inflated cell, so binding does not search the view
     * tree again.
     */
    static class InnerViewHolder extends RecyclerView.ViewHolder {
        TextView giftbagContent;
        TextView giftbagTitle;
        TextView giftbagPrice;

        InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            giftbagTitle = (TextView) itemView.findViewById(R.id.tv_giftbag_title);
            giftbagPrice = (TextView) itemView.findViewById(R.id.tv_giftbag_price);
            giftbagContent = (TextView) itemView.findViewById(R.id.tv_giftbag_content);
        }
    }
}
