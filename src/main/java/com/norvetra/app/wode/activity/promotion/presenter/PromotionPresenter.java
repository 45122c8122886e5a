/*
 * Turns promotion requests into background loads and routes each parsed reply to one screen's
 * view. Each public request method restarts a loader keyed by its callback object, the callback's
 * onCreateLoader builds the matching loader from the Bundle, and onLoadFinished parses the
 * returned JSON with Gson. A reply counts as success only when its code is 10000; anything else,
 * including empty text or a parse exception, ends in showError on the view. A presenter holds only
 * the one view its constructor received, so callers should use just the requests whose callback
 * reports to that view.
 */
package com.norvetra.app.wode.activity.promotion.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.base.BaseBean;
import com.norvetra.app.wode.activity.promotion.contract.PromotionContract;
import com.norvetra.app.wode.bean.PromoteAdvtInfoBean;
import com.norvetra.app.wode.bean.PromotionBean;
import com.norvetra.app.wode.bean.PromotionDetailsBean;
import com.norvetra.app.wode.loader.PromoteAdvtInfoLoader;
import com.norvetra.app.wode.loader.PromotionDetailsLoader;
import com.norvetra.app.wode.loader.PromotionEndLoader;
import com.norvetra.app.wode.loader.PromotionFeeLoader;
import com.norvetra.app.wode.loader.PromotionListLoader;
import com.norvetra.app.wode.loader.PromotionSubmitLoader;
import com.norvetra.app.norvetra.bean.PromotionFeeBean;

public class PromotionPresenter implements PromotionContract.Presenter {

    /**
     * Context handed to every loader the callbacks build.
     */
    private Context mContext;
    /**
     * Loader ids used with this manager are the hashCode of each callback object, so one presenter
     * keeps at most one loader per request kind.
     */
    private LoaderManager mLoadManager;
    /**
     * Exactly one of these four view fields is set, by whichever constructor ran; the other three
     * stay null.
     */
    private PromotionContract.LView mLview;
    private PromotionContract.DView mDview;
    private PromotionContract.SView mSview;
    private PromotionContract.AView mAview;

