/*
 * Draws a row of category tabs with exactly one selected, shown by red text, a visible indicator
 * and the selected state. Tabs without cateTag but with a sortType carry a sort icon. Tapping the
 * selected tab when its sortType is "sales" or "time" cycles mTypeListSort and reports the sort
 * code from getCategorySortValue. Tapping another tab moves the selection with notifyItemChanged
 * on the old and new positions, so those rows rebind. selectedPosition and mTypeListSort live in
 * the adapter and are shared by all rows.
 */
package com.norvetra.app.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.module.mall.bean.MallHotCategoryBean;
import com.norvetra.app.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * 商城首页热门分类Adapter
 */

public class MallHotCategoryAdapter extends BaseQuickAdapter<MallHotCategoryBean.ResultListBean, BaseViewHolder> {

    private Context mContext;
    private OnCategoryClickListener listener;
    /**
     * Adapter position of the highlighted tab, read by convert on every bind.
     */
    private int selectedPosition = 0; // 默认选中第一项
    /**
     * Sort state of the selected sortable tab: 0 none, 1 descending, 2 ascending. It starts
     * descending, as the list's default sales sort, and only a tap advances it, modulo 3.
     */
    private int mTypeListSort = 1;

    public MallHotCategoryAdapter(Context context, List<MallHotCategoryBean.ResultListBean> data) {
        super(R.layout.mall_hot_category_item, data);
        this.mContext = context;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallHotCategoryBean.ResultListBean item) {
        int position = helper.getAdapterPosition();
        TextView tvCategory = helper.getView(R.id.tv_category);
        View indicator = helper.getView(R.id.view_indicator);

        //没有二级标签有二级排序的
        if (Utils.isEmpty(item.cateTag) && !Utils.isEmpty(item.sortType)) {
            //增加右侧图标
            tvCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_market_spec_type_sort_normal, 0);
            // A bind of the selected sortable tab redraws its icon from the sort state and leaves
            // the state as it is.
            if (position == selectedPosition) {
                updateTypeSortViewIcon(tvCategory, mTypeListSort);
            }
        } else {
            // Clears the icon so a recycled view does not keep one drawn for a sortable tab.
            tvCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }


        // 设置分类名称
        tvCategory.setText(item.title);

        // 根据选中状态设置样式
        if (position == selectedPosition) {
            tvCategory.setTextColor(mContext.getResources().getColor(R.color.redMain));
            indicator.setVisibility(View.VISIBLE);
            tvCategory.setSelected(true);
        } else {
            tvCategory.setTextColor(mContext.getResources().getColor(R.color.textColor));
            indicator.setVisibility(View.INVISIBLE);
            tvCategory.setSelected(false);
        }

        // 设置点击监听
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Only "sales" and "time" cycle. A tab with another sortType still shows the icon
                // but acts like a plain tab, reporting only a change of selection, with a null
                // sort value.
                if (Utils.isEmpty(item.cateTag) && !Utils.isEmpty(item.sortType) && Arrays.asList("sales", "time").contains(item.sortType)) {
                    //点击后，每次图标变化，同时回调排序参数
                    if (position != selectedPosition) {
                        // 立即更新之前选中和当前选中的项
                        mTypeListSort = 0;
                        // Moving to a different sortable tab sets the state to 0, so it rebinds
                        // with the normal icon and reports "".
                        int oldPosition = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(oldPosition);
                        notifyItemChanged(selectedPosition);
                    } else {
                        // Repeated taps on the same "time" tab step 0→1→2→0, reporting "TD", then
                        // "TA", then "", and the icon is redrawn in place without a rebind.
                        mTypeListSort = (mTypeListSort + 1) % 3;
                        updateTypeSortViewIcon(tvCategory, mTypeListSort);
                    }
                    // Called for every tap on a cycling tab, including the tap that first selects
                    // it.
                    listener.onCategoryClick(position, getCategorySortValue(item.sortType, mTypeListSort), item);
                } else {
                    // 立即更新之前选中和当前选中的项
                    if (position != selectedPosition) {
                        int oldPosition = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(oldPosition);
                        notifyItemChanged(selectedPosition);
                        // Tapping the already selected plain tab does nothing and reports nothing.
                        listener.onCategoryClick(position, null, item);
                    }
                }
            }
        });
    }

    /**
     * A state other than 0, 1 or 2 leaves the current icon as it is.
     */
    private void updateTypeSortViewIcon(TextView view, int typeSort) {
        int icon = 0;
        switch (typeSort) {
            case 0:
                icon = R.drawable.ic_market_spec_type_sort_normal;
                break;
            case 1:
                icon = R.drawable.ic_market_spec_type_sort_desc;
                break;
            case 2:
                icon = R.drawable.ic_market_spec_type_sort_asc;
                break;
        }
        if (icon != 0) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0);
        }
    }

    /**
     * For "sales", state 1 gives "SCD" and 2 gives "SCA". For "time", 1 gives "TD" and 2 gives
     * "TA". State 0 or any other tag gives "".
     */
    public String getCategorySortValue(String tag, int sort) {
        if ("sales".equals(tag)) {
            if (sort == 1) {
                return "SCD";
            } else if (sort == 2) {
                return "SCA";
            }
        } else if ("time".equals(tag)) {
            if (sort == 1) {
                return "TD";
            } else if (sort == 2) {
                return "TA";
            }
        }
        return "";
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, String sortValue, MallHotCategoryBean.ResultListBean item);
    }
}
