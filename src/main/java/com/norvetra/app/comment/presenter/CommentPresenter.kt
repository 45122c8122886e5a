/*
 * Drives comment loading for GoodsCommentActivity through the activity's LoaderManager. Each
 * request method restarts a loader bound to its own callback object. That callback creates the
 * matching loader from the Bundle, parses the returned JSON string with Gson, and hands the bean
 * or an error text back to the activity. The header and list flows share only the activity
 * reference, so they can run side by side.
 */
package com.norvetra.app.comment.presenter

import android.os.Bundle
import android.text.TextUtils

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.google.gson.Gson
import com.norvetra.app.comment.activity.GoodsCommentActivity
import com.norvetra.app.comment.bean.CommentHeaderBean
import com.norvetra.app.comment.bean.GoodsCommentBean
import com.norvetra.app.comment.contract.CommentContract
import com.norvetra.app.comment.loader.CommentHeaderLoader
import com.norvetra.app.comment.loader.CommentLoader

class CommentPresenter(activity: GoodsCommentActivity):CommentContract.Presenter{

    var mActivity = activity

    override fun getCommentHeaderData(bundle: Bundle) {
        // Using the callback's hashCode as the loader id gives each flow its own id; restartLoader
        // drops any running loader with that id, so only the latest request reports back.
        mActivity.supportLoaderManager.restartLoader(getCommentHeaderCallback.hashCode(),
                bundle,
                getCommentHeaderCallback)
    }

    override fun getCommentListData(bundle: Bundle) {
        mActivity.supportLoaderManager.restartLoader(getCommentCallback.hashCode(),
                bundle,
                getCommentCallback)
    }

    var getCommentCallback = object :LoaderManager.LoaderCallbacks<String>{
        override fun onLoaderReset(loader: Loader<String>) {
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            // args is the Bundle passed to restartLoader, typed as nullable here.
            return CommentLoader(mActivity,args)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {

            // A null or empty body goes straight to the fixed network-error message; only code
            // 10000 counts as success, and any other code forwards the server's message.
            if (!TextUtils.isEmpty(data)){

                var bean = Gson().fromJson(data,GoodsCommentBean::class.java)

                if (bean.code == 10000){
                    mActivity.getCommentSuccess(bean)
                }else{
                    mActivity.getError(bean.message)
                }
            }else{
                mActivity.getError("网络错误")
            }

        }
    }

    var getCommentHeaderCallback = object :LoaderManager.LoaderCallbacks<String>{
        override fun onLoaderReset(loader: Loader<String>) {
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
            return CommentHeaderLoader(mActivity,args)
        }

        override fun onLoadFinished(loader: Loader<String>, data: String?) {

            if (!TextUtils.isEmpty(data)){

                // Same handling as the list callback, but parsed as CommentHeaderBean.
                var bean = Gson().fromJson(data,CommentHeaderBean::class.java)

                if (bean.code == 10000){
                    mActivity.getCommentHeaderSuccess(bean)
                }else{
                    mActivity.getError(bean.message)
                }
            }else{
                mActivity.getError("网络错误")
            }

        }
    }
}
