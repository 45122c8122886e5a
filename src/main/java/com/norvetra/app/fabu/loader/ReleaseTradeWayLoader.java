/*
 * Starts a request with no parameters to the endpoint in Constants.RELEASE_TRADE_WAY at
 * construction, with no user id attached.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description: 交易方式
 */

public class ReleaseTradeWayLoader extends BaseLoader {

    public ReleaseTradeWayLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.RELEASE_TRADE_WAY;
        forceLoad();
    }

}
