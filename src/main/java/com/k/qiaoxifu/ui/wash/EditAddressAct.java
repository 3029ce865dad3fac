/*
 * Screen for entering a pickup and delivery address. onNext saves the trimmed text to settings and
 * closes the screen, or shows a prompt if the text is empty.
 */
package com.k.qiaoxifu.ui.wash;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.tools.ToastManager;

public class EditAddressAct extends AbsBaseAct implements OnClickListener{
	EditText address;
	@Override
	protected int getContentView() {
		return R.layout.activity_edit_address;
	}

	@Override
	protected void initView() {
		address = (EditText) findViewById(R.id.address);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_ALL;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("取/送地址");
		setTitleBtnImg(getResources().getDrawable(R.drawable.save));
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onNext() {
		String buyAddress = address.getText().toString().trim();
		// Trimming first means input of only spaces counts as empty, so it gets the toast and the
		// screen stays open.
		if ("".equals(buyAddress)) {
			ToastManager.getInstance(this).showText("请输入详细地址");
		}else{
			SettingsShare.setBuyaddress(this, buyAddress);
			finish();
			super.onNext();
		}
	}
	
}
