/*
 * Pages through a goods list from GETMOREGOODS with filters for type, cname, tag, goods type,
 * status and sort type, all taken as bundle strings.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

public class SeeMoreLoader extends BaseLoader {

    public SeeMoreLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.GETMOREGOODS;
        content.put("type", bundle.getString("type", ""));
        content.put("pageSize", bundle.getString("pageSize", "20"));//前20个值
        content.put("pageIndex", bundle.getString("pageIndex", "1"));//第几页
        content.put("cname", bundle.getString("cname", ""));
        // Without a tag key the request uses 3, and with no paging keys it asks for page 1 with 20
        // items.
        content.put("tag", bundle.getString("tag", "3"));
        content.put("goodsType", bundle.getString("goodsType", ""));
        content.put("status", bundle.getString("status", ""));
        content.put("sortType", bundle.getString("sortType", ""));

        forceLoad();
    }
}
