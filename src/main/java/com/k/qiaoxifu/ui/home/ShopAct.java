/*
 * Hosts a five-tab clothes shop screen: tab labels and per-tab category ids come from a
 * getClothesClassify request, and each tab embeds a child page (ShopOneAct to ShopFiveAct) inside
 * tabContent through changeTabView. The intent extra "flag" ("1" to "5") picks the tab that
 * initView highlights and that the request callback loads once categories arrive. Category ids are
 * written to SettingsShare before any child page loads, since each child reads its own id from
 * there. A local ShopDBHelper table holds the chosen items; its size drives the count label,
 * refreshed on ACTION_GETCOUNT broadcasts, and gates the go_buy button.
 */
package com.k.qiaoxifu.ui.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;
import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseActGroup;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗衣商城
 * 
 */
public class ShopAct extends AbsBaseActGroup implements OnClickListener{
	/**
	 * Container that changeTabView fills with the selected child page; while it has no children,
	 * no page has been loaded yet.
	 */
	private ViewGroup tabContent;
	TextView tab_text1;
	TextView tab_text2;
	TextView tab_text3;
	TextView tab_text4;
	TextView tab_text5;
	ImageView tab_image1;
	ImageView tab_image2;
	ImageView tab_image3;
	ImageView tab_image4;
	ImageView tab_image5;
	ImageView title_back;
	TextView title_text;
	TextView count;
	/**
	 * Tab label currently highlighted; it stays null when the "flag" extra is missing or not "1"
	 * to "5", so the first tab click always passes the guard in mClickListener.
	 */
	private View mCheckView;
	/**
	 * Recounts chosen items on every ACTION_GETCOUNT broadcast by opening a fresh ShopDBHelper and
	 * taking the size of getAll(); with 3 rows the label reads "（3）", with 0 it is cleared.
	 */
	private BroadcastReceiver countReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			ShopDBHelper mShopDBHelper = new ShopDBHelper(ShopAct.this);
			int c = mShopDBHelper.getAll().size();
			if(c == 0)
				count.setText("");
			else
				count.setText("（"+c+"）");
		}};
	
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so a
		// failure here is caught and logged and super.onDestroy still runs.
		try{
			unregisterReceiver(countReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_shop;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Registered here and released in onDestroy, so count updates arrive only while this
		// screen exists.
		IntentFilter countFilter = new IntentFilter(Constant.ACTION_GETCOUNT);
		registerReceiver(countReceiver,countFilter);
		
		// Same count logic as the receiver; count must already be bound by initView before this
		// runs.
		ShopDBHelper mShopDBHelper = new ShopDBHelper(this);
		int c = mShopDBHelper.getAll().size();
		if(c == 0)
			count.setText("");
		else
			count.setText("（"+c+"）");
		
		// The callback maps up to five categories onto the tabs by their position in the reply.
		RestNetCallHelper.callNet(this, demoNetApiConfig.getClothesClassify,
				demoNetRequestConfig.getClothesClassify(this), "getClothesClassify", new NetCallBack() {
			@Override
			public void onStart(String key) {}
			@Override
			public void onEnd(String key, int status, NetResponse response) {
				// 1: success, 3: business failure, 2: timeout
				if(status == 1){
					try {
						// A body that is not a JSON array throws JSONException, which is only
						// logged, leaving the layout's tab labels and no page loaded.
						JSONArray data = new JSONArray(response.body.toString());
						// An empty array leaves the labels untouched and loads no page; the tab
						// highlighted in initView then shows empty content until clicked, which
						// the guard in mClickListener allows.
						if(data.length() > 0){
							// Position decides the tab: element 0 goes to tab 1 and so on. With
							// seven categories, elements 5 and 6 are read but assigned nowhere;
							// with three, tabs 4 and 5 keep their layout labels and any previously
							// stored ids.
							for(int i = 0;i < data.length();i++){
								JSONObject j = (JSONObject) data.get(i);
								if(j.has("name")){
									if(i == 0)
										tab_text1.setText(j.getString("name"));
									else if(i == 1)
										tab_text2.setText(j.getString("name"));
									else if(i == 2)
										tab_text3.setText(j.getString("name"));
									else if(i == 3)
										tab_text4.setText(j.getString("name"));
									else if(i == 4)
										tab_text5.setText(j.getString("name"));
								}
								// Ids go to SettingsShare rather than being passed along, because
								// each child page reads its own getshopidN in its init.
								if(j.has("Id")){
									if(i == 0)
										SettingsShare.setshopid1(ShopAct.this, j.getString("Id"));
									else if(i == 1)
										SettingsShare.setshopid2(ShopAct.this, j.getString("Id"));
									else if(i == 2)
										SettingsShare.setshopid3(ShopAct.this, j.getString("Id"));
									else if(i == 3)
										SettingsShare.setshopid4(ShopAct.this, j.getString("Id"));
									else if(i == 4)
										SettingsShare.setshopid5(ShopAct.this, j.getString("Id"));
								}
								
							}
							// Loading runs only after the loop, so the child page for the chosen
							// tab finds its id already saved; a missing or unknown flag loads
							// nothing.
							String str = getIntent().getStringExtra("flag");
							if("1".equals(str))
								changeTabView("1", ShopOneAct.class, tabContent);
							else if("2".equals(str))
								changeTabView("2", ShopTwoAct.class, tabContent);
							else if("3".equals(str))
								changeTabView("3", ShopThreeAct.class, tabContent);
							else if("4".equals(str))
								changeTabView("4", ShopFourAct.class, tabContent);
							else if("5".equals(str))
								changeTabView("5", ShopFiveAct.class, tabContent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(status == 3){
					// Shows the server's own status description for a business failure.
					ToastManager.getInstance(ShopAct.this).showText(response.statusDesc);
				}else if(status == 2){
					ToastManager.getInstance(ShopAct.this).showText(R.string.net_call_timeout);
				}
			}
		},true,true);
	}

	@Override
	protected void initView() {
		tabContent = (ViewGroup) findViewById(R.id.tab_content);
		
		
		tab_text1 = (TextView) findViewById(R.id.tab_text1);
		tab_text2 = (TextView) findViewById(R.id.tab_text2);
		tab_text3 = (TextView) findViewById(R.id.tab_text3);
		tab_text4 = (TextView) findViewById(R.id.tab_text4);
		tab_text5 = (TextView) findViewById(R.id.tab_text5);
		
		tab_image1 = (ImageView) findViewById(R.id.tab_image1);
		tab_image2 = (ImageView) findViewById(R.id.tab_image2);
		tab_image3 = (ImageView) findViewById(R.id.tab_image3);
		tab_image4 = (ImageView) findViewById(R.id.tab_image4);
		tab_image5 = (ImageView) findViewById(R.id.tab_image5);
		tab_text1.setOnClickListener(mClickListener);
		tab_text2.setOnClickListener(mClickListener);
		tab_text3.setOnClickListener(mClickListener);
		tab_text4.setOnClickListener(mClickListener);
		tab_text5.setOnClickListener(mClickListener);
		// Highlights the tab named by the "flag" extra and records it in mCheckView; only colours
		// and indicator images change here, the page itself is loaded after the category request
		// succeeds.
		String s = getIntent().getStringExtra("flag");
		if("1".equals(s)){
			mCheckView = tab_text1;
			tab_text1.setTextColor(getResources().getColor(R.color.blue));
			tab_image1.setVisibility(View.VISIBLE);
			
			tab_text2.setTextColor(getResources().getColor(R.color.black));
			tab_image2.setVisibility(View.INVISIBLE);
			tab_text3.setTextColor(getResources().getColor(R.color.black));
			tab_image3.setVisibility(View.INVISIBLE);
			tab_text4.setTextColor(getResources().getColor(R.color.black));
			tab_image4.setVisibility(View.INVISIBLE);
			tab_text5.setTextColor(getResources().getColor(R.color.black));
			tab_image5.setVisibility(View.INVISIBLE);
		}else if("2".equals(s)){
			mCheckView = tab_text2;
			tab_text1.setTextColor(getResources().getColor(R.color.black));
			tab_image1.setVisibility(View.INVISIBLE);
			tab_text2.setTextColor(getResources().getColor(R.color.blue));
			tab_image2.setVisibility(View.VISIBLE);
			tab_text3.setTextColor(getResources().getColor(R.color.black));
			tab_image3.setVisibility(View.INVISIBLE);
			tab_text4.setTextColor(getResources().getColor(R.color.black));
			tab_image4.setVisibility(View.INVISIBLE);
			tab_text5.setTextColor(getResources().getColor(R.color.black));
			tab_image5.setVisibility(View.INVISIBLE);
		}else if("3".equals(s)){
			mCheckView = tab_text3;
			tab_text1.setTextColor(getResources().getColor(R.color.black));
			tab_image1.setVisibility(View.INVISIBLE);
			tab_text2.setTextColor(getResources().getColor(R.color.black));
			tab_image2.setVisibility(View.INVISIBLE);
			tab_text3.setTextColor(getResources().getColor(R.color.blue));
			tab_image3.setVisibility(View.VISIBLE);
			tab_text4.setTextColor(getResources().getColor(R.color.black));
			tab_image4.setVisibility(View.INVISIBLE);
			tab_text5.setTextColor(getResources().getColor(R.color.black));
			tab_image5.setVisibility(View.INVISIBLE);
		}else if("4".equals(s)){
			mCheckView = tab_text4;
			tab_text1.setTextColor(getResources().getColor(R.color.black));
			tab_image1.setVisibility(View.INVISIBLE);
			tab_text2.setTextColor(getResources().getColor(R.color.black));
			tab_image2.setVisibility(View.INVISIBLE);
			tab_text3.setTextColor(getResources().getColor(R.color.black));
			tab_image3.setVisibility(View.INVISIBLE);
			tab_text4.setTextColor(getResources().getColor(R.color.blue));
			tab_image4.setVisibility(View.VISIBLE);
			tab_text5.setTextColor(getResources().getColor(R.color.black));
			tab_image5.setVisibility(View.INVISIBLE);
		}else if("5".equals(s)){
			mCheckView = tab_text5;
			tab_text1.setTextColor(getResources().getColor(R.color.black));
			tab_image1.setVisibility(View.INVISIBLE);
			tab_text2.setTextColor(getResources().getColor(R.color.black));
			tab_image2.setVisibility(View.INVISIBLE);
			tab_text3.setTextColor(getResources().getColor(R.color.black));
			tab_image3.setVisibility(View.INVISIBLE);
			tab_text4.setTextColor(getResources().getColor(R.color.black));
			tab_image4.setVisibility(View.INVISIBLE);
			tab_text5.setTextColor(getResources().getColor(R.color.blue));
			tab_image5.setVisibility(View.VISIBLE);
		}
		title_back = (ImageView) findViewById(R.id.title_back);
		title_text = (TextView) findViewById(R.id.title_text);
		title_back.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("洗衣商城");
		title_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		// count is bound here, at the end of initView, yet init and countReceiver both write to
		// it, so they depend on initView having run first.
		count = (TextView) findViewById(R.id.count);
		// go_buy is handled by this activity's own onClick, while the tab labels use
		// mClickListener.
		findViewById(R.id.go_buy).setOnClickListener(this);
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click on the selected tab is ignored once its page shows (no reload). refreshOld must
			// run before mCheckView is replaced, because it clears whichever tab mCheckView still
			// points at.
			if (v != mCheckView || tabContent.getChildCount() == 0) {
				refreshOld();
				mCheckView = v;
				refreshNew(mCheckView);
			}
		}
	};

	/**
	 * Un-highlights whichever tab mCheckView names by matching its view id; with mCheckView null
	 * nothing changes.
	 */
	private void refreshOld() {
		if (mCheckView != null) {
			if (mCheckView.getId() == R.id.tab_text1) {
				tab_text1.setTextColor(getResources().getColor(R.color.black));
				tab_image1.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text2) {
				tab_text2.setTextColor(getResources().getColor(R.color.black));
				tab_image2.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text3) {
				tab_text3.setTextColor(getResources().getColor(R.color.black));
				tab_image3.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text4) {
				tab_text4.setTextColor(getResources().getColor(R.color.black));
				tab_image4.setVisibility(View.INVISIBLE);
			} else if (mCheckView.getId() == R.id.tab_text5) {
				tab_text5.setTextColor(getResources().getColor(R.color.black));
				tab_image5.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Loads the child page for the clicked tab into tabContent with the same keys "1" to "5" used
	 * after the category request, then highlights that tab; a view whose id matches no tab does
	 * nothing.
	 */
	private void refreshNew(View click) {
		if (click.getId() == R.id.tab_text1) {
			changeTabView("1", ShopOneAct.class, tabContent);
			tab_text1.setTextColor(getResources().getColor(R.color.blue));
			tab_image1.setVisibility(View.VISIBLE);
		} else if (click.getId() == R.id.tab_text2) {
			changeTabView("2", ShopTwoAct.class, tabContent);
			tab_text2.setTextColor(getResources().getColor(R.color.blue));
			tab_image2.setVisibility(View.VISIBLE);
		} else if (click.getId() == R.id.tab_text3) {
			changeTabView("3", ShopThreeAct.class, tabContent);
			tab_text3.setTextColor(getResources().getColor(R.color.blue));
			tab_image3.setVisibility(View.VISIBLE);
		} else if (click.getId() == R.id.tab_text4) {
			changeTabView("4", ShopFourAct.class, tabContent);
			tab_text4.setTextColor(getResources().getColor(R.color.blue));
			tab_image4.setVisibility(View.VISIBLE);
		} else if (click.getId() == R.id.tab_text5) {
			changeTabView("5", ShopFiveAct.class, tabContent);
			tab_text5.setTextColor(getResources().getColor(R.color.blue));
			tab_image5.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Checkout is blocked by a dialog when no item is chosen; otherwise ACTION_CHOOSEFINISH is
		// broadcast before finish so receivers learn the selection is complete.
		if(v.getId() == R.id.go_buy){
			ShopDBHelper mShopDBHelper = new ShopDBHelper(this);
			int c = mShopDBHelper.getAll().size();
			if(c == 0)
				new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Default_AlertDialog)).setNegativeButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).setTitle("提示").setMessage("至少要选中一件衣物").show();
			else{
				Intent i = new Intent(Constant.ACTION_CHOOSEFINISH);
				sendBroadcast(i);
				finish();
			}
		}
		
	}
	
}
