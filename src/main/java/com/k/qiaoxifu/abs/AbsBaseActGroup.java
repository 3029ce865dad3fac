package com.k.qiaoxifu.abs;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens that host tab pages. onCreate builds it from getContentView(), initView()
 * and init(); changeTabView shows a child screen in a container.
 */
public abstract class AbsBaseActGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		initView();
		init(savedInstanceState);
	}

	/**
	 * Starts the screen under tag and shows it in container instead of the one shown before.
	 * FLAG_ACTIVITY_CLEAR_TOP makes the tag's screen start afresh, so its content is reloaded.
	 */
	protected void changeTabView(String tag, Class<?> activityClass, ViewGroup container) {
		Intent intent = new Intent(this, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v = getLocalActivityManager().startActivity(tag, intent).getDecorView();
		container.removeAllViews();
		container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected abstract int getContentView();

	protected abstract void initView();

	protected abstract void init(Bundle savedInstanceState);
}
