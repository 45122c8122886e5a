/*
 * Requests hot search words of a given type, passing the path through BaseLoader's two-argument
 * constructor instead of assigning requestUrl.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class HotWordSearchLoader extends BaseLoader {
    public HotWordSearchLoader(Context context, Bundle bundle) {
        super(context,"/data/json/hotWordSearch");
        content.put("type",bundle.getString("type",""));
        forceLoad();
    }
}
