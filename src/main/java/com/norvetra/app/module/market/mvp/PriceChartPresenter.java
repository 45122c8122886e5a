/*
 * Loads price-trend data through the Android LoaderManager and gives the parsed result to the
 * view. loadPriceChartTrend packs the filters into a Bundle and restarts a loader. The callback
 * builds a MarketPriceTrendLoader from that Bundle, and once text arrives it parses it with Gson
 * and passes the result object on.
 */
package com.norvetra.app.module.market.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.module.market.loader.MarketPriceTrendLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;

public class PriceChartPresenter implements PriceChartContract.Presenter {
    private LoaderManager mLoadManager;
    private Context mContext;
    private PriceChartContract.View mView;

    public PriceChartPresenter(Context context, LoaderManager loadManager, PriceChartContract.View priceView) {
        mContext = context;
        mLoadManager = loadManager;
        mView = priceView;
    }

    @Override
    public void loadPriceChartTrend(String marketId, String typeId, String dateRange,String cateTag,String cateFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("marketId", marketId);
        bundle.putString("typeId", typeId);
        // The date range is stored under the key selectedTime.
        bundle.putString("selectedTime", dateRange);
        bundle.putString("cateTag", cateTag);
        bundle.putString("cateFrom", cateFrom);
        // The id is the callback's hash code, so every call restarts the same loader with the new
        // Bundle rather than adding a second one.
        mLoadManager.restartLoader(mMarketPriceTrendCallback.hashCode(), bundle, mMarketPriceTrendCallback);
    }

    private YBLoaderCallbacks<String> mMarketPriceTrendCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new MarketPriceTrendLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    MarketPriceTrendBean bean = new Gson().fromJson(data, MarketPriceTrendBean.class);
                    // Only a response code of 10000 reaches the view; empty text, any other code
                    // or a parse exception leaves the view untouched.
                    if (bean.code == 10000) {
                        mView.showPriceChartTrendResult(bean.resultObject);
                    }
                }
            } catch (Exception e) {

            }


        }
    };
}
