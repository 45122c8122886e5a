/*
 * Saves a searched term to SAVEHOTSEARCH by sending the bundle's cname, empty if absent, and
 * starts the request at construction.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SaveHotVocabularyLoader extends BaseLoader {

    public SaveHotVocabularyLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SAVEHOTSEARCH;
        content.put("cname", bundle.getString("cname",""));
        forceLoad();
    }
}
