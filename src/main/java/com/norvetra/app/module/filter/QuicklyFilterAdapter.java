/*
 * Shows flattened filter entries as tappable chips and keeps the selection as a map from group
 * code to a map of data code to data name. A tap toggles that chip's entry in the map, rebinds
 * every chip from it and passes the whole map to the listener. QuickFilter reads and swaps the
 * same map through getSelectedMap and updateSelected.
 */
package com.norvetra.app.module.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuicklyFilterAdapter extends RecyclerView.Adapter<QuicklyFilterAdapter.ViewHolder> {
    private List<QuicklyFilterBean> mFilterList;
    /**
     * Outer key is dictCode; the inner map holds dataCode to dataName. isSelected and the click
     * handler both dereference it, so it has to be non-null.
     */
    private Map<String, Map<String, String>> mSelectedMap;
    private OnSelectedFilterItemListener mSelectedListener;
    /**
     * When set, the goodsTag "2" chip was preselected by the owner and is not toggled by taps.
     */
    private boolean isSolidGrade;

    void setOnQuicklySelectedListener(OnSelectedFilterItemListener listener) {
        this.mSelectedListener = listener;
    }

    QuicklyFilterAdapter(List<QuicklyFilterBean> mFilterList, Map<String, Map<String, String>> mSelectedMap, boolean isSolidGrade) {
        this.mFilterList = mFilterList;
        this.mSelectedMap = mSelectedMap;
        this.isSolidGrade = isSolidGrade;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_quickly_filter, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        QuicklyFilterBean quicklyFilterBean = mFilterList.get(i);
        String dataName = quicklyFilterBean.getDataName();
        viewHolder.filterNameView.setText(dataName);
        viewHolder.filterNameView.setSelected(isSelected(quicklyFilterBean));
        viewHolder.itemView.setOnClickListener(v -> {

            String dictCode = quicklyFilterBean.dictCode;
            String dataCode = quicklyFilterBean.dataCode;
            // The check is on the goodsTag key, not on "2" inside it. The chip stays locked while
            // that group exists in the map, even if emptied, and becomes tappable once reset
            // clears the map.
            if (isSolidGrade && mSelectedMap.containsKey(dictCode) && "goodsTag".equals(dictCode) && "2".equals(dataCode)) {
                return;
            }

            String selectType = quicklyFilterBean.selectType;
            Map<String, String> selectedMap;

            // Example: with selectType "1" and the group holding {a:A}, tapping b clears it to
            // {b:B}, while other select types give {a:A, b:B}. Tapping a chip that is already
            // selected removes it, which can leave an empty inner map under the key.
            if (mSelectedMap.containsKey(dictCode)) {
                selectedMap = mSelectedMap.get(dictCode);
                if (selectedMap.containsKey(dataCode)) {
                    selectedMap.remove(dataCode);
                } else {
                    if ("1".equals(selectType)) {
                        selectedMap.clear();
                    }
                    selectedMap.put(dataCode, quicklyFilterBean.dataName);
                }
            } else {
                selectedMap = new HashMap<>();
                selectedMap.put(quicklyFilterBean.dataCode, quicklyFilterBean.dataName);
            }

            mSelectedMap.put(dictCode, selectedMap);
            // Rebinds all chips, because a single-choice tap can unselect other chips in the same
            // group.
            notifyDataSetChanged();
            if (mSelectedListener != null) {
                mSelectedListener.onSelectedFilterItem(mSelectedMap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList != null ? mFilterList.size() : 0;
    }

    /**
     * A chip counts as selected only when its group's inner map holds its data code. A missing or
     * empty inner map counts as unselected.
     */
    private boolean isSelected(QuicklyFilterBean filterBean) {
        String key = filterBean.dictCode;
        if (mSelectedMap.containsKey(key)) {
            Map<String, String> subItemsMap = mSelectedMap.get(key);
            if (subItemsMap == null || subItemsMap.isEmpty()) {
                return false;
            }
            if (subItemsMap.containsKey(filterBean.dataCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the map reference rather than copying it, so later taps mutate the caller's map.
     */
    void updateSelected(Map<String, Map<String, String>> map) {
        this.mSelectedMap = map;
        notifyDataSetChanged();
    }

    Map<String, Map<String, String>> getSelectedMap() {
        return this.mSelectedMap;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView filterNameView;

        ViewHolder(View itemView) {
            super(itemView);
            filterNameView = itemView.findViewById(R.id.tv_filter);
        }
    }
}
