/*
 * Builds a subscription request from the stored user id plus ten bundle values, and starts it
 * immediately with forceLoad.
 */
package com.norvetra.app.wode.loader;

import android.content.Context;
import android.os.Bundle;

import com.norvetra.app.base.BaseLoader;
import com.norvetra.app.manager.SharePreManager;
import com.norvetra.app.utils.Constants;

public class AddSubsribeLoader extends BaseLoader {

    public AddSubsribeLoader(Context context,Bundle bundle) {
	super(context);
	requestUrl = Constants.BaseUrl + Constants.ADDSUBSCRIPTION;
	content.put("userId", SharePreManager.getInstance().getUserId());
	// Each getString here defaults to an empty string, so a missing key is sent as "" rather than
	// null.
	content.put("type", bundle.getString("type", ""));
	content.put("categoryCode", bundle.getString("categoryCode", ""));
	content.put("name", bundle.getString("name", ""));
	content.put("conditionCode", bundle.getString("conditionCode", ""));
	content.put("unitCode", bundle.getString("unitCode", ""));
	content.put("lowPrice", bundle.getString("lowPrice", ""));
	content.put("highPrice", bundle.getString("highPrice", ""));
	content.put("startTime", bundle.getString("startTime", ""));
	content.put("endTime", bundle.getString("endTime", ""));
	content.put("duration", bundle.getString("duration", ""));

	forceLoad();
    }

}
