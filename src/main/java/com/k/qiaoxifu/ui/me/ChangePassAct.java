/*
 * Password-change form. The ensure button checks the old password and two new-password entries,
 * then sends the old password and the first new one under the tag updateUserInfo1. A success for
 * that tag shows a toast and closes the screen; any other tag passes straight to the base handler.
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

public class ChangePassAct extends AbsBaseAct implements View.OnClickListener {

    EditText newPass1, newPass2, oldPass;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {
        newPass1 = (EditText) findViewById(R.id.newPass1);
        newPass2 = (EditText) findViewById(R.id.newPass2);
        oldPass = (EditText) findViewById(R.id.oldPass);
        findViewById(R.id.ensure).setOnClickListener(this);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_TXT | FLAG_BACK;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("修改密码");
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure, so only one toast is
        // shown. For example, an empty old password together with mismatched new ones reports only
        // the missing old password.
        if (v.getId() == R.id.ensure) {

            String theold = oldPass.getText().toString().trim();
            String thenew1 = newPass1.getText().toString().trim();
            String thenew2 = newPass2.getText().toString().trim();

            if ("".equals(theold)) {
                ToastManager.getInstance(this).showText("请输入旧密码");
            } else if ("".equals(thenew1)) {
                ToastManager.getInstance(this).showText("请输入新密码");
            } else if ("".equals(thenew2)) {
                ToastManager.getInstance(this).showText("请重复输入新密码");
            } else if (!thenew1.equals(thenew2)) {
                ToastManager.getInstance(this).showText("新密码两次输入不一致");
            } else {

                // Only thenew1 is sent, since at this point it equals thenew2.
                RestNetCallHelper.callNet(this, demoNetApiConfig.updateUserInfo, demoNetRequestConfig
                                .updateUserInfo1(this, theold, thenew1),
                        "updateUserInfo1", this, true, true);
            }

        }
    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("updateUserInfo1")) {
            ToastManager.getInstance(this).showText("密码修改成功");
            finish();
        }
        super.onNetSucess(tag, body);
    }
}
