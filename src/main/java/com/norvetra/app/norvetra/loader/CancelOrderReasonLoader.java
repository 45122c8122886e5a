/*
 * Fetches the list of order-cancellation reasons. It sends no parameters and ignores the bundle.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:取消订单理由
 */
public class CancelOrderReasonLoader extends BaseLoader {
    public CancelOrderReasonLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+ Constants.GETCANCELORDERREASON;
        // Starts the load as soon as the URL is set.
        forceLoad();
    }
}
