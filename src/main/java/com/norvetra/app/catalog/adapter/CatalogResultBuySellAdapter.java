/*
 * Lists trade records for a catalog search result; each row shows a title drawn by
 * TitleIconOptions, a count with its unit and a unit price. Rows come only from setList, which
 * also stores the type that decides where a tap goes. With "newQueryOrders" a tap opens the
 * deal-detail screen keyed by goods and order id; otherwise it opens the goods-detail screen.
 * Until setList is called the list is null and getItemCount reports zero rows.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CalalogResulBuyAndSellBean;
import com.norvetra.app.module.widget.builder.TitleIconOptions;
import com.norvetra.app.utils.AutoUtils;
import com.norvetra.app.utils.TimeCommonUtils;
import com.norvetra.app.widgets.YBIconLayout;
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity;
import com.norvetra.app.norvetra.activity.NewGoodsDetailActivity;

import java.util.List;

/**
 * 目录模块--搜索结果页面交易数据适配器
 */
public class CatalogResultBuySellAdapter extends RecyclerView.Adapter<CatalogResultBuySellAdapter.MainBuyAndSellViewHolder> {
    /**
     * Null until setList is first called; getItemCount guards that case.
     */
    private List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> mDataList;
    private Context mContext;
    /**
     * Read at click time, not bind time, so a later setList also changes where rows already on
     * screen lead.
     */
    private String mType;

    public CatalogResultBuySellAdapter(Context mContext, List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> list) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and the type together, then redraws every row; passing null
     * leaves zero rows.
     */
    public void setList(List<CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean> list, String type) {
        mDataList = list;
        this.mType = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainBuyAndSellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainbuyandsell, null);
        AutoUtils.auto(view);
        return new MainBuyAndSellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainBuyAndSellViewHolder holder, int position) {
        CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean dataListBean = mDataList.get(position);
        assignTitleView(holder.iconLayout, dataListBean);
        // Example: dealCnt "3" and unitName "pcs" give "3pcs"; %s prints a null field as "null".
        holder.tv_num.setText(String.format("%s%s", dataListBean.dealCnt, dataListBean.unitName));
        // With dealPrice "12.5" and unitName "pcs" this shows "¥12.5/pcs"; the price is printed as
        // given, with no formatting.
        holder.tv_priceAndUnit.setText(String.format("¥%s/%s", dataListBean.dealPrice, dataListBean.unitName));
        clickItemAction(holder.itemView, dataListBean);
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    static class MainBuyAndSellViewHolder extends RecyclerView.ViewHolder {
        YBIconLayout iconLayout;
        public TextView tv_num;
        public TextView tv_priceAndUnit;

        MainBuyAndSellViewHolder(View view) {
            super(view);
            iconLayout = (YBIconLayout) view.findViewById(R.id.tv_title_icon);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_priceAndUnit = (TextView) view.findViewById(R.id.tv_priceAndUnit);
        }
    }

    /**
     * Collects title, type, color, bondType, gradeType and numType into the builder, and load()
     * then draws them into the given YBIconLayout.
     */
    private void assignTitleView(YBIconLayout iconLayout, CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean dataListBean) {
        TitleIconOptions builder = new TitleIconOptions.Builder(mContext, dataListBean.title, iconLayout)
                .setLayoutInfo(dataListBean.type, dataListBean.color, dataListBean.bondType)
                .setGradeType(dataListBean.gradeType)
                .setNumType(dataListBean.numType)
                .build();
        builder.load();
    }

    private void clickItemAction(View view, final CalalogResulBuyAndSellBean.ResultObjectBean.DataListBean dataListBean) {
        view.setOnClickListener(view1 -> {
            // A tap that TimeCommonUtils.isFastDoubleClick reports as too quick is dropped, so a
            // double tap starts one screen.
            if (TimeCommonUtils.isFastDoubleClick()) return;
            // Only type values "1" to "4" open anything; null or any other type makes the tap a
            // no-op in both modes.
            String mShowType = dataListBean.type;
            if ("newQueryOrders".equals(mType)) {
                if ("1".equals(mShowType) || "2".equals(mShowType)) {
                    Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                    intent.putExtra("goodsId", dataListBean.oid);
                    intent.putExtra("ordersId", dataListBean.ordersId);
                    intent.putExtra("state", "deal");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if ("3".equals(mShowType) || "4".equals(mShowType)) {
                    Intent intent = new Intent(mContext, NewDealDetailsActivity.class);
                    intent.putExtra("goodsId", dataListBean.oid);
                    intent.putExtra("ordersId", dataListBean.ordersId);
                    intent.putExtra("state", "deal");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                if ("1".equals(mShowType) || "2".equals(mShowType)) {
                    Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                    // The key here is lower-case "goodsid", unlike "goodsId" for the deal screen,
                    // so the two must not be swapped.
                    intent.putExtra("goodsid", dataListBean.oid);
                    mContext.startActivity(intent);
                } else if ("3".equals(mShowType) || "4".equals(mShowType)) {
                    Intent intent = new Intent(mContext, NewGoodsDetailActivity.class);
                    intent.putExtra("goodsid", dataListBean.oid);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
