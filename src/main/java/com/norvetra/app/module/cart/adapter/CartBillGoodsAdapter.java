/*
 * Binds a list of CarListBean items to the bill item layout: cover, title with type icons, price,
 * quantity, category, condition and bond. Binding is split into package-level helpers, so
 * CartBatchActionAdapter can reuse them with its own list and its own count field. The
 * context-only constructor leaves mCartList null, so getItemCount returns 0 unless a subclass
 * overrides it.
 */
package com.norvetra.app.module.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.module.cart.bean.CarListBean;
import com.norvetra.app.module.options.IconTypeOptions;
import com.norvetra.app.utils.GlideUtils;
import com.norvetra.app.utils.Utils;

import java.util.List;

public class CartBillGoodsAdapter extends RecyclerView.Adapter<CartBillGoodsAdapter.ViewHolder> {

    protected Context mContext;
    private List<CarListBean> mCartList;

    /**
     * Used by subclasses that keep their own list. mCartList stays null.
     */
    CartBillGoodsAdapter(Context context) {
        mContext = context;
    }

    CartBillGoodsAdapter(Context context, List<CarListBean> list) {
        this(context);

        mCartList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.adapter_shopping_cart_bill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CarListBean bean = mCartList.get(position);

        setCoverView(holder, bean.picUrl);
        setStampNameView(holder, bean.title, bean.type, bean.gradeType, bean.bond, bean.numType);
        // The quantity here is carCnt. The batch subclass passes dealCnt instead.
        setPriceTradeView(holder, bean.dealPrice, bean.carCnt, bean.unitName);
        setCategoryConditionView(holder, bean.categoryName, bean.conditionName);
    }

    @Override
    public int getItemCount() {
        return mCartList != null ? mCartList.size() : 0;
    }

    /**
     * contentView, checkedView, refundIconView and maskingView are found here but changed only by
     * the subclass bind. This class's own binding leaves them as the layout sets them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView checkedView;
        ImageView coverView;
        TextView stampNameView;
        TextView priceView;
        TextView tradeNumView;
        TextView categoryView;
        TextView conditionView;
        TextView bondView;
        View refundIconView;
        View maskingView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.ll_content);
            checkedView = itemView.findViewById(R.id.iv_selected);
            coverView = itemView.findViewById(R.id.img_stampCover);
            stampNameView = itemView.findViewById(R.id.tv_stampName);
            priceView = itemView.findViewById(R.id.tv_price);
            categoryView = itemView.findViewById(R.id.tv_category);
            conditionView = itemView.findViewById(R.id.tv_condition);
            bondView = itemView.findViewById(R.id.tv_bond);
            tradeNumView = itemView.findViewById(R.id.tv_trade_num);
            refundIconView = itemView.findViewById(R.id.iv_refund);
            maskingView = itemView.findViewById(R.id.view_masking);
        }
    }

    void setCoverView(ViewHolder holder, String url) {
        GlideUtils.loadCenterCropImage(url, holder.coverView);
    }

    void setStampNameView(ViewHolder holder, String name, String ctype, String preStyle, String bond, String numType) {
        boolean hasBond = Utils.hasBondAmount(bond);
        // The bond type is "2" when a bond amount exists and "1" otherwise.
        holder.stampNameView.setText(new IconTypeOptions.Builder(mContext, name, "0", ctype)
                .setBondType(hasBond ? "2" : "1")
                .setGradeType(preStyle)
                .setNumType(numType).build().createTextSpannable());

        // The bond view is hidden explicitly, so a recycled row cannot show a stale bond.
        if (hasBond) {
            holder.bondView.setVisibility(View.VISIBLE);
            holder.bondView.setText(Utils.createSpanned(mContext.getString(R.string.str_bond_single_price, bond)));
        } else {
            holder.bondView.setVisibility(View.GONE);
        }
    }

    void setPriceTradeView(ViewHolder holder, String price, String tradeNum, String unitName) {
        holder.priceView.setText(Utils.createSpanned(mContext.getString(R.string.str_price_unit), price, unitName));
        // For example, tradeNum "3" with unitName "pcs" shows "x3pcs".
        holder.tradeNumView.setText(String.format("x%s%s", tradeNum, unitName));
    }

    void setCategoryConditionView(ViewHolder holder, String category, String condition) {
        holder.categoryView.setText(category);
        holder.conditionView.setText(condition);
    }

}
