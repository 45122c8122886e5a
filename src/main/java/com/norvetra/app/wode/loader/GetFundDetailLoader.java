/*
 * Loads one page of the user's fund detail records, sending lastTimeStr besides pageIndex and
 * pageSize. Each of the three defaults to an empty string here, so no page size is sent unless the
 * caller supplies one.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

/*我的-我的资金明细*/
public class GetFundDetailLoader extends BaseLoader {
    public GetFundDetailLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETFUNDDETAIL;

        content.put("userId", SharePreManager.getInstance().getUserId());//当前用户
        content.put("pageIndex", bundle.getString("pageIndex", ""));//是否必须	分页
        content.put("pageSize", bundle.getString("pageSize", ""));//是否必须	15
        content.put("lastTimeStr", bundle.getString("lastTimeStr", ""));//最后一条数据的时间
        forceLoad();
    }
}
