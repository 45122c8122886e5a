/*
 * Fetches two lists for the see-more screen by starting loaders through the activity's support
 * LoaderManager. Each request method picks one callback, which builds the matching loader, parses
 * the returned JSON string with Gson and passes the outcome back to the activity. A response
 * counts as successful only when its code field equals 10000.
 */
package com.norvetra.app.norvetra.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.norvetra.activity.SeeMoreActivity;
import com.norvetra.app.norvetra.bean.DealSuccessBean;
import com.norvetra.app.norvetra.bean.SeeMoreGoodsBean;
import com.norvetra.app.norvetra.contract.SeeMoreContract;
import com.norvetra.app.norvetra.loader.GoodsDealSuccessLoader;
import com.norvetra.app.norvetra.loader.SeeMoreLoader;

public class SeeMorePresenter implements SeeMoreContract.Presenter {

    /**
     * Serves as loader context, LoaderManager owner and result target in every callback.
     */
    private SeeMoreActivity mActivity;

    public SeeMorePresenter(SeeMoreActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void getMoreGoods(Bundle bundle) {
        // A null bundle starts no load, so the activity's progress state is not cleared by this
        // presenter.
        if (bundle != null) {
            // The callback's hashCode is the loader id, so repeated calls reuse one id and
            // restartLoader drops the previous load in favour of the new arguments.
            mActivity.getSupportLoaderManager().restartLoader(getMoreGoodsCallback.hashCode(), bundle, getMoreGoodsCallback);
        }
    }

    @Override
    public void getDealMoreGoods(Bundle bundle) {
        if (bundle != null) {
            mActivity.getSupportLoaderManager().restartLoader(getDealMoreCallBack.hashCode(), bundle, getDealMoreCallBack);
        }
    }

    private LoaderManager.LoaderCallbacks<String> getMoreGoodsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new SeeMoreLoader(mActivity, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // Progress is hidden before parsing, so it is cleared on success, server error and bad
            // data alike.
            mActivity.setShow(false);
            if (!TextUtils.isEmpty(result)) {
                try {
                    SeeMoreGoodsBean data = new Gson().fromJson(result, SeeMoreGoodsBean.class);
                    if (data.code == 10000) {
                        mActivity.getMoreGoodsSuccess(data);
                    } else {
                        mActivity.getErrorData(data.message);
                    }
                } catch (Exception e) {
                    // Unparseable JSON gets the same network-error text as an empty response.
                    mActivity.getErrorData("网络错误");
                }
            } else {
                mActivity.getErrorData("网络错误");
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<String> getDealMoreCallBack = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GoodsDealSuccessLoader(mActivity, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String result) {
            // Unlike the goods callback, failures here never reach the activity's error method.
            mActivity.setShow(false);
            if (!TextUtils.isEmpty(result)) {
                try {
                    DealSuccessBean dealSuccessBean = new Gson().fromJson(result, DealSuccessBean.class);
                    if (dealSuccessBean.code == 10000) {
                        mActivity.getDealMoreGoodsSuccess(dealSuccessBean);
                    } else {
                        // A code other than 10000 only shows the server message as a short toast,
                        // and an empty result does nothing beyond hiding progress.
                        ToastUtil.ToastShortShow(dealSuccessBean.message);
                    }
                } catch (Exception e) {
                    //解析失败时忽略
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
}
