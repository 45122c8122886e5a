/*
 * Fetches categories from a fixed URL with no parameters of its own, loading from the constructor.
 */
package com.norvetra.app.login.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SelectClassifyLoader extends BaseLoader{
    public SelectClassifyLoader(Context context) {
        super(context);
        this.requestUrl = Constants.BaseUrl + Constants.GETSTAMPCATEGORY;
        this.forceLoad();
    }
}
