/*
 * Tests the ordering path against the backend: the order form, its refusals, placing and paying an
 * order in three ways, and a balance too small to pay. basket writes two items worth 2 × 15 + 1 ×
 * 10 = 40 into ShopDBHelper; pickTime drives the date dialog and then the time dialog; pay fills
 * the basket, opens FinalPayAct, pays with one choice and returns only what the backend logged
 * during that payment. Each payment empties the basket, so calling pay repeatedly always starts
 * from the same 40.
 */
package com.k.qiaoxifu;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.me.NewAccountAct;
import com.k.qiaoxifu.ui.wash.EditAddressAct;
import com.k.qiaoxifu.ui.wash.FinalPayAct;
import com.k.qiaoxifu.ui.wash.MyWashOrderAct;
import com.k.qiaoxifu.ui.wash.OrderAct;
import com.k.qiaoxifu.ui.wash.PaySucceedAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static com.k.qiaoxifu.WashTest.started;
import static com.k.qiaoxifu.WashTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

	/** The order form totals the basket, shows the account, takes the address from EditAddressAct and the time from the date and time dialogs, and opens FinalPayAct. */
	@Test
	public void orderForm() {
		login("13800138000", "123456");
		basket();
		// The controller is kept so the form can be paused and resumed after the address is
		// edited.
		ActivityController<OrderAct> c = Robolectric.buildActivity(OrderAct.class).setup();
		OrderAct order = c.get();
		// 40.0 is 15 × 2 + 10 × 1 from basket(); finaklpay shows the same sum without the decimal.
		assertEquals("40.0元", text(order, R.id.allprice));
		assertEquals("40元", text(order, R.id.finaklpay));
		assertTrue(text(order, R.id.account_name).startsWith("13800138000（"));
		order.findViewById(R.id.quyidizhi).performClick();
		// Starts EditAddressAct from the intent the address row fired, as the user would reach it.
		EditAddressAct edit = Robolectric.buildActivity(EditAddressAct.class, shadowOf(order).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.address)).setText("海淀区1号");
		edit.findViewById(R.id.title_btn).performClick();
		assertTrue(edit.isFinishing());
		// The new address is only expected on the form after this pause and resume.
		c.pause().resume();
		assertEquals("海淀区1号", text(order, R.id.address));
		// January 1 of next year is always in the future, so the time is accepted; month index 0
		// shows as 1.
		int y = Calendar.getInstance().get(Calendar.YEAR) + 1;
		pickTime(order, y);
		assertEquals(y + "-1-1 10:30", text(order, R.id.time));
		((EditText) order.findViewById(R.id.note_content)).setText("轻洗");
		order.findViewById(R.id.next).performClick();
		// peek leaves the intent in place, so started() below still finds FinalPayAct.
		Intent next = shadowOf(order).peekNextStartedActivity();
		assertEquals(FinalPayAct.class.getName(), started());
		assertEquals("轻洗", next.getStringExtra("note"));
		assertEquals(y + "-1-1 10:30", next.getStringExtra("AppoointedTime"));
	}

	/** OrderAct's next needs an address, then a time; a pickup time in the past, or a date without its time, is refused. */
	@Test
	public void orderRefusals() {
		// No login and no saved address, so the first refusal is the address.
		OrderAct order = Robolectric.setupActivity(OrderAct.class);
		order.findViewById(R.id.next).performClick();
		assertEquals("请输入详细地址", toast());
		// Saves the address directly, skipping EditAddressAct, to reach the time check.
		SettingsShare.setBuyaddress(order, "海淀区1号");
		order.findViewById(R.id.next).performClick();
		assertEquals("选择取衣时间", toast());
		// Sets Robolectric's clock to real time, so a date in last year counts as past for the
		// screen.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		pickTime(order, Calendar.getInstance().get(Calendar.YEAR) - 1);
		assertEquals("请选择正确的取衣时间", toast());
		// A refused time leaves the field empty, so next asks for a time again.
		assertEquals("", text(order, R.id.time));
		order.findViewById(R.id.next).performClick();
		assertEquals("选择取衣时间", toast());
		// A date whose time dialog is cancelled leaves no time to send.
		order.findViewById(R.id.quyishijian).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the time dialog that follows the date open before it is cancelled.
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().cancel();
		order.findViewById(R.id.next).performClick();
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	/** FinalPayAct submits the basket and pays by balance, by WeChat up to the pay request, or at pickup; each empties the basket. */
	@Test
	public void placeAndPay() {
		login("13800138000", "123456");
		// Balance payment (check0): the log holds Payments=1, both basket lines with their counts,
		// TotalCost 40, then an orderPayForSys call whose reply has no status 0.
		String out = pay(R.id.check0);
		assertTrue(out.contains("Payments=1") && out.matches("(?s).*OrderYW=\\[\\{\"YWDicId\":\"101\",[^}]*\"Num\":\"2\"},\\{\"YWDicId\":\"102\",[^}]*\"Num\":\"1\"}].*\"TotalCost\":40,.*"));
		assertTrue(out.contains("Order/orderPayForSys {orderID=") && !out.contains("\"status\":0"));
		assertEquals(PaySucceedAct.class.getName(), started());

		// WeChat (check2) stops at the prepay request for an order number starting with QX; pay
		// type "1" is stored and no screen is started.
		out = pay(R.id.check2);
		assertTrue(out.matches("(?s).*Payments=2.*Order/WX_Order_GetPrepayId \\{orderNo=QX.*\"prepayid\":\"wx.*"));
		assertEquals("1", SettingsShare.getPayType(RuntimeEnvironment.getApplication()));
		assertNull(started());

		// Payment at pickup (check3) sends OrderStatus 1 and makes no orderPayForSys call.
		out = pay(R.id.check3);
		assertTrue(out.contains("\"OrderStatus\":1}") && !out.contains("orderPayForSys"));
		assertEquals(PaySucceedAct.class.getName(), started());
	}

	/** A balance payment the new account's empty balance cannot cover shows the server's refusal and leads to my orders. */
	@Test
	public void shortBalanceRefused() {
		// A new number, so the account's balance is empty; its SMS code comes from the backend
		// log.
		String phone = "13900007702";
		NewAccountAct reg = Robolectric.setupActivity(NewAccountAct.class);
		((EditText) reg.findViewById(R.id.phone)).setText(phone);
		reg.findViewById(R.id.getCode).performClick();
		((EditText) reg.findViewById(R.id.code)).setText(smsCode(phone));
		((EditText) reg.findViewById(R.id.pass)).setText("654321");
		reg.findViewById(R.id.ensure).performClick();
		waitFor(reg::isFinishing);
		login(phone, "654321");
		pay(R.id.check0);
		// The refusal text comes from the server's reply.
		assertEquals("账户余额不足，请先充值", toast());
		assertEquals(MyWashOrderAct.class.getName(), started());
	}

	static String pay(int choice) {
		basket();
		FinalPayAct pay = Robolectric.buildActivity(FinalPayAct.class,
				new Intent().putExtra("note", "n").putExtra("AppoointedTime", "2099-1-1 10:30")).setup().get();
		// Waits until the progress bar is no longer in the view tree, meaning the screen's loading
		// is done.
		waitFor(() -> pay.findViewById(R.id.progressBar) == null);
		// Marks the log's length so only lines written by this payment are returned.
		int from = log.toString().length();
		pay.findViewById(choice).performClick();
		pay.findViewById(R.id.next).performClick();
		waitFor(() -> pay.findViewById(R.id.progressBar) == null);
		// Every payment choice must leave the basket empty.
		assertEquals(0, new ShopDBHelper(pay).getAll().size());
		return log.toString().substring(from);
	}

	static void basket() {
		ShopDBHelper db = new ShopDBHelper(RuntimeEnvironment.getApplication());
		// Rows are Id, Name, SpecPrice and Count; inserting adds to whatever the basket holds.
		for (String[] r : new String[][] { { "101", "衬衫", "15", "2" }, { "102", "T恤", "10", "1" } }) {
			Shop s = new Shop();
			s.Id = r[0];
			s.Name = r[1];
			s.SpecPrice = r[2];
			s.Count = r[3];
			db.insert(s);
		}
	}

	static void pickTime(OrderAct order, int year) {
		order.findViewById(R.id.quyishijian).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January; the year decides past or future.
		d.updateDate(year, 0, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time dialog opens only after the looper runs the date dialog's callback.
		ShadowLooper.idleMainLooper();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(10, 30);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
