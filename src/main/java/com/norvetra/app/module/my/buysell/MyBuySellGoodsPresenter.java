/*
 * Fetches the user's goods list and runs goods operations through two loader callbacks, parsing
 * each JSON reply with Gson and reporting to the contract view. requestMyGoodsList and
 * operateGoods each restart their own loader with the caller's Bundle. The loader's string result
 * arrives in onLoadFinished, which calls either a success method or showError. Both callbacks use
 * mContext for string resources and mView for results.
 */
package com.norvetra.app.module.my.buysell;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.R;
import com.norvetra.app.fabu.bean.ReleaseReturnBean;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.wode.bean.BuyAndSellOrdersBean;
import com.norvetra.app.wode.loader.BuyAndSellOrdersLoader;
import com.norvetra.app.wode.loader.DeleteAndRemoveLoader;

import java.util.List;

public class MyBuySellGoodsPresenter  implements MyBuySellGoodsContract.Presenter{

    private Context mContext;
    private LoaderManager mLoaderManager;
    private MyBuySellGoodsContract.View mView;

    /**
     * The callbacks read mContext and mView only when a loader is created or finishes, so the
     * constructor must have run before any request is made.
     */
    MyBuySellGoodsPresenter(Context context, LoaderManager loaderManager, MyBuySellGoodsContract.View view) {
        mContext = context;
        mLoaderManager = loaderManager;

        mView = view;
    }

    private YBLoaderCallbacks<String> myGoodsListCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new BuyAndSellOrdersLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            // The generic error text stays unless the reply parses and carries a code other than
            // 10000, in which case the server message replaces it. Empty data, or any exception
            // inside the try, ends in showError with this text; that includes an exception from
            // the view callback.
            String errorStr = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    BuyAndSellOrdersBean orderBean = new Gson().fromJson(data, BuyAndSellOrdersBean.class);
                    if (10000 == orderBean.code) {

                        List<BuyAndSellOrdersBean.ResultObjectBean.DataListBean> listBeans = orderBean.resultObject.dataList;
                        mView.showMyGoodsListSuccess(listBeans);
                        return;
                    } else {
                        errorStr = orderBean.message;
                    }
                } catch (Exception ex) {
                }
            }
            mView.showError(errorStr);
        }
    };

    @Override
    public void requestMyGoodsList(Bundle params) {
        // The callback's hash code serves as the loader id, so each call restarts the same loader
        // with fresh params instead of handing back its cached result.
        mLoaderManager.restartLoader(myGoodsListCallback.hashCode(), params, myGoodsListCallback);
    }

    /**
     * Same flow as the list callback, but code 10000 only signals success and no payload is read.
     */
    private YBLoaderCallbacks<String> operateCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new DeleteAndRemoveLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {

            String errorStr = mContext.getString(R.string.str_data_error);
            if (!TextUtils.isEmpty(data)) {
                try {
                    ReleaseReturnBean orderBean = new Gson().fromJson(data, ReleaseReturnBean.class);
                    if (10000 == orderBean.code) {

                        mView.showOperateGoodsSuccess();
                        return;
                    } else {
                        errorStr = orderBean.message;
                    }
                } catch (Exception ex) {
                }
            }
            mView.showError(errorStr);
        }
    };

    @Override
    public void operateGoods(Bundle params) {
        // Uses its own callback's hash code as the id, so an operation restart never replaces a
        // running list load.
        mLoaderManager.restartLoader(operateCallback.hashCode(), params, operateCallback);
    }
}
