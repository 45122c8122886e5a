/*
 * Shows each top-placement duration option as a list row with its title and price, highlighting
 * the row whose layout position matches the stored selection. convert fills the row and attaches a
 * click handler. A click on an unselected row goes to the registered listener. The adapter never
 * changes the selection on click; only updateSelected does, and it redraws every row.
 */
package com.norvetra.app.module.coupon.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.coupon.bean.GoodsCouponDetailsBean;

import java.util.List;

public class TopFuncDurationAdapter extends BaseQuickAdapter<GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * -1 means nothing is selected, so no row is highlighted on first bind.
     */
    private int mSelectedIndex = -1;
    private OnClickItemListener mListener;

    public void setOnClickItemListener (OnClickItemListener listener) {
        mListener = listener;
    }

    public TopFuncDurationAdapter(Context context, List<GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean> data) {
        super(R.layout.item_goods_top_func_layout, data);

        mContext = context;
    }

    /**
     * Redrawing all rows refreshes both the previously highlighted row and the new one.
     */
    public void updateSelected (int position) {
        mSelectedIndex = position;
        notifyDataSetChanged ();
    }

    public int getSelectedIndex () {
        return mSelectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean item) {
        // The click lambda uses this position as it was at the last bind of this row.
        int position = helper.getLayoutPosition ();

        TextView tvDuration = helper.getView (R.id.tv_duration);
        tvDuration.setText (item.funcTitle);
        tvDuration.setSelected (mSelectedIndex == position);

        // An 8-hour option formats both price and duration into a string parsed as HTML, e.g.
        // funcPrice "30" and duration 8 fill two placeholders. Any other duration shows only the
        // price, through the plain hour-price format.
        if (item.duration == 8) {
            helper.setText (R.id.tv_duration_bean, Html.fromHtml(String.format (mContext.getString (R.string.str_top_coupon_8hour_price), item.funcPrice, item.duration)));
        } else {
            helper.setText (R.id.tv_duration_bean, String.format (mContext.getString (R.string.str_top_coupon_hour_price), item.funcPrice));
        }

        helper.itemView.setOnClickListener (v -> {
            // Clicking the row that is already selected does nothing, so the listener fires only
            // when the selection would change.
            if (mSelectedIndex == position) { // 已经选过
                return;
            }

            if (null != mListener) {
                mListener.onClickItem (item, position);
            }
        });
    }

    public interface OnClickItemListener {
        public void onClickItem (GoodsCouponDetailsBean.ResultObjectBean.TopFuncBean.TopListBean bean, int position);
    }
}
