/*
 * Builds the query for a user's personal-page listings from the Bundle and starts loading at once
 * through forceLoad. The Bundle key pubuserid is sent as userId. Absent keys fall back to empty
 * strings, except pageSize, which falls back to 20.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class PersonalShopQueryGoodsLoader extends BaseLoader{
    public PersonalShopQueryGoodsLoader(Context context,Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.PERSONALPAGE;
        content.put("isAnon",args.getString("isAnon",""));
        content.put("userId",args.getString("pubuserid",""));
        content.put("type",args.getString("type",""));
        content.put("pageIndex",args.getString("pageIndex",""));
        content.put("pageSize",args.getString("pageSize","20"));
        // isRecommend has no fallback, so a missing key yields null.
        content.put("isRecommend",args.getString("isRecommend"));
        forceLoad();
    }
}
