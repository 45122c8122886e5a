/*
 * Contract each category module fulfils: init inflates and binds views, parserData turns a JSON
 * response into a MarketInfoVo and fills those views, and the tag constants pick the
 * implementation in MarketModuleCreator.
 */
package com.norvetra.app.module.market.mode;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.norvetra.app.module.market.bean.MarketInfoVo;

public interface MarketModule {
	String TAG_STAMP = "stamp";
	String TAG_COIN = "coin";
	String TAG_MAGCARD = "magcard";
	
	public void init(Activity activity, ViewGroup rootView);

	public MarketInfoVo parserData(String responseData);

	public void parseMarketDetails();
	
	public void parseStoryInfo(String story);

	public int mergeLayoutId();

	public Context getContext();
}
