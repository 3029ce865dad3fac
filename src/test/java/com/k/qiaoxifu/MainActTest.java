/*
 * Exercises MainAct's tab host, the home ad carousel, the home shortcuts and the coupon and
 * gift-card entries. Embedded screens are looked up in MainAct's LocalActivityManager by tag, "1"
 * for home through "4" for more. tab and assertShown check the current embedded activity, that it
 * matches its tag, and that its decor view is tab_content's first child. icon reads the resource
 * id a tab's ImageView was drawn from. Started Intents are taken from shadow queues and turned
 * into activities with buildActivity.
 */
package com.k.qiaoxifu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.home.AboutHomeAct;
import com.k.qiaoxifu.ui.home.GuangGaoInfoAct;
import com.k.qiaoxifu.ui.home.HomeAct;
import com.k.qiaoxifu.ui.home.ShopAct;
import com.k.qiaoxifu.ui.me.MeAct;
import com.k.qiaoxifu.ui.more.MoreAct;
import com.k.qiaoxifu.ui.wash.LiPingKaAct;
import com.k.qiaoxifu.ui.wash.OrderAct;
import com.k.qiaoxifu.ui.wash.WashAct;
import com.k.qiaoxifu.ui.wash.YouHuiJuanAct;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActTest extends AppTest {

	/** Tabs swap the embedded screen and icons, the red dot follows the basket, Back asks first. */
	@Test
	public void tabs() {
		ActivityController<MainAct> c = Robolectric.buildActivity(MainAct.class).setup();
		MainAct m = c.get();
		assertShown(m, "1", HomeAct.class);
		// Home, Wash, Home before the first Home's ads arrive: its closed screen's reply loads nothing.
		Activity first = m.getLocalActivityManager().getActivity("1");
		tab(m, R.id.tab_wash, "2", WashAct.class, R.drawable.wash_pressed);
		tab(m, R.id.tab_home, "1", HomeAct.class, R.drawable.home_pressed);
		ViewPager vp = m.getLocalActivityManager().getActivity("1").findViewById(R.id.view_pager_one);
		// Ends once the first screen has no progressBar in its hierarchy and the current pager has
		// an adapter; that adapter must then hold exactly three pages.
		waitFor(() -> first.findViewById(R.id.progressBar) == null && vp.getAdapter() != null);
		assertEquals(3, vp.getAdapter().getCount());
		tab(m, R.id.tab_wash, "2", WashAct.class, R.drawable.wash_pressed);
		// Each later step checks the newly pressed icon and that the tab just left went back to
		// its plain icon.
		assertEquals(R.drawable.home, icon(m, R.id.tab_home));
		tab(m, R.id.tab_me, "3", MeAct.class, R.drawable.me_pressed);
		assertEquals(R.drawable.wash, icon(m, R.id.tab_wash));
		tab(m, R.id.tab_more, "4", MoreAct.class, R.drawable.more_pressed);
		assertEquals(R.drawable.me, icon(m, R.id.tab_me));

		View red = m.findViewById(R.id.red);
		assertEquals(View.INVISIBLE, red.getVisibility());
		Shop s = new Shop();
		s.Id = "101";
		// Inserting a row alone changes nothing on screen. The red broadcast makes MainAct look at
		// the basket, and the looper must run so the receiver is called.
		new ShopDBHelper(m).insert(s);
		m.sendBroadcast(new Intent("action.k.qiaoxifu.red"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, red.getVisibility());
		new ShopDBHelper(m).deleteAll();
		// No broadcast follows deleteAll: the pause and resume cycle alone must hide the dot
		// again.
		c.pause().resume();
		assertEquals(View.INVISIBLE, red.getVisibility());

		// onKeyDown returns true, so Back is consumed and the activity stays open until the
		// dialog's negative button is clicked.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(m.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(m.isFinishing());
	}

	static void tab(MainAct m, int id, String tag, Class<?> screen, int pressed) {
		m.findViewById(id).performClick();
		assertShown(m, tag, screen);
		assertEquals(pressed, icon(m, id));
	}

	static void assertShown(MainAct m, String tag, Class<?> screen) {
		LocalActivityManager lam = m.getLocalActivityManager();
		assertEquals(screen, lam.getCurrentActivity().getClass());
		assertSame(lam.getActivity(tag), lam.getCurrentActivity());
		assertSame(lam.getCurrentActivity().getWindow().getDecorView(),
				((ViewGroup) m.findViewById(R.id.tab_content)).getChildAt(0));
	}

	static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** One ad page and dot per getAdvertisingList entry, advancing every 2 s; tapping one opens its picture in GuangGaoInfoAct (on a wifi-only device). */
	@Test
	public void ads() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected wifi network with no mobile entry, so the device looks wifi-only to the home
		// screen.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		MainAct m = Robolectric.setupActivity(MainAct.class);
		Activity h = m.getLocalActivityManager().getActivity("1");
		ViewPager vp = h.findViewById(R.id.view_pager_one);
		waitFor(() -> vp.getAdapter() != null);
		assertEquals(3, vp.getAdapter().getCount());
		View dots = h.findViewById(R.id.pageIndicatorView);
		// mCount and mPosition are PageIndicatorView's private fields, read by reflection because
		// they have no getters.
		assertEquals(3, (int) ReflectionHelpers.getField(dots, "mCount"));
		// Advancing the main looper by 2 seconds must move the pager from 0 to 1 exactly once, and
		// the dots follow the page.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, vp.getCurrentItem());
		assertEquals(1, (int) ReflectionHelpers.getField(dots, "mPosition"));
		vp.setCurrentItem(0);
		// The click must start GuangGaoInfoAct with the ad's detail picture in the "url" extra.
		vp.getChildAt(0).performClick();
		Intent it = shadowOf(m).getNextStartedActivity();
		assertTrue(it.getStringExtra("url").endsWith("/upload/images/ad1_info.png"));
		GuangGaoInfoAct g = Robolectric.buildActivity(GuangGaoInfoAct.class, it).setup().get();
		ImageView pic = g.findViewById(R.id.pic);
		// The picture is loaded by reply, so the test waits for a drawable before checking its
		// size.
		waitFor(() -> pic.getDrawable() != null);
		assertEquals(360, pic.getDrawable().getIntrinsicHeight());
	}

	/** Home shortcuts open the shop tabs and About; home8 offers to dial the service phone. */
	@Test
	public void shortcuts() {
		MainAct m = Robolectric.setupActivity(MainAct.class);
		Activity h = m.getLocalActivityManager().getActivity("1");
		// The arrays run in parallel, pairing each shortcut with its expected flag extra. null
		// means AboutHomeAct with no flag, and both home4 and home9 expect "5".
		int[] ids = {R.id.home1, R.id.home3, R.id.home4, R.id.home5, R.id.home6, R.id.home9, R.id.home2, R.id.home7};
		String[] flags = {"1", "2", "5", "3", "4", "5", null, null};
		for (int i = 0; i < ids.length; i++) {
			h.findViewById(ids[i]).performClick();
			Intent it = shadowOf(m).getNextStartedActivity();
			assertEquals((flags[i] == null ? AboutHomeAct.class : ShopAct.class).getName(), it.getComponent().getClassName());
			assertEquals(flags[i], it.getStringExtra("flag"));
		}
		h.findViewById(R.id.home8).performClick();
		// The dialog appears only after a reply, so the test waits. Its message is the service
		// number, and its negative button dials it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("400-600-8888", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The dial Intent's data is "tel:" followed by the number shown in the dialog.
		assertEquals("tel:400-600-8888", shadowOf(m).getNextStartedActivity().getDataString());
	}

	/** Coupons and gift cards open from MeAct's account panel and from OrderAct. */
	@Test
	public void cards() {
		// Logged in first, so MeAct shows login_below, which holds the card rows.
		login("13800138000", "123456");
		MainAct m = Robolectric.setupActivity(MainAct.class);
		m.findViewById(R.id.tab_me).performClick();
		Activity me = m.getLocalActivityManager().getActivity("3");
		assertEquals(View.VISIBLE, me.findViewById(R.id.login_below).getVisibility());
		opens(me, R.id.myfreecard, shadowOf(m), YouHuiJuanAct.class, "优惠券");
		opens(me, R.id.mygoodscard, shadowOf(m), LiPingKaAct.class, "礼品卡");
		// OrderAct runs alone, outside MainAct, so its own shadow queues the Intents it starts.
		OrderAct o = Robolectric.setupActivity(OrderAct.class);
		opens(o, R.id.youhui, shadowOf(o), YouHuiJuanAct.class, "优惠券");
		opens(o, R.id.lipingka, shadowOf(o), LiPingKaAct.class, "礼品卡");
	}

	static void opens(Activity from, int id, ShadowActivity s, Class<? extends Activity> screen, String title) {
		from.findViewById(id).performClick();
		// The screen is built from the Intent the click queued. Its title text then proves its
		// init ran.
		Activity a = Robolectric.buildActivity(screen, s.getNextStartedActivity()).setup().get();
		assertEquals(screen.getName(), a.getIntent().getComponent().getClassName());
		assertEquals(title, ((TextView) a.findViewById(R.id.title_text)).getText().toString());
	}
}
