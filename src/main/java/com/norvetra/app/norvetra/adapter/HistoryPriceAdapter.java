/*
 * Shows history price rows of date, unit and price through BaseQuickAdapter, which calls convert
 * for each item of the list given to the constructor.
 */
package com.norvetra.app.norvetra.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.bean.HistoryPriceBean;

import java.util.List;

public class HistoryPriceAdapter extends BaseQuickAdapter<HistoryPriceBean.ResultListBean, BaseViewHolder> {
    private String mUnitName;//单位名称

    public HistoryPriceAdapter(String unitName,List<HistoryPriceBean.ResultListBean> datas) {
        super(R.layout.item_magcardprice, datas);
        mUnitName = unitName;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryPriceBean.ResultListBean item) {
        helper.setText(R.id.tv_date,item.time);
        // When Utils.isEmpty reports the item's unit as empty, the unit name passed to the
        // constructor is shown instead.
        helper.setText(R.id.tv_unit,Utils.isEmpty(item.unit) ? mUnitName : item.unit);
        helper.setText(R.id.tv_price,item.price);

    }
}
