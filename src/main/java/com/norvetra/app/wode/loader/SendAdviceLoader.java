/*
 * Sends user feedback: the constructor copies the feedback type, text, image URL and contact field
 * from the bundle into the request parameters and starts the load immediately.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * 调用意见反馈接口
 */
public class SendAdviceLoader extends BaseLoader {
    public SendAdviceLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SENDADVICE;
        // A missing key falls back to an empty string, so all four parameters are always present;
        // the bundle itself must be non-null.
        content.put("typeId", bundle.getString("typeId", ""));
        content.put("adviceContent", bundle.getString("adviceContent", ""));
        content.put("imgUrl", bundle.getString("imgUrl", ""));
        content.put("contcatWay", bundle.getString("contcatWay", ""));

        forceLoad();
    }
}
