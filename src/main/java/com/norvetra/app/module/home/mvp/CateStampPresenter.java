/*
 * Loads goods for a category through a LoaderManager and reports either the parsed list or an
 * error message to the view. getCateStampList restarts the loader with the given arguments, and
 * onCreateLoader builds a HotGoodsCategoryLoader. onLoadFinished then parses the JSON with Gson
 * and picks which view method to call.
 */
package com.norvetra.app.module.home.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.home.bean.HotGoodsCategoryBean;
import com.norvetra.app.module.home.loader.HotGoodsCategoryLoader;

public class CateStampPresenter implements CateStampContract.Presenter{

    private LoaderManager mLoaderManager;
    private Context mContext;
    private CateStampContract.View mView;

    public CateStampPresenter(Context context, LoaderManager loaderManager,CateStampContract.View view) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mView = view;
    }

    @Override
    public void getCateStampList(Bundle args) {
        // The callback's hash code serves as the loader id, so each call replaces the previous
        // load for this presenter and runs again with the new arguments.
        mLoaderManager.restartLoader(loadCateStampListCallback.hashCode(), args, loadCateStampListCallback);
    }

    /**
     * 通过分类加载其下商品
     */
    private LoaderManager.LoaderCallbacks<String> loadCateStampListCallback = new LoaderManager.LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int i, @Nullable Bundle args) {
            return new HotGoodsCategoryLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Starts as the generic data error text and is kept for empty responses and for parse
            // failures.
            String errorMsg = mContext.getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    HotGoodsCategoryBean categoryBean = new Gson().fromJson(data, HotGoodsCategoryBean.class);
                    // Only code 10000 counts as success; any other code shows the message from the
                    // response.
                    if (categoryBean.code == 10000) {
                        mView.showCateStampListSuccess(categoryBean.resultList);
                        return;
                    }
                    errorMsg = categoryBean.message;
                }
            } catch (Exception ignored) {
            }
            // Reached for empty data, a non-success code, or an exception such as malformed JSON.
            mView.showError(errorMsg);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {

        }
    };

}
