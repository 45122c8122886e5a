/*
 * Shows centered toasts built from one custom inflated layout, keeping at most one toast in a
 * shared static field. Each show method first cancels and drops the previous toast, then builds a
 * new one with its own view and duration and shows it. The three methods differ in duration,
 * accepted text type, and whether the view is passed to AutoUtils.
 */
package com.norvetra.app.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetra.app.MyApplication;
import com.norvetra.app.R;

public class ToastUtil {

	/**
	 * The single live toast. It is null when nothing has been shown or after cancel().
	 */
	private static Toast toast;

	public static void showToast(String text) {
		cancel();
		if (toast == null) {
			toast = new Toast(MyApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			View window = LayoutInflater.from(MyApplication.getInstance()).inflate(
					R.layout.toast_gravity_view, null);
			// Only this method passes the inflated view to AutoUtils.auto; the other two show
			// methods skip that step.
			AutoUtils.auto(window);
			TextView textView = (TextView) window.findViewById(R.id.tv_message_toast);
			// A null text leaves whatever text the layout already defines.
			if (text != null) {
				textView.setText(text);
			}
			if (toast != null) {
				toast.setView(window);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
		} else {
			toast.setText(text);
		}
        if (toast != null) {
            toast.show();
        }
	}
	/**
	 * Cancels the current toast and clears the field, so the next show call builds a fresh toast.
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
	/**
	 * 长时间提示
	 * @param text
	 */
	public static void showLongToast(String text) {
		cancel();
		if (toast == null) {
			toast = new Toast(MyApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0); 
			View window = LayoutInflater.from(MyApplication.getInstance()).inflate(
					R.layout.toast_gravity_view, null);
			TextView textView = (TextView) window.findViewById(R.id.tv_message_toast);
			textView.setText(text);
			if (toast != null) {
				toast.setView(window);
				toast.setDuration(Toast.LENGTH_LONG);
			}
		} else {
			toast.setText(text);
		}  
        if (toast != null) {
            toast.show();
        }
	}
	/**
	 * 短时间提示
	 * @param text
	 */
	public static void ToastShortShow(CharSequence text) {
		cancel();
		if (toast == null) {
			toast = new Toast(MyApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			View window = LayoutInflater.from(MyApplication.getInstance()).inflate(
					R.layout.toast_gravity_view, null);
			TextView textView = (TextView) window.findViewById(R.id.tv_message_toast);
			textView.setText(text);
			if (toast != null) {
				toast.setView(window);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
		} else {
			toast.setText(text);
		}
        if (toast != null) {
            toast.show();
        }
	} 
}
