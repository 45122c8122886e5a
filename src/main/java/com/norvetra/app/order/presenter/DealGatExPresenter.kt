/*
 * Fetches the pre-trade tip for DealGatExActivity. getDealGatExData restarts a DealGatExLoader
 * keyed by its callback's hash code. The callback turns the returned JSON into a DealGatExBean and
 * reports success only for code 10000.
 */
package com.norvetra.app.order.presenter

import android.os.Bundle
import android.text.TextUtils

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.google.gson.Gson
import com.norvetra.app.order.activity.DealGatExActivity
import com.norvetra.app.order.bean.DealGatExBean
import com.norvetra.app.order.contract.DealGatExContract
import com.norvetra.app.order.loader.DealGatExLoader

class DealGatExPresenter(activity: DealGatExActivity) :DealGatExContract.Presenter{

    private var mActivity = activity

    override fun getDealGatExData(bundle: Bundle) {

        mActivity.supportLoaderManager.restartLoader(DealGatExCallback.hashCode(),bundle,DealGatExCallback)

    }


    private var DealGatExCallback = object :LoaderManager.LoaderCallbacks<String>{
        override fun onLoaderReset(loader: Loader<String>) {
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return DealGatExLoader(mActivity,args)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {
            // An empty or null body reports the fixed retry-later network message; a non-10000
            // code reports the bean's own message through getErrorData.
            if (!TextUtils.isEmpty(data)){

                val bean = Gson().fromJson(data, DealGatExBean::class.java)

                if (bean.code == 10000){
                    mActivity.getTipSuccess(bean)
                }else{
                    mActivity.getErrorData(bean.message)
                }

            }else{
                mActivity.getErrorData("网络错误，请稍后再试")
            }
        }
    }


}
