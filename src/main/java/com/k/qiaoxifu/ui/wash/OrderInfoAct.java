/*
 * Shows one order fetched by the "Id" extra, maps its numeric status codes to labels, fills the
 * item list, and offers pay and cancel. The request sent in init comes back in onNetSucess, which
 * stores Id, No and NeedPay in fields that onClick later uses. Those buttons therefore depend on
 * the detail reply having arrived. A receiver for ACTION_PAY_ORDER closes the screen, and a
 * successful cancel updates the labels locally and broadcasts ACTION_CANCLE_ORDER.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.BuyListAdpter;
import com.k.qiaoxifu.model.Buy;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoAct extends AbsBaseAct implements View.OnClickListener {

	@Override
	protected int getContentView() {
		return R.layout.activity_order_info;
	}

	

	TextView yidanhao,yidanjine,xiadanshijian,yidanzhuangtai
			,huanxuzhifu,phone,time,address
					,YWName,heji,yidanzonge
						,songxizhuangtai,fukuanjine;
	MyListView mMyListView;
	BuyListAdpter mBuyListAdpter;
	LinearLayout pay_now,need_pay;
	@Override
	protected void initView() {
		yidanhao = (TextView)findViewById(R.id.yidanhao);
		yidanjine = (TextView)findViewById(R.id.yidanjine);
		xiadanshijian = (TextView)findViewById(R.id.xiadanshijian);
		yidanzhuangtai = (TextView)findViewById(R.id.yidanzhuangtai);
		songxizhuangtai = (TextView)findViewById(R.id.songxizhuangtai);
		pay_now = (LinearLayout)findViewById(R.id.pay_now);
		need_pay = (LinearLayout)findViewById(R.id.need_pay);
		
		huanxuzhifu = (TextView)findViewById(R.id.huanxuzhifu);
		phone = (TextView)findViewById(R.id.phone);
		time= (TextView)findViewById(R.id.time);
		address = (TextView)findViewById(R.id.address);
		YWName= (TextView)findViewById(R.id.YWName);
		heji = (TextView)findViewById(R.id.heji);
		yidanzonge = (TextView)findViewById(R.id.yidanzonge);
		fukuanjine = (TextView)findViewById(R.id.fukuanjine);
		mMyListView = (MyListView)findViewById(R.id.list);
		// The adapter starts empty and is filled by setData once the detail reply is parsed.
		mBuyListAdpter = new BuyListAdpter(OrderInfoAct.this);
		mMyListView.setAdapter(mBuyListAdpter);
		findViewById(R.id.pay).setOnClickListener(this);
		findViewById(R.id.canle_pay).setOnClickListener(this);
	}


	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}


	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("衣单详情");
		IntentFilter payFilter = new IntentFilter(Constant.ACTION_PAY_ORDER);
		// Registered here and unregistered in onDestroy, which brackets the activity's lifetime.
		registerReceiver(payReceiver, payFilter);
		String orderID =getIntent().getStringExtra("Id");
		RestNetCallHelper.callNet(OrderInfoAct.this, demoNetApiConfig.getOrderInfoByID, demoNetRequestConfig.getOrderInfoByID(OrderInfoAct.this,orderID), "getOrderInfoByID", this, true, true);
	}

	
	
	/**
	 * Any ACTION_PAY_ORDER broadcast finishes this screen, whatever order it concerns.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so the call is wrapped and super.onDestroy still runs.
			unregisterReceiver(payReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	
	/**
	 * These stay null until the getOrderInfoByID reply sets them.
	 */
	String mId,No,mNeedPay;
	@Override
	public void onClick(View v) {
		if(v.getId() ==R.id.pay){
			Intent i = new Intent();
			i.setClass(this, OrderPayAct.class);
			i.putExtra("No", No);
			// subject and body carry the same text, "订单号：" followed by the server Id, not the
			// display number No.
			i.putExtra("subject", "订单号："+mId);
			i.putExtra("body", "订单号："+mId);
			i.putExtra("NeedPay", mNeedPay);
			startActivity(i);
		}else if(v.getId() == R.id.canle_pay){
			RestNetCallHelper.callNet(this, demoNetApiConfig.cancelOrderInfoByID, demoNetRequestConfig.cancelOrderInfoByID(this,mId), "cancelOrderInfoByID", this, true, true);
		}
	}

	
	@Override
	public void onNetSucess(String id, Object body) {
		if (id.equals("getOrderInfoByID")) {
			try { 
				JSONObject json = new JSONObject(body.toString());
				if (json.has("Id")) {
					mId = json.getString("Id");
				}
				if (json.has("No")) {
					No = json.getString("No");
					yidanhao.setText(No);
				}
				// Codes "0" to "6" map to process labels; any other value leaves the view's text
				// unchanged.
				if (json.has("ProcessStatus")) {
					String ProcessStatus = json.getString("ProcessStatus");
					if("0".equals(ProcessStatus)){
						songxizhuangtai.setText("已下单");
					}else if ("1".equals(ProcessStatus)){
						songxizhuangtai.setText("收取");
					}else if ("2".equals(ProcessStatus)){
						songxizhuangtai.setText("已送洗");
					}else if ("3".equals(ProcessStatus)){
						songxizhuangtai.setText("已上挂");
					}else if ("4".equals(ProcessStatus)){
						songxizhuangtai.setText("已回柜");
					}else if ("5".equals(ProcessStatus)){
						songxizhuangtai.setText("已取");
					}else if ("6".equals(ProcessStatus)){
						songxizhuangtai.setText("已返店");
					}
				}
				// Only "0" (awaiting payment) shows pay_now and need_pay, and codes "1" to "4"
				// hide them. An unknown code leaves both as the layout set them.
				if (json.has("OrderStatus")) {
					String OrderStatus = json.getString("OrderStatus");
					if("0".equals(OrderStatus)){
						pay_now.setVisibility(View.VISIBLE);
						need_pay.setVisibility(View.VISIBLE);
						yidanzhuangtai.setText("待付款");
					}else if ("1".equals(OrderStatus)){
						pay_now.setVisibility(View.GONE);
						need_pay.setVisibility(View.GONE);
						yidanzhuangtai.setText("上门收费");
					}else if ("2".equals(OrderStatus)){
						pay_now.setVisibility(View.GONE);	
						need_pay.setVisibility(View.GONE);
						yidanzhuangtai.setText("已付款");
					}else if ("3".equals(OrderStatus)){
						pay_now.setVisibility(View.GONE);
						need_pay.setVisibility(View.GONE);
						yidanzhuangtai.setText("订单完成");
					}else if ("4".equals(OrderStatus)){
						pay_now.setVisibility(View.GONE);
						need_pay.setVisibility(View.GONE);
						yidanzhuangtai.setText("已取消");
					}
				}
				// One TotalCost string fills three views, for example "58" gives "￥58" twice and
				// "合计：￥58".
				if (json.has("TotalCost")) {
					String TotalCost = json.getString("TotalCost");
					yidanjine.setText("￥"+TotalCost);
					heji.setText("合计：￥"+TotalCost);
					yidanzonge.setText("￥"+TotalCost);
				}
				if (json.has("CreateTime")) {
					xiadanshijian.setText(json.getString("CreateTime"));
				}
				if (json.has("NeedPay")) {
					String NeedPay = json.getString("NeedPay");
					huanxuzhifu.setText("￥"+NeedPay);
					fukuanjine.setText("￥"+NeedPay);
					// Kept so the pay button can pass the amount to OrderPayAct.
					mNeedPay = NeedPay;
				}
				if (json.has("CustomerPhone")) {
					phone.setText(json.getString("CustomerPhone"));
				}
				if (json.has("CustomerName")) {
					json.getString("CustomerName");
				}
				if (json.has("CustomerAddress")) {
					address.setText(json.getString("CustomerAddress"));
				}
				if (json.has("AppoointedTime")) {
					time.setText(json.getString("AppoointedTime"));
				}
				// The list is read as a string and re-parsed as a JSONArray. Each item copies up
				// to four string fields, and a missing field keeps the Buy default.
				if (json.has("list")) {
					String list = json.getString("list");
					JSONArray array = new JSONArray(list);
					ArrayList<Buy> datas = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = (JSONObject) array.get(i);	
						Buy mBuy = new Buy();
						if (item.has("YWDicName")) {
							mBuy.YWDicName = item.getString("YWDicName");
						}
						if (item.has("Price")) {
							mBuy.Price = item.getString("Price");
						}
						if (item.has("Num")) {
							mBuy.Num = item.getString("Num");
						}
						if (item.has("TotalCost")) {
							mBuy.TotalCost = item.getString("TotalCost");
						}
						datas.add(mBuy);
					}
					mBuyListAdpter.setData(datas);
				}
				
				
				
			} catch (JSONException e) {
				// A parse error midway keeps the views already filled, and the item list is then
				// not replaced.
				e.printStackTrace();
			}
		}else if (id.equals("cancelOrderInfoByID")) {
			
			// The reply body is not read; the view is set as for status "4", and the broadcast
			// lets ACTION_CANCLE_ORDER receivers react.
			pay_now.setVisibility(View.GONE);
			need_pay.setVisibility(View.GONE);
			yidanzhuangtai.setText("已取消");
			Intent intent= new Intent(Constant.ACTION_CANCLE_ORDER);
			sendBroadcast(intent);
		}
		// super runs for every reply id, after the local handling.
		super.onNetSucess(id, body);
	}
}
