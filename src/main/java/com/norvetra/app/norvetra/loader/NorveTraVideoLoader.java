/*
 * Requests help-center video entries by sending the caller's tag with artType fixed to helpVideo,
 * and starts loading as soon as it is built.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class NorveTraVideoLoader extends BaseLoader {

    public NorveTraVideoLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.HELPCENTERVIDEO;
        // The tag is read without a default, so a missing key puts null into content.
        content.put("tag",bundle.getString("tag"));
        content.put("artType","helpVideo");
        forceLoad();
    }
}
