/*
 * Payment runs as a chain of tagged requests, with onNetSucess dispatching on the tag. A click on
 * next asks for getPayNo. Its payNo and the chosen amount then go to wx_pay_getPrepayId, and that
 * answer is handed to sendPayReq. The balance is fetched once in init, and again whenever the
 * receiver registered there fires.
 */
package com.k.qiaoxifu.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
 * Balance top-up: shows the account and its balance (money), takes the amount from ChooseAct
 * (shown in chongzhi) and pays it by WeChat with pay type "3". The payorder broadcast that
 * WXPayEntryActivity sends after a paid result refreshes the balance.
 */
public class AccountPayAct extends AbsBaseAct implements View.OnClickListener {
	/**
	 * account shows the saved phone, money the balance, and chongzhi the chosen amount; clicking
	 * chongzhi opens ChooseAct.
	 */
	TextView account, money, chongzhi;
	/**
	 * The chosen amount, null until ChooseAct answers.
	 */
	String amount;

	@Override
	protected int getContentView() {
		return R.layout.activity_account_pay;
	}

	@Override
	protected void initView() {
		account = (TextView) findViewById(R.id.account);
		money = (TextView) findViewById(R.id.money);
		chongzhi = (TextView) findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("账户余额");
		account.setText(SettingsShare.getPhone(this));
		// Registered here and unregistered in onDestroy, so the balance refreshes only while this
		// screen exists.
		IntentFilter payFilter = new IntentFilter(Constant.ACTION_PAY_ORDER);
		registerReceiver(payReceiver, payFilter);
		getBalance();
	}

	private void getBalance() {
		RestNetCallHelper.callNet(this, demoNetApiConfig.getAccountBalance,
				demoNetRequestConfig.getAccountBalance(this), "getAccountBalance", this, true, true);
	}

	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getBalance();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver isn't registered, so the error is caught
			// and logged.
			unregisterReceiver(payReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chongzhi) {
			Intent i = new Intent(this, ChooseAct.class);
			// Request code 1 is not checked when the result comes back; any RESULT_OK reply sets
			// the amount.
			startActivityForResult(i, 1);
		} else if (v.getId() == R.id.next) {
			// Without a chosen amount no request goes out, so the payment chain can't start with a
			// null amount.
			if (amount == null) {
				ToastManager.getInstance(this).showText("请选择充值金额");
			} else {
				RestNetCallHelper.callNet(this, demoNetApiConfig.getPayNo,
						demoNetRequestConfig.getPayNo(this), "getPayNo", this, true, true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The extra "result", for example "100", becomes the amount and shows as "100元".
			amount = data.getStringExtra("result");
			chongzhi.setText(amount + "元");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNetSucess(String id, Object body) {
		try {
			JSONObject j = new JSONObject(body.toString());
			if (id.equals("getAccountBalance")) {
				money.setText(j.getString("balance") + "元");
			} else if (id.equals("getPayNo")) {
				RestNetCallHelper.callNet(this, demoNetApiConfig.wx_pay_getPrepayId,
						demoNetRequestConfig.wx_pay_getPrepayId(this, j.getString("payNo"), amount),
						"wx_pay_getPrepayId", this, true, true);
			} else if (id.equals("wx_pay_getPrepayId")) {
				// Pay type "3" is saved before the WeChat request goes out, so it is in place when
				// the payment result comes back.
				SettingsShare.setPayType(this, "3");
				Utils.sendPayReq(this, j);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// super is called for every tag, including ones handled above.
		super.onNetSucess(id, body);
	}
}
