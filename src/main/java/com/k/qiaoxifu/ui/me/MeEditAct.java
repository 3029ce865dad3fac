/*
 * Shows the stored phone, name and address, and opens a separate screen to change each of them or
 * the password. Values are read from SettingsShare in onResume rather than once at creation, so a
 * change saved on one of those screens appears as soon as the user comes back here.
 */
package com.k.qiaoxifu.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;

public class MeEditAct extends AbsBaseAct implements View.OnClickListener {
	TextView phone, name, address;

	@Override
	protected int getContentView() {
		return R.layout.activity_me_edit;
	}

	@Override
	protected void initView() {
		phone = (TextView) this.findViewById(R.id.phone);
		name = (TextView) this.findViewById(R.id.name);
		address = (TextView) this.findViewById(R.id.address);
		// The tappable rows are separate views from the text fields above, and each row id maps to
		// one edit screen in onClick.
		findViewById(R.id.me_phone).setOnClickListener(this);
		findViewById(R.id.me_name).setOnClickListener(this);
		findViewById(R.id.me_address).setOnClickListener(this);
		findViewById(R.id.me_change_pass).setOnClickListener(this);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("个人资料");
	}

	@Override
	public void onClick(View v) {
		// Ids not listed are ignored, and no extras are passed to the edit screens.
		if (v.getId() == R.id.me_phone) {
			Intent i = new Intent();
			i.setClass(this, ChangePhoneAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.me_name) {
			Intent i = new Intent();
			i.setClass(this, ChangeNameAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.me_address) {
			Intent i = new Intent();
			i.setClass(this, ChangeAddressAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.me_change_pass) {
			Intent i = new Intent();
			i.setClass(this, ChangePassAct.class);
			this.startActivity(i);
		}
	}

	@Override
	protected void onResume() {
		phone.setText(SettingsShare.getPhone(this));
		name.setText(SettingsShare.getName(this));
		address.setText(SettingsShare.getaddress(this));
		super.onResume();
	}
}
