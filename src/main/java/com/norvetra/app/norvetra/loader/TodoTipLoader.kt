/*
 * A loader that requests pending-item notices for the stored user and auction user ids immediately
 * on construction.
 */
package com.norvetra.app.norvetra.loader

import android.content.Context

import com.norvetra.app.base.BaseLoader
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.utils.Constants

/**
 * 获取待办提示
 */
class TodoTipLoader(mContext: Context) : BaseLoader(mContext) {
    init {
        requestUrl = Constants.BaseUrl + Constants.PENDINGNOTICE
        content["userId"] = SharePreManager.getInstance().userId
        content["uid"] = SharePreManager.getInstance().auctionUserId
        // Called last so that the URL and parameters are set first.
        forceLoad()
    }
}
