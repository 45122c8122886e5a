/*
 * Builds a selectable option list on top of YBPopupWindow and keeps a caller's label, hint and
 * icon views in step with the chosen item. Builder collects the views, items and flags, and
 * build() runs the constructor, which resolves the starting index, applies it, and creates and
 * wires the inner window. A click is forwarded to OnPopupWindowClickListener, optionally stored in
 * SharePreManager under the filterModule key, and then the window is dismissed. The stored value
 * is read back on the next build.
 */
package com.norvetra.app.module.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.order.enumVal.OrderSearchTypeEnum;
import com.norvetra.app.utils.xml.PromotionEnum;

import java.util.ArrayList;
import java.util.List;

public class OptionsPopupWindow {
    private Context context;
    private TextView showTextView;

    /**
     * Assigned only in initPopupWindow, from the item at the resolved starting index.
     */
    private String mFilterValue = "";
    // 为的就是关联软键盘输入框和选择订单类型
    private TextView hintView;
    private View iconView;
    // 是否保存缓存
    private boolean isSaveCache;
    private boolean isChangeTitle;

    /**
     * PopupWindow view
     */
    private YBPopupWindow mPopupWindow;
    private int pwWidth;

    /**
     * dataSource
     */
    private List<PWItemBean> mMenulist;

    /**
     * checked
     */
    private int checkedState;

    /**
     * 过滤标志
     */
    private String filterModule;

    /**
     * Starts as the builder's default and is rewritten by initPopupWindow. After that it tracks
     * the last clicked position, which is passed to the inner window on each show().
     */
    private int selectedIndex;
    private String gravity;

    private OnPopupWindowClickListener mListener;

    private OptionsPopupWindow(Builder builder) {
        this.context = builder.context;
        this.mListener = builder.listener;
        this.showTextView = builder.showTextView;
        this.hintView = builder.hintView;
        this.iconView = builder.iconView;
        this.mMenulist = builder.itemList;
        this.pwWidth = builder.pwWidth;
        this.checkedState = builder.checkedState;
        this.filterModule = builder.filterModule;
        this.selectedIndex = builder.selectedIndex;
        // A null or empty gravity falls back to Gravity.RIGHT, which YBPopupWindow treats like any
        // value other than LEFT: the window is offset by the anchor's width.
        this.gravity = TextUtils.isEmpty(builder.gravity) ? Gravity.RIGHT : builder.gravity;
        this.isSaveCache = builder.isSaveCache;
        this.isChangeTitle = builder.isChangeTitle;
        initPopupWindow();
    }


    public String getFilterValue() {
        return mFilterValue;
    }

