/*
 * Offers two ways to recommend the app: a text-message draft filled with a fixed recommendation,
 * or a webpage share through the WeChat SDK. init creates and registers the IWXAPI handle and
 * wechatShare uses it later, so sharing depends on init having run first.
 */
package com.k.qiaoxifu.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class FriendAct extends AbsBaseAct implements View.OnClickListener {
	private IWXAPI wxApi;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_friend;
	}

	@Override
	protected void initView() {
		findViewById(R.id.message).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("推荐洗衣助手给朋友");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.message) {
			// ACTION_VIEW with the vnd.android-dir/mms-sms type asks the system for a messaging
			// app, and the sms_body extra fills in the draft text.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);  
		      
		    sendIntent.putExtra("sms_body", "推荐一洗衣APP，欧洲原装进口洗衣设备，时时查看洗衣状态，小区自助柜收取，手机下洗衣单，免费上门取送；下载地址：http://www.laundry-app.example/");  
		    sendIntent.setType("vnd.android-dir/mms-sms");  
		    startActivity(sendIntent); 
		}else if (v.getId()==R.id.wechat) {
			wechatShare(0);
		}
	}
	/**
	 * A flag of 0 picks WXSceneSession, a chat with one contact, and any other value picks
	 * WXSceneTimeline. The only caller in this class passes 0.
	 */
	private void wechatShare(int flag) {
	    WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = "http://www.laundry-app.example";
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.description = "推荐一洗衣APP，欧洲原装进口洗衣设备，时时查看洗衣状态，小区自助柜收取，手机下洗衣单，免费上门取送；下载地址：http://www.laundry-app.example/";
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    // The current time in milliseconds becomes the request's transaction string.
	    req.transaction = String.valueOf(System.currentTimeMillis());
	    req.message = msg;
	    req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
	            : SendMessageToWX.Req.WXSceneTimeline;
	    wxApi.sendReq(req);
	}

}
