/*
 * Lists the user's function coupons, each row showing an icon, a title and a remaining-use count.
 * The type passed to the constructor picks one of two row layouts. Each row maps the coupon's tag
 * to one of five icons. A count of 10000 or more is replaced by a fixed string resource; any other
 * count is filled into a format string. updateUi swaps in a new list and redraws every row.
 */
package com.norvetra.app.wode.member.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ResidueNextBean;

import java.util.List;

public class FunctionListAdapter extends RecyclerView.Adapter<FunctionListAdapter.InnerViewHolder> {

    private Context mContext;

    private int TYPE_ADAPTER = 0;      //从哪里跳转的 【0-标签管理 ， 1-购买功能券】

    /**
     * Stored by reference from the constructor and replaced wholesale by updateUi.
     */
    private List<ResidueNextBean.ResultObjectBean.DataListBean> mCouponList;

    public FunctionListAdapter(Context context, List<ResidueNextBean.ResultObjectBean.DataListBean> couponList, int type) {
        this.mContext = context;
        this.mCouponList = couponList;
        this.TYPE_ADAPTER = type;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = null;
        // The layout choice is fixed for the adapter's life, since TYPE_ADAPTER is set only in the
        // constructor; any type other than 0 uses the buy layout. Both layouts must contain the
        // three ids that InnerViewHolder looks up.
        if(TYPE_ADAPTER == 0) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_function_list_management, null, false);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.itme_function_list_buy,null, false);
        }
        return new InnerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int i) {
        ResidueNextBean.ResultObjectBean.DataListBean coupon = mCouponList.get(i);
        holder.titleView.setText(coupon.title);
        // A null or empty count is treated as 0 only for the threshold test below. The else branch
        // still formats the raw count string into the text.
        int times = TextUtils.isEmpty(coupon.count)? 0 : Integer.parseInt(coupon.count);
        // From 10000 up, the number itself is hidden. For example, "12000" shows the
        // str_limited_times text, while "9999" is filled into the str_my_coupon_times pattern.
        if(times >= 10000) {
            holder.numView.setText(Html.fromHtml(mContext.getString(R.string.str_limited_times)));
        } else {
            holder.numView.setText(Html.fromHtml(String.format(mContext.getString(R.string.str_my_coupon_times), coupon.count)));
        }

        // The tag is mapped to an index and the index to an icon. An unknown tag keeps -1 and
        // clears the image view.
        int type = -1;
        String tag = coupon.tag;
        switch (tag) {
            case "anon": {
                 type = 0;
                 break;
            }
            case  "highlight":{
                 type = 1;
                 break;
            }
            case "flashBuy":{
                 type = 2;
                 break;
            }
            case "flashSell":{
                 type = 3;
                 break;
            }
            case "smallTop": {
                 type = 4;
                 break;
            }
        }

        // The default branch clears the image so that a recycled row does not keep the icon of the
        // coupon it showed before.
        switch (type) {
            case 0: {
                holder.iconView.setImageResource(R.mipmap.ic_coupon_anon);
                break;
            }
            case 1:
                holder.iconView.setImageResource(R.mipmap.ic_coupon_highlight);
                break;
            case 2:
                holder.iconView.setImageResource(R.mipmap.ic_coupon_flashbuy);
                break;
            case 3:
                holder.iconView.setImageResource(R.mipmap.ic_coupon_flashsell);
                break;
            case 4:
                holder.iconView.setImageResource(R.mipmap.ic_coupon_smalltop);
                break;
            default:
                holder.iconView.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (mCouponList != null)?mCouponList.size():0;
    }

    /**
     * Looks up the icon, title and count views once per inflated row. Both row layouts must define
     * these ids.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        TextView numView;

        InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_coupon_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            numView = (TextView) itemView.findViewById(R.id.tv_coupon_number);
        }
    }

    /**
     * Replaces the backing list and redraws every row. The previous list object is emptied before
     * being dropped, so any other holder of it sees it empty.
     */
    public void updateUi(List<ResidueNextBean.ResultObjectBean.DataListBean> residueNexts) {
        mCouponList.clear();
        mCouponList = residueNexts;
        notifyDataSetChanged();
    }
}
