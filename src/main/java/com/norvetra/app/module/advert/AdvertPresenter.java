/*
 * Fetches advert data for a placement through a LoaderManager and hands the first entry to the
 * view. getAdvertData starts the load. The callback parses the returned JSON string with Gson and
 * calls showAdvertInfo only when the parse succeeds with a non-empty list.
 */
package com.norvetra.app.module.advert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.norvetra.bean.AdvertPlaceBean;
import com.norvetra.app.norvetra.loader.GetAdvertInforLoader;

import java.util.List;

public class AdvertPresenter implements AdvertContract.Presenter {

    private Context mContext;
    private LoaderManager mLoadManager;
    private AdvertContract.View mView;

    public AdvertPresenter(Context context, LoaderManager loaderManager, AdvertContract.View view) {
        this.mContext = context;
        this.mLoadManager = loaderManager;
        this.mView = view;
    }

    @Override
    public void getAdvertData(String putPlace) {
        Bundle bundle = new Bundle();
        bundle.putString("putPlace", putPlace);
        // The loader id comes from the callback's hash, so it stays the same for this presenter;
        // restartLoader discards any loader already running under that id before starting a new
        // one.
        mLoadManager.restartLoader(mAdvertCallback.hashCode(), bundle, mAdvertCallback);
    }

    private LoaderManager.LoaderCallbacks<String> mAdvertCallback
            = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetAdvertInforLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                // Empty or null data leaves the view untouched.
                if (!TextUtils.isEmpty(data)) {
                    AdvertPlaceBean bean = new Gson().fromJson(data, AdvertPlaceBean.class);
                    // Only a response whose code equals 10000 is read further.
                    if (bean.code == 10000) {
                        List<AdvertPlaceBean.ResultObjectBean.AdvertListBean> advertList
                                = bean.getResultObject().getAdvertList();
                        if (advertList != null && advertList.size() > 0) {
                            // Only the first advert in the list is shown, even when more are
                            // returned.
                            AdvertPlaceBean.ResultObjectBean.AdvertListBean advertBean = advertList.get(0);
                            if (advertBean != null) {
                                mView.showAdvertInfo(advertBean);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // No loader data is kept here, so there is nothing to release.
        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
