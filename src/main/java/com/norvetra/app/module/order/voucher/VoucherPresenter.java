/*
 * Sends an order's payment-voucher upload and the fetch of an uploaded voucher through the Android
 * LoaderManager, then reports each result to the view. uploadVoucher and getUploadedVoucher each
 * restart a loader tied to one of two callback objects. That loader returns a raw string, which
 * the callback parses with Gson and turns into either a success call on the view or an error
 * message. Both callbacks share the context, loader manager and view given to the constructor.
 */
package com.norvetra.app.module.order.voucher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.order.bean.DealVoucherShowBean;
import com.norvetra.app.order.bean.UploadVoucherBean;
import com.norvetra.app.order.loader.DealVoucherShowLoader;
import com.norvetra.app.order.loader.UploadVoucherLoader;

public class VoucherPresenter implements VoucherContract.Presenter {
    private Context mContext;
    private VoucherContract.View mView;
    private LoaderManager mLoaderManager;

    /**
     * The loader id is this callback's hashCode, so repeated uploads reuse one id. restartLoader
     * then drops any upload still running and starts a new one from the latest Bundle.
     */
    private LoaderManager.LoaderCallbacks<String> mUploadVoucherCallback
            = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new UploadVoucherLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // A null or empty response gets a fixed upload-failure message, because there is
            // nothing to parse.
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                UploadVoucherBean bean = gson.fromJson(data, UploadVoucherBean.class);
                // Only code 10000 counts as success. Any other code shows the message the server
                // sent back.
                if (bean.code == 10000) {
                    mView.uploadVoucherSuccess();
                } else {
                    mView.showError(bean.message);
                }
            } else {
                mView.showError("上传凭证失败，请稍后再试");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
    private LoaderManager.LoaderCallbacks<String> mShowUploadedVoucherCallback
            = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Same flow as the upload callback, but a successful response passes the whole parsed
            // bean to the view for display.
            return new DealVoucherShowLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                DealVoucherShowBean bean = gson.fromJson(data, DealVoucherShowBean.class);
                if (bean.code == 10000) {
                    mView.showUploadedVoucher(bean);
                } else {
                    mView.showError(bean.message);
                }
            } else {
                mView.showError("获取凭证失败，请稍后再试");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    VoucherPresenter(Context context, LoaderManager loaderManager, VoucherContract.View view) {
        mContext = context;
        mLoaderManager = loaderManager;
        mView = view;
    }

    @Override
    public void uploadVoucher(Bundle bundle) {
        mLoaderManager.restartLoader(mUploadVoucherCallback.hashCode(), bundle, mUploadVoucherCallback);
    }

    @Override
    public void getUploadedVoucher(Bundle bundle) {
        mLoaderManager.restartLoader(mShowUploadedVoucherCallback.hashCode(), bundle, mShowUploadedVoucherCallback);
    }
}
