/*
 * Shows the payment-success screen with a text title and back button. On init it broadcasts
 * Constant.ACTION_FINISH for any receivers registered for that action, and the next button closes
 * only this screen.
 */
package com.k.qiaoxifu.ui.wash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.model.Constant;

/**
 * Payment done. It also closes the order screens, which a WeChat payment leaves open.
 */
public class PaySucceedAct extends AbsBaseAct {

	@Override
	protected int getContentView() {
		return R.layout.activity_pay_succeed;
	}

	@Override
	protected void initView() {
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("支付成功");
		// Sent from init, so it fires once each time this screen is created.
		sendBroadcast(new Intent(Constant.ACTION_FINISH));
	}
}
