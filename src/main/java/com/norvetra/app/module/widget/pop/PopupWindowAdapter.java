/*
 * Binds PWItemBean rows into item_promotion_pop_menu views for YBPopupWindow's list and marks one
 * row as selected. The check style chosen at construction decides how: by title color with the
 * item icon shown, by a check mark with icons hidden, or not at all. YBPopupWindow calls
 * updateItem on each show and each click, which stores the index and rebinds the visible rows.
 */
package com.norvetra.app.module.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvetra.app.R;

import java.util.List;

/**
 * 用于{@link com.norvetra.app.module.widget.pop.YBPopupWindow}的适配器
 */

public class PopupWindowAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;
    private int mCheckedState;
    private List<PWItemBean> mItemList;
    /**
     * Defaults to 0, so the first row appears selected until updateItem is called.
     */
    private int mSelectedIndex = 0;

    PopupWindowAdapter(Context context, List<PWItemBean> list, int checkedState) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemList = list;
        mCheckedState = checkedState;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which reads the list without a check, is never
        // reached in that case.
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItemList != null ? mItemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_promotion_pop_menu, null);
            // 根据R.layout.item_promotion_pop_menu进行设置
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_screen);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_select_name);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PWItemBean bean = mItemList.get(position);
        holder.titleView.setText(bean.title);
        // Each branch sets the views it touches, because a recycled row keeps the state of its
        // previous position. With noChange, only the title is set.
        if (CheckedStyle.checkedByColor == mCheckedState) {
            // 只改变颜色，不改变icon
            holder.iconView.setImageResource(bean.iconId);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.checkedView.setVisibility(View.GONE);
            int color = mContext.getResources().getColor(R.color.textColor);
            if (mSelectedIndex == position) {
                color = mContext.getResources().getColor(R.color.color_popup_window_item_selected);
            }
            holder.titleView.setTextColor(color);
        } else if (CheckedStyle.checkedByHook == mCheckedState) {
            // 只改变勾选状态
            holder.iconView.setVisibility(View.GONE);
            holder.checkedView.setVisibility(mSelectedIndex == position ? View.VISIBLE : View.GONE);

        }
        return convertView;
    }

    void updateItem(int menuPosition) {
        mSelectedIndex = menuPosition;
        // Makes the list rebind its visible rows so the new selection is drawn.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView checkedView;
    }

    /**
     * 选中样式
     */
    public interface CheckedStyle {
        /**
         * 不改变状态的情况
         */
        int noChange = 0;
        /**
         * These values must match the checkedState passed through
         * OptionsPopupWindow.Builder.setFilterModule.
         */
        int checkedByColor = 1;
        int checkedByHook = 2;
    }

    /**
     * 过滤标志模块
     */
    public interface FilterModule {
        /**
         * Keys for the SharePreManager cache. ORDER_ASSURE_SEARCH also turns on the one-based
         * default index and the hint updates in OptionsPopupWindow.
         */
        String ORDER_ASSURE_SEARCH = "orderAssureSearch";
        String SHOP_SETTINGS = "shopSettings";
        String PROMOTION = "filterPromotion";
        String NORMAL_ORDER = "AssureScreen";
        String BUY_INFO = "BusinessScreen";
        String SELL_INFO = "SellScreen";
        String BOND_ORDER = "filterBondOrder";
        String OFFLINE_ORDER = "OfflineScreen";
        String MY_BUY_SELL = "MyBuyAndSellcreen";
    }

}
