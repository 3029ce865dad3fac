/*
 * Edits the company code. onNext trims the input, shows a toast if it is empty, and otherwise
 * sends it under the tag updateCompanyCode. When that tag succeeds, a toast is shown and the
 * screen closes; nothing is stored locally.
 */
package com.k.qiaoxifu.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

/* 修改公司代码 */
public class CodeAct extends AbsBaseAct implements View.OnClickListener {
    EditText input_code;

    @Override
    protected int getContentView() {
        return R.layout.activity_code;
    }

    @Override
    protected void initView() {
        input_code = (EditText) findViewById(R.id.input_code);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_ALL;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("公司代码");
        setTitleBtnImg(getResources().getDrawable(R.drawable.save));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNext() {
        // Trimmed, so input made only of spaces counts as empty.
        String code = input_code.getText().toString().trim();
        if ("".equals(code)) {
            ToastManager.getInstance(this).showText("请输入公司代码");
        } else {
            RestNetCallHelper.callNet(this, demoNetApiConfig.updateCompanyCode, demoNetRequestConfig
                            .updateCompanyCode(this, code),
                    "updateCompanyCode", this, true, true);
            // The base onNext runs only after a request has been sent, not on the empty-input
            // path.
            super.onNext();
        }
    }

    @Override
    public void onNetSucess(String tag, Object body) {
        // Other tags fall through to the base handler without closing the screen.
        if (tag.equals("updateCompanyCode")) {
            ToastManager.getInstance(this).showText("公司代码修改成功");
            finish();

        }
        super.onNetSucess(tag, body);
    }

}
