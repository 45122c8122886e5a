/*
 * Lists goods spec options in a RecyclerView with a single selection. A tap stores the position,
 * redraws every row so only that row looks selected, and then tells the registered listener. The
 * caller can replace the list and the selection together through updateSpecUI and read the
 * selection back through getSelectedIndex.
 */
package com.norvetra.app.goods.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.goods.bean.GoodsSpecBean;

import java.util.List;

public class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.ViewHolder> {

    private List<GoodsSpecBean.ResultObjectBean.DataListBean> mSpecList;

    /**
     * A value of -1 means nothing is selected, since no position equals it in onBindViewHolder.
     */
    private int mSelectedIndex = -1;

    private OnSpecItemClickListener mListener;

    public SpecAdapter(List<GoodsSpecBean.ResultObjectBean.DataListBean> specList) {
        this.mSpecList = specList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_goods_spec, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsSpecBean.ResultObjectBean.DataListBean bean = mSpecList.get(position);
        holder.specView.setText(bean.formatDesc);

        // The selected state drives the item's selected-state styling; each bind resets it, so
        // recycled rows do not keep a stale highlight.
        holder.specView.setSelected(mSelectedIndex == position);
        holder.itemView.setOnClickListener(v -> {
            // UI上表现为选中状态
            setSelected(position);
            // The selection is updated before the callback, so getSelectedIndex already returns
            // the tapped position inside it; a listener must be set before any tap.
            mListener.onSpecItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return (mSpecList != null) ? mSpecList.size() : 0;
    }

    /**
     * Swaps the data and the highlight in one refresh, e.g. selectedIndex 2 highlights the third
     * row and -1 clears it.
     */
    public void updateSpecUI(List<GoodsSpecBean.ResultObjectBean.DataListBean> specList, int selectedIndex) {
        this.mSpecList = specList;
        this.mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView specView;

        ViewHolder(View itemView) {
            super(itemView);
            specView = itemView.findViewById(R.id.specView);
        }
    }

    /**
     * 记录选中position
     *
     * @param position 当前选中position
     */
    private void setSelected(int position) {
        // A full refresh is needed so the previously selected row is rebound and loses its
        // highlight.
        this.mSelectedIndex = position;
        notifyDataSetChanged();
    }

    public void setOnSpecItemClickListener(OnSpecItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnSpecItemClickListener {

        void onSpecItemClick(int position);

    }
}
