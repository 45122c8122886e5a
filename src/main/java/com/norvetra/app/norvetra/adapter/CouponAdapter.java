/*
 * Binds coupon beans to rows showing the discount price, title, validity, description and shop
 * name, plus one action button. The int type given at construction sets the button label for every
 * row. Each row's received flag picks the button background. setData swaps in a new list and
 * redraws all rows. A tap on the button reports the row position to the listener set through
 * setOnItemClickListener.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.norvetra.bean.MyCouponBean;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<MyCouponBean.ResultObjectBean.CouponListBean> ruleList;
    /**
     * The values 1, 0 and 2 each choose one button label, and any other value keeps the label from
     * the inflated layout. There is no setter, so the choice holds for the adapter's lifetime.
     */
    private int type;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public CouponAdapter(Context context, List<MyCouponBean.ResultObjectBean.CouponListBean> list, int type) {
        this.ruleList = list;
        this.context = context;
        this.type = type;
    }


    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupan, parent, false);
        // Each new row goes through AutoUtils.auto before the holder looks up its views.
        AutoUtils.auto(view);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder couponViewHolder, int i) {
        MyCouponBean.ResultObjectBean.CouponListBean couponListBean = ruleList.get(i);
        // Each text field is set to "" when the bean value is null or empty, so a recycled row
        // never shows text left over from an earlier coupon.
        if (!TextUtils.isEmpty(couponListBean.getDiscountPrice())) {
            couponViewHolder.tv_price.setText( couponListBean.getDiscountPrice());
        } else {
            couponViewHolder.tv_price.setText("");
        }

        if (type == 1) {
            couponViewHolder.btn_used.setText("立即领取");
        } else if (type == 0) {
            couponViewHolder.btn_used.setText("进店使用");
        } else if (type == 2) {
            couponViewHolder.btn_used.setText("立即使用");
        }

        if (!TextUtils.isEmpty(couponListBean.getCouponTitle())) {
            couponViewHolder.tv_condition.setText(couponListBean.getCouponTitle());
        } else {
            couponViewHolder.tv_condition.setText("");
        }

        if (!TextUtils.isEmpty(couponListBean.getValidTime())) {
            couponViewHolder.tv_timevalidity.setText(couponListBean.getValidTime());
        } else {
            couponViewHolder.tv_timevalidity.setText("");
        }

        if (!TextUtils.isEmpty(couponListBean.getCouponDesc())) {
            couponViewHolder.tv_content.setText(couponListBean.getCouponDesc());
        } else {
            couponViewHolder.tv_content.setText("");
        }

        if (!TextUtils.isEmpty(couponListBean.getShopName())) {
            couponViewHolder.tv_shopname.setText(couponListBean.getShopName());
        } else {
            couponViewHolder.tv_shopname.setText("");
        }

        // Only the exact value "N" gets the grey shape, and any other value gets the red drawable.
        // Both cases use white text.
        if (couponListBean.getIsReceive().equals("N")) {
            couponViewHolder.btn_used.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_no_selected_shape));
            couponViewHolder.btn_used.setTextColor(context.getColor(R.color.white));
        } else {
            couponViewHolder.btn_used.setBackground(context.getResources().getDrawable(R.drawable.btn_red_selected_drawable));
            couponViewHolder.btn_used.setTextColor(context.getColor(R.color.white));
        }


        // The lambda captures the bind-time position i and passes it to the listener.
        couponViewHolder.btn_used.setOnClickListener(view -> {
            mOnItemClickListener.onItemClick(i);
        });


    }

    /**
     * Replaces the list reference, not its contents, and then redraws every row.
     */
    public void setData(List<MyCouponBean.ResultObjectBean.CouponListBean> list) {
        ruleList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ruleList.size();
    }


    static class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_price;
        private TextView tv_shopname;
        private TextView tv_timevalidity;
        private TextView tv_condition;
        private TextView tv_content;
        private Button btn_used;

        CouponViewHolder(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_shopname = itemView.findViewById(R.id.tv_shopname);
            tv_timevalidity = itemView.findViewById(R.id.tv_timevalidity);
            tv_condition = itemView.findViewById(R.id.tv_condition);
            tv_content = itemView.findViewById(R.id.tv_content);
            btn_used = itemView.findViewById(R.id.btn_used);
        }
    }

    /**
     * Implemented by the screen to act on the button of the row at the given position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
