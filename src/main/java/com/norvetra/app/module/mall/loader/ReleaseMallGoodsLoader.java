/*
 * Loader that submits a new goods listing to the publish path. Its constructor builds the request
 * from args plus the stored user id and starts it at once. The item fields, trade terms and
 * contact details are each copied as strings and default to empty when absent.
 */
package com.norvetra.app.module.mall.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

public class ReleaseMallGoodsLoader extends BaseLoader {

    public ReleaseMallGoodsLoader(Context context, Bundle args) {
        super(context, "/mall/json/toPublishMallGoods");

        content.put("userId", SharePreManager.getInstance().getUserId());

        content.put("catalogId", args.getString("catalogId", ""));
        content.put("mallGoodsId", args.getString("mallGoodsId", ""));
        content.put("title", args.getString("title", ""));
        content.put("type", args.getString("type", ""));
        content.put("unit", args.getString("unit", ""));
        content.put("dealCnt", args.getString("dealCnt", ""));
        content.put("dealMin", args.getString("dealMin", ""));
        content.put("dealPrice", args.getString("dealPrice", ""));
        content.put("validDay", args.getString("validDay", ""));
        content.put("bond", args.getString("bond", ""));

        content.put("assureAddr", args.getString("assureAddr", ""));
        content.put("assureName", args.getString("assureName", ""));
        content.put("assurePhone", args.getString("assurePhone", ""));
        // Unlike the other keys, condition and dealPattern fall back to fixed non-empty values, so
        // leaving them out of args still sends a value.
        content.put("condition", args.getString("condition", "封装"));

        content.put("dealPattern", args.getString("dealPattern", "2"));

        forceLoad();
    }
}
