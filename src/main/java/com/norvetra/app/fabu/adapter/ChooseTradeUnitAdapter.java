/*
 * Lists trade units as rows showing a name, a bracketed description and a selection icon, and
 * highlights the row whose cname equals the unit passed to the constructor. Each bind draws the
 * icon from that comparison. It also gives the row's click handler its own one-element boolean
 * array, seeded with the same result. The handler flips that array together with the icon before
 * reporting cname and ccode to the listener. The listener must be registered before any click, and
 * the chosen unit must not be null, because both are used without checks.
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
import com.norvetra.app.utils.Utils;

import java.util.List;

/**
 * 适配器
 */
public class ChooseTradeUnitAdapter extends RecyclerView.Adapter<ChooseTradeUnitAdapter.ChooseTradeUnitViewHolder> {

    private List<ReleaseCategoryBean.ResultListBean> mResultList;
    /**
     * Compared with the row's cname twice per bind, so it must not be null.
     */
    private String mChooseTradeUnit;
    private OnRecyclerViewItemClickListener mListener;
    private boolean isSelected = false;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String name, String code);
    }

    public ChooseTradeUnitAdapter(List<ReleaseCategoryBean.ResultListBean> resultList, String chooseTradeUnit) {
        mResultList = resultList;
        mChooseTradeUnit = chooseTradeUnit;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ChooseTradeUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_choose_category, null);
        AutoUtils.auto(view);
        return new ChooseTradeUnitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseTradeUnitViewHolder holder, int position) {

        final ReleaseCategoryBean.ResultListBean bean = mResultList.get(position);

        if (mChooseTradeUnit.equals(bean.cname)) {
            holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
            isSelected = true;
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            isSelected = false;
        }

        holder.mTv_category.setText(bean.cname);
        String desc = "";
        // For example, cdesc "kg" is shown as "（kg）". A null or empty description clears the text
        // so a recycled row does not keep the old one.
        if (!Utils.isEmpty(bean.cdesc)) {
            desc = String.format("%s%s%s", "（", bean.cdesc, "）");
        }
        holder.descTextView.setText(desc);

        // A one-element array lets the lambda change its own copy of the state. Each bind creates
        // a new array, so rebinding a row resets it to match the chosen unit and drops earlier
        // clicks.
        final boolean[] rowSelected = {mChooseTradeUnit.equals(bean.cname)};
        holder.rl_item.setOnClickListener(view -> {
            // A row bound as chosen (true) turns to weixuanzhong on the first click and back to
            // xuanzhong on the second. Other rows are not redrawn.
            if (rowSelected[0]) {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                rowSelected[0] = false;
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                rowSelected[0] = true;
            }
            mListener.onItemClick(bean.cname, bean.ccode);
        });
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    static class ChooseTradeUnitViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_category;
        private final TextView descTextView;
        private final ImageView iv_select;
        private final RelativeLayout rl_item;

        ChooseTradeUnitViewHolder(View view) {
            super(view);
            mTv_category = view.findViewById(R.id.tv_category);
            descTextView = view.findViewById(R.id.tv_desc);
            iv_select = view.findViewById(R.id.iv_select);
            // Default icon until onBindViewHolder replaces it.
            iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }
}
