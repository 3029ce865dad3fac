/*
 * Places orders through FinalPayAct from a one-row basket and checks them in MyWashOrderAct and
 * OrderInfoAct against the backend. order inserts one shirt at 15, starts FinalPayAct with an
 * empty note and an appointment time, picks the given option, and waits until the basket is empty.
 * row builds each list row fresh from the adapter, so state and text read the adapter's current
 * data rather than a laid-out child.
 */
package com.k.qiaoxifu;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.me.MeAct;
import com.k.qiaoxifu.ui.wash.FinalPayAct;
import com.k.qiaoxifu.ui.wash.MyWashOrderAct;
import com.k.qiaoxifu.ui.wash.OrderInfoAct;
import com.k.qiaoxifu.ui.wash.OrderPayAct;
import com.k.qiaoxifu.view.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrdersTest extends AppTest {

	/** My orders lists getOrderList rows, cancels and pays rows, opens one in OrderInfoAct (cancel, pay by balance). */
	@Test
	public void myOrders() {
		login("13800138000", "123456");
		// Orders placed with check2 stay unpaid, as the three 待付款 rows below show.
		order(R.id.check2);
		order(R.id.check2);
		order(R.id.check2);
		MeAct me = Robolectric.setupActivity(MeAct.class);
		me.findViewById(R.id.myorder).performClick();
		MyWashOrderAct a = Robolectric.buildActivity(MyWashOrderAct.class, shadowOf(me).getNextStartedActivity()).setup().get();
		ListView list = a.findViewById(R.id.list);
		// More than two rows means all three orders have loaded.
		waitFor(() -> list.getCount() > 2);
		for (int i = 0; i < 3; i++)
			assertEquals("待付款", state(list, i));
		row(list, 2).findViewById(R.id.canle_pay).performClick();
		waitFor(() -> state(list, 2).equals("已取消"));
		// Row 0's order number is kept to match the pay Intent's "No" extra and the detail screen
		// opened later.
		String no = text(row(list, 0), R.id.yidanhao);
		row(list, 0).findViewById(R.id.pay).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderPayAct.class.getName(), i.getComponent().getClassName());
		assertEquals(no, i.getStringExtra("No"));
		// performItemClick on row 1 queues the Intent for its detail screen.
		list.performItemClick(row(list, 1), 1, 0);
		OrderInfoAct info = info(shadowOf(a).getNextStartedActivity(), text(row(list, 1), R.id.yidanhao));
		info.findViewById(R.id.canle_pay).performClick();
		// Cancelling from the detail screen must update both the list row and the detail's own
		// status.
		waitFor(() -> state(list, 1).equals("已取消"));
		assertEquals("已取消", text(info.getWindow().getDecorView(), R.id.yidanzhuangtai));
		list.performItemClick(row(list, 0), 0, 0);
		info = info(shadowOf(a).getNextStartedActivity(), no);
		MyListView items = info.findViewById(R.id.list);
		View item = items.getAdapter().getView(0, null, items);
		assertEquals("衬衫", text(item, R.id.YWName));
		// One item at 15 shows as "1件：￥15".
		assertEquals("1件：￥15", text(item, R.id.count_price));
		info.findViewById(R.id.pay).performClick();
		i = shadowOf(info).getNextStartedActivity();
		assertEquals(no, i.getStringExtra("No"));
		// NeedPay is 1 × 15 = 15, compared as a number so that "15" and "15.0" both pass.
		assertEquals(15, Double.parseDouble(i.getStringExtra("NeedPay")), 0);
		OrderPayAct pay = Robolectric.buildActivity(OrderPayAct.class, i).setup().get();
		// Paying by balance must mark order 0 paid and close both the pay and detail screens,
		// while row 2 stays cancelled.
		pay.findViewById(R.id.next).performClick();
		waitFor(() -> state(list, 0).equals("已付款"));
		assertEquals("已取消", state(list, 2));
		assertTrue(pay.isFinishing() && info.isFinishing());
	}

	/** A paid order cannot be cancelled, from the list or the detail screen; the server's refusal is shown. */
	@Test
	public void cancelPaidRefused() {
		login("13800138000", "123456");
		FinalPayAct f = order(R.id.check0);
		// With check0 the order ends paid. Waiting for FinalPayAct to start its next screen lets
		// that step finish before the list is read.
		waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
		MyWashOrderAct a = Robolectric.setupActivity(MyWashOrderAct.class);
		ListView list = a.findViewById(R.id.list);
		waitFor(() -> list.getCount() > 0);
		assertEquals("已付款", state(list, 0));
		// Cleared so toast() waits for the refusal instead of returning an earlier toast.
		ShadowToast.reset();
		row(list, 0).findViewById(R.id.canle_pay).performClick();
		assertEquals("只能取消未付款的订单", toast());
		assertEquals("已付款", state(list, 0));
		list.performItemClick(row(list, 0), 0, 0);
		OrderInfoAct info = info(shadowOf(a).getNextStartedActivity(), text(row(list, 0), R.id.yidanhao));
		View v = info.getWindow().getDecorView();
		assertEquals("已付款", text(v, R.id.yidanzhuangtai));
		ShadowToast.reset();
		info.findViewById(R.id.canle_pay).performClick();
		assertEquals("只能取消未付款的订单", toast());
		assertEquals("已付款", text(v, R.id.yidanzhuangtai));
	}

	static FinalPayAct order(int how) {
		Shop s = new Shop();
		s.Id = "101";
		s.Name = "衬衫";
		s.SpecPrice = "15";
		s.Count = "1";
		new ShopDBHelper(RuntimeEnvironment.getApplication()).insert(s);
		FinalPayAct f = Robolectric.buildActivity(FinalPayAct.class, new Intent().putExtra("note", "").putExtra("AppoointedTime", "2030-01-01 10:00")).setup().get();
		f.findViewById(how).performClick();
		f.findViewById(R.id.next).performClick();
		// An emptied basket is the sign that the order went through.
		waitFor(() -> new ShopDBHelper(f).getAll().isEmpty());
		return f;
	}

	static OrderInfoAct info(Intent i, String no) {
		OrderInfoAct info = Robolectric.buildActivity(OrderInfoAct.class, i).setup().get();
		// The detail data arrives by reply. Matching the order number confirms the right order is
		// shown.
		waitFor(() -> text(info.getWindow().getDecorView(), R.id.yidanhao).equals(no));
		return info;
	}

	static String state(ListView l, int i) {
		return text(row(l, i), R.id.yidanzhuangtai);
	}

	static View row(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
