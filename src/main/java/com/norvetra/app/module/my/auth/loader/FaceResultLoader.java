/*
 * Loader that sends the user id, order number and result from its args to the face-result query
 * endpoint. It starts at once from the constructor, and any absent key is sent as an empty string.
 */
package com.norvetra.app.module.my.auth.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class FaceResultLoader extends BaseLoader {

    public FaceResultLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.TO_QUERY_FACE;
        content.put("userId", args.getString("userId", ""));
        content.put("orderNo", args.getString("orderNo", ""));
        content.put("result", args.getString("result", ""));
        forceLoad();
    }
}
