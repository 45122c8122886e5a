/*
 * Sends the bundle's image string to a fixed external OCR endpoint instead of one built from
 * Constants.BaseUrl; an absent image is sent as an empty string.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class OcrIdCardAuthLoader extends BaseLoader {

    public OcrIdCardAuthLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json";
        content.put("image", bundle.getString("image", ""));
        forceLoad();
    }
}
