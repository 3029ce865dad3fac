/*
 * Defines a simple about screen by giving AbsBaseAct its layout, title-bar flags and title through
 * these overrides.
 */
package com.k.qiaoxifu.ui.home;

import android.os.Bundle;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;

public class AboutHomeAct extends AbsBaseAct {

    @Override
    protected int getContentView() {
        return R.layout.activity_about_home;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getTitleBarType() {
        // The flags are OR-ed bits: a text title plus a back button.
        return FLAG_TXT | FLAG_BACK;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("关于示例干洗");
    }
}
