/*
 * A loader that requests deposit status for the stored user and the caller's ctype, starting the
 * request at construction.
 */
package com.norvetra.app.wode.loader

import android.content.Context

import com.norvetra.app.base.BaseLoader
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.utils.Constants

/**
 * 获取保证金状态数据
 */
class BondStatusLoader(mContext: Context, ctype: String) : BaseLoader(mContext) {
    init {
        requestUrl = Constants.BaseUrl + Constants.GETBONDSTATUS
        content["userId"] = SharePreManager.getInstance().userId
        content["ctype"] = ctype
        forceLoad()
    }
}
