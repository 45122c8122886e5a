/*
 * Requests the whole two-level market catalog from a fixed path given to BaseLoader, sending only
 * the client version from the Bundle, which is empty when absent.
 */
package com.norvetra.app.catalog.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

public class MarketCatalogLoader extends BaseLoader {

    public MarketCatalogLoader(Context context, Bundle bundle) {
        super(context, "/market/json/getAllCatalogTwo");

        content.put("cAppVersion", bundle.getString("cAppVersion", ""));

        forceLoad();
    }
}
