/*
 * Builds the request for the help-center video list: a fixed endpoint, an empty tag and artType
 * set to helpVideo. Loading starts from the constructor, so creating the loader is enough.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 调用帮助中心视频接口
 */
public class NorveTraHelpCenterVideoLoader extends BaseLoader {
    public NorveTraHelpCenterVideoLoader(Context context) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.HELPCENTERVIDEO;
        content.put("tag","");
        content.put("artType","helpVideo");

        forceLoad();
    }
}