    /**
     * Feeds the list view: on code 10000 it passes the page's data list and the total page count;
     * otherwise the server message, or the default network-error text, goes to showError.
     */
    private LoaderManager.LoaderCallbacks<String> promotionListCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PromotionListLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Default text kept when the reply is empty or cannot be parsed; a reply with a
            // non-10000 code replaces it, e.g. code 500 with message "busy" shows "busy".
            String message = "网络异常，请您重试，或者联系我们";
            // Any exception from Gson or from the getters, such as a null result object, is
            // swallowed so the default message falls through to showError.
            try {
                if (!TextUtils.isEmpty(data)){
                    PromotionBean bean = new Gson().fromJson(data,PromotionBean.class);
                    if (bean.code == 10000){
                        mLview.showPromoteListSuccess(bean.getResultObject().getDataList(),bean.getResultObject().getPageCount());
                        return;
                    }else {
                        message = bean.message;
                    }
                }
            }catch (Exception e){

            }
            mLview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };
    /**
     * 获取广告位
     */
    private LoaderManager.LoaderCallbacks<String> promotionAdvtInfoCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PromoteAdvtInfoLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String json) {
            String message = "网络异常，请您重试，或者联系我们";
            // Here an empty reply is rejected before the try block, with the same outcome as in
            // the other callbacks: the default message.
            if (TextUtils.isEmpty(json)){
                mAview.showError(message);
                return;
            }
            try {
                PromoteAdvtInfoBean bean = new Gson().fromJson(json,PromoteAdvtInfoBean.class);
                if (10000 == bean.code){
                    // The data JSON string is passed on unparsed; the view decides how to read it.
                    mAview.showAdvtJson(bean.getResultObject().getDataJson());
                    return;
                }else {
                    message = bean.message;
                }
            }catch (Exception e){

            }
            mAview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Success hands the whole result object to the detail view.
     */
    private LoaderManager.LoaderCallbacks<String> promotionDetailsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PromotionDetailsLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)){
                    PromotionDetailsBean bean = new Gson().fromJson(data,PromotionDetailsBean.class);
                    if (bean.code == 10000){
                        mDview.showPromoteDetailsSuccess(bean.getResultObject());
                        return;
                    }else {
                        message = bean.message;
                    }
                }
            }catch (Exception e){

            }
            mDview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Reports to the same detail view as the detail request, so both work from a DView presenter;
     * only the reply's code and message are read.
     */
    private LoaderManager.LoaderCallbacks<String> promotionEndCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PromotionEndLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)){
                    BaseBean bean = new Gson().fromJson(data,BaseBean.class);
                    if (bean.code == 10000){
                        mDview.showEndPromotionSuccess(bean);
                        return;
                    }else {
                        message = bean.message;
                    }
                }
            }catch (Exception e){

            }
            mDview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Success hands the fee result object to the submit view.
     */
    private LoaderManager.LoaderCallbacks<String> promotionFeeCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PromotionFeeLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)){
                    PromotionFeeBean bean = new Gson().fromJson(data,PromotionFeeBean.class);
                    if (bean.code == 10000){
                        mSview.showPromotionFeeSuccess(bean.getResultObject());
                        return;
                    }else {
                        message = bean.message;
                    }
                }
            }catch (Exception e){

            }
            mSview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Shares the submit view with the fee callback; only the reply's code and message are read.
     */
    private LoaderManager.LoaderCallbacks<String> promotionSubmitCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new PromotionSubmitLoader(mContext,args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)){
                    BaseBean bean = new Gson().fromJson(data,BaseBean.class);
                    if (bean.code == 10000){
                        mSview.showSubmitPromotionSuccess(bean);
                        return;
                    }else {
                        message = bean.message;
                    }
                }
            }catch (Exception e){

            }
            mSview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


    /**
     * The four constructors differ only in which view field they fill; the overload is picked by
     * the static type of the view argument, so an object implementing two view interfaces needs a
     * cast.
     */
    public PromotionPresenter(Context context, LoaderManager loadManager, PromotionContract.LView mainView) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mLview = mainView;
    }

    public PromotionPresenter(Context context, LoaderManager loadManager, PromotionContract.DView mainView) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mDview = mainView;
    }

    public PromotionPresenter(Context context, LoaderManager loadManager, PromotionContract.SView mainView) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mSview = mainView;
    }

    public PromotionPresenter(Context context, LoaderManager loadManager, PromotionContract.AView mainView) {
        this.mContext = context;
        this.mLoadManager = loadManager;
        this.mAview = mainView;
    }

    /**
     * A null bundle makes the request a silent no-op: no loader starts and the view hears nothing.
     * restartLoader replaces any loader under the same id, so after repeated calls only the latest
     * load reports back.
     */
    @Override
    public void getPromoteList(Bundle bundle) {
        if (bundle != null){
            mLoadManager.restartLoader(promotionListCallback.hashCode(),bundle,promotionListCallback);
        }
    }

    @Override
    public void getPromoteAdvtInfo(Bundle bundle) {
        if (bundle != null){
            mLoadManager.restartLoader(promotionAdvtInfoCallback.hashCode(),bundle,promotionAdvtInfoCallback);
        }
    }

    @Override
    public void getPromoteDetails(Bundle bundle) {
        if (bundle != null){
            mLoadManager.restartLoader(promotionDetailsCallback.hashCode(),bundle,promotionDetailsCallback);
        }
    }

    @Override
    public void endPromotion(Bundle bundle) {
        if (bundle != null){
            mLoadManager.restartLoader(promotionEndCallback.hashCode(),bundle,promotionEndCallback);
        }
    }

    @Override
    public void getPromotionFee(Bundle bundle) {
        if (bundle != null){
            mLoadManager.restartLoader(promotionFeeCallback.hashCode(),bundle,promotionFeeCallback);
        }
    }

    @Override
    public void submitPromotion(Bundle bundle) {
        if (bundle != null){
            mLoadManager.restartLoader(promotionSubmitCallback.hashCode(),bundle,promotionSubmitCallback);
        }
    }

    @Override
    public void payPromote(Bundle bundle) {

    }


}
