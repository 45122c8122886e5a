/*
 * Shows promotion duration choices in a RecyclerView, each row with a title, a gold-bean cost and
 * an optional discount tag, with at most one row marked as selected. updateUI records the chosen
 * index and redraws, and onBindViewHolder then sets the selected state only on the matching row.
 * The click listener reports the view and the bound index but does not change the selection, so a
 * caller that wants the highlight to move passes that index to updateUI.
 */
package com.norvetra.app.wode.adapter.promotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.norvetra.bean.PromotionFeeBean;

import java.util.List;

public class PromotionDurationAdapter extends RecyclerView.Adapter<PromotionDurationAdapter.InnerHolder> {

    private Context mContext;
    /**
     * -1 matches no position, so no row is selected until updateUI is called.
     */
    private int mSelected = -1;
    private OnItemClickListener mListener;
    private List<PromotionFeeBean.ResultObjectBean.FeeListBean> mPromoteFeeList;

    public PromotionDurationAdapter(Context context, List<PromotionFeeBean.ResultObjectBean.FeeListBean> feeBeans) {
        mContext = context;
        mPromoteFeeList = feeBeans;
    }

    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_promotion_submit_duration, null);
        return new InnerHolder(view);
    }

    @Override
    public void onBindViewHolder(PromotionDurationAdapter.InnerHolder holder, int position) {
        holder.setIndex(position);
        PromotionFeeBean.ResultObjectBean.FeeListBean bean = mPromoteFeeList.get(position);
        holder.dayView.setText(bean.getTitle());
        // The count fills a format string resource, so a count of 30 goes into its placeholder.
        holder.goldBeanView.setText(String.format(mContext.getString(R.string.str_sell_goldbean), bean.getCount()));
        String tag = bean.getTag();
        // An empty or null tag hides the discount label with GONE, so it takes up no space in rows
        // without a discount.
        if (!TextUtils.isEmpty(tag)) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(tag);
        } else {
            holder.discountView.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled row that was selected before loses that state.
        holder.itemView.setSelected(mSelected == position);
    }

    @Override
    public int getItemCount() {
        return mPromoteFeeList != null ? mPromoteFeeList.size() : 0;
    }

    public void updateUI(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    public void updateData(List<PromotionFeeBean.ResultObjectBean.FeeListBean> feeBeans) {
        // A different old list is emptied in place before the new one is taken, so any other holder of
        // that list sees it empty.
        if (mPromoteFeeList != null && mPromoteFeeList != feeBeans) {
            mPromoteFeeList.clear();
        }
        // The selected index is left as it is, so the same position stays selected after new data
        // arrives.
        mPromoteFeeList = feeBeans;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class InnerHolder extends RecyclerView.ViewHolder {

        private TextView dayView;
        private TextView goldBeanView;
        private TextView discountView;
        private int position;

        InnerHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_promote_day);
            goldBeanView = itemView.findViewById(R.id.tv_promote_goldbean);
            discountView = itemView.findViewById(R.id.tv_promote_discount);

            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener .onItemClick(view, position);
                }
            });
        }

        public void setIndex(int index) {
            position = index;
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
