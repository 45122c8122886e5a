/*
 * Shows catalog entries as selectable tabs and highlights one row, chosen by its adapter position.
 * Binding paints each row as selected or not by comparing its position to selectedPosition. A tap
 * on another row moves that index, rebinds both rows so the highlight follows, and reports the
 * position to the listener.
 */
package com.norvetra.app.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.mall.bean.MallMultiCatalogBean;

import java.util.List;

public class MallReleaseCatalogAdapter extends BaseQuickAdapter<MallMultiCatalogBean.ResultObjectBean.CatalogBean, BaseViewHolder> {

    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * tap.
     */
    private int selectedPosition = 0;
    private Context mContext;
    private OnItemClickListener listener;

    public MallReleaseCatalogAdapter(Context context) {
        super(R.layout.mall_hot_category_item);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallMultiCatalogBean.ResultObjectBean.CatalogBean item) {

        final int position = helper.getAdapterPosition();
        TextView category = helper.getView(R.id.tv_category);
        View mIndicator = helper.getView(R.id.view_indicator);

        // Clears any drawable on all four sides of the label, so the row shows text only.
        category.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        category.setText(item.showTitle);

        if (position == selectedPosition) {
            category.setTextColor(mContext.getResources().getColor(R.color.redMain));
            mIndicator.setVisibility(View.VISIBLE);
            category.setSelected(true);
        } else {
            category.setTextColor(mContext.getResources().getColor(R.color.textColor));
            mIndicator.setVisibility(View.INVISIBLE);
            category.setSelected(false);
        }

        // The lambda captures the position as it was at bind time. With no listener set, taps do
        // nothing, and a tap on the row already selected is ignored. For example, with row 0
        // selected, a tap on row 2 rebinds rows 0 and 2 and then calls onItemClick(2).
        helper.itemView.setOnClickListener(v -> {
            if (listener != null && position != selectedPosition) {
                int lastPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(lastPosition);
                notifyItemChanged(selectedPosition);

                listener.onItemClick(position);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index and rebinds no rows, so the caller must refresh the list for the
     * highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<MallMultiCatalogBean.ResultObjectBean.CatalogBean> getResultList() {
        return getData();
    }

    public MallMultiCatalogBean.ResultObjectBean.CatalogBean getSelectedCatalogBean() {
        // Throws if the data is empty or the index lies outside it.
        return getResultList().get(selectedPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
