/*
 * Runs a payment-result query through a loader and passes a parsed result to the view.
 * searchPayResult restarts the loader, onCreateLoader builds a SearchPayResultLoader from the same
 * bundle, and onLoadFinished parses the JSON reply with Gson. It calls showPayResult only when the
 * reply's code equals 10000.
 */
package com.norvetra.app.pay.result;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;

public class PayResultPresenter implements PayResultContract.Presenter {
    private Context mContext;
    private LoaderManager mLoadManager;
    private PayResultContract.View mView;

    public PayResultPresenter(Context context, LoaderManager loadManager,
                              PayResultContract.View view) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mView = view;
    }

    @Override
    public void searchPayResult(Bundle bundle) {
        // The id is the callback object's hash and never changes, so a repeated search replaces
        // the earlier loader rather than running beside it.
        mLoadManager.restartLoader(searchPayResultCallback.hashCode(), bundle,
                searchPayResultCallback);
    }

    /**
     * 查询支付结果 异步回调
     */
    private LoaderManager.LoaderCallbacks<String> searchPayResultCallback = new LoaderManager
            .LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SearchPayResultLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // An empty reply, JSON that fails to parse and any code other than 10000 all leave the
            // view untouched.
            if (!TextUtils.isEmpty(data)) {
                try {
                    SearchPayResultBean searchPayResultBean = new Gson().fromJson(data,
                            SearchPayResultBean.class);
                    if (searchPayResultBean.code == 10000) {
                        mView.showPayResult(searchPayResultBean.getResultObject());
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
