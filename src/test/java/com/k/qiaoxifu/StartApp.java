package com.k.qiaoxifu;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: the backend stand-in on 127.0.0.1, then MainAct started as Android starts
 * the launcher, under Robolectric (the app's host here). Prints what the Home tab shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.k.qiaoxifu", MainAct.class.getName());
		ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class, launch).setup();
		ViewPager ads = main.get().getLocalActivityManager().getActivity("1").findViewById(R.id.view_pager_one);
		waitFor(() -> ads.getAdapter() != null);
		System.out.println("Backend: " + com.k.qiaoxifu.net.demoNetApiConfig.ServerAddr);
		print(main.get().getWindow().getDecorView());
		System.out.println("Ad pages: " + ads.getAdapter().getCount());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
