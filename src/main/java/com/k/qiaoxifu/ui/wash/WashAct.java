/*
 * Shows the basket rows that ShopDBHelper returns. refresh is the single path that rebuilds the
 * adapter data, the totals, the empty or list panel and the title button. It runs on every
 * onResume, on each ACTION_XIYILAN broadcast, after onNext flips the stored edit flag, and after a
 * result with request 10 and result 20 has written a row's new count.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.GoodAdpter;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.home.ShopAct;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 洗衣篮: MainAct's Wash tab. Lists the shop table with GoodAdpter, totals it, switches edit mode
 * from the title button and goes on to OrderAct. ChooseNumAct's result (code 20) comes back
 * through MainAct, whose ActivityGroup hands it to this embedded screen's onActivityResult.
 */
public class WashAct extends AbsBaseAct implements View.OnClickListener {

	View no_goods, has_goods;
	ListView goods;
	TextView all_money1, all_money2;
	GoodAdpter mGoodAdpter;

	@Override
	protected int getContentView() {
		return R.layout.activity_wash;
	}

	@Override
	protected void initView() {
		no_goods = findViewById(R.id.no_goods);
		has_goods = findViewById(R.id.has_goods);
		goods = (ListView) findViewById(R.id.goods);
		all_money1 = (TextView) findViewById(R.id.all_money1);
		all_money2 = (TextView) findViewById(R.id.all_money2);
		mGoodAdpter = new GoodAdpter(this);
		goods.setAdapter(mGoodAdpter);
		findViewById(R.id.wash).setOnClickListener(this);
		findViewById(R.id.go_buy).setOnClickListener(this);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BTN;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("洗衣篮");
		// Each creation starts out of edit mode, so the first refresh picks the edit icon whatever
		// the flag held before.
		SettingsShare.setEdit(this, false);
		IntentFilter filter = new IntentFilter(Constant.ACTION_XIYILAN);
		// The receiver is registered here and unregistered in onDestroy; every ACTION_XIYILAN
		// broadcast while this screen exists reloads it.
		registerReceiver(xiyilanReceiver, filter);
	}

	private BroadcastReceiver xiyilanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException; the
			// catch only prints it so super.onDestroy still runs.
			unregisterReceiver(xiyilanReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Reloads the rows, the empty or list panel and the totals (Σ Count × SpecPrice).
	 */
	private void refresh() {
		ArrayList<Shop> ds = new ShopDBHelper(this).getAll();
		mGoodAdpter.setData(ds);
		double all = 0;
		for (int i = 0; i < ds.size(); i++) {
			// Count and SpecPrice are strings parsed on every pass, so a row with a non-numeric
			// value throws here. Example: Count "2" and SpecPrice "15.5" add 31.0 to the total.
			all = all + Integer.parseInt(ds.get(i).Count) * Double.parseDouble(ds.get(i).SpecPrice);
		}
		// "#.##" keeps at most two decimals and drops trailing zeros: 31.0 shows as "31" and 46.5
		// as "46.5".
		DecimalFormat df = new DecimalFormat("#.##");
		all_money1.setText("合计：￥" + df.format(all));
		all_money2.setText("￥" + df.format(all));
		no_goods.setVisibility(ds.size() == 0 ? View.VISIBLE : View.GONE);
		has_goods.setVisibility(ds.size() == 0 ? View.GONE : View.VISIBLE);
		// The edit button shows "finish" while rows show delete; an empty basket hides it.
		setTitleBtnImg(getResources().getDrawable(SettingsShare.isEdit(this) ? R.drawable.finish : R.drawable.edit));
		findViewById(R.id.title_btn).setVisibility(ds.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onNext() {
		// refresh must follow, because it is the only place the title icon is chosen from the
		// stored flag.
		SettingsShare.setEdit(this, !SettingsShare.isEdit(this));
		refresh();
	}

	@Override
	protected void onResume() {
		// Reloading on each resume brings back changes made in ShopAct or OrderAct.
		refresh();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this pair carries an edited quantity. The "count" extra is the new value and "id"
		// picks the row to update.
		if (requestCode == 10 && resultCode == 20) {
			new ShopDBHelper(this).updateCount(data.getStringExtra("count"), data.getStringExtra("id"));
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.go_buy) {
			Intent i = new Intent();
			i.setClass(this, ShopAct.class);
			// ShopAct receives flag "1" when it is opened from here.
			i.putExtra("flag", "1");
			startActivity(i);
		} else if (v.getId() == R.id.wash) {
			Intent i = new Intent();
			i.setClass(this, OrderAct.class);
			startActivity(i);
		}
	}
}
