/*
 * Totals the basket from ShopDBHelper when the views are set up and defaults to balance payment. A
 * click on next sends submitOrder with the user's saved details, the intent extras and the basket.
 * The answer empties the basket and then branches on payments: balance pays through
 * orderPayForSys, WeChat through a prepay id and sendPayReq, and pickup goes straight to
 * PaySucceedAct.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fwrestnet.NetResponse;
import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.PayFinalFinishAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final payment: shows the basket's total, lets the user pay by balance ("1"), WeChat ("2") or at
 * pickup ("3"), submits the order with the basket and then pays it.
 */
public class FinalPayAct extends PayFinalFinishAct implements View.OnClickListener {

	/**
	 * finaklpay shows the total, yueInfo the balance; the three ImageViews are the check marks of
	 * the pay options.
	 */
	TextView finaklpay, yueInfo;
	ImageView check_yue, check_weixin, check_shangmen;
	/**
	 * The chosen way to pay, sent as submitOrder's Payments.
	 */
	String payments = "1";

	@Override
	protected int getContentView() {
		return R.layout.activity_final_pay;
	}

	@Override
	protected void initView() {
		finaklpay = (TextView) findViewById(R.id.finaklpay);
		yueInfo = (TextView) findViewById(R.id.yueInfo);
		check_yue = (ImageView) findViewById(R.id.check_yue);
		check_weixin = (ImageView) findViewById(R.id.check_weixin);
		check_shangmen = (ImageView) findViewById(R.id.check_shangmen);
		findViewById(R.id.check0).setOnClickListener(this);
		findViewById(R.id.check2).setOnClickListener(this);
		findViewById(R.id.check3).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		// Each row adds Count times SpecPrice. Count "2" with SpecPrice "12.75" adds 25.5, shown
		// as "25.5元". A Count that is not a whole number makes parseInt throw.
		ArrayList<Shop> ds = new ShopDBHelper(this).getAll();
		double all = 0;
		for (int i = 0; i < ds.size(); i++) {
			all = all + Integer.parseInt(ds.get(i).Count) * Double.parseDouble(ds.get(i).SpecPrice);
		}
		finaklpay.setText(new DecimalFormat("#.##").format(all) + "元");
		// Sets the check marks to match the default payments "1".
		choose("1");
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("支付方式");
		RestNetCallHelper.callNet(this, demoNetApiConfig.getAccountBalance, demoNetRequestConfig.getAccountBalance(this), "getAccountBalance", this, true, true);
	}

	private void choose(String p) {
		payments = p;
		// Exactly one of the three icons shows as checked, the one whose code equals p.
		check_yue.setImageResource("1".equals(p) ? R.drawable.validation_agreed_icon : R.drawable.validation_agreed_box_icon);
		check_weixin.setImageResource("2".equals(p) ? R.drawable.validation_agreed_icon : R.drawable.validation_agreed_box_icon);
		check_shangmen.setImageResource("3".equals(p) ? R.drawable.validation_agreed_icon : R.drawable.validation_agreed_box_icon);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.check0) {
			choose("1");
		} else if (v.getId() == R.id.check2) {
			choose("2");
		} else if (v.getId() == R.id.check3) {
			choose("3");
		} else if (v.getId() == R.id.next) {
			RestNetCallHelper.callNet(this, demoNetApiConfig.submitOrder,
					demoNetRequestConfig.submitOrder(this, SettingsShare.getName(this), SettingsShare.getPhone(this),
							SettingsShare.getBuyaddress(this), getIntent().getStringExtra("note"), payments,
							getIntent().getStringExtra("AppoointedTime"), new ShopDBHelper(this).getAll()),
					"submitOrder", this, true, true);
		}
	}

	/**
	 * The submitted order owns the basket now: empty it and let MainAct's red dot follow.
	 */
	private void emptyBasket() {
		new ShopDBHelper(this).deleteAll();
		sendBroadcast(new Intent(Constant.ACTION_RED));
	}

	private void paid() {
		Intent i = new Intent();
		i.setClass(this, PaySucceedAct.class);
		startActivity(i);
	}

	@Override
	public void onNetSucess(String id, Object body) {
		try {
			if (id.equals("getAccountBalance")) {
				JSONObject j = new JSONObject(body.toString());
				yueInfo.setText("（余额：" + j.getString("balance") + "元）");
			} else if (id.equals("submitOrder")) {
				JSONObject j = new JSONObject(body.toString());
				// The basket is emptied once the order is accepted, before any payment is made.
				emptyBasket();
				if ("1".equals(payments)) {
					// Balance payment takes the order's "Id"; WeChat payment below takes its "No".
					RestNetCallHelper.callNet(this, demoNetApiConfig.orderPayForSys,
							demoNetRequestConfig.orderPayForSys(this, j.getString("Id")), "orderPayForSys", this, true, true);
				} else if ("2".equals(payments)) {
					// Pay type "1" is saved before the prepay request, so it is in place when the
					// WeChat result comes back.
					SettingsShare.setPayType(this, "1");
					RestNetCallHelper.callNet(this, demoNetApiConfig.WX_Order_GetPrepayId,
							demoNetRequestConfig.WX_Order_GetPrepayId(this, j.getString("No")), "WX_Order_GetPrepayId", this, true, true);
				} else {
					// Payment at pickup needs no further call.
					paid();
				}
			} else if (id.equals("orderPayForSys")) {
				paid();
			} else if (id.equals("WX_Order_GetPrepayId")) {
				Utils.sendPayReq(this, new JSONObject(body.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onNetSucess(id, body);
	}

	@Override
	public void onNetError(String id, NetResponse netResponse) {
		// A refused balance payment leaves the order unpaid: it is paid again from my orders.
		if (id.equals("orderPayForSys")) {
			// The ACTION_FINISH broadcast goes out before my orders opens, where the unpaid order
			// can be paid.
			sendBroadcast(new Intent(Constant.ACTION_FINISH));
			Intent i = new Intent();
			i.setClass(this, MyWashOrderAct.class);
			startActivity(i);
		}
	}
}
