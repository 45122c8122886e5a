/*
 * Presenter for the home screen that fetches banner, notice and hot auction data through a
 * LoaderManager and passes the parsed results to the view. Each public method restarts the loader
 * tied to one callback object. That callback's onCreateLoader builds the matching loader, which
 * starts its request at once. onLoadFinished parses the JSON string with Gson and calls the view
 * only when the reply's code is 10000.
 */
package com.norvetra.app.home.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.home.bean.BannerDataBean;
import com.norvetra.app.home.bean.HotAuctionBean;
import com.norvetra.app.home.contract.HomeContract;
import com.norvetra.app.home.model.GetIndexPageInforLoader;
import com.norvetra.app.home.model.HotAuctionLoader;
import com.norvetra.app.module.net.YBLoaderCallbacks;
import com.norvetra.app.norvetra.bean.TrumpetNoticeBean;
import com.norvetra.app.norvetra.loader.TrumpetNoticeLoader;

public class HomePresenter implements HomeContract.Presenter {
    private Context mContext;
    // load管理器
    private LoaderManager mLoaderManager;
    // V层
    private HomeContract.View mView;

    public HomePresenter(Context mContext, LoaderManager mLoaderManager, HomeContract.View mView) {
        this.mContext = mContext;
        this.mLoaderManager = mLoaderManager;
        this.mView = mView;

    }

    @Override
    public void getBannerData(Bundle bundle) {
        if (bundle != null) {
            // The loader id is the callback's hashCode, so each kind of data keeps one loader id,
            // and a repeat call replaces the old loader instead of reusing its cached result. The
            // null check matters because GetIndexPageInforLoader reads from the bundle without
            // checking it.
            mLoaderManager.restartLoader(getBannerDataCallback.hashCode(), bundle, getBannerDataCallback);
        }
    }

    @Override
    public void getTrumpetNotice() {
        mLoaderManager.restartLoader(getTrumpetNoticeCallback.hashCode(), null, getTrumpetNoticeCallback);
    }

    @Override
    public void getHotAuctionData(Bundle bundle) {
        // No null check is needed here, since HotAuctionLoader falls back to an empty ctype.
        mLoaderManager.restartLoader(loadHotAuctionCallback.hashCode(), bundle, loadHotAuctionCallback);
    }

    /**
     * 首页banner数据接口
     */
    private YBLoaderCallbacks<String> getBannerDataCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new GetIndexPageInforLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Empty data, a code other than 10000 and any parse error all end silently, so the
            // view gets no callback on failure.
            try {
                if (!TextUtils.isEmpty(data)) {
                    BannerDataBean bannerDataBean = new Gson().fromJson(data, BannerDataBean.class);
                    if (bannerDataBean.code == 10000) {
                        mView.showBannerDataSuccess(bannerDataBean);
                    }

                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 首页小喇叭公告接口
     */
    private YBLoaderCallbacks<String> getTrumpetNoticeCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // args is ignored; the notice type is always indexNotice.
            return new TrumpetNoticeLoader(mContext,"indexNotice");
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    TrumpetNoticeBean bean = new Gson().fromJson(data, TrumpetNoticeBean.class);
                    if (bean.code == 10000) {
                        mView.getTrumpetNotice(bean);
                    }

                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * 首页热拍的接口
     */
    private YBLoaderCallbacks<String> loadHotAuctionCallback = new YBLoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new HotAuctionLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    HotAuctionBean bean = new Gson().fromJson(data, HotAuctionBean.class);
                    if (bean.code == 10000) {
                        // Only the resultObject payload reaches the view, not the whole bean.
                        mView.showHotAuctionDataSuccess(bean.resultObject);
                    }

                }
            } catch (Exception e) {
            }
        }
    };
}
