/*
 * Base screen that closes itself whenever a Constant.ACTION_FINISH broadcast arrives, so one
 * broadcast can close every open subclass screen together.
 */
package com.k.qiaoxifu.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.k.qiaoxifu.model.Constant;

public abstract class PayFinalFinishAct extends AbsBaseAct{
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered only after the base onCreate completes.
		registerReceiver(finishReceiver, new IntentFilter(Constant.ACTION_FINISH));
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Catches the exception thrown if registration never took place.
			unregisterReceiver(finishReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
