/*
 * Checks the More tab's rows and the screens they open: service areas, price tabs, recommending,
 * feedback, and the case where the server does not answer. text flattens a row's TextViews
 * depth-first into one string. firstRow reads the first row of the current price tab after
 * checking its class and row count. sent counts feedback requests in the backend log that AppTest
 * captures.
 */
package com.k.qiaoxifu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.ui.home.AboutHomeAct;
import com.k.qiaoxifu.ui.more.FeedBackAct;
import com.k.qiaoxifu.ui.more.FriendAct;
import com.k.qiaoxifu.ui.more.MoreAct;
import com.k.qiaoxifu.ui.more.PriceAct;
import com.k.qiaoxifu.ui.more.PriceOneAct;
import com.k.qiaoxifu.ui.more.PriceTwoAct;
import com.k.qiaoxifu.ui.more.ZoneAct;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTest {

	/** More's rows open About, areas, prices, recommend and feedback; the phone row shows the service phone. */
	@Test
	public void rows() {
		MoreAct m = Robolectric.setupActivity(MoreAct.class);
		int[] ids = {R.id.about, R.id.serverzone, R.id.washprice, R.id.friends, R.id.feedback};
		Class<?>[] screens = {AboutHomeAct.class, ZoneAct.class, PriceAct.class, FriendAct.class, FeedBackAct.class};
		for (int i = 0; i < ids.length; i++) {
			m.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
		m.findViewById(R.id.phone).performClick();
		// The phone row fetches the number before showing its dialog; once the dialog exists,
		// phone_kefu holds the number.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("400-600-8888", ((TextView) m.findViewById(R.id.phone_kefu)).getText().toString());
	}

	/** ZoneAct lists each city with its areas. */
	@Test
	public void zones() {
		ListView l = Robolectric.setupActivity(ZoneAct.class).findViewById(R.id.listZone);
		waitFor(() -> l.getAdapter().getCount() > 0);
		assertEquals(2, l.getAdapter().getCount());
		// text joins the city and its areas in view order, so the city name is followed directly
		// by each area.
		assertEquals("北京市朝阳区海淀区东城区西城区", text(l.getAdapter().getView(0, null, l)));
		assertEquals("上海市浦东新区徐汇区静安区", text(l.getAdapter().getView(1, null, l)));
	}

	/** PriceAct shows category 1's prices, and tab 2 loads category 2's, fractions kept. */
	@Test
	public void prices() {
		PriceAct p = Robolectric.setupActivity(PriceAct.class);
		assertEquals("衬衫￥15", firstRow(p, PriceOneAct.class, 5));
		p.findViewById(R.id.tab_text2).performClick();
		// The second tab shows PriceTwoAct, and its first price stays 15.5 rather than being
		// rounded.
		assertEquals("西裤￥15.5", firstRow(p, PriceTwoAct.class, 4));
	}

	static String firstRow(PriceAct p, Class<?> tab, int rows) {
		assertEquals(tab, p.getLocalActivityManager().getCurrentActivity().getClass());
		ListView l = p.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
		waitFor(() -> l.getAdapter().getCount() > 0);
		assertEquals(rows, l.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row from its current data.
		return text(l.getAdapter().getView(0, null, l));
	}

	static String text(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		String s = "";
		// A leaf that is not a TextView gives "". The loop condition checks ViewGroup before the
		// cast is reached.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** FriendAct's message opens an SMS with the text; wechat goes through the stand-in without a fault. */
	@Test
	public void friend() {
		FriendAct f = Robolectric.setupActivity(FriendAct.class);
		f.findViewById(R.id.message).performClick();
		Intent sms = shadowOf(f).getNextStartedActivity();
		// The SMS Intent carries the mms-sms MIME type and puts the message text in "sms_body".
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("下载地址"));
		f.findViewById(R.id.wechat).performClick();
		// The wechat click must show no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** An empty feedback is refused before any call; a message reaches the backend, then thanks and closes. */
	@Test
	public void feedback() {
		FeedBackAct f = Robolectric.setupActivity(FeedBackAct.class);
		EditText input = f.findViewById(R.id.input_feedback);
		int sent = sent();
		// A text of only spaces counts as empty, so the check trims before testing.
		input.setText("  ");
		f.findViewById(R.id.tijiao).performClick();
		assertEquals("反馈内容不能为空", toast());
		assertFalse(f.isFinishing());
		input.setText("t1 shirts came back clean");
		f.findViewById(R.id.tijiao).performClick();
		// The thanks toast is read only after the screen has closed.
		waitFor(f::isFinishing);
		assertEquals("您的反馈我们已经收到", toast());
		assertEquals(sent + 1, sent());
		assertTrue(log.toString().contains("Other/submitMsg {message=t1 shirts came back clean}"));
	}

	static int sent() {
		// split's piece count is offset from the occurrence count by a constant, so comparing
		// before and after a submit gives the number of new sends, for example 3 pieces then 4.
		return log.toString().split("Other/submitMsg").length;
	}

	/** With no answer from the server, the phone row shows the timeout message. */
	@Test
	public void noAnswer() throws Exception {
		// Binding port 0 and closing again leaves a local port with nothing listening, so the
		// request fails at once.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		// AppTest's @Before sets ServerAddr again for each test, so this address does not carry
		// over into other tests.
		demoNetApiConfig.ServerAddr = "http://127.0.0.1:" + closed.getLocalPort() + "/index.php";
		MoreAct m = Robolectric.setupActivity(MoreAct.class);
		m.findViewById(R.id.phone).performClick();
		assertEquals("网络超时，请稍后重试", toast());
		// The failed request must not open the phone dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
