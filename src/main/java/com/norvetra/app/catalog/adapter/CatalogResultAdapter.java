/*
 * Binds search-result rows of code, name and price through BaseQuickAdapter, which inflates
 * item_catalog_result and calls convert for each item. A tap on a row hands the whole item to the
 * listener given to setOnItemClickListener.
 */
package com.norvetra.app.catalog.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.catalog.bean.ResultListBean;

import java.util.List;

/**
 * 目录模块--搜索结果页面适配器
 */
public class CatalogResultAdapter extends BaseQuickAdapter<ResultListBean, BaseViewHolder> {
    private Context mContext;

    public CatalogResultAdapter(Context context, List<ResultListBean> data) {
        super(R.layout.item_catalog_result, data);
        this.mContext = context;
    }

    /**
     * Must be set before any row can be tapped, because the click lambda calls it without a null
     * check.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(ResultListBean resultListBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResultListBean item) {

        helper.setText(R.id.tv_code, item.code)
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_price, item.price);
        // Only an exact "Y" in isRaise paints the price red; null or any other value gets
        // priceDes. Both branches set a colour, so a recycled row never keeps the previous colour.
        if ("Y".equals(item.isRaise)) {
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.redMain));
        } else {
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.priceDes));
        }
        helper.itemView.setOnClickListener(view -> onItemClickListener.itemClick(item));
    }
}
