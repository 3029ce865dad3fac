/*
 * Receives WeChat payment results and routes the user by outcome. Both onCreate and onNewIntent
 * pass the incoming intent to an IWXAPI built with the payment app ID, which calls back onResp. On
 * success, the stored pay type decides whether to open a success screen or broadcast a pay-order
 * action. On cancel, the shop database is cleared, a finish action is broadcast and the order list
 * opens. Any other error only shows a toast. Every pay-response branch ends with finish().
 */
package com.k.qiaoxifu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.tools.ToastManager;
import com.k.qiaoxifu.ui.wash.MyWashOrderAct;
import com.k.qiaoxifu.ui.wash.PaySucceedAct;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends  Activity implements IWXAPIEventHandler{
	

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onNewIntent reuses this api field, so it must be created here before any intent is
		// handled.
		api = WXAPIFactory.createWXAPI(this, Constant.APP_ID_PAY);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent means later getIntent() calls see this newer delivery, not
		// the one that launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: pay response type
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
		
				// The pay type is read from settings again in each condition. Values "2" and "3"
				// behave identically, and any other value only shows the success toast.
				if ("1".equals(SettingsShare.getPayType(WXPayEntryActivity.this))) {
					Intent i = new Intent();
					i.setClass(WXPayEntryActivity.this, PaySucceedAct.class);
					startActivity(i);
					ToastManager.getInstance(WXPayEntryActivity.this).showText("支付成功");
					finish();
				} else if ("2".equals(SettingsShare.getPayType(WXPayEntryActivity.this))) {
					Intent intent = new Intent(Constant.ACTION_PAY_ORDER);
					sendBroadcast(intent);
					
					ToastManager.getInstance(WXPayEntryActivity.this).showText("支付成功");
					finish();
				} else if ("3".equals(SettingsShare.getPayType(WXPayEntryActivity.this))) {
					Intent intent = new Intent(Constant.ACTION_PAY_ORDER);
					sendBroadcast(intent);
					
					ToastManager.getInstance(WXPayEntryActivity.this).showText("支付成功");
					finish();
				} else {
					ToastManager.getInstance(WXPayEntryActivity.this).showText("支付成功");
					finish();
				}
				

			} else if (resp.errCode == -2) {
				ToastManager.getInstance(WXPayEntryActivity.this).showText("支付取消");
				
				ShopDBHelper mShopDBHelper = new ShopDBHelper(this);
				// Cancelling wipes every row the helper manages before the order list is shown.
				mShopDBHelper.deleteAll();
				
				Intent intent = new Intent(Constant.ACTION_FINISH);
				sendBroadcast(intent);
				
				Intent i = new Intent();
				i.setClass(WXPayEntryActivity.this, MyWashOrderAct.class);
				startActivity(i);
				
				finish();
			} else {
				// A code of -4 shows the refused text, and any other code besides 0 and -2 shows
				// the generic failure text.
				ToastManager.getInstance(WXPayEntryActivity.this).showText(resp.errCode == -4 ? "支付拒绝" : "支付失败");
				finish();
			} 
		}
	}
}
