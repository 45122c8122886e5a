/*
 * Turns goods-detail and price-trend requests into LoaderManager loads and hands the parsed JSON
 * back to the view. Each public method packs its arguments into a Bundle and restarts the loader
 * bound to one callback. That callback's onCreateLoader builds the matching loader from the
 * Bundle, and onLoadFinished parses the returned string with Gson. A details result either reaches
 * the view or ends in showError, while a price trend request that does not succeed leaves the view
 * untouched.
 */
package com.norvetra.app.module.mall.mvp.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.module.mall.bean.MallGoodsDetailsBean;
import com.norvetra.app.module.mall.loader.MallGoodsDetailsLoader;
import com.norvetra.app.module.mall.loader.MallGoodsPriceTrendLoader;
import com.norvetra.app.module.market.bean.MarketPriceTrendBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;

public class MallGoodsDetailsPresenter implements MallGoodsDetailsContract.Presenter {

    private Context mContext;
    private LoaderManager mLoaderManager;
    private MallGoodsDetailsContract.View mView;

    public MallGoodsDetailsPresenter(Context context, LoaderManager loaderManager,
                                     MallGoodsDetailsContract.View view) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mView = view;
    }

    private YBLoaderCallbacks<String> mLoadGoodsDetailsCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MallGoodsDetailsLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Default message used when data is empty or parsing throws; it is replaced by the
            // server's message when the JSON parses but its code is not 10000.
            String errorHit = mContext.getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    MallGoodsDetailsBean bean = new Gson().fromJson(data, MallGoodsDetailsBean.class);
                    if (10000 == bean.code) {
                        mView.showGoodsDetailsSuccess(bean.resultObject);
                        // Returning here keeps the showError call below from also firing after the
                        // success callback.
                        return;
                    }
                    errorHit = bean.message;
                }
            } catch (Exception ignored) {
            }
            mView.showError(errorHit);
        }
    };

    private YBLoaderCallbacks<String> mLoadGoodsPriceTrendCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MallGoodsPriceTrendLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Any outcome other than code 10000, including empty data or a parse exception, ends
            // with nothing sent to the view.
            try {
                if (!TextUtils.isEmpty(data)) {
                    MarketPriceTrendBean bean = new Gson().fromJson(data, MarketPriceTrendBean.class);
                    if (10000 == bean.code) {
                        mView.showGoodsPriceTrendSuccess(bean.resultObject);
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public void loadGoodsDetails(String mallGoodsId) {
        Bundle params = new Bundle();
        params.putString("mallGoodsId", mallGoodsId);

        // The callback's hashCode serves as the loader id, and restartLoader drops any running
        // load with that id and starts over with the new Bundle, so the latest goods id wins.
        mLoaderManager.restartLoader(mLoadGoodsDetailsCallback.hashCode(), params,
                mLoadGoodsDetailsCallback);
    }

    @Override
    public void loadGoodsPriceTrend(String mallGoodsId, String selectedTimeRange) {
        Bundle params = new Bundle();
        params.putString("mallGoodsId", mallGoodsId);
        params.putString("selectedTime", selectedTimeRange);

        mLoaderManager.restartLoader(mLoadGoodsPriceTrendCallback.hashCode(), params,
                mLoadGoodsPriceTrendCallback);
    }
}
