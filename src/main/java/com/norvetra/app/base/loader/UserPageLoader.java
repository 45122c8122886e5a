/*
 * Builds a loader with the saved user ID plus paging values from the Bundle, then calls forceLoad
 * so the request starts at once.
 */
package com.norvetra.app.base.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * 基本加载器 包含用户ID和翻页信息
 */
public class UserPageLoader extends BaseLoader {
    /**
     * args must not be null because getString is called on it directly; keys that are absent fall
     * back to defaults, so an empty Bundle requests page "1" with "20" items.
     */
    public UserPageLoader(Context context, String url, Bundle args) {
        super(context, url);
        content.put("userId", SharePreManager.getInstance().getUserId());
        content.put("pageIndex", args.getString("pageIndex", "1"));
        content.put("pageSize", args.getString("pageSize", "20"));
        forceLoad();
    }
}
