/*
 * Shows market search hits as rows of a quick adapter, one per item. Each row shows code, name and
 * price, colours the price by the raise flag, and opens the market detail chart on tap for three
 * tag values. The context given to the constructor is used both to look up colours and to start
 * the chart screen.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.CatalogResulMarketBean;
import com.norvetra.app.module.market.MarketDetailsChartActivity;

import java.util.Arrays;
import java.util.List;

public class SearchMarketResultAdapter extends BaseQuickAdapter<CatalogResulMarketBean.ResultObjectBean.DataListBean, BaseViewHolder> {

    private Context mContext;

    public SearchMarketResultAdapter(Context context, List<CatalogResulMarketBean.ResultObjectBean.DataListBean> data) {
        super(R.layout.item_catalog_result, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CatalogResulMarketBean.ResultObjectBean.DataListBean item) {
        holder.setText(R.id.tv_code, item.code);
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_price, item.price);
        // Only the exact string "Y" picks redMain; null, empty or any other value falls back to
        // priceDes.
        holder.setTextColor(R.id.tv_price,"Y".equals(item.isRaise) ? mContext.getResources().getColor(R.color.redMain) : mContext.getResources().getColor(R.color.priceDes));


        holder.itemView.setOnClickListener(v -> {
            String tag = item.tag;
            // Rows with any other tag, or none, ignore the tap; the listener uses the item that
            // was bound when convert ran for this row.
            if (!TextUtils.isEmpty(tag) && Arrays.asList("coin", "magcard", "stamp").contains(tag)) {
                MarketDetailsChartActivity.start(mContext, item.oid, item.code, item.tag, "ss", "");
            }
        });
    }
}
