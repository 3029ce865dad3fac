/*
 * App-wide string constants: action names, the photo cache directory that ImageLoaderHm builds
 * files under, and two app ids.
 */
package com.k.qiaoxifu.model;

public class Constant {

	public static final String ACTION_FINISH = "com.k.qiaoxifu.ACTION_FINISH";
	
	// 登陆状态发生改变
	public static final String ACTION_LOG_OUT = "com.k.qiaoxifu.ACTION_LOG_OUT";
	
	public static final String ACTION_CHOOSEFINISH = "action.k.qiaoxifu.choosefinish";
	public static final String ACTION_GETCOUNT = "action.k.qiaoxifu.getcount";
	public static final String ACTION_XIYILAN = "action.k.qiaoxifu.xiyilan";
	public static final String ACTION_RED = "action.k.qiaoxifu.red";
	public static final String ACTION_CANCLE_ORDER = "action.k.qiaoxifu.cancleorder";
	public static final String ACTION_PAY_ORDER = "action.k.qiaoxifu.payorder";

	/**
	 * FILE_BASE is not final, but FILE_PHOTO_CACHE_PATH copies its value once when the class
	 * initialises. Reassigning FILE_BASE later leaves the cache path unchanged.
	 */
	public static String FILE_BASE = "/qiaoxifu/";
	public static final String FILE_PHOTO_CACHE_PATH = FILE_BASE + "photo/";
	
	public static final String APP_ID_PAY = "YOUR_WX_APP_ID";
	public static final String APP_ID_SHARE = "YOUR_WX_APP_ID";
}
