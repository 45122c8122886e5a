/*
 * Requests one page of the article list from the base loader's endpoint, sending the article type
 * (default empty) and page index (default "1") from the bundle, and starts loading at once.
 */
package com.norvetra.app.zixun.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;

/**
 * 文章列表（资讯、公告、活动、帮助中心），按 artType 区分，分页
 */
public class NorveTraZiXunLoader extends BaseLoader {
    public NorveTraZiXunLoader(Context context, Bundle bundle) {
        super(context, "/fbusiness/json/getArticleList");
        content.put("artType", bundle.getString("artType", ""));
        content.put("pageIndex", bundle.getString("pageIndex", "1"));
        forceLoad();
    }
}
