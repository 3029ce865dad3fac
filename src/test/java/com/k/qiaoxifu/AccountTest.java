/*
 * Drives login, logout, registration and password reset through the real screens against the
 * backend that AppTest starts. Tests fill EditTexts with set, click buttons, and use waitFor or
 * shows so replies from network threads reach the main looper before asserting. open checks that
 * the next started Intent targets the expected class and builds that screen from it. register gets
 * its code from the backend log through smsCode.
 */
package com.k.qiaoxifu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.ui.me.ForgetPassAct;
import com.k.qiaoxifu.ui.me.LoginAct;
import com.k.qiaoxifu.ui.me.MeAct;
import com.k.qiaoxifu.ui.me.NewAccountAct;
import com.k.qiaoxifu.ui.me.XieYiAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

	/** Login stores the profile and the Me tab shows the account with its balance; logout after confirming; a refused balance call logs out locally. */
	@Test
	public void loginLogoutAndLostSession() {
		login("13800138000", "123456");
		MainAct main = Robolectric.setupActivity(MainAct.class);
		main.findViewById(R.id.tab_me).performClick();
		// Tab screens are embedded by MainAct's LocalActivityManager, and tag "3" is the one
		// tab_me shows.
		MeAct me = (MeAct) main.getLocalActivityManager().getActivity("3");
		TextView money = me.findViewById(R.id.money);
		// The balance arrives by reply. Waiting until the shown text equals the stored yue proves
		// it was both saved and displayed.
		waitFor(() -> money.getText().toString().equals(SettingsShare.getYue(me)));
		assertEquals(View.VISIBLE, me.findViewById(R.id.login_below).getVisibility());
		assertEquals("用户：13800138000（张三）", text(me, R.id.phone_name));
		me.findViewById(R.id.title_btn).performClick();
		// The negative button is the one that confirms logout here, shown by the login_before
		// panel appearing afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> me.findViewById(R.id.login_before).getVisibility() == View.VISIBLE);
		assertFalse(SettingsShare.isLogin(me));
		// Only the local flag is set back. The server session ended at logout, so the fresh
		// MeAct's request is refused and must clear the flag again.
		SettingsShare.setLogin(me, true);
		MeAct alone = Robolectric.setupActivity(MeAct.class);
		shows("请先登录");
		assertEquals(View.VISIBLE, alone.findViewById(R.id.login_before).getVisibility());
		assertFalse(SettingsShare.isLogin(alone));
	}

	/** Login refuses empty fields before any call and shows the server's refusal of a wrong password. */
	@Test
	public void loginRefusals() {
		LoginAct a = Robolectric.setupActivity(LoginAct.class);
		// No wait before these asserts: the empty-field toasts must appear during the click
		// itself.
		a.findViewById(R.id.login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		set(a, R.id.login_phone, "13800138000");
		a.findViewById(R.id.login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		set(a, R.id.login_pass, "000000");
		a.findViewById(R.id.login).performClick();
		// This refusal comes from the server's reply, so shows polls the looper until the toast
		// matches.
		shows("用户名或密码错误");
		assertFalse(a.isFinishing() || SettingsShare.isLogin(a));
	}

	/** From the login screen, register with the SMS code (agreement opens), then reset the password by code and log in with it. */
	@Test
	public void registerAndForgottenPassword() {
		String phone = "13900030001";
		LoginAct l = Robolectric.setupActivity(LoginAct.class);
		l.findViewById(R.id.new_account).performClick();
		// The new_account click queued the Intent, and open consumes it from l's shadow.
		NewAccountAct r = open(l, NewAccountAct.class);
		r.findViewById(R.id.xieyi).performClick();
		open(r, XieYiAct.class);
		register(r, phone, "111111");
		assertEquals(phone, SettingsShare.getPhone(r));
		// The same LoginAct is reused. Its earlier Intent was already taken, so the forget_pass
		// Intent is the next one.
		l.findViewById(R.id.forget_pass).performClick();
		ForgetPassAct f = open(l, ForgetPassAct.class);
		set(f, R.id.phone, phone);
		f.findViewById(R.id.getCode).performClick();
		// A disabled getCode means the request went out. smsCode then takes the latest code logged
		// for this phone, which matters because registration already logged one.
		waitFor(() -> !f.findViewById(R.id.getCode).isEnabled());
		set(f, R.id.code, smsCode(phone));
		set(f, R.id.pass, "222222");
		f.findViewById(R.id.ensure).performClick();
		waitFor(f::isFinishing);
		login(phone, "222222");
	}

	/** Register refuses a short phone, an empty code or password before any call, and shows the server's refusal of a wrong code. */
	@Test
	public void registerRefusals() {
		NewAccountAct r = Robolectric.setupActivity(NewAccountAct.class);
		set(r, R.id.phone, "1390003");
		r.findViewById(R.id.getCode).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		set(r, R.id.phone, "13900030009");
		r.findViewById(R.id.ensure).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		set(r, R.id.code, "1");
		r.findViewById(R.id.ensure).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		set(r, R.id.pass, "111111");
		r.findViewById(R.id.ensure).performClick();
		shows("验证码错误");
		assertFalse(r.isFinishing());
	}

	static void register(NewAccountAct r, String phone, String pass) {
		set(r, R.id.phone, phone);
		r.findViewById(R.id.getCode).performClick();
		set(r, R.id.code, smsCode(phone));
		set(r, R.id.pass, pass);
		r.findViewById(R.id.ensure).performClick();
		// The register screen finishes itself only after a successful reply.
		waitFor(r::isFinishing);
	}

	static <T extends Activity> T open(Activity from, Class<T> c) {
		// getNextStartedActivity removes the Intent from the shadow's queue, so successive calls
		// see successive starts.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Building from the captured Intent keeps its extras for the new screen.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void shows(String toast) {
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
