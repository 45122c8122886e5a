/*
 * Lists cart goods grouped by shop. Each row holds a shop header, a checkbox and a nested
 * RecyclerView of that shop's goods, driven by ShoppingCartGoodsItemAdapter. Every selection
 * change, whether from a goods checkbox, the shop checkbox or select-all, goes into
 * mSelectedListMap. The shop checkbox state and the free-shipping hint are recomputed from that
 * map, so the map is the single source a bind reads. Row-level changes are reported to
 * OnSelectedItemListener with the map itself. updateData, updateSelected and reset change the map
 * and then rebind all rows.
 */
package com.norvetra.app.module.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.cart.bean.DataListBean;
import com.norvetra.app.shop.ShopInfoActivity;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder> {

    /**
     * Not used by this adapter directly; it is handed to each goods adapter it creates.
     */
    private LoaderManager mLoaderManager;
    private Context mContext;
    private List<DataListBean> mCartList;
    private OnSelectedItemListener mListener;
    /**
     * Maps each shop row bean to the goods counted as selected in it. The lists are copies, so
     * removing from them never changes a shop's carList. The live map is what the listener and
     * getSelectedListMap hand out.
     */
    private Map<DataListBean, List<CarListBean>> mSelectedListMap = new HashMap<>();

    /**
     * Select-all state. updateSelected fills or empties the map with it, and each bind shows the map.
     */
    private boolean isSelected;

    public ShoppingCartAdapter(Context context, List<DataListBean> cartList, LoaderManager loaderManager) {
        mContext = context;
        mCartList = cartList;
        mLoaderManager = loaderManager;
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ShoppingCartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shopping_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingCartAdapter.ViewHolder holder, int position) {
        // cartBean is final so every listener below acts on this row's shop, and it is the key
        // used in the map.
        final DataListBean cartBean = mCartList.get(position);
        GlideUtils.loadPortraitCircleTransform(cartBean.portrait, holder.portraitView);
        holder.shopNameView.setText(cartBean.nickName);
        holder.levelView.setText(String.format(mContext.getString(R.string.str_shop_grade_lv), cartBean.level));

        Utils.convertUserTag(holder.tagView, cartBean.isPersonal, cartBean.isBusiness);

        // A new goods adapter is created on every bind. Its checkboxes start from the map, set at
        // the end of this method.
        final ShoppingCartGoodsItemAdapter itemAdapter = new ShoppingCartGoodsItemAdapter(mContext, cartBean.carList, mLoaderManager);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(itemAdapter);
        // Goods-level events from the nested adapter update this shop's entry in the map before
        // the header and totals refresh.
        itemAdapter.setOnSelectedItemClickListener(new ShoppingCartGoodsItemAdapter.OnSelectedItemClickListener() {
            @Override
            public void onSelectedItem(int itemPosition, boolean isSelected, CarListBean selectedBean) {
                if (isSelected) {
                    // A good already in the list is not added again. A duplicate would raise the
                    // size that isAllSelected compares with carList, so 2 real picks plus 1
                    // duplicate out of 3 goods would show the shop as checked.
                    if (mSelectedListMap.containsKey(cartBean)) {
                        List<CarListBean> selectedList = mSelectedListMap.get(cartBean);
                        if (selectedList != null) {
                            if (!selectedList.contains(selectedBean)) {
                                selectedList.add(selectedBean);
                            }
                        } else {
                            List<CarListBean> newSelectedList = new ArrayList<>();
                            newSelectedList.add(selectedBean);
                        }
                    } else {
                        List<CarListBean> newSelectedList = new ArrayList<>();
                        newSelectedList.add(selectedBean);
                        mSelectedListMap.put(cartBean, newSelectedList);
                    }
                } else {
                    // On deselect the good is removed, and a list left empty drops the shop's key.
                    // A shop with no picks then reads as absent (null) in isAllSelected and
                    // setPostageView.
                    if (mSelectedListMap.containsKey(cartBean)) {
                        List<CarListBean> selectedList = mSelectedListMap.get(cartBean);
                        if (selectedList != null && selectedList.size() > 0) {
                            selectedList.remove(selectedBean);
                            if (selectedList.size() == 0) {
                                mSelectedListMap.remove(cartBean);
                            }
                        }
                    }
                }

                // the shop checkbox is checked only when all of its goods are selected
                holder.checkBox.setSelected(isAllSelected(cartBean));
                if (mListener != null) {
                    mListener.onSelectedItem(mSelectedListMap);
                }
                setPostageView(holder.postageHintView, cartBean);
            }

            @Override
            public void onText(CarListBean bean, String editText) {
                // Only an edit to a good that is currently selected reaches the postage hint and
                // the listener. setPostageView sums only selected goods, so edits to unselected
                // ones cannot change the totals.
                if (mSelectedListMap.containsKey(cartBean)) {
                    List<CarListBean> selectedList = mSelectedListMap.get(cartBean);
                    if (selectedList != null && selectedList.contains(bean)) {
                        setPostageView(holder.postageHintView, cartBean);
                        if (mListener != null) {
                            mListener.onSelectedItem(mSelectedListMap);
                        }
                    }
                }
            }

            @Override
            public void onLongToDelete(CarListBean bean) {
                if (mListener != null) {
                    mListener.onDelete(bean);
                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the view's selected flag, so the view itself
                // holds the shop checkbox state between clicks.
                boolean isSelect = !v.isSelected();
                v.setSelected(isSelect);
                itemAdapter.updateSelected(isSelect);

                if (isSelect) {
                    mSelectedListMap.remove(cartBean);
                    // Checking the shop stores a copy of all its goods. A later single deselect
                    // then edits the copy, not cartBean.carList, which isAllSelected still
                    // compares against.
                    mSelectedListMap.put(cartBean, new ArrayList<>(cartBean.carList));
                } else {
                    mSelectedListMap.remove(cartBean);
                }
                if (mListener != null) {
                    mListener.onSelectedItem(mSelectedListMap);
                }
                setPostageView(holder.postageHintView, cartBean);
            }
        });

        // The portrait, the postage hint and the shop header all open the same shop page for this
        // row's userId.
        clickToOpenShop(holder.portraitView, cartBean);
        clickToOpenShop(holder.postageHintView, cartBean);
        clickToOpenShop(holder.shopContainer, cartBean);

        // Applied after the listeners are set, from the map that the totals read, so any rebind
        // shows the goods that are counted.
        holder.checkBox.setSelected(isAllSelected(cartBean));
        itemAdapter.updateSelected(mSelectedListMap.get(cartBean));
        setPostageView(holder.postageHintView, cartBean);
    }

    @Override
    public int getItemCount() {
        return mCartList != null ? mCartList.size() : 0;
    }

    /**
     * The selection is cleared because its keys belong to the old rows. The old list is emptied
     * before the new one is stored, and notifyDataSetChanged rebinds every row from the empty map.
     */
    public void updateData(List<DataListBean> cartList) {
        if (mCartList != null) {
            mCartList.clear();
        }
        if (mSelectedListMap != null) {
            mSelectedListMap.clear();
        }
        isSelected = false;

        mCartList = cartList;
        notifyDataSetChanged();
    }

    /**
     * Select-all fills the map with a copy of every shop's goods, and deselect-all leaves it
     * empty. The rebind then redraws each row's checkboxes and hints from it. mListener is not
     * called here, so callers read totals through getSelectedListMap.
     */
    public void updateSelected(boolean isSelected) {
        if (mCartList == null) {
            return;
        }
        this.isSelected = isSelected;
        mSelectedListMap.clear();
        if (isSelected) {
            for (DataListBean bean : mCartList) {
                mSelectedListMap.put(bean, new ArrayList<>(bean.carList));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, so a caller that changes it alters what later binds and
     * callbacks see.
     */
    public Map<DataListBean, List<CarListBean>> getSelectedListMap() {
        return mSelectedListMap;
    }

    /**
     * Unlike updateData, the same list instance is kept and only emptied, so getItemCount then
     * returns 0.
     */
    public void reset() {
        if (mCartList != null) {
            mCartList.clear();
        }
        if (mSelectedListMap != null) {
            mSelectedListMap.clear();
        }
        isSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Whether all of the shop's goods are selected. For example, 3 goods with 3 selected is
     * checked and 3 with 2 selected is not. A shop with no goods is never checked.
     */
    private boolean isAllSelected(DataListBean cartBean) {
        List<CarListBean> selectedList = mSelectedListMap.get(cartBean);
        return selectedList != null && !selectedList.isEmpty() && selectedList.size() == cartBean.carList.size();
    }

    /**
     * Each call replaces any earlier click listener on the view, which matters because holders are
     * rebound for other shops.
     */
    private void clickToOpenShop(View view, DataListBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopInfoActivity.start(mContext, bean.userId, true, "N", true);
            }
        });
    }

    /**
     * Derives the free-shipping hint from the shop's threshold and the selected goods that
     * Utils.checkGoodsValid accepts. Each valid good adds dealPrice × carCnt. For example, a
     * threshold of 99 with one valid good at 30 × 2 gives 60, so the hint shows 39 still needed. A
     * total of 99 or more shows the reached text, and a total of 0 shows the threshold itself.
     */
    private void setPostageView(TextView postageHintView, DataListBean userInfoBean) {
        if ("Y".equals(userInfoBean.isShopPostage)) { // 如果开启满x包邮
            BigDecimal shopPostage = new BigDecimal(userInfoBean.shopPostage);
            BigDecimal payAmount = BigDecimal.ZERO;

            List<CarListBean> selectedGoodsList = mSelectedListMap.get(userInfoBean);
            if (selectedGoodsList != null && !selectedGoodsList.isEmpty()) {
                for (CarListBean carBean : selectedGoodsList) {
                    if (Utils.checkGoodsValid(carBean.status, carBean.dealCnt)) {
                        // Invalid goods are skipped. When every selected good is invalid,
                        // payAmount stays 0 and the hint falls back to showing the threshold.
                        payAmount = payAmount.add(new BigDecimal(carBean.dealPrice).multiply(new BigDecimal(carBean.carCnt)));
                    }
                }
            }

            if (payAmount.compareTo(BigDecimal.ZERO) == 0) { // 未选中商品
                postageHintView.setText(String.format(mContext.getString(R.string.str_shop_set_postage), userInfoBean.shopPostage));
            } else if (payAmount.compareTo(shopPostage) >= 0) { // 选中商品价格大于店铺设置满x包邮
                postageHintView.setText(Utils.createSpanned(String.format(mContext.getString(R.string.str_todo_item_text), "", mContext.getString(R.string.str_have_been_postaged))));
            } else {
                postageHintView.setText(Utils.createSpanned(String.format(mContext.getString(R.string.str_less_for_shipping), shopPostage.subtract(payAmount))));
            }
        } else {
            // Clearing the text matters because the holder may be recycled from a shop that had
            // free shipping, and its old hint would otherwise stay.
            postageHintView.setText("");
        }
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkBox;

        private ImageView portraitView;
        private View shopContainer;
        private TextView shopNameView;
        private TextView levelView;
        private ImageView tagView;
        private TextView postageHintView;
        private RecyclerView recyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_selected);
            portraitView = itemView.findViewById(R.id.iv_portrait);
            shopContainer = itemView.findViewById(R.id.ll_person_container);
            shopNameView = itemView.findViewById(R.id.tv_publisher);
            levelView = itemView.findViewById(R.id.tv_publisher_level);
            tagView = itemView.findViewById(R.id.iv_publisher_tag);
            postageHintView = itemView.findViewById(R.id.tv_postage_hint);
            recyclerView = itemView.findViewById(R.id.rv_items);
        }
    }

    /**
     * onSelectedItem fires after row-level selection changes and after edits to selected goods,
     * always with the live map. onDelete carries the good that was long-pressed.
     */
    public interface OnSelectedItemListener {

        void onSelectedItem(Map<DataListBean, List<CarListBean>> selectedListMap);


        void onDelete(CarListBean bean);
    }

}
