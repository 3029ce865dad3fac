package com.k.qiaoxifu.ui.wash;

import android.os.Bundle;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;

/**
 * 优惠券: no call of the backend lists any yet, so the screen shows its empty state.
 */
public class YouHuiJuanAct extends AbsBaseAct {

	@Override
	protected int getContentView() {
		return R.layout.activity_youhuijuan;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("优惠券");
	}
}
