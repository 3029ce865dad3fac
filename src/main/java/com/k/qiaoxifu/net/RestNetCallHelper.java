/*
 * Gates REST calls on a connectivity check. callNet starts a RestSyncTask only when isNetWorkOpen
 * reports an active wifi or mobile network. Otherwise it can show a no-network toast, and no task
 * is started.
 */
package com.k.qiaoxifu.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fwrestnet.NetApi;
import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetRequest;
import com.fwrestnet.RestSyncTask;
import com.k.qiaoxifu.R;

public class RestNetCallHelper {
	/**
	 * Callers get null back when the check fails, so any later use of the returned task needs a
	 * null check. isShowDialog is passed straight to RestSyncTask, while isShowMsgWhenNotNetWork
	 * only controls the toast.
	 */
	public static RestSyncTask callNet(Context context, NetApi netApi, NetRequest netRequest, String tag,
			NetCallBack callBack, boolean isShowDialog, boolean isShowMsgWhenNotNetWork) {
		RestSyncTask syncTask = null;
		boolean isNetUse = isNetWorkOpen(context);
		if (isNetUse) {
			syncTask = new RestSyncTask(context, netApi, netRequest, tag, callBack, isShowDialog);
			syncTask.execute();
		} else {
			if (isShowMsgWhenNotNetWork) Toast.makeText(context, R.string.net_call_no_network, Toast.LENGTH_SHORT).show();
		}
		return syncTask;
	}
	
	/**
	 * Looks only at the active network. Wifi or mobile gives true; any other type, or no active
	 * network at all, gives false.
	 */
	public static boolean isNetWorkOpen(Context context) {
		boolean isNetOn = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info != null) {
				int networkType = info.getType();
				if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
					isNetOn = true;
				} else {
					isNetOn = false;
				}
			} else {
				isNetOn = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a failed check is treated as connected
			isNetOn = true;
		}
		return isNetOn;
	}
}
