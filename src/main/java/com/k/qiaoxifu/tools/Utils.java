package com.k.qiaoxifu.tools;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class Utils {

	/**
	 * 应用是否有界面在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> ps = am.getRunningAppProcesses();
		if (ps == null)
			return false;
		for (RunningAppProcessInfo p : ps) {
			if (p.processName.equals(context.getPackageName())
					&& p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}
}
