/*
 * Fetches the multi-level goods catalog and submits new goods through LoaderManager, reporting
 * each reply to the view. The catalog request uses a UserIdLoader on a fixed path, while the
 * submit request builds a ReleaseMallGoodsLoader from the caller's Bundle. Submit replies split
 * three ways by code: 10000 goes to showCommitNewGoodsSuccess, 20006 goes to showCommitWarnHint,
 * and anything else, including unparsable data, goes to showError.
 */
package com.norvetra.app.module.mall.mvp.release;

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
import com.norvetra.app.marketsituation.bean.AttentionReturnBean;
import com.norvetra.app.module.mall.bean.MallMultiCatalogBean;
import com.norvetra.app.module.mall.loader.ReleaseMallGoodsLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;

public class MallReleasePresenter implements MallReleaseContract.Presenter {
    private Context mContext;
    private LoaderManager mLoaderManager;
    private MallReleaseContract.View mView;

    public MallReleasePresenter(Context context, LoaderManager loaderManager,
                                MallReleaseContract.View view) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mView = view;
    }

    private YBLoaderCallbacks<String> mLoadMultiCatalogCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle bundle) {
            return new UserIdLoader(mContext, "/mall/json/toShowMallMultiCatalogList");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    MallMultiCatalogBean bean = new Gson().fromJson(data, MallMultiCatalogBean.class);
                    if (10000 == bean.code) {
                        // The whole bean is handed over rather than a single result field, and
                        // other codes or parse failures show nothing.
                        mView.showMallMultiCatalog(bean);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    private YBLoaderCallbacks<String> mCommitNewGoodsCallback = new YBLoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
            return new ReleaseMallGoodsLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // Fallback text for empty or unparsable data.
            String errorHit = mContext.getString(R.string.str_data_error);
            try {
                if (!TextUtils.isEmpty(data)) {
                    AttentionReturnBean bean = new Gson().fromJson(data, AttentionReturnBean.class);
                    if (10000 == bean.code) {
                        mView.showCommitNewGoodsSuccess(bean.resultObject);
                        return;
                    } else if (20006 == bean.code) {
                        // For this code the view receives the raw JSON string instead of the
                        // bean's message, so any detail has to be extracted from that string.
                        mView.showCommitWarnHint(bean.code, data);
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
    public void loadMallMultiCatalog() {
        mLoaderManager.restartLoader(mLoadMultiCatalogCallback.hashCode(), null,
                mLoadMultiCatalogCallback);
    }

    @Override
    public void toCommitMallGoods(Bundle args) {
        // Because the load is restarted by id, a second submit made before the first finishes
        // replaces it, and the callback then reports only the newer load's result.
        mLoaderManager.restartLoader(mCommitNewGoodsCallback.hashCode(), args,
                mCommitNewGoodsCallback);
    }
}
