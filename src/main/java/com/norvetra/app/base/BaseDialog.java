/*
 * Dialog base that blocks the back key unless a subclass opts in: every constructor sets
 * mCancelable to false, setCancelabled changes it, and dispatchKeyEvent checks it on each key
 * event.
 */
package com.norvetra.app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * @Description: dialog抽象类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener{
	
	/*** 是否允许返回键取消 */
	protected boolean mCancelable;


	public BaseDialog(Context context) {
		super(context);
		initAttributes();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		initAttributes();
	}

	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initAttributes();
	}

	private void initAttributes() {
		mCancelable = false;
	}

	/**
	 * 设置属性
	 * @param cancelable
	 */
	protected void setCancelabled(boolean cancelable){
		mCancelable = cancelable;
	}

	/**
	 * 不允许取消时拦截返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false without calling super drops both the down and up back-key events, so the
		// dialog neither cancels nor passes the key on.
		if( ! mCancelable && ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)))  {
			return false;
		}else {
			return super.dispatchKeyEvent(event);
		}
	}

}
