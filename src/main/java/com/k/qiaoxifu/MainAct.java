/*
 * Hosts a four-tab main screen in which each tab image click loads the matching screen class into
 * the tab_content container through changeTabView and swaps the tab icons between their normal and
 * pressed drawables. mCheckView holds the selected tab, so clicking that tab again does nothing.
 * Two broadcast receivers, registered in init and unregistered in onDestroy, let other code force
 * the wash tab or update the cart dot. The dot is also updated on every resume, and the back key
 * asks for confirmation before the activity finishes.
 */
package com.k.qiaoxifu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.k.qiaoxifu.abs.AbsBaseActGroup;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.ui.home.HomeAct;
import com.k.qiaoxifu.ui.me.MeAct;
import com.k.qiaoxifu.ui.more.MoreAct;
import com.k.qiaoxifu.ui.wash.WashAct;

public class MainAct extends AbsBaseActGroup {
	private ViewGroup tabContent;
	ImageView tab_home, tab_wash, tab_me,tab_more;
	@Override
	protected void onDestroy() {
		try {
			// Catching Exception lets destruction continue even if unregistering fails, for
			// example when a receiver was never registered.
			unregisterReceiver(redReceiver);
			unregisterReceiver(chooseFinishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		IntentFilter chooseFinishFilter = new IntentFilter(Constant.ACTION_CHOOSEFINISH);
		this.registerReceiver(chooseFinishReceiver, chooseFinishFilter);
		IntentFilter redFilter = new IntentFilter(Constant.ACTION_RED);
		this.registerReceiver(redReceiver, redFilter);
	}

	@Override
	protected void initView() {
		tabContent = (ViewGroup) this.findViewById(R.id.tab_content);
		
		tab_home = (ImageView)this.findViewById(R.id.tab_home);
		tab_wash = (ImageView)this.findViewById(R.id.tab_wash);
		tab_me = (ImageView)this.findViewById(R.id.tab_me);
		tab_more = (ImageView)this.findViewById(R.id.tab_more);
		tab_home.setOnClickListener(tabClick);
		tab_wash.setOnClickListener(tabClick);
		tab_me.setOnClickListener(tabClick);
		tab_more.setOnClickListener(tabClick);
		
		// Marking home as selected before the first load means a later click on home is ignored,
		// and refreshOld knows which icon to reset.
		mCheckView=tab_home;
		tab_home.setImageDrawable(getResources().getDrawable(R.drawable.home_pressed));
		// The keys "1" to "4" pair with home, wash, me and more; refreshNew and
		// chooseFinishReceiver reuse the same pairs.
		changeTabView("1",
				HomeAct.class, tabContent);
	}

	private View mCheckView;

	private View.OnClickListener tabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v!=mCheckView){
				// refreshOld reads mCheckView, so the old icon must be reset before mCheckView
				// moves to the clicked view.
				refreshOld();
				mCheckView = v;
				refreshNew(mCheckView);
			}
		}
	};
	
	/**
	 * Resets the icon of whichever tab mCheckView points at to its normal drawable; a null
	 * mCheckView changes nothing.
	 */
	private void refreshOld(){
		if(mCheckView!=null){
			if(mCheckView.getId()==R.id.tab_home){
				tab_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
			}else if(mCheckView.getId()==R.id.tab_wash){
				tab_wash.setImageDrawable(getResources().getDrawable(R.drawable.wash));
			}else if(mCheckView.getId()==R.id.tab_me){
				tab_me.setImageDrawable(getResources().getDrawable(R.drawable.me));
			}else if(mCheckView.getId()==R.id.tab_more){
				tab_more.setImageDrawable(getResources().getDrawable(R.drawable.more));
			}
		}
	}
	
	/**
	 * Loads the screen for the clicked tab and shows its pressed icon; a view with none of the
	 * four tab ids changes nothing.
	 */
	private void refreshNew(View v){
		if(v.getId()==R.id.tab_home){
			changeTabView("1",HomeAct.class,tabContent);
			tab_home.setImageDrawable(getResources().getDrawable(R.drawable.home_pressed));
		}else if(v.getId()==R.id.tab_wash){
			changeTabView("2",
					WashAct.class, tabContent);
			tab_wash.setImageDrawable(getResources().getDrawable(R.drawable.wash_pressed));
		}else if(v.getId()==R.id.tab_me){
			changeTabView("3",
					MeAct.class, tabContent);
			tab_me.setImageDrawable(getResources().getDrawable(R.drawable.me_pressed));
		}else if(v.getId()==R.id.tab_more){
			changeTabView("4",
					MoreAct.class, tabContent);
			tab_more.setImageDrawable(getResources().getDrawable(R.drawable.more_pressed));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the negative button finishes the activity; the positive button has a null
			// listener, so it just closes the dialog. Returning true consumes the back key, so the
			// activity does not finish on its own.
			new AlertDialog.Builder(new ContextThemeWrapper(this,
					R.style.Theme_Default_AlertDialog))
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).setPositiveButton("取消", null).setMessage("确定退出?")
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Any ACTION_RED broadcast recounts the cart through refresh.
	 */
	private BroadcastReceiver redReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};
	private BroadcastReceiver chooseFinishReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// This switch bypasses tabClick and refreshOld, so all three other icons are reset
			// directly, whatever tab was selected before.
			mCheckView=tab_wash;
			changeTabView("2",WashAct.class, tabContent);
			tab_wash.setImageDrawable(getResources().getDrawable(R.drawable.wash_pressed));
			tab_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
			tab_me.setImageDrawable(getResources().getDrawable(R.drawable.me));
			tab_more.setImageDrawable(getResources().getDrawable(R.drawable.more));
		}
	};
	
	/** Shows the red dot while the shopping cart has items. */
	public void refresh() {
		ImageView red= (ImageView) this.findViewById(R.id.red);
		// A new helper is created on each call, and every row is loaded just to count them; a
		// count of 0 hides the dot with INVISIBLE, which keeps its layout space.
		ShopDBHelper mShopDBHelper=new ShopDBHelper(this);
		int count = mShopDBHelper.getAll().size();
		if (count == 0) {
			red.setVisibility(View.INVISIBLE);
		} else {
			red.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		// Refreshing on resume picks up cart changes made while another screen was in front.
		refresh();
		super.onResume();
	}
}
