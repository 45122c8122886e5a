/*
 * Lists trade ways as rows showing a name and a selection icon, and highlights the row whose cname
 * equals the way passed to the constructor. The bind result is first written to the adapter's
 * isSelected field, then copied into a one-element array owned by that row's click handler, so
 * later binds of other rows do not change it. A click flips the array and the icon, then reports
 * the cname and ccode at the bound position to the listener, which must be registered first.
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
public class ChooseTradeWayAdapter extends RecyclerView.Adapter<ChooseTradeWayAdapter.ChooseTradeWayViewHolder> {

    private List<ReleaseCategoryBean.ResultListBean> mResultList;
    private String mChooseTradeWay;
    private OnRecyclerViewItemClickListener mListener;
    private boolean isSelected = false;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String name, String code);
    }

    public ChooseTradeWayAdapter(List<ReleaseCategoryBean.ResultListBean> resultList, String chooseTradeWay) {
        this.mResultList = resultList;
        this.mChooseTradeWay = chooseTradeWay;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ChooseTradeWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_choose_category, null);
        AutoUtils.auto(view);
        return new ChooseTradeWayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseTradeWayViewHolder holder, final int position) {

        // mChooseTradeWay is called with equals directly, so it must not be null.
        if (mChooseTradeWay.equals(mResultList.get(position).cname)) {
            holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
            isSelected = true;
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            isSelected = false;
        }

        holder.mTv_category.setText(mResultList.get(position).cname);
        // The copy is taken right after the comparison because isSelected is shared by all rows
        // and the next bind overwrites it.
        final boolean[] rowSelected = {isSelected};

        holder.rl_item.setOnClickListener(view -> {
            if (rowSelected[0]) {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                rowSelected[0] = false;
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                rowSelected[0] = true;
            }
            // The list is read when the click happens, using the position captured when the row
            // was bound. The entry reported is whatever sits at that index at click time.
            mListener.onItemClick(mResultList.get(position).cname,mResultList.get(position).ccode);
        });
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    static class ChooseTradeWayViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_category;
        private final ImageView iv_select;
        private final RelativeLayout rl_item;

        ChooseTradeWayViewHolder(View view) {
            super(view);
            mTv_category = view.findViewById(R.id.tv_category);
            iv_select = view.findViewById(R.id.iv_select);
            iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }
}
