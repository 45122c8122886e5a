package com.norvetra.app.wode.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

/**
 * Fetches the bank list from the CHOOSE_BANK endpoint with no parameters and starts loading on
 * construction.
 */
public class ChooseBankLoader extends BaseLoader{

    public ChooseBankLoader(Context context ) {
        super(context);
        requestUrl= Constants.BaseUrl+Constants.CHOOSE_BANK;
        forceLoad();
    }

}
