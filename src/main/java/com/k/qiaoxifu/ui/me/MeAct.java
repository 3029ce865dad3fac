/*
 * Shows the personal-center screen, switching between a logged-out panel and a logged-in panel,
 * and routes taps to the account, code, card, order and balance screens. Login state comes from
 * SettingsShare, and refresh() reads it to pick the panel, the title-button image and the user
 * text. On each resume the screen refreshes and, if the user is logged in, requests the account
 * balance. Network replies arrive in onNetSucess or onNetError, keyed by the id string passed to
 * callNet ("getAccountBalance" or "loginOut"). A failed balance request or a successful logout
 * both clear the login flag and refresh again.
 */
package com.k.qiaoxifu.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fwrestnet.NetResponse;
import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.ui.wash.LiPingKaAct;
import com.k.qiaoxifu.ui.wash.MyWashOrderAct;
import com.k.qiaoxifu.ui.wash.YouHuiJuanAct;

import org.json.JSONException;
import org.json.JSONObject;

public class MeAct extends AbsBaseAct implements View.OnClickListener {
	/**
	 * This panel is shown only when logged out, and login_below is its logged-in counterpart;
	 * refresh() keeps one of the two visible and hides the other.
	 */
	LinearLayout login_before;
	ScrollView login_below;
	TextView money, phone_name, address;

	@Override
	protected int getContentView() {
		return R.layout.activity_me;
	}

	@Override
	protected void initView() {
		findViewById(R.id.login).setOnClickListener(this);
		login_below = (ScrollView) this.findViewById(R.id.login_below);
		login_before = (LinearLayout) this.findViewById(R.id.login_before);
		money = (TextView) this.findViewById(R.id.money);
		phone_name = (TextView) this.findViewById(R.id.phone_name);
		address = (TextView) this.findViewById(R.id.address);
		// Each of these rows opens its own screen from onClick, and the login button above opens
		// LoginAct.
		findViewById(R.id.account).setOnClickListener(this);
		findViewById(R.id.gongsidaima).setOnClickListener(this);
		findViewById(R.id.myfreecard).setOnClickListener(this);
		findViewById(R.id.mygoodscard).setOnClickListener(this);
		findViewById(R.id.myorder).setOnClickListener(this);
		findViewById(R.id.zhanghuyue).setOnClickListener(this);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BTN;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("个人中心");
		// The title button starts with the login/register image, and refresh() swaps it to the
		// quit image once the user is logged in.
		setTitleBtnImg(getResources().getDrawable(R.drawable.login_register));
	}

	@Override
	protected void onNext() {
		// The same title action means logout when logged in and login otherwise, matching the
		// image that refresh() puts on the button.
		if (SettingsShare.isLogin(this)) {
			// 确认退出登录
			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Default_AlertDialog))
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The logout request is sent only from the button labelled 确定, which
							// is set as the negative button; the 取消 button has no listener and
							// just closes the dialog. The reply comes back to onNetSucess under
							// the id "loginOut".
							RestNetCallHelper.callNet(MeAct.this, demoNetApiConfig.loginOut,
									demoNetRequestConfig.loginOut(MeAct.this), "loginOut", MeAct.this, true, true);
						}

					}).setPositiveButton("取消", null).setMessage("确认退出登录？").show();
		} else {
			Intent i = new Intent();
			i.setClass(this, LoginAct.class);
			this.startActivity(i);
		}
		super.onNext();
	}

	@Override
	public void onClick(View v) {
		// Each tapped view id starts one activity with no extras, and ids not listed do nothing.
		if (v.getId() == R.id.login) {
			Intent i = new Intent();
			i.setClass(this, LoginAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.account) {
			Intent i = new Intent();
			i.setClass(this, MeEditAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.gongsidaima) {
			Intent i = new Intent();
			i.setClass(this, CodeAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.myfreecard) {
			Intent i = new Intent();
			i.setClass(this, YouHuiJuanAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.mygoodscard) {
			Intent i = new Intent();
			i.setClass(this, LiPingKaAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.myorder) {
			Intent i = new Intent();
			i.setClass(this, MyWashOrderAct.class);
			this.startActivity(i);
		} else if (v.getId() == R.id.zhanghuyue) {
			Intent i = new Intent();
			i.setClass(this, AccountPayAct.class);
			this.startActivity(i);
		}
	}

	/**
	 * Rebuilds the screen from stored settings with no network call, so it is used both on resume
	 * and right after the login flag changes.
	 */
	public void refresh() {
		if (SettingsShare.isLogin(this)) {
			login_below.setVisibility(View.VISIBLE);
			login_before.setVisibility(View.GONE);
			setTitleBtnImg(getResources().getDrawable(R.drawable.quit));

			// With no stored name, the user line shows only the phone; otherwise the name follows
			// in full-width parentheses, as in 用户：<phone>（<name>）. The address line is the same in
			// both cases.
			if ("".equals(SettingsShare.getName(this))) {
				address.setText("地址：" + SettingsShare.getaddress(this));
				phone_name.setText("用户：" + SettingsShare.getPhone(this));
			} else {
				address.setText("地址：" + SettingsShare.getaddress(this));
				phone_name.setText("用户：" + SettingsShare.getPhone(this) + "（" + SettingsShare.getName(this) + "）");
			}
		} else {
			login_below.setVisibility(View.GONE);
			login_before.setVisibility(View.VISIBLE);
			setTitleBtnImg(getResources().getDrawable(R.drawable.login_register));
		}
	}

	@Override
	protected void onResume() {
		// Refreshing first shows the stored state at once, and the balance text is filled in
		// later, when the reply reaches onNetSucess.
		this.refresh();
		if (SettingsShare.isLogin(this)) {
			RestNetCallHelper.callNet(this, demoNetApiConfig.getAccountBalance,
					demoNetRequestConfig.getAccountBalance(this), "getAccountBalance", this, false, true);
		}
		super.onResume();
	}

	public void onNetSucess(String id, Object body) {
		if (id.equals("getAccountBalance")) {
			try {
				// The body is parsed from its string form. A reply without a balance key leaves
				// the shown amount and the stored value unchanged, and a parse error is only
				// printed.
				JSONObject j = new JSONObject(body.toString());
				if (j.has("balance")) {
					String balance = j.getString("balance");
					money.setText(balance);
					SettingsShare.setYue(MeAct.this, balance);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (id.equals("loginOut")) {
			// A confirmed logout clears the flag, and refresh() switches back to the logged-out
			// panel and the login image.
			SettingsShare.setLogin(this, false);
			this.refresh();
		}
		super.onNetSucess(id, body);
	}

	public void onNetError(String id, int type, NetResponse netResponse) {
		super.onNetError(id, type, netResponse);
		// Any failure of the balance request is treated as a lost session: the user is marked
		// logged out locally and the screen returns to the logged-out panel. Errors for other ids
		// only reach the base handler.
		if (id.equals("getAccountBalance")) {
			SettingsShare.setLogin(this, false);
			this.refresh();
		}
	}
}
