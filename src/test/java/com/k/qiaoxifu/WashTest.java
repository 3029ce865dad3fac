package com.k.qiaoxifu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.k.qiaoxifu.ui.home.ShopAct;
import com.k.qiaoxifu.ui.wash.ChooseNumAct;
import com.k.qiaoxifu.ui.wash.OrderAct;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WashTest extends AppTest {

	/** The Wash tab lists the basket filled in the shop, changes a count with ChooseNumAct, deletes rows in edit mode, shows the empty state. */
	@Test
	public void washBasket() {
		MainAct main = Robolectric.setupActivity(MainAct.class);
		ShopAct shop = Robolectric.buildActivity(ShopAct.class, new Intent().putExtra("flag", "1")).setup().get();
		waitFor(() -> shop.getLocalActivityManager().getActivity("1") != null);
		GridView grid = shop.getLocalActivityManager().getActivity("1").findViewById(R.id.GridView);
		waitFor(() -> grid.getCount() == 5);
		for (int i : new int[] { 0, 1, 2, 2 })
			grid.performItemClick(null, i, 0);
		main.findViewById(R.id.tab_wash).performClick();
		Activity wash = main.getLocalActivityManager().getActivity("2");
		ListView goods = wash.findViewById(R.id.goods);
		assertEquals(2, goods.getCount());
		assertEquals("合计：￥25", text(wash, R.id.all_money1));
		assertEquals("￥25", text(wash, R.id.all_money2));

		row(goods, 0).findViewById(R.id.num).performClick();
		IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10, req.requestCode);
		ChooseNumAct choose = Robolectric.buildActivity(ChooseNumAct.class, req.intent).setup().get();
		((WheelView) choose.findViewById(R.id.num)).setCurrentItem(2);
		choose.findViewById(R.id.finish).performClick();
		assertEquals(20, shadowOf(choose).getResultCode());
		shadowOf(wash).receiveResult(req.intent, 20, shadowOf(choose).getResultIntent());
		assertEquals("3", text(row(goods, 0), R.id.num));
		assertEquals("￥55", text(wash, R.id.all_money2));

		wash.findViewById(R.id.wash).performClick();
		assertEquals(OrderAct.class.getName(), started());

		wash.findViewById(R.id.title_btn).performClick();
		assertEquals(View.INVISIBLE, row(goods, 0).findViewById(R.id.num).getVisibility());
		for (String left : new String[] { "￥10", "￥0" }) {
			row(goods, 0).findViewById(R.id.delete).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			waitFor(() -> text(wash, R.id.all_money2).equals(left));
		}
		assertEquals(View.VISIBLE, wash.findViewById(R.id.no_goods).getVisibility());
		assertEquals(View.GONE, wash.findViewById(R.id.has_goods).getVisibility());
		wash.findViewById(R.id.go_buy).performClick();
		assertEquals(ShopAct.class.getName(), started());
	}

	static String started() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
