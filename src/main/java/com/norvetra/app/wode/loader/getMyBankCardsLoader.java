/*
 * Fetches the logged-in user's bank cards using the stored user id; the bundle argument is
 * accepted but never read, so it may be null.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/**
 * 获取银行卡列表
 */
public class getMyBankCardsLoader extends BaseLoader {
    public getMyBankCardsLoader(Context context, Bundle args) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.MY_BANKCARDS;
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();

    }
}
