/*
 * Loader that takes the user id, real name, identity number and authFrom from its args Bundle and
 * sends them to the face-detect endpoint. It starts the request from the constructor, and any
 * missing key is sent as an empty string.
 */
package com.norvetra.app.module.my.auth.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class FaceDetectLoader extends BaseLoader {
    public FaceDetectLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.TO_FACE_DETECT;
        content.put("userId", args.getString("userId", ""));
        content.put("realName", args.getString("realName", ""));
        content.put("identityNum", args.getString("identityNum", ""));
        content.put("authFrom", args.getString("authFrom", ""));
        // Starts the load right away, so the request fields must all be set before this call.
        forceLoad();
    }
}
