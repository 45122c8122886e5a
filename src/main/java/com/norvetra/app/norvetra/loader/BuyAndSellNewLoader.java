/*
 * Builds a batch listing query in two steps. The constructor first puts the fixed and
 * bundle-supplied paging and category parameters. setFilterParams then turns an optional JSON
 * string of selected filters into extra comma-joined parameters. The load starts only after both
 * steps, so the filters are part of the request.
 */
package com.norvetra.app.norvetra.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.utils.Constants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description:买卖批次
 */
public class BuyAndSellNewLoader extends BaseLoader {
    public BuyAndSellNewLoader(Context context, Bundle bundle) {
        super(context);
        requestUrl = Constants.BaseUrl + Constants.NEWQUERYGOODS;
        //获取数据类型0：买家求购信息；1：卖家出售信息；10:人气推广；11;今日主推（人人皆知）
        content.put("pageIndex", bundle.getString("pageIndex",""));
        // pageSize defaults to "30" here, while pageIndex on the line above defaults to an empty
        // string.
        content.put("pageSize", bundle.getString("pageSize","30"));
        content.put("dataType", bundle.getString("dataType",""));
        content.put("ptype", bundle.getString("ptype",""));
        content.put("ptype2", bundle.getString("ptype2",""));
        content.put("isRaise", bundle.getString("isRaise",""));
        content.put("cname", bundle.getString("cname",""));
        // plevel is always sent as the literal "N" and cannot be set through the bundle.
        content.put("plevel", "N");
        // No default is given, so this is null when the bundle lacks moreParams; setFilterParams
        // treats that the same as an empty string.
        String moreParams = bundle.getString("moreParams");
        // Runs after the fixed puts, so a filter key that matches an existing key such as cname
        // replaces that earlier value in content.
        setFilterParams(content, moreParams);
        forceLoad();
    }

    /**
     * 获取更多筛选条件：每个筛选项的键以逗号拼接后放入请求参数
     */
    private void setFilterParams(HashMap<String, String> content, String moreParams) {
        // Null or empty input adds nothing.
        if (TextUtils.isEmpty(moreParams)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // Parsing into raw Map.class yields nested maps for nested objects; malformed JSON
            // throws and is swallowed by the catch, so the request is sent with only the fixed
            // parameters.
            Map<String, Map<String, String>> maps = gson.fromJson(moreParams, Map.class);
            // A JSON null or {} produces no extra parameters.
            if (maps == null || maps.isEmpty()) {
                return;
            }
            Iterator<String> iterkey = maps.keySet().iterator();
            while (iterkey.hasNext()) {
                String key = iterkey.next();
                if (TextUtils.isEmpty(String.valueOf(key))) {
                    continue;
                }
                // If an outer value is not an object, this assignment throws a ClassCastException.
                // The catch below then ends the loop, and any keys already added stay in content.
                Map<String, String> selectedOptions = maps.get(key);
                // A filter with no selected options is skipped entirely, so its key is not sent.
                if (selectedOptions == null || selectedOptions.isEmpty()) {
                    continue;
                }
                Iterator<Map.Entry<String, String>> iter = selectedOptions.entrySet().iterator();
                // The initial value is overwritten: during the loop it holds each option key, and
                // afterwards the joined result.
                String ids = "";
                StringBuilder sbIds = new StringBuilder();

                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    // Empty option keys are skipped, so they do not produce empty slots such as
                    // "1,,3".
                    if (TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    ids = entry.getKey();
                    sbIds.append(ids);
                    sbIds.append(",");
                }
                // Removes the trailing comma. If every option key was empty, the builder stays
                // empty and the filter key is still put with "".
                if (sbIds.length() > 0) {
                    sbIds.deleteCharAt(sbIds.length() - 1);
                }
                ids = sbIds.toString();
                // Unlike an empty option map, a non-empty map always adds its key, even when the
                // joined string is empty.
                content.put(key, ids);
            }

        }catch (Exception e) {

        }
    }
}
