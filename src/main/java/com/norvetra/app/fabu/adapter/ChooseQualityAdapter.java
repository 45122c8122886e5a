/*
 * Lists quality options as rows showing a name, a bracketed description and a selection icon, with
 * the option that matches the constructor's name shown as selected. The row's state lives in the
 * icon view's own selected flag, which is set on every bind and read on every click. Clicking
 * toggles that flag and the icon, then reports the row's cname and ccode to the registered
 * listener, which must be set before the first click. The adapter-level isSelected is overwritten
 * on each bind and click, so it only holds the last row touched.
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
public class ChooseQualityAdapter extends RecyclerView.Adapter<ChooseQualityAdapter.ChooseQualityViewHolder> {

    private List<ReleaseCategoryBean.ResultListBean> mResultList;
    private String mChooseQualityName;
    private OnRecyclerViewItemClickListener mListener;
    private boolean isSelected = false;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String name, String code);
    }

    public ChooseQualityAdapter(List<ReleaseCategoryBean.ResultListBean> resultList, String chooseQualityName) {
        mResultList = resultList;
        mChooseQualityName = chooseQualityName;
        // Null or empty input becomes "", so the later comparison never calls equals on null. With
        // "", no row matches and none starts selected.
        if (Utils.isEmpty(mChooseQualityName)) {
            mChooseQualityName = "";
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ChooseQualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_choose_category, null);
        AutoUtils.auto(view);
        return new ChooseQualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseQualityViewHolder holder, int position) {

        final ReleaseCategoryBean.ResultListBean bean = mResultList.get(position);

        // The emptiness check keeps a row with an empty cname from showing as selected when no
        // name was chosen.
        if (!Utils.isEmpty(mChooseQualityName) && mChooseQualityName.equals(bean.cname)) {
            holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
            // setSelected mirrors the icon so the click handler can read the current state from
            // the view. It is reset here each time a recycled holder is bound.
            holder.iv_select.setSelected(true);
            isSelected = true;
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            holder.iv_select.setSelected(false);
            isSelected = false;
        }

        holder.mTv_category.setText(bean.cname);
        String desc = "";
        if (!Utils.isEmpty(bean.cdesc)) {
            // Wraps the description in full-width brackets, e.g. cdesc "high" becomes "（high）". An
            // empty description leaves "", so a recycled row shows no old text.
            desc = String.format("%s%s%s", "（", bean.cdesc, "）");
        }
        holder.descTextView.setText(desc);
        holder.rl_item.setOnClickListener(view -> {
            // Reads the view's flag rather than the bind-time match, so repeated clicks alternate
            // between selected and not selected.
            if (holder.iv_select.isSelected()) {
                holder.iv_select.setBackgroundResource(R.drawable.weixuanzhong);
                holder.iv_select.setSelected(false);
                isSelected = false;
            } else {
                holder.iv_select.setBackgroundResource(R.drawable.xuanzhong);
                holder.iv_select.setSelected(true);
                isSelected = true;
            }
            mListener.onItemClick(bean.cname, bean.ccode);
        });
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    static class ChooseQualityViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_category;
        private final TextView descTextView;
        private final ImageView iv_select;
        private final RelativeLayout rl_item;

        ChooseQualityViewHolder(View view) {
            super(view);
            mTv_category = view.findViewById(R.id.tv_category);
            descTextView =  view.findViewById(R.id.tv_desc);
            iv_select = view.findViewById(R.id.iv_select);
            // Default icon until onBindViewHolder replaces it based on the chosen name.
            iv_select.setBackgroundResource(R.drawable.weixuanzhong);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }
}
