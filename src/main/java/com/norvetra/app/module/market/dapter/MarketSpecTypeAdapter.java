/*
 * Binds each type's price entry to a row showing the title with its spec, the price, the change
 * and the percent, and tints both change fields by the sign of the change. Tapping the percentage
 * area opens price history for a logged-in user, using fields from the item and from the
 * MarketInfo given to updateMarketInfo, so that call must come before any tap. When no user is
 * logged in, the tap goes to the listener instead.
 */
package com.norvetra.app.module.market.dapter;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvetra.app.R;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.module.market.bean.MarketInfo;
import com.norvetra.app.module.market.bean.MarketSpecTypeBean;
import com.norvetra.app.utils.StringUtil;
import com.norvetra.app.utils.Utils;
import com.norvetra.app.norvetra.activity.HistoryPriceActivity;

import java.util.List;

public class MarketSpecTypeAdapter extends BaseQuickAdapter<MarketSpecTypeBean.ResultListBean, BaseViewHolder> {
    private OnClickPriceItemListener mListener;

    private String mCateFrom;
    private MarketInfo mMarketInfo;

    /**
     * Stores the market details whose tag, otherName, pubDays and pubDate are sent to the history
     * screen on each tap.
     */
    public void updateMarketInfo(MarketInfo marketInfo) {
        this.mMarketInfo = marketInfo;
    }

    /**
     * cateFrom is passed on to every history screen opened from this list.
     */
    public MarketSpecTypeAdapter(Context context, List<MarketSpecTypeBean.ResultListBean> data, String cateFrom, OnClickPriceItemListener listener) {
        super(R.layout.item_layout_market_spec_type, data);
        mContext = context;
        mCateFrom = cateFrom;
        mListener = listener;
    }

    private Context mContext;

    @Override
    protected void convert(BaseViewHolder helper, MarketSpecTypeBean.ResultListBean item) {
        // The string resource is a format that takes the title and then the spec type, and the
        // result is rendered as HTML.
        helper.setText(R.id.tv_spec_type_info, Html.fromHtml(String.format(mContext.getString(R.string.str_market_number_type_info), item.title, item.specType)));
        helper.setText(R.id.tv_price, Utils.getString(item.price));
        helper.setText(R.id.tv_fluctuation, StringUtil.formatNumberString(item.fluctuation));
        // The percentage is formatted to two decimals, and a percent sign is appended.
        helper.setText(R.id.tv_percentage, String.format("%s%s", Utils.formatTextToTwoDecimal(item.percentage), "%"));
        // One color id, chosen from the fluctuation's text form, tints both the change and the
        // percentage, so the two always match.
        int colorId = Utils.getColorIdByFluctuation(String.valueOf(item.fluctuation));
        helper.setTextColor(R.id.tv_fluctuation, mContext.getResources().getColor(colorId));
        helper.setTextColor(R.id.tv_percentage, mContext.getResources().getColor(colorId));
        helper.getView(R.id.ll_percentage).setOnClickListener(v -> {
            // When no user is logged in, the listener receives null instead of the item and no
            // screen opens. A missing listener means the tap does nothing.
            if (!SharePreManager.getInstance().getUserIsLogin()) {
                if (mListener != null) {
                    mListener.onClickPriceItem(null);
                }
                return;
            }
            // The BigDecimal price and increasePrice are turned into text with Utils.getString,
            // while the max and min prices are passed as the strings they are stored as.
            HistoryPriceActivity.start(mContext,
                    item.marketId,
                    item.typeId, mMarketInfo.tag, mMarketInfo.otherName, mCateFrom, item.unitName, item.title, item.specType, mMarketInfo.pubDays, mMarketInfo.pubDate, Utils.getString(item.price), Utils.getString(item.increasePrice), item.maxPrice, item.minPrice);
        });
    }

    public interface OnClickPriceItemListener {
        void onClickPriceItem(MarketSpecTypeBean.ResultListBean data);
    }
}
