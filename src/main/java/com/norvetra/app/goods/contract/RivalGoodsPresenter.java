/*
 * Loads the rival goods list through the LoaderManager and reports either the rows or an error
 * message to the view. Each load restarts a RivalGoodsLoader with the given Bundle, and the
 * callback parses the JSON string with Gson.
 */
package com.norvetra.app.goods.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.goods.bean.RivalGoodsBean;
import com.norvetra.app.goods.loader.RivalGoodsLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;

public class RivalGoodsPresenter implements RivalGoodsContract.Presenter {

    private Context mContext;

    private LoaderManager mLoadManager;

    private RivalGoodsContract.View mView;


    public RivalGoodsPresenter(Context context, LoaderManager loadManager,
                               RivalGoodsContract.View view) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mView = view;
    }

    @Override
    public void loadRivalGoodsList(Bundle b) {
        // The callback's hashCode serves as a stable loader id; restartLoader drops any earlier
        // loader under that id, so every call fetches again with the new arguments.
        mLoadManager.restartLoader(loadRivalGoodsListCallback.hashCode(), b, loadRivalGoodsListCallback);
    }

    private YBLoaderCallbacks<String> loadRivalGoodsListCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new RivalGoodsLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // This default message is shown when the data is empty or parsing throws.
            String msg = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)) {
                    RivalGoodsBean bean = new Gson().fromJson(data, RivalGoodsBean.class);
                    // Only code 10000 delivers the list; any other code shows the server's own
                    // message instead.
                    if (10000 == bean.code) {
                        mView.showRivalGoodsList(bean.resultList);
                        return;
                    } else {
                        msg = bean.message;
                    }
                }
            } catch (Exception ignored) {
            }
            mView.showError(msg);
        }
    };
}
