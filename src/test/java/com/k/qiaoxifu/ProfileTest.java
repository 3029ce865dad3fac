/*
 * Tests the profile screens against the backend: editing nickname, address, password and phone on
 * a new account; refusals made locally and by the server; and a balance top-up up to the WeChat
 * request. It drives screens through AccountTest's helpers open, set, shows and text, and waits on
 * replies with waitFor, since they come from real threads.
 */
package com.k.qiaoxifu;

import android.widget.ListView;
import android.widget.TextView;

import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.ui.me.AccountPayAct;
import com.k.qiaoxifu.ui.me.ChangeAddressAct;
import com.k.qiaoxifu.ui.me.ChangeNameAct;
import com.k.qiaoxifu.ui.me.ChangePassAct;
import com.k.qiaoxifu.ui.me.ChangePhoneAct;
import com.k.qiaoxifu.ui.me.ChooseAct;
import com.k.qiaoxifu.ui.me.CodeAct;
import com.k.qiaoxifu.ui.me.MeAct;
import com.k.qiaoxifu.ui.me.MeEditAct;
import com.k.qiaoxifu.ui.me.NewAccountAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.k.qiaoxifu.AccountTest.open;
import static com.k.qiaoxifu.AccountTest.set;
import static com.k.qiaoxifu.AccountTest.shows;
import static com.k.qiaoxifu.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

	/** On a fresh account MeEditAct's rows change nickname, address, password and phone, MeAct saves a company code, and a new login sees the changes. */
	@Test
	public void editProfile() {
		// A newly registered account and a second free number, so changing the password and phone
		// leaves the shared 13800138000 account unchanged for other tests.
		String phone = "13900030002", moved = "13900030003";
		AccountTest.register(Robolectric.setupActivity(NewAccountAct.class), phone, "111111");
		login(phone, "111111");
		MeAct me = Robolectric.setupActivity(MeAct.class);
		// The account row leads to MeEditAct, whose rows open each edit screen.
		me.findViewById(R.id.account).performClick();
		MeEditAct e = open(me, MeEditAct.class);
		e.findViewById(R.id.me_name).performClick();
		ChangeNameAct n = open(e, ChangeNameAct.class);
		set(n, R.id.name, "李四");
		n.findViewById(R.id.title_btn).performClick();
		// The screen closes only after its reply arrives, hence the wait before the next edit.
		waitFor(n::isFinishing);
		e.findViewById(R.id.me_address).performClick();
		ChangeAddressAct a = open(e, ChangeAddressAct.class);
		set(a, R.id.address, "上海市浦东新区1号");
		a.findViewById(R.id.title_btn).performClick();
		waitFor(a::isFinishing);
		// The new address is also kept locally in SettingsShare.
		assertEquals("上海市浦东新区1号", SettingsShare.getaddress(e));
		e.findViewById(R.id.me_change_pass).performClick();
		ChangePassAct p = open(e, ChangePassAct.class);
		set(p, R.id.oldPass, "111111");
		set(p, R.id.newPass1, "222222");
		set(p, R.id.newPass2, "222222");
		p.findViewById(R.id.ensure).performClick();
		waitFor(p::isFinishing);
		e.findViewById(R.id.me_phone).performClick();
		ChangePhoneAct c = open(e, ChangePhoneAct.class);
		set(c, R.id.phone, moved);
		// The code is sent to the new number, and smsCode reads it from the backend log.
		c.findViewById(R.id.getCode).performClick();
		set(c, R.id.code, smsCode(moved));
		c.findViewById(R.id.ensure).performClick();
		waitFor(c::isFinishing);
		assertEquals(moved, SettingsShare.getPhone(e));
		me.findViewById(R.id.gongsidaima).performClick();
		CodeAct k = open(me, CodeAct.class);
		set(k, R.id.input_code, "QX01");
		k.findViewById(R.id.title_btn).performClick();
		waitFor(k::isFinishing);
		// Clearing these locally means the asserts below pass only if the new login brings them
		// back from the server.
		SettingsShare.setName(me, "");
		SettingsShare.setaddress(me, "");
		// Logging in with the new phone and password checks that both changes reached the server.
		login(moved, "222222");
		assertEquals("李四", SettingsShare.getName(me));
		assertEquals("上海市浦东新区1号", SettingsShare.getaddress(me));
	}

	/** Profile edits refuse a password mismatch and an empty address before any call, and show the server's refusals of a wrong old password and a phone already registered. */
	@Test
	public void profileRefusals() {
		login("13800138000", "123456");
		ChangePassAct p = Robolectric.setupActivity(ChangePassAct.class);
		set(p, R.id.oldPass, "000000");
		set(p, R.id.newPass1, "1");
		set(p, R.id.newPass2, "2");
		p.findViewById(R.id.ensure).performClick();
		// Read without waiting, since a mismatch is refused before any call is made.
		assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
		set(p, R.id.newPass2, "1");
		// With matching new passwords the request goes out and the server rejects the old
		// password.
		p.findViewById(R.id.ensure).performClick();
		shows("原密码错误");
		ChangeAddressAct a = Robolectric.setupActivity(ChangeAddressAct.class);
		// An empty address is refused locally.
		a.findViewById(R.id.title_btn).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		ChangePhoneAct c = Robolectric.setupActivity(ChangePhoneAct.class);
		set(c, R.id.phone, "13800138000");
		set(c, R.id.code, "1");
		c.findViewById(R.id.ensure).performClick();
		// The server refuses a number that is already registered.
		shows("该手机号已注册");
	}

	/** MeAct's balance row opens the top-up with the balance; ChooseAct lists the amounts and returns one; next asks WeChat to pay with pay type "3". */
	@Test
	public void topUpUpToWeChatPay() {
		login("13800138000", "123456");
		MeAct me = Robolectric.setupActivity(MeAct.class);
		TextView money = me.findViewById(R.id.money);
		// MeAct's balance text matching the stored balance means its fetch has finished.
		waitFor(() -> money.getText().toString().equals(SettingsShare.getYue(me)));
		me.findViewById(R.id.zhanghuyue).performClick();
		AccountPayAct pay = open(me, AccountPayAct.class);
		// AccountPayAct shows the balance it was given, followed by 元.
		waitFor(() -> text(pay, R.id.money).equals(money.getText() + "元"));
		pay.findViewById(R.id.chongzhi).performClick();
		// chongzhi starts ChooseAct for a result; the test builds ChooseAct from that intent and
		// later returns its result by hand.
		ShadowActivity.IntentForResult ask = shadowOf(pay).getNextStartedActivityForResult();
		ChooseAct choose = Robolectric.buildActivity(ChooseAct.class, ask.intent).setup().get();
		ListView list = choose.findViewById(R.id.listView);
		// Five rows once the amounts load; row 1 reads 100元.
		waitFor(() -> list.getChildCount() == 5);
		assertEquals("100元", ((TextView) list.getChildAt(1)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Hands ChooseAct's result code and intent back to AccountPayAct, as the system would on
		// return.
		shadowOf(pay).receiveResult(ask.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("100元", text(pay, R.id.chongzhi));
		pay.findViewById(R.id.next).performClick();
		// The top-up stores pay type "3", where an order paid by WeChat stores "1".
		waitFor(() -> "3".equals(SettingsShare.getPayType(pay)));
	}
}
