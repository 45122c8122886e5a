package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Changes an existing subscription's price range and time window. The subscription is identified
 * only by the id from the bundle, with no user id sent. Missing values become empty strings, and
 * forceLoad starts the request.
 */
public class ChangeSubsribeLoader extends BaseLoader {

    public ChangeSubsribeLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MODIFYPRICESECTION;
        content.put("id",bundle.getString("id",""));
        content.put("lowPrice",bundle.getString("lowPrice",""));
        content.put("highPrice",bundle.getString("highPrice",""));
        content.put("startTime",bundle.getString("startTime",""));
        content.put("endTime",bundle.getString("endTime",""));
        forceLoad();
    }

}
