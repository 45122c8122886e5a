/*
 * Binds each market situation entry to an item_catalog_result row showing code, name and price. It
 * colors the price by the entry's raise flag and reports row clicks to a listener as adapter
 * positions.
 */
package com.norvetra.app.module.market.dapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.marketsituation.bean.MarketSituationBean;

import java.util.List;

public class MarketItemAdapter extends BaseQuickAdapter<MarketSituationBean.ResultObjectBean.CdlistBean, BaseViewHolder> {


    private Context mContext;
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The context is kept so that convert can resolve colors.
     */
    public MarketItemAdapter(Context context, List<MarketSituationBean.ResultObjectBean.CdlistBean> data) {
        super(R.layout.item_catalog_result, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketSituationBean.ResultObjectBean.CdlistBean item) {
        helper.setText(R.id.tv_code, item.code);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_price, item.price);

        // Only an isRaise of exactly "Y" gives redMain. Any other value, including null, gives
        // priceDes.
        helper.setTextColor(R.id.tv_price, ("Y".equals(item.isRaise))?mContext.getResources().getColor(R.color.redMain):mContext.getResources().getColor(R.color.priceDes));

        helper.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, so it reflects the row's current place.
            // The listener is called without a null check, so it must be set before any row is
            // tapped.
            onItemClickListener.itemClick(helper.getAdapterPosition());
        });
    }


    public interface OnItemClickListener {
        void itemClick(int position);
    }


}
