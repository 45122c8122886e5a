/*
 * Shows category beans as rows holding a name and a selection icon, and marks the row whose cname
 * equals the name passed to the constructor. Each bind sets the icon from that comparison and
 * stores the result on the holder. A row click flips the holder's flag and icon, then hands the
 * row's bean to the listener set through setOnRecyclerViewItemClickListener, which must be set
 * before the first click.
 */
package com.norvetra.app.fabu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseCategoryBean;
import com.norvetra.app.utils.AutoUtils;

import java.util.List;

/**
 * 适配器
 */
public class ChooseCategoryAdapter extends RecyclerView.Adapter<ChooseCategoryAdapter.ChooseCategoryViewHolder> {

    private List<ReleaseCategoryBean.ResultListBean> mResultList;
    /**
     * Compared with each row's cname on every bind through equals, so it must not be null.
     */
    private String mChooseCategoryName;
    private OnRecyclerViewItemClickListener mListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(ReleaseCategoryBean.ResultListBean resultList);
    }

    public ChooseCategoryAdapter(List<ReleaseCategoryBean.ResultListBean> mResultList, String mChooseCategoryName) {
        this.mResultList = mResultList;
        this.mChooseCategoryName = mChooseCategoryName;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ChooseCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_choose_category, null);
        // Runs on every new row view before the holder looks up its children.
        AutoUtils.auto(view);
        return new ChooseCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseCategoryViewHolder holder, int position) {
        final ReleaseCategoryBean.ResultListBean bean = mResultList.get(position);
        String cname = bean.cname;
        holder.mTv_category.setText(cname);
        // The flag lives on the holder, not the adapter, so a recycled holder is reset here on
        // each bind before its icon is drawn.
        holder.isSelected = mChooseCategoryName.equals(cname);

        holder.iv_select.setBackgroundResource(holder.isSelected ? R.drawable.xuanzhong : R.drawable.weixuanzhong);

        holder.rl_item.setOnClickListener(view -> {
            // The icon is picked from the flag before it flips: a selected row (true) gets
            // weixuanzhong and the flag becomes false. Only this row is redrawn, so other rows
            // keep their icons until they are bound again.
            holder.iv_select.setBackgroundResource(holder.isSelected ? R.drawable.weixuanzhong : R.drawable.xuanzhong);
            holder.isSelected = !holder.isSelected;
            // Gets the bean captured at bind time, whether the click selected or cleared the row.
            mListener.onItemClick(bean);
        });
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    static class ChooseCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_category;
        private final ImageView iv_select;
        private final RelativeLayout rl_item;
        private boolean isSelected;

        ChooseCategoryViewHolder(View view) {
            super(view);
            mTv_category = (TextView) view.findViewById(R.id.tv_category);
            iv_select = view.findViewById(R.id.iv_select);
            iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }
}
