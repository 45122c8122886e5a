/*
 * Fetches deal details through an androidx Loader and reports them to NewDealDetailsActivity.
 * getDealDetails restarts a loader whose id is the callback's hash code, so a repeated call
 * replaces the earlier loader. The callback builds a NewDealDetailsLoader from the bundle, parses
 * the response with Gson, and passes either the bean or an error message to the activity.
 */
package com.norvetra.app.norvetra.presenter

import android.os.Bundle
import android.text.TextUtils

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.google.gson.Gson
import com.norvetra.app.norvetra.activity.NewDealDetailsActivity
import com.norvetra.app.norvetra.bean.NewDealDetailsBean
import com.norvetra.app.norvetra.contract.NewDealDetailContract
import com.norvetra.app.norvetra.loader.NewDealDetailsLoader

class NewDealDetailPresenter(activity: NewDealDetailsActivity) : NewDealDetailContract.Presenter {
    private var mActivity = activity

    override fun getDealDetails(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(getDealDetailsCallback.hashCode(), bundle, getDealDetailsCallback)
    }


    //获取交易明细
    private val getDealDetailsCallback: LoaderManager.LoaderCallbacks<String> = object : LoaderManager.LoaderCallbacks<String> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
           return NewDealDetailsLoader(mActivity, args)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            if (!TextUtils.isEmpty(data)) {
                val dealDetailsBean = Gson().fromJson(data, NewDealDetailsBean::class.java)
                // Only code 10000 counts as success, and any other code shows the server's
                // message.
                if (dealDetailsBean.code == 10000) {
                    mActivity.getDealDetailsSuccess(dealDetailsBean)

                } else {
                    mActivity.getErrorData(dealDetailsBean.message)
                }
            } else {
                // A null or empty response is reported as a network error.
                mActivity.getErrorData("网络错误")
            }
        }

        override fun onLoaderReset(loader: Loader<String>) {

        }
    }
}
