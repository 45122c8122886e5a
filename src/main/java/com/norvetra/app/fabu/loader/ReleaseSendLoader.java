/*
 * Collects a whole listing from the bundle into the content map and posts it to the publish
 * endpoint, starting from the constructor. The listing covers addresses, assurance contact, deal
 * terms, grading, postage and picture URLs. Most values default to empty strings, so an unset
 * field is still posted as a key with an empty value.
 */
package com.norvetra.app.fabu.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class ReleaseSendLoader extends BaseLoader {


    public ReleaseSendLoader(Context context, Bundle args) {


        super(context);
        // The path is written inline here rather than taken from Constants.
        requestUrl = Constants.BaseUrl + "/subject/json/toPublishProductsV2";
        content.put("type", args.getString("type", ""));
        content.put("goodsId", args.getString("goodsId", ""));
        content.put("address", args.getString("address", ""));
        content.put("assureAddr", args.getString("assureAddr", ""));
        content.put("assureName", args.getString("assureName", ""));
        content.put("assurePhone", args.getString("assurePhone", ""));
        content.put("dealPattern", args.getString("dealPattern", ""));
        content.put("title", args.getString("title", ""));
        content.put("color", args.getString("color", ""));
        content.put("category", args.getString("category", ""));
        content.put("condition", args.getString("condition", ""));
        content.put("unit", args.getString("unit", ""));
        content.put("dealCnt", args.getString("dealCnt", ""));
        content.put("dealPrice", args.getString("dealPrice", ""));
        content.put("dealMin", args.getString("dealMin", ""));
        content.put("isAnon", args.getString("isAnon", ""));
        content.put("isTop", args.getString("isTop", ""));
        content.put("desc", args.getString("desc", ""));
        content.put("validDay", args.getString("validDay", ""));
        // picUrls is passed through as one string, without joining or splitting, so the caller
        // must already have it in the server's format.
        content.put("picUrls", args.getString("picUrls", ""));
        // The user id comes from SharePreManager, not the bundle, and no later put uses this key,
        // so a userId in args is never sent.
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("tag", args.getString("tag", ""));
        content.put("code", args.getString("code", ""));
        content.put("otherName", args.getString("otherName", ""));
        content.put("sid", args.getString("sid", ""));
        content.put("goodsState", args.getString("goodsState", ""));
        // bond defaults to "0" rather than an empty string, so a listing without a bond still
        // posts a number.
        content.put("bond", args.getString("bond", "0"));
        content.put("bondType", args.getString("bondType", ""));
        content.put("latestTime", args.getString("latestTime", ""));
        content.put("latestDuration", args.getString("latestDuration", ""));
        content.put("gradeType", args.getString("gradeType", ""));
        content.put("gradeCompany", args.getString("gradeCompany", ""));
        content.put("gradeNum", args.getString("gradeNum", ""));
        content.put("gradeScore", args.getString("gradeScore", ""));

        // isPostage is the other field with a non-empty default: it is "N" when absent, while
        // postage itself defaults to empty.
        content.put("isPostage", args.getString("isPostage", "N"));
        content.put("postage", args.getString("postage", ""));
        content.put("isDealNotice", args.getString("isDealNotice", ""));

        // Loading starts here, after every field has been put.
        forceLoad();
    }

}
