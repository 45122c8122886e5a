/*
 * Builds and starts a buy/sell goods search. The constructor sets the endpoint and copies filter
 * and paging keys from the Bundle into the inherited content map. It fixes plevel to Y, adds the
 * stored user id, and then merges extra filters parsed from a JSON string. forceLoad comes last,
 * so every parameter is in content before loading starts.
 */
package com.norvetra.app.catalog.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CatalogResultBuySellLoader extends BaseLoader {

    public CatalogResultBuySellLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.SEARCHSBUYGOODS;

        // The bundle must be non-null; any key it lacks becomes an empty string, except pageSize,
        // which defaults to 30.
        content.put("dataType", bundle.getString("dataType", ""));
        content.put("ptype", bundle.getString("ptype", ""));
        content.put("ptype2", bundle.getString("ptype2", ""));
        content.put("isRaise", bundle.getString("isRaise", ""));
        content.put("cname", bundle.getString("cname", ""));
        content.put("plevel", "Y");
        content.put("pageIndex", bundle.getString("pageIndex", ""));
        content.put("pageSize", bundle.getString("pageSize", "30"));
        content.put("searchType", bundle.getString("searchType", ""));
        content.put("userId", SharePreManager.getInstance().getUserId());

        content.put("gradeCompany", bundle.getString("gradeCompany", ""));
        content.put("gradeScore", bundle.getString("gradeScore", ""));

        // moreParams may be absent or empty, in which case setFilterParams leaves content
        // unchanged.
        String moreParams = bundle.getString("moreParams");
        setFilterParams(content, moreParams);

        forceLoad();
    }

    /**
     * Expects moreParams to be a JSON object whose values are objects, and joins each inner
     * object's keys with commas under the outer key; the inner values are ignored. Example:
     * {"color":{"red":1,"blue":1}} puts color = "red,blue", replacing any value already stored
     * under color, including fixed keys such as plevel.
     */
    private void setFilterParams(HashMap<String, String> content, String moreParams) {
        if (!TextUtils.isEmpty(moreParams)) {
            try {
                Gson gson = new Gson();
                Map map = gson.fromJson(moreParams, Map.class);

                if (null != map && !map.isEmpty()) {
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        if (!TextUtils.isEmpty(String.valueOf(key))) {
                            StringBuilder values = new StringBuilder();
                            // If a value is not an object, this cast throws and the catch swallows
                            // it; keys already merged stay, and this key and all later keys are
                            // dropped.
                            Map params = (Map) map.get(key);
                            if (null != params && !params.isEmpty()) {
                                Set<Map.Entry> entrySet = params.entrySet();
                                for (Map.Entry entry : entrySet) {
                                    if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                                        values.append((String) entry.getKey()).append(",");
                                    }
                                }
                                //最后要移除一个逗号
                                if (values.length() > 0)
                                    values.deleteCharAt(values.length() - 1);
                                // An inner object whose keys are all empty still stores an empty
                                // string here, while an empty inner object stores nothing.
                                content.put(key, values.toString());
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
