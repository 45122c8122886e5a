/*
 * Base for loader callbacks that gives onLoaderReset an empty body, so subclasses implement only
 * creation and finish.
 */
package com.norvetra.app.module.net;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public abstract class YBLoaderCallbacks<String> implements LoaderManager.LoaderCallbacks<String> {

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
