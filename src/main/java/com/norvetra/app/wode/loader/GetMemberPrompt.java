/*
 * Fetches member prompt text for the current user, with the bundle's ctype (empty when absent)
 * choosing which text is returned. The constructor sets requestUrl, fills both parameters and then
 * calls forceLoad.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*会员权益*/
public class GetMemberPrompt extends BaseLoader {
    public GetMemberPrompt(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETMEMBERPROMPT;
        //1开通会员里的会员说明，2升级翻倍卡的规则，3一堆会员规则
        //4.解冻时间提示 5个人中心升级提示
        content.put("ctype", bundle.getString("ctype", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());
        forceLoad();
    }
}
