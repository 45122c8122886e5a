/*
 * Fetches return-advice types with no parameters, not even a user id; loading starts in the
 * constructor.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class ReturnAdviceTypeLoader extends BaseLoader {

    public ReturnAdviceTypeLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.RETURNADVICETYPE;
        forceLoad();
    }
}
