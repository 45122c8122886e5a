/*
 * Shared base for the category detail modules: init keeps the activity and root view, then
 * inflates the subclass's mergeLayoutId layout into the ll_details_container inside that root,
 * attached at once. Subclasses must look up their own views after calling super.init, including
 * the story fields that parseStoryInfo reads.
 */
package com.norvetra.app.module.market.mode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvetra.app.R;

public abstract class BaseMarketModule implements MarketModule {

	protected Activity mActivity;
	protected ViewGroup mRootView;
	TextView storyView;
	View storyContainer;

	@Override
	public void init(Activity activity, ViewGroup rootView) {
		this.mActivity = activity;
		this.mRootView = rootView;
		
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		inflater.inflate(mergeLayoutId(), mRootView.findViewById(R.id.ll_details_container), true);
	}

	@Override
	public Context getContext() {
		return mActivity;
	}
	
	@Override
	public void parseStoryInfo(String story){
		// Modules that never assign storyContainer skip the story entirely, and a null or empty
		// story leaves the block as its layout defines it.
		if (storyContainer == null || TextUtils.isEmpty(story)) {
			return;
		}
		storyContainer.setVisibility(View.VISIBLE);
		storyView.setText(story);
	}
	
	void setDetailsValue(TextView textView, String hint, String value){
		if (!TextUtils.isEmpty(value)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.format("%s%s", hint, value));
		}else{
			textView.setVisibility(View.GONE);
		}
	}

}
