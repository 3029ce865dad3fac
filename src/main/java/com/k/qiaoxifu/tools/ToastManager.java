/*
 * Keeps one process-wide Toast, built from the first context passed in and centred on screen.
 * Every showText call reuses it, replacing its text before showing it.
 */
package com.k.qiaoxifu.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastManager {
	private static ToastManager mToastManager;
	private Toast mToast;
	
	private ToastManager(Context context) {
		mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance. Later calls ignore their
	 * context argument.
	 */
	public static synchronized ToastManager getInstance(Context context) {
		if(mToastManager == null)
			mToastManager = new ToastManager(context);
		return mToastManager;
	}
	
	public void showText(String text) {
		mToast.setText(text);
		mToast.show();
	}
	
	public void showText(int resId) {
		mToast.setText(resId);
		mToast.show();
	}
}
