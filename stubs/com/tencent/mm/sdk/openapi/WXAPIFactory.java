// Stand-in for the WeChat SDK (WeChat is not installed here): sends and pays nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq and registerApp answer false. handleIntent reads a result from the intent's extras:
 * "wx_resp_type" (int, 5 = pay result) and "wx_resp_errcode" (int, 0 paid,
 * -2 cancelled, -4 refused; absent = -1, unpaid). Without a command type of 5 it answers false
 * and calls nothing; otherwise it hands a PayResp to the handler and answers true.
 */
public class WXAPIFactory {
	public static final String EXTRA_COMMAND_TYPE = "wx_resp_type";
	public static final String EXTRA_ERRCODE = "wx_resp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != 5) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
