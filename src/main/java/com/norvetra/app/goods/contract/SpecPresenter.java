/*
 * Loads the goods spec list through the LoaderManager and returns either the spec rows or an error
 * message to the view. Each call restarts a SpecListLoader with the given Bundle, and the result
 * is parsed with Gson into GoodsSpecBean.
 */
package com.norvetra.app.goods.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.goods.bean.GoodsSpecBean;
import com.norvetra.app.wode.loader.SpecListLoader;

public class SpecPresenter implements SpecContract.Presenter {

    private Context mContext;

    private LoaderManager mLoadManager;

    private SpecContract.View mView;

    public SpecPresenter(Context context, LoaderManager loadManager, SpecContract.View view) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mView = view;
    }

    @Override
    public void getSpecList(Bundle b) {
        // Reusing the callback's hashCode as the id makes repeated calls replace the previous load
        // instead of returning its cached result.
        mLoadManager.restartLoader(getSpecListCallback.hashCode(), b, getSpecListCallback);
    }

    private LoaderManager.LoaderCallbacks<String> getSpecListCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SpecListLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // This default message is shown when the data is empty or parsing or reading the
            // result throws.
            String msg = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)) {
                    GoodsSpecBean bean = new Gson().fromJson(data, GoodsSpecBean.class);
                    if (10000 == bean.code) {
                        // A missing resultObject throws here; the exception is caught below and
                        // the default message is shown.
                        mView.showSpecList(bean.resultObject.dataList);
                        return;
                    } else {
                        msg = bean.message;
                    }
                }
            } catch (Exception ignored) {
            }
            mView.showError(msg);
        }

        // Nothing from the loader is held here, so nothing needs releasing on reset.
        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
