/*
 * Requests member information for the userId in the bundle rather than the stored session user; a
 * missing key is sent as an empty string.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class MemberInfoLoader extends BaseLoader {
    public MemberInfoLoader(Context context,Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl+Constants.GETMEMBERINFOR;
        content.put("userId",bundle.getString("userId",""));
        forceLoad();
    }
}
