package com.k.qiaoxifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.wash.MyWashOrderAct;
import com.k.qiaoxifu.ui.wash.PaySucceedAct;
import com.k.qiaoxifu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryTest extends AppTest {

	/** A paid WeChat result opens PaySucceedAct for an order (pay type "1"), else broadcasts payorder. */
	@Test
	public void paidByPayType() {
		int[] n = {0};
		Context c = RuntimeEnvironment.getApplication();
		c.registerReceiver(counter(n), new IntentFilter(Constant.ACTION_PAY_ORDER));
		SettingsShare.setPayType(c, "1");
		WXPayEntryActivity a = pay(0);
		assertEquals("支付成功", toast());
		assertEquals(PaySucceedAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(0, n[0]);
		for (int t = 2; t <= 3; t++) {
			SettingsShare.setPayType(c, "" + t);
			WXPayEntryActivity b = pay(0);
			int k = t - 1;
			waitFor(() -> n[0] == k);
			assertNull(shadowOf(b).getNextStartedActivity());
			assertTrue(b.isFinishing());
		}
	}

	/** A cancelled WeChat pay empties the basket, closes the order screens and shows my orders; a refused one just closes. */
	@Test
	public void cancelledOrRefused() {
		int[] n = {0};
		Context c = RuntimeEnvironment.getApplication();
		c.registerReceiver(counter(n), new IntentFilter(Constant.ACTION_FINISH));
		Shop s = new Shop();
		s.Id = "101";
		s.Name = "衬衫";
		s.SpecPrice = "15";
		s.Count = "1";
		new ShopDBHelper(c).insert(s);
		WXPayEntryActivity a = pay(-2);
		assertEquals("支付取消", toast());
		waitFor(() -> n[0] == 1);
		assertTrue(new ShopDBHelper(c).getAll().isEmpty());
		assertEquals(MyWashOrderAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		ShadowToast.reset();
		a = pay(-4);
		assertEquals("支付拒绝", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	static WXPayEntryActivity pay(int err) {
		return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
				.putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERRCODE, err)).setup().get();
	}

	static BroadcastReceiver counter(int[] n) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				n[0]++;
			}
		};
	}
}