    private void initPopupWindow() {
        if (PopupWindowAdapter.FilterModule.ORDER_ASSURE_SEARCH.equals(filterModule)) {
            // For the order search module the default index is one-based and the cache is not
            // consulted, so setDefaultSelectedIndex(1) selects item 0. Other modules prefer the
            // position of the cached value and keep the default only when findStoreIndexValue
            // returns -1.
            selectedIndex -= 1;
        } else {
            int cacheIndex = findStoreIndexValue();
            selectedIndex = cacheIndex == -1 ? selectedIndex : cacheIndex;
        }
        // The item list must be set and the resolved index must be in range, or get throws. For
        // the order search module, a default of 0 becomes -1 and fails here.
        PWItemBean itemBean = mMenulist.get(selectedIndex);
        mFilterValue = itemBean.value;
        if (isChangeTitle) {
            showTextView.setText(itemBean.title);
            if (PopupWindowAdapter.FilterModule.ORDER_ASSURE_SEARCH.equals(filterModule)) {
                // Maps the item's value to a search type so the input hint follows the selection.
                // The icon view is shown only for the logistics-number type.
                OrderSearchTypeEnum typeEnum = OrderSearchTypeEnum.findOne(itemBean.value);
                if (hintView != null) {
                    hintView.setHint(typeEnum.hint);
                }
                if (iconView != null) {
                    iconView.setVisibility(OrderSearchTypeEnum.LOGISTIC_NUM.value.equals(typeEnum.value) ?
                            View.VISIBLE : View.GONE);
                }
            }
        }
        mPopupWindow = new YBPopupWindow(context, mMenulist, pwWidth, checkedState, gravity);
        mPopupWindow.setOnPopupItemClickListener(new YBPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(PWItemBean menuItem, int position) {
                // With no listener, a click still dismisses the window, but the index, the cache
                // and the title are left unchanged.
                if (mListener != null) {
                    selectedIndex = position;
                    mListener.onPopupWindowClick(menuItem);
                    if (isSaveCache) {
                        // Stores the clicked value under the module key; findStoreIndexValue reads
                        // it back on the next build.
                        SharePreManager.getInstance().setFilterValue(filterModule, menuItem.value);
                    }
                    if (isChangeTitle) {
                        showTextView.setText(menuItem.title);
                    }
                }
                mPopupWindow.dismiss();
            }

            @Override
            public void onPopupDismissArrow() {
                if (mListener != null) {
                    mListener.onShowPopupWindow(false);
                }

            }
        });
    }

    // 返回缓存值对应的位置，没有缓存或未找到时返回-1
    private int findStoreIndexValue() {
        // Returns the first item whose value equals the stored one. Every item value must be
        // non-null, because equals is called on it.
        String filtetValue = SharePreManager.getInstance().getFilterValue(filterModule);
        if (!TextUtils.isEmpty(filtetValue) && mMenulist != null) {
            for (int i = 0, m = mMenulist.size(); i < m; i++) {
                PWItemBean bean = mMenulist.get(i);
                if (bean.value.equals(filtetValue)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Shows the inner window with selectedIndex marked, then reports true; the matching false
     * comes through onPopupDismissArrow.
     */
    public void show(View anchorView) {
        mPopupWindow.showPopupWindow(anchorView, selectedIndex);
        if (mListener != null) {
            mListener.onShowPopupWindow(true);
        }
    }

    public interface Gravity {
        String RIGHT = "R";
        String LEFT = "L";
        String CENTEER = "C";
    }

    public static class Builder {
        private Context context;
        private TextView showTextView;
        // 以下两个是为的就是关联软键盘输入框和选择订单类型
        private TextView hintView;
        private View iconView;
        // 是否保存缓存
        private boolean isSaveCache;
        private boolean isChangeTitle;

        private List<PWItemBean> itemList;
        private int pwWidth;
        private int checkedState;
        private String filterModule;
        private int selectedIndex;
        private String gravity;
        private OnPopupWindowClickListener listener;

        public Builder(Context context, OnPopupWindowClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTextView(TextView trigView) {
            this.showTextView = trigView;
            return this;
        }

        public Builder setUpdateView(TextView hintView, View iconView) {
            this.hintView = hintView;
            this.iconView = iconView;
            return this;
        }

        public Builder setItemList(List<PWItemBean> list) {
            this.itemList = list;
            return this;
        }

        /**
         * Builds icon-less items in array order. This replaces any list set earlier, so whichever
         * list setter is called last wins.
         */
        public Builder convertTimeFilterEnumToList(TimeFilterEnum[] timeFilterEnumArr) {
            List<PWItemBean> list = new ArrayList<>(timeFilterEnumArr.length);
            PWItemBean entity;
            for (TimeFilterEnum enumValue : timeFilterEnumArr) {
                entity = new PWItemBean(0, 0, enumValue.title, enumValue.value);
                list.add(entity);
            }
            this.itemList = list;
            return this;
        }

        /**
         * Resolves each title string resource through the builder's context, which the constructor
         * has already set.
         */
        public Builder convertPromotionEnumToList(PromotionEnum[] promotionEnumArr) {
            List<PWItemBean> list = new ArrayList<>(promotionEnumArr.length);
            PWItemBean entity;
            for (PromotionEnum enumValue : promotionEnumArr) {
                entity = new PWItemBean(enumValue.getIconId(), enumValue.getSelectedIconId(),
                                                context.getString(enumValue.getTitle()), enumValue.getValue());
                list.add(entity);
            }
            this.itemList = list;
            return this;
        }

        public Builder setDefaultSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public Builder setPWWidth(int pwWidth) {
            this.pwWidth = pwWidth;
            return this;
        }

        /**
         * checkedState picks the PopupWindowAdapter.CheckedStyle that marks the selection.
         * filterModule is the cache key and also switches on the one-based default handling.
         */
        public Builder setFilterModule(int checkedState, String filterModule) {
            this.checkedState = checkedState;
            this.filterModule = filterModule;
            return this;
        }

        public Builder setGravity(String gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * If isChangeTitle is true, a text view must be given through setTextView, because titles
         * are written to it.
         */
        public Builder setCacheTitle(boolean isSaveCache, boolean isChangeTitle) {
            this.isSaveCache = isSaveCache;
            this.isChangeTitle = isChangeTitle;
            return this;
        }

        public OptionsPopupWindow build() {
            return new OptionsPopupWindow(this);
        }
    }

    public interface OnPopupWindowClickListener {
        void onPopupWindowClick(PWItemBean itemBean);

        void onShowPopupWindow(boolean isShowing);
    }
}
