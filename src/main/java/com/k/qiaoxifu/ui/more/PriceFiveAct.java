/*
 * Fills the fifth price tab of PriceAct: init attaches a PriceAdpter to the ListView and calls
 * getDicPriceList with the argument "5". onNetSucess then turns each element of the JSON array
 * reply into one Price row. A missing "ywName" or "Price" key leaves that field unset, but the row
 * is still added.
 */
package com.k.qiaoxifu.ui.more;

import android.os.Bundle;
import android.widget.ListView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.PriceAdpter;
import com.k.qiaoxifu.model.Price;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceFiveAct extends AbsBaseAct {
	ListView list;
	PriceAdpter mPriceAdpter;
	ArrayList<Price> datas=new ArrayList<Price>();
	
	@Override
	protected int getContentView() {
		return R.layout.activity_price_content;
	}
	@Override
	protected void initView() {
		list=(ListView)findViewById(R.id.list);
	}
	@Override
	protected int getTitleBarType() {
		return FLAG_NONE;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		mPriceAdpter=new PriceAdpter(this);
		list.setAdapter(mPriceAdpter);
		// The request is sent after the adapter is attached, since onNetSucess hands its rows to
		// mPriceAdpter.
		RestNetCallHelper.callNet(this, demoNetApiConfig.getDicPriceList, demoNetRequestConfig.getDicPriceList(this,"5"), "getDicPriceList",this, true, true);
	}
	@Override
	public void onNetSucess(String requestTag, Object result) {
		if (requestTag.equals("getDicPriceList")){
			try {
				// If the reply is not a JSON array, the JSONException is caught below and the list
				// stays empty. Rows added before an element that fails stay in datas.
				JSONArray array=new JSONArray(result.toString());
				for (int i = 0; i <array.length(); i++) {
					Price mPrice=new Price();
					JSONObject item=(JSONObject) array.get(i);
					if (item.has("ywName")) {
						mPrice.name=item.getString("ywName");
					}
					if (item.has("Price")) {
						DecimalFormat decimalFormat=new DecimalFormat("#.##");
						// The price is shown after a yen sign with at most two decimals, so 12.5
						// becomes "￥12.5".
						mPrice.price="￥"+decimalFormat.format(item.getDouble("Price"));
					}
					// Rows build up in datas; nothing here clears it between replies.
					datas.add(mPrice);
					mPriceAdpter.setData(datas);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onNetSucess(requestTag, result);
	}
}
