/*
 * Tests ShopAct against the backend: the five category names and ids, the first tab's grid of
 * items, toggling an item in and out of the basket, and go_buy either moving to MainAct's Wash tab
 * or, with an empty basket, showing an alert and staying. open starts ShopAct with the extra flag
 * "1".
 */
package com.k.qiaoxifu;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.home.ShopAct;
import com.k.qiaoxifu.ui.home.ShopOneAct;
import com.k.qiaoxifu.ui.wash.WashAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTest {

	/** ShopAct names and stores the categories, lists tab 1, toggles items in the basket and hands over to the Wash tab. */
	@Test
	public void shop() {
		// MainAct exists first so the test can check which tab it shows after go_buy.
		MainAct m = Robolectric.setupActivity(MainAct.class);
		ShopAct s = open();
		// Tab pages run in ShopAct's LocalActivityManager under tags; tab "1" exists only once the
		// categories have loaded.
		waitFor(() -> s.getLocalActivityManager().getActivity("1") != null);
		int[] tabs = {R.id.tab_text1, R.id.tab_text2, R.id.tab_text3, R.id.tab_text4, R.id.tab_text5};
		String names = "";
		for (int id : tabs)
			names += ((TextView) s.findViewById(id)).getText() + " ";
		assertEquals("上衣 裤裙 鞋靴 家纺 皮具 ", names);
		// Category ids 1 to 5 fill SettingsShare slots 1 to 5, which the tab pages read, as
		// ShopTwoAct reads slot 2.
		assertEquals("12345", SettingsShare.getshopid1(s) + SettingsShare.getshopid2(s) + SettingsShare.getshopid3(s)
				+ SettingsShare.getshopid4(s) + SettingsShare.getshopid5(s));
		Activity one = s.getLocalActivityManager().getCurrentActivity();
		assertTrue(one instanceof ShopOneAct);
		GridView g = one.findViewById(R.id.GridView);
		// The grid fills only when its list reply arrives.
		waitFor(() -> g.getAdapter().getCount() > 0);
		assertEquals(5, g.getAdapter().getCount());
		assertEquals("衬衫", ((Shop) g.getAdapter().getItem(0)).Name);

		TextView count = s.findViewById(R.id.count);
		// A click adds the item to the basket and count shows (1); a second click removes it and
		// empties the count.
		g.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("101", new ShopDBHelper(s).getID("101"));
		assertEquals("（1）", count.getText().toString());
		g.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertNull(new ShopDBHelper(s).getID("101"));
		assertEquals("", count.getText().toString());

		// Leaves one item chosen so go_buy is accepted.
		g.performItemClick(null, 1, 0);
		s.findViewById(R.id.go_buy).performClick();
		assertTrue(s.isFinishing());
		ShadowLooper.idleMainLooper();
		// go_buy closes ShopAct and MainAct shows tab "2" with WashAct, its icon pressed and the
		// home icon plain.
		MainActTest.assertShown(m, "2", WashAct.class);
		assertEquals(R.drawable.wash_pressed, MainActTest.icon(m, R.id.tab_wash));
		assertEquals(R.drawable.home, MainActTest.icon(m, R.id.tab_home));
	}

	/** go_buy with an empty basket shows 至少要选中一件衣物 and stays. */
	@Test
	public void goBuyNeedsAnItem() {
		ShopAct s = open();
		// Nothing was chosen, so go_buy shows an alert and ShopAct stays open.
		s.findViewById(R.id.go_buy).performClick();
		assertEquals("至少要选中一件衣物", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(s.isFinishing());
	}

	static ShopAct open() {
		return Robolectric.buildActivity(ShopAct.class, new Intent().putExtra("flag", "1")).setup().get();
	}
}
