/*
 * Sends the stored user id with the bundle's tag, oid and type, each an empty string when absent,
 * to the SAVEATTENTION address, and starts the load from the constructor.
 */
package com.norvetra.app.marketsituation.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class AddAttentionLoader extends BaseLoader {
	public AddAttentionLoader(Context context, Bundle bundle) {
		super(context);
		requestUrl = Constants.BaseUrl + Constants.SAVEATTENTION;
		content.put("userId", SharePreManager.getInstance().getUserId());
		content.put("tag", bundle.getString("tag", ""));
		content.put("oid", bundle.getString("oid", ""));
		content.put("type", bundle.getString("type", ""));
		forceLoad();
	}
}
