/*
 * Lists the user's orders. load() sends getOrderList from init and again from a receiver
 * registered for order-cancelled and order-paid broadcasts. onNetSucess turns the answer into
 * Order objects for WashOrderAdpter.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.WashOrderAdpter;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.model.Order;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的衣单: the user's orders from getOrderList, reloaded when an order is cancelled or paid.
 */
public class MyWashOrderAct extends AbsBaseAct {

	ListView list;
	WashOrderAdpter mWashOrderAdpter;

	@Override
	protected int getContentView() {
		return R.layout.activity_mywashorder;
	}

	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.list);
		mWashOrderAdpter = new WashOrderAdpter(this);
		list.setAdapter(mWashOrderAdpter);
		// The adapter also handles row clicks.
		list.setOnItemClickListener(mWashOrderAdpter);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("我的衣单");
		// Both a cancelled and a paid order trigger the same full reload.
		IntentFilter filter = new IntentFilter(Constant.ACTION_CANCLE_ORDER);
		filter.addAction(Constant.ACTION_PAY_ORDER);
		registerReceiver(orderReceiver, filter);
		load();
	}

	private void load() {
		RestNetCallHelper.callNet(this, demoNetApiConfig.getOrderList, demoNetRequestConfig.getOrderList(this), "getOrderList", this, true, true);
	}

	private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver isn't registered, so the error is caught
			// and logged.
			unregisterReceiver(orderReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onNetSucess(String id, Object body) {
		if (id.equals("getOrderList")) {
			try {
				// The answer must be a top-level JSON array. An object here throws and the list
				// stays as it was.
				JSONArray array = new JSONArray(body.toString());
				ArrayList<Order> datas = new ArrayList<Order>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Order o = new Order();
					// Each of the seven fields is required. One missing field in any item throws,
					// skips setData and keeps the old list.
					o.Id = item.getString("Id");
					o.No = item.getString("No");
					o.CreateTime = item.getString("CreateTime");
					o.NeedPay = item.getString("NeedPay");
					o.TotalCost = item.getString("TotalCost");
					o.OrderStatus = item.getString("OrderStatus");
					o.ProcessStatus = item.getString("ProcessStatus");
					datas.add(o);
				}
				// Replaces the list in one call only after every item has been parsed.
				mWashOrderAdpter.setData(datas);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onNetSucess(id, body);
	}
}
