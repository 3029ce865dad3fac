/*
 * Works as a menu: each tapped row either opens another activity (about, service area, prices,
 * recommend, feedback) or asks the server for the customer service phone number. When the number
 * arrives it is saved with SettingsShare, shown in phone_kefu and offered in a dialog that can
 * place the call. onResume refills phone_kefu from SettingsShare, so a number saved earlier shows
 * before any new request.
 */
package com.k.qiaoxifu.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.ui.home.AboutHomeAct;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAct extends AbsBaseAct implements View.OnClickListener {
	TextView phone_kefu;

	@Override
	protected int getContentView() {
		return R.layout.activity_more;
	}

	@Override
	protected void initView() {
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.serverzone).setOnClickListener(this);
		findViewById(R.id.washprice).setOnClickListener(this);
		findViewById(R.id.friends).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		phone_kefu=(TextView)findViewById(R.id.phone_kefu);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("更多");
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.about) {
			Intent i=new Intent();
			i.setClass(this,AboutHomeAct.class);
			startActivity(i);
		}else if (v.getId()==R.id.phone) {
			// Nothing is dialled here; the reply comes back to onNetSucess under the tag
			// getCustomerServicePhone.
			RestNetCallHelper.callNet(this, demoNetApiConfig.getCustomerServicePhone, demoNetRequestConfig.getCustomerServicePhone(this), "getCustomerServicePhone",this, true, true);
		}else if (v.getId()==R.id.serverzone) {
			Intent i=new Intent();
			i.setClass(this,ZoneAct.class);
			startActivity(i);
		}else if (v.getId()==R.id.washprice) {
			Intent i=new Intent();
			i.setClass(this,PriceAct.class);
			startActivity(i);
		}else if (v.getId()==R.id.friends) {
			Intent i=new Intent();
			i.setClass(this,FriendAct.class);
			startActivity(i);
		}else if (v.getId()==R.id.feedback) {
			Intent i=new Intent();
			i.setClass(this,FeedBackAct.class);
			startActivity(i);
		}
		
	}
	@Override
	public void onNetSucess(String requestTag, Object result) {
		if (requestTag.equals("getCustomerServicePhone")){
			// phone stays null when the reply lacks a "phone" key or is not valid JSON; null is
			// then still saved and set on phone_kefu, but the dialog is skipped.
			String phone=null;
			try {
				JSONObject json=new JSONObject(result.toString());
				if (json.has("phone")) {
					phone=json.getString("phone");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SettingsShare.setKefuPhone(this, phone);
			phone_kefu.setText(phone);
			if (phone!=null) {
				// Confirm sits on the negative button and cancel on the positive one. Confirm
				// dials the number read back from SettingsShare, which holds the value just stored
				// above.
				new AlertDialog.Builder(
						new ContextThemeWrapper(this,R.style.Theme_Default_AlertDialog))
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// ACTION_CALL places the call at once instead of opening the dialer, which
						// needs the CALL_PHONE permission.
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ SettingsShare.getKefuPhone(MoreAct.this)));
						startActivity(intent);
						dialog.dismiss();
					}
				}).setPositiveButton("取消", null).setTitle("拨打电话")
				.setMessage(phone).show();
			}
		}
		super.onNetSucess(requestTag, result);
	}
	@Override
	protected void onResume() {
		// Each time the screen returns to the front, this shows whatever number SettingsShare last
		// holds.
		phone_kefu.setText(SettingsShare.getKefuPhone(this));
		super.onResume();
	}
	
}
