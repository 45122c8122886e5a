/*
 * Sends the share-award request through a LoaderManager and turns its JSON reply into a success or
 * error call on the view. Each request restarts the loader under one fixed id, the hash of the
 * single callback object, so a newer request replaces an unfinished one.
 */
package com.norvetra.app.module.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.module.order.loader.ShareAwardLoader;

public class SharePresenter implements ShareContract.Presenter {
    private Context mContext;
    private LoaderManager mLoaderManager;
    private ShareContract.View mView;

    public SharePresenter(Context mContext, LoaderManager mLoaderManager, ShareContract.View mView) {
        this.mContext = mContext;
        this.mLoaderManager = mLoaderManager;
        this.mView = mView;
    }


    @Override
    public void shareToAwardBean(Bundle bundle) {
        mLoaderManager.restartLoader(awardBeanCallback.hashCode(), bundle, awardBeanCallback);
    }


    /**
     * Creates a ShareAwardLoader from the award bundle and maps the reply: empty text gives the
     * generic data-error string, a parsed code of 10000 means success, and any other code shows
     * the server's message.
     */
    private YBLoaderCallbacks<String> awardBeanCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ShareAwardLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String errorMsg = mContext.getString(R.string.str_data_error);
            if (TextUtils.isEmpty(data)) {
                mView.showError(errorMsg);
                return;
            }
            try {
                ReleaseReturnBean beanResult = new Gson().fromJson(data, ReleaseReturnBean.class);
                if (beanResult.code == 10000) {
                    mView.showAwardSuccess();
                } else {
                    mView.showError(beanResult.message);
                }
            } catch (Exception e) {
                mView.showError(errorMsg);
            }
        }

    };
}
