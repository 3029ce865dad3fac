/*
 * Registers a new user with a phone number, SMS code and password. Tapping getCode checks the
 * phone and requests a code; a successful "captcha" reply starts a 60-second MyCount timer that
 * disables the button and shows the remaining seconds. Tapping ensure checks all three fields and
 * sends "register"; on success the phone is stored, a toast is shown and the screen closes.
 * onDestroy cancels any running timer.
 */
package com.k.qiaoxifu.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

public class NewAccountAct extends AbsBaseAct implements View.OnClickListener {
	EditText phone, code, pass;
	TextView getCode;
	/**
	 * This stays null until the first code request succeeds, which is why onDestroy checks it
	 * before cancelling.
	 */
	MyCount mMyCount;

	@Override
	protected int getContentView() {
		return R.layout.activity_new_account;
	}

	@Override
	protected void initView() {
		phone = (EditText) this.findViewById(R.id.phone);
		code = (EditText) this.findViewById(R.id.code);
		pass = (EditText) this.findViewById(R.id.pass);
		getCode = (TextView) this.findViewById(R.id.getCode);
		getCode.setOnClickListener(this);
		findViewById(R.id.ensure).setOnClickListener(this);
		findViewById(R.id.xieyi).setOnClickListener(this);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("新用户注册");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.getCode) {
			String thephone = phone.getText().toString().trim();
			// Only a trimmed input of exactly 11 characters is accepted; whether those characters
			// are digits is not checked.
			if (!"".equals(thephone) && thephone.length() == 11) {
				RestNetCallHelper.callNet(NewAccountAct.this, demoNetApiConfig.captcha,
						demoNetRequestConfig.captcha(NewAccountAct.this, thephone), "captcha", NewAccountAct.this,
						true, true);
			} else {
				ToastManager.getInstance(NewAccountAct.this).showText("请输入正确的手机号");
			}
		} else if (v.getId() == R.id.ensure) {
			String thephone = phone.getText().toString().trim();
			String thepass = pass.getText().toString().trim();
			String thecode = code.getText().toString().trim();
			// Checks run in the order phone, code, password, and only the first one that fails is
			// reported by toast. The request is sent only when all three are non-empty.
			if (!"".equals(thephone) && thephone.length() == 11) {
				if ("".equals(thecode)) {
					ToastManager.getInstance(this).showText("请输入验证码");
				} else if ("".equals(thepass)) {
					ToastManager.getInstance(this).showText("请输入密码");
				} else {
					RestNetCallHelper.callNet(this, demoNetApiConfig.register,
							demoNetRequestConfig.register(NewAccountAct.this, thephone, thepass, thecode), "register",
							this, true, true);
				}
			} else {
				ToastManager.getInstance(NewAccountAct.this).showText("请输入手机号");
			}
		} else if (v.getId() == R.id.xieyi) {
			Intent i = new Intent(this, XieYiAct.class);
			this.startActivity(i);
		}
	}

	public void onNetSucess(String id, Object body) {
		if (id.equals("captcha")) {
			// 6000 * 10 = 60000 ms in 1000 ms steps, so the button counts down for about 60
			// seconds.
			mMyCount = new MyCount(6000 * 10, 1000);
			mMyCount.start();
			ToastManager.getInstance(this).showText("验证码已发送，请查收");
		} else if (id.equals("register")) {
			// The phone is read again from the field rather than from the request, so it reflects
			// what the field holds when the reply arrives.
			String thephone = phone.getText().toString().trim();
			SettingsShare.setPhone(this, thephone);
			ToastManager.getInstance(this).showText("注册成功");
			finish();
		}
		super.onNetSucess(id, body);
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCode.setEnabled(true);
			getCode.setText(R.string.resend_verification_code_normal);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setEnabled(false);
			// The whole seconds left fill the resend string, so 45300 ms gives 45. The button
			// stays disabled on every tick until onFinish re-enables it and restores the normal
			// label.
			String tr = getResources().getString(R.string.resend_verification_code, (millisUntilFinished / 1000));
			getCode.setText(tr);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer here keeps its callbacks from updating the button after the activity
		// is gone.
		if (mMyCount != null) {
			mMyCount.cancel();
		}
		super.onDestroy();
	}
}
