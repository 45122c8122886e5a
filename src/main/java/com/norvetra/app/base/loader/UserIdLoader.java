/*
 * Adds the user ID saved in SharePreManager to the inherited content and calls forceLoad, so
 * loading begins as soon as the loader is built.
 */
package com.norvetra.app.base.loader;

import android.content.Context;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;

/**
 * 加载器 包含userId参数
 */
public class UserIdLoader extends BaseLoader {

	public UserIdLoader(Context context, String url) {
		super(context, url);
		content.put("userId", SharePreManager.getInstance().getUserId());
		forceLoad();
	}

}
