/*
 * Submits an advert application: the constructor logs a debug line, sets the applyAdvert URL,
 * copies thirteen bundle values and the current user's id into content, then starts the load.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;
import com.norvetra.app.utils.LogUtil;

public class PromotionSubmitLoader extends BaseLoader{

    public PromotionSubmitLoader(Context context, Bundle params) {
        super(context);
        LogUtil.d("Promotion","Request Url & parameters");
        requestUrl = Constants.BaseUrl + "/fbusiness/json/applyAdvert";
        // Every field defaults to an empty string, so a bundle missing, for example, advertId
        // still sends advertId as an empty value.
        content.put("advtSubtitle", params.getString("advtSubtitle", ""));
        content.put("advtTitle", params.getString("advtTitle", ""));
        content.put("hrefUrl", params.getString("hrefUrl", ""));
        content.put("oid", params.getString("oid", ""));
        content.put("picUrl", params.getString("picUrl", ""));
        content.put("putForm", params.getString("putForm", ""));
        content.put("putPlace", params.getString("putPlace", ""));
        content.put("skipPlace", params.getString("skipPlace", ""));
        content.put("goldBean", params.getString("goldBean", ""));
        content.put("validDay", params.getString("validDay", ""));
        content.put("ctype", params.getString("ctype", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("advertId", params.getString("advertId", ""));

        // New fields belong above forceLoad, as code is here, so they are part of the started
        // request.
        content.put("code", params.getString("code", ""));
        forceLoad();
    }
}
