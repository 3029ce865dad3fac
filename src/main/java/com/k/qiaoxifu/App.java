/*
 * Application subclass holding one process-wide static flag, isActive.
 */
package com.k.qiaoxifu;

import android.app.Application;

public class App extends Application {

	/**
	 * 应用是否在前台
	 */
	public static boolean isActive;
}
