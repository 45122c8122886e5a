/*
 * Variant of FilterItemAdapter that draws its entries as a fixed-size segmented row with start,
 * middle and end backgrounds. It keeps an entry selected at all times: styling fills an empty
 * selection with the first entry, and tapping an entry that is already selected changes nothing.
 */
package com.norvetra.app.module.filter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeFilterItemAdapter extends FilterItemAdapter {


    TradeFilterItemAdapter(Context context, List<BuySellFilterBean.InnerListBean.ListDicBean> itemList, String dictionaryCode, String dictionaryName, Map<String, String> selectedMap) {
        super(context, itemList, dictionaryCode, dictionaryName, selectedMap, false);
        // Fixed cell size of 144dp by 27dp, converted to pixels for this screen.
        itemWidth = Utils.dp2px(mContext, 144.0F);
        itemHeight = Utils.dp2px(mContext, 27.0F);
    }

    @Override
    protected void setTitleViewStyle(TextView titleView, int position) {
        super.setTitleViewStyle(titleView, position);
        titleView.setTextColor(mContext.getResources().getColorStateList(R.color.color_black_white_selector));
        // Position 0 is tested first, so a one-entry list gets the start background.
        if (position == 0) {
            titleView.setBackgroundResource(R.drawable.filter_top_start_btn_bg);
        } else if (position == mItemList.size() - 1) {
            titleView.setBackgroundResource(R.drawable.filter_top_end_btn_bg);
        } else {
            titleView.setBackgroundResource(R.drawable.filter_top_middle_btn_bg);
        }
        // Styling also seeds the selection. When nothing is picked yet, the first entry is put
        // into mSelectedMap, creating the map if it is null.
        if (mSelectedMap == null || mSelectedMap.isEmpty()) {
            BuySellFilterBean.InnerListBean.ListDicBean itemBean = mItemList.get(0);
            if (mSelectedMap == null) mSelectedMap = new HashMap<>();
            mSelectedMap.put(itemBean.getDataCode(), itemBean.getDataName());
        }
    }

    @Override
    protected void doSelectAction(String itemCode, String itemName) {
        // Only unselected entries act. If multi-select is off or the code is empty, the map is
        // cleared and "clear" is reported before "add". For example, a single-choice {a}, tapped
        // on b, becomes {b}.
        if (!mSelectedMap.containsKey(itemCode)) {
            if (!mIsMultiSelect || TextUtils.isEmpty(itemCode)) {
                mSelectedMap.clear();
                doListener("clear", itemCode, itemName);
            }
            mSelectedMap.put(itemCode, itemName);
            doListener("add", itemCode, itemName);
        }
    }
}
