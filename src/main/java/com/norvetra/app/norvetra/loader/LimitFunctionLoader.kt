/*
 * A loader that fetches function limit data for the current user, starting the request in its
 * constructor.
 */
package com.norvetra.app.norvetra.loader

import android.content.Context

import com.norvetra.app.base.BaseLoader
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.utils.Constants

/**
 * 获取功能限制数据
 */
class LimitFunctionLoader(mContext: Context) : BaseLoader(mContext) {
    var mContext = mContext
    init {
        requestUrl = Constants.BaseUrl + Constants.LIMITFUNCTION
        // A logged-out user sends an empty userId instead of any stored id.
        content["userId"] = if (SharePreManager.getInstance().userIsLogin) SharePreManager.getInstance().userId else ""
        forceLoad()
    }

}
