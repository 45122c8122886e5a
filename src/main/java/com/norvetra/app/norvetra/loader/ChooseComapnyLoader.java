/*
 * Requests the list of delivery companies with no parameters and starts the load straight away.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Description:物流公司
 */
public class ChooseComapnyLoader extends BaseLoader {
    /**
     * Needs only a context, because there is nothing to pass to the request.
     */
    public ChooseComapnyLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SELECTDELIVERYCOMPANY;
        forceLoad();
    }
}
