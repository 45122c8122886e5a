/*
 * Requests the promotion fee for a putPlace and code from the bundle, sent with the current user's
 * id.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class PromotionFeeLoader extends BaseLoader{

    public PromotionFeeLoader(Context context, Bundle params) {
        super(context);
        requestUrl = Constants.BaseUrl + "/fbusiness/json/getPromotionFee";
        // Both bundle values fall back to empty strings, so the request goes out even when the
        // bundle holds neither key.
        content.put("putPlace", params.getString("putPlace", ""));
        content.put("code", params.getString("code", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
