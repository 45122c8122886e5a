/*
 * Starts a request with no parameters to the endpoint in Constants.RELAEASE_CATEGORY when
 * constructed; no user id is added.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description: 商品类别
 */

public class ReleaseCategoryLoader extends BaseLoader {

    public ReleaseCategoryLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.RELAEASE_CATEGORY;
        forceLoad();
    }

}
