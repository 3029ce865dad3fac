/*
 * Static helpers. One checks whether this app's process is in the foreground. The other turns a
 * server's prepay JSON into a WeChat payment request and sends it.
 */
package com.k.qiaoxifu.tools;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.k.qiaoxifu.model.Constant;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * 应用是否有界面在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> ps = am.getRunningAppProcesses();
		// No process list at all counts as not in the foreground.
		if (ps == null)
			return false;
		for (RunningAppProcessInfo p : ps) {
			// Only a process whose name equals the package name and whose importance is
			// IMPORTANCE_FOREGROUND counts.
			if (p.processName.equals(context.getPackageName())
					&& p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	/**
	 * 向微信发起支付，body为后台返回的预支付信息
	 */
	public static void sendPayReq(Context context, JSONObject body) throws JSONException {
		PayReq req = new PayReq();
		// Every key is read with getString, which throws JSONException when any key is missing.
		// Nothing is sent in that case.
		req.appId = body.getString("appid");
		req.partnerId = body.getString("partnerid");
		req.prepayId = body.getString("prepayid");
		req.packageValue = body.getString("package");
		req.nonceStr = body.getString("noncestr");
		req.timeStamp = body.getString("timestamp");
		req.sign = body.getString("sign");
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.APP_ID_PAY);
		// The app id is registered with the WeChat API right before the request is sent.
		api.registerApp(Constant.APP_ID_PAY);
		api.sendReq(req);
	}
}
