/*
 * Runs coupon requests through the LoaderManager and hands parsed results to one of two views.
 * Each constructor sets only one view field and leaves the other null, so an instance built with
 * an LView may only call getCouponList and one built with a DView only getCouponDetails. Each
 * request method restarts a loader keyed by its callback's hashCode, so a repeat call replaces the
 * earlier load instead of reusing cached data. Both callbacks parse the JSON with Gson, treat code
 * 10000 as success, and otherwise report the server message or a default network-error text.
 */
package com.norvetra.app.wode.member.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.norvetra.app.fabu.bean.ResidueNextBean;
import com.norvetra.app.fabu.loader.ResidueNextLoader;
import com.norvetra.app.wode.member.bean.CouponGiftBean;
import com.norvetra.app.wode.member.contract.MemberContract;
import com.norvetra.app.wode.member.loader.CouponDetailsLoader;

public class MemberPresenter implements MemberContract.Presenter {
    private Context mContext;
    private LoaderManager mLoaderManager;
    /**
     * Set only by the LView constructor; null in an instance built for the detail view.
     */
    private MemberContract.LView mLview;
    /**
     * Set only by the DView constructor; null in an instance built for the list view.
     */
    private MemberContract.DView mDview;

    public MemberPresenter(Context mContext, LoaderManager mLoaderManager, MemberContract.LView mLview) {
        this.mContext = mContext;
        this.mLoaderManager = mLoaderManager;
        this.mLview = mLview;
    }
    public MemberPresenter(Context mContext, LoaderManager mLoaderManager, MemberContract.DView mDview) {
        this.mContext = mContext;
        this.mLoaderManager = mLoaderManager;
        this.mDview = mDview;
    }


    /**
     * The bundle given to getCouponList reaches ResidueNextLoader through onCreateLoader.
     */
    private LoaderManager.LoaderCallbacks<String> couponListCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new ResidueNextLoader(mContext, args);
        }

        // Empty data or any exception during parsing falls through to showError with the default
        // text. For example, a code of 20001 shows bean.message, and 10000 shows the list and
        // returns early.
        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)) {
                    ResidueNextBean bean = new Gson().fromJson(data, ResidueNextBean.class);
                    if (10000 == bean.code) {
                        ResidueNextBean.ResultObjectBean resultObject = bean.resultObject;
                        mLview.showCouponList(resultObject);
                        return;
                    } else {
                        message = bean.message;
                    }
                }
            } catch (Exception e) {
            }
            mLview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Same flow as the list callback, but it builds a CouponDetailsLoader and reads the code,
     * result and message through getters.
     */
    private LoaderManager.LoaderCallbacks<String> couponDetailsCallback = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new CouponDetailsLoader(mContext, args);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            String message = "网络异常，请您重试，或者联系我们";
            try {
                if (!TextUtils.isEmpty(data)) {
                    CouponGiftBean bean = new Gson().fromJson(data,CouponGiftBean.class);
                    if (bean.getCode() == 10000) {
                        mDview.showCouponDetail(bean.getResultObject());
                        return;
                    } else {
                        message = bean.getMessage();
                    }
                }
            } catch (Exception e) {
            }
            mDview.showError(message);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    @Override
    public void getCouponList(Bundle bundle) {
        // The loader id is this callback object's hashCode, and restartLoader drops any earlier
        // load with that id, so the new bundle takes effect.
        mLoaderManager.restartLoader(couponListCallback.hashCode(), bundle, couponListCallback);
    }

    @Override
    public void getCouponDetails(Bundle args) {
        mLoaderManager.restartLoader(couponDetailsCallback.hashCode(), args, couponDetailsCallback);
    }
}
