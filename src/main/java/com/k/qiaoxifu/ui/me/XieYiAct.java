/*
 * Shows the user agreement under a title bar with back button and title text.
 */
package com.k.qiaoxifu.ui.me;

import android.os.Bundle;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;

/**
 * The user agreement. Its text is in the layout.
 */
public class XieYiAct extends AbsBaseAct {

	@Override
	protected int getContentView() {
		return R.layout.activity_xieyi;
	}

	/**
	 * The layout has no views that need binding.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("用户协议");
	}
}
