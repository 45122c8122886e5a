/*
 * A loader that requests advert information for one placement as soon as it is constructed.
 */
package com.norvetra.app.norvetra.loader

import android.content.Context
import android.os.Bundle

import com.norvetra.app.base.BaseLoader
import com.norvetra.app.manager.SharePreManager
import com.norvetra.app.utils.Constants

/**
 * 获取广告信息
 */
class GetAdvertInforLoader(mContext: Context, bundle: Bundle) : BaseLoader(mContext) {
    /**
     * putPlace comes from the bundle and is null when the key is absent.
     */
    init {
        requestUrl = Constants.BaseUrl + Constants.GETADVERTINFOR
        content["userId"] = SharePreManager.getInstance().userId
        content["uid"] = SharePreManager.getInstance().auctionUserId
        content["putPlace"] = bundle.getString("putPlace")
        forceLoad()
    }
}
