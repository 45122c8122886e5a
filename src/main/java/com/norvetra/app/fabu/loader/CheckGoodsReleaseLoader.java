/*
 * Sends the current user id, plus a name and type from the bundle, to the goods-parameter
 * endpoint, starting the load from the constructor.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * Description: 发布流程-验证是否有限制
 */

public class CheckGoodsReleaseLoader extends BaseLoader {


    public CheckGoodsReleaseLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + "/market/json/getGoodsParam";
        content.put("userId", SharePreManager.getInstance().getUserId());
        // An absent name or type is sent as an empty string rather than left out.
        content.put("name", args.getString("name", ""));
        content.put("type", args.getString("type", ""));
        forceLoad();
    }
}
