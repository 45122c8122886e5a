/*
 * Loads the hot category list and the goods list through LoaderManager and passes the parsed
 * lists, or an error message, to the view. Each public method restarts the loader bound to one
 * callback. The category loader is a UserIdLoader on a fixed mall path and takes no arguments,
 * while the goods loader is built from whatever Bundle the caller passes. Both callbacks follow
 * the same pattern: parse the JSON with Gson, hand over resultList when the code is 10000, and
 * otherwise call showError.
 */
package com.norvetra.app.module.mall.mvp.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.base.loader.UserIdLoader;
import com.norvetra.app.module.mall.bean.MallGoodsBean;
import com.norvetra.app.module.mall.bean.MallHotCategoryBean;
import com.norvetra.app.module.mall.loader.MallGoodsListLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;

public class MallGoodsListPresenter implements MallGoodsListContract.Presenter {
    private Context mContext;
    private LoaderManager mLoaderManager;
    private MallGoodsListContract.View mView;

    public MallGoodsListPresenter(Context context, LoaderManager loaderManager,
                                  MallGoodsListContract.View view) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mView = view;
    }

    private YBLoaderCallbacks<String> mLoadHotCategoryListCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            // The args Bundle is not used here; only the fixed path is given to the loader.
            return new UserIdLoader(mContext, "/mall/json/toShowMallHotCategoryList");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorHit = mContext.getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    MallHotCategoryBean bean = new Gson().fromJson(data, MallHotCategoryBean.class);
                    if (10000 == bean.code) {
                        mView.showHotCategoryList(bean.resultList);
                        return;
                    }
                    // A reply that parses but carries any other code shows the server's message,
                    // which Gson leaves null if that field is absent.
                    errorHit = bean.message;
                }
            } catch (Exception ignored) {
            }
            mView.showError(errorHit);
        }
    };

    private YBLoaderCallbacks<String> mLoadGoodsListCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new MallGoodsListLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            String errorHit = mContext.getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    MallGoodsBean bean = new Gson().fromJson(data, MallGoodsBean.class);
                    if (10000 == bean.code) {
                        mView.showGoodsList(bean.resultList);
                        return;
                    }
                    errorHit = bean.message;
                }
            } catch (Exception ignored) {
            }
            mView.showError(errorHit);
        }
    };

    @Override
    public void loadHotCategoryList() {
        mLoaderManager.restartLoader(mLoadHotCategoryListCallback.hashCode(), null,
                mLoadHotCategoryListCallback);
    }

    @Override
    public void loadGoodsList(Bundle bundle) {
        // The Bundle reaches MallGoodsListLoader unchanged through onCreateLoader, and restarting
        // replaces any goods load still in flight, so a newer call supersedes the previous
        // request.
        mLoaderManager.restartLoader(mLoadGoodsListCallback.hashCode(), bundle,
                mLoadGoodsListCallback);
    }
}
