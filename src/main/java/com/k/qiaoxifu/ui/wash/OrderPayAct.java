/*
 * Pays one order by balance or WeChat. The pay number and amount come from the intent that opened
 * it. A balance payment that succeeds sends the payorder broadcast itself and closes. A WeChat
 * payment saves pay type "2" and hands the prepay JSON to sendPayReq, and the screen stays open
 * until the payorder broadcast arrives.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;
import com.k.qiaoxifu.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an unpaid order (extra "No", amount "NeedPay") by balance or by WeChat (pay type "2"). The
 * payorder broadcast, sent on success here or by WXPayEntryActivity, closes it.
 */
public class OrderPayAct extends AbsBaseAct implements View.OnClickListener {

	TextView finaklpay, yueInfo;
	ImageView check_yue, check_weixin;
	/**
	 * true selects balance and false selects WeChat. Only the check0 and check2 clicks change it.
	 */
	boolean byBalance = true;

	@Override
	protected int getContentView() {
		return R.layout.activity_order_pay;
	}

	@Override
	protected void initView() {
		finaklpay = (TextView) findViewById(R.id.finaklpay);
		yueInfo = (TextView) findViewById(R.id.yueInfo);
		check_yue = (ImageView) findViewById(R.id.check_yue);
		check_weixin = (ImageView) findViewById(R.id.check_weixin);
		findViewById(R.id.check0).setOnClickListener(this);
		findViewById(R.id.check2).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		// The amount is only shown; the payment requests send only the number "No".
		finaklpay.setText(getIntent().getStringExtra("NeedPay") + "元");
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("订单支付");
		// Registered in init and unregistered in onDestroy.
		registerReceiver(payReceiver, new IntentFilter(Constant.ACTION_PAY_ORDER));
		RestNetCallHelper.callNet(this, demoNetApiConfig.getAccountBalance, demoNetRequestConfig.getAccountBalance(this), "getAccountBalance", this, true, true);
	}

	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(payReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.check0 || v.getId() == R.id.check2) {
			// A click on check0 selects balance and a click on check2 selects WeChat. Both icons
			// are set on each click so exactly one shows as checked.
			byBalance = v.getId() == R.id.check0;
			check_yue.setImageResource(byBalance ? R.drawable.validation_agreed_icon : R.drawable.validation_agreed_box_icon);
			check_weixin.setImageResource(byBalance ? R.drawable.validation_agreed_box_icon : R.drawable.validation_agreed_icon);
		} else if (v.getId() == R.id.next) {
			// Both ways of paying use the same extra "No".
			String No = getIntent().getStringExtra("No");
			if (byBalance) {
				RestNetCallHelper.callNet(this, demoNetApiConfig.orderPayForSys, demoNetRequestConfig.orderPayForSys(this, No), "orderPayForSys", this, true, true);
			} else {
				// Pay type "2" is saved before the prepay request, so it is in place when the
				// WeChat result comes back.
				SettingsShare.setPayType(this, "2");
				RestNetCallHelper.callNet(this, demoNetApiConfig.WX_Order_GetPrepayId, demoNetRequestConfig.WX_Order_GetPrepayId(this, No), "WX_Order_GetPrepayId", this, true, true);
			}
		}
	}

	@Override
	public void onNetSucess(String id, Object body) {
		try {
			if (id.equals("getAccountBalance")) {
				JSONObject j = new JSONObject(body.toString());
				yueInfo.setText("（余额：" + j.getString("balance") + "元）");
			} else if (id.equals("orderPayForSys")) {
				// This broadcast makes an open MyWashOrderAct reload its list. It also reaches
				// this screen's own receiver, which calls finish.
				sendBroadcast(new Intent(Constant.ACTION_PAY_ORDER));
				ToastManager.getInstance(this).showText("支付成功");
				finish();
			} else if (id.equals("WX_Order_GetPrepayId")) {
				// The whole answer body is the prepay JSON. A missing key throws inside sendPayReq
				// and is caught below.
				Utils.sendPayReq(this, new JSONObject(body.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onNetSucess(id, body);
	}
}
