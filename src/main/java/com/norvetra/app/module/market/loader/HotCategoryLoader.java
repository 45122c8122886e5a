/*
 * Requests the given url with the current user's id. forceLoad starts the request as soon as the
 * loader is constructed.
 */
package com.norvetra.app.module.market.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * @file describe：市场接口
 */
public class HotCategoryLoader extends BaseLoader {

    public HotCategoryLoader(final Context context, String url) {
        super(context, url);
        content.put("userId", SharePreManager.getInstance().getUserId());

        forceLoad();
    }
}
