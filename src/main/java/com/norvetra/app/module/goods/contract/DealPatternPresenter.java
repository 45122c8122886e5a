/*
 * Loads the deal pattern through a LoaderManager and forwards the parsed result to its view.
 * loadDealPattern restarts a DealPatternV2Loader with the caller's Bundle. The callback then
 * parses the returned JSON with Gson and calls showDealPatternResult only when the response code
 * is 10000.
 */
package com.norvetra.app.module.goods.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.module.goods.bean.DealPatternV2;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.norvetra.loader.DealPatternV2Loader;

public class DealPatternPresenter implements DealPatternContract.Presenter {


    private Context mContext;
    private LoaderManager mLoaderManager;
    private DealPatternContract.View mView;

    public DealPatternPresenter(Context context, LoaderManager mLoaderManager, DealPatternContract.View mView) {
        this.mContext = context;
        this.mLoaderManager = mLoaderManager;
        this.mView = mView;
    }

    @Override
    public void loadDealPattern(Bundle args) {
        // Using the callback's hashCode as the loader id means every call reuses one id, so
        // restartLoader discards any earlier load and starts again with the new args.
        mLoaderManager.restartLoader(mLoadDealPatternCallback.hashCode(), args, mLoadDealPatternCallback);
    }

    private YBLoaderCallbacks<String> mLoadDealPatternCallback = new YBLoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DealPatternV2Loader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String json) {
            // An empty response, a code other than 10000 or a parse exception ends without any
            // call to the view.
            if (!TextUtils.isEmpty(json)) {
                try {
                    Gson gson = new Gson();
                    DealPatternV2 dealPattern = gson.fromJson(json, DealPatternV2.class);
                    if (10000 == dealPattern.code) {
                        mView.showDealPatternResult(dealPattern.resultObject);

                    }
                } catch (Exception e) {

                }
            }
        }
    };
}
