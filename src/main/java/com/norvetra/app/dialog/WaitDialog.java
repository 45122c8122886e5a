package com.norvetra.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {

	
	public WaitDialog(Context ct)
	{
		super(ct);
		// Must come before setContentView, which ProgressDialog runs on first show, so the
		// constructor is early enough.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setProgressStyle(STYLE_SPINNER);
		setMessage("正在请求，请稍候…");
	}

}
