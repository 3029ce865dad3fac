/*
 * Edits the user's address. The title save button sends the trimmed text to updateUserInfo. Only
 * when the server answers under tag updateUserInfo3 is that same text stored in SettingsShare and
 * the screen closed.
 */
package com.k.qiaoxifu.ui.me;

import android.os.Bundle;
import android.widget.EditText;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

/* 修改地址 */
public class ChangeAddressAct extends AbsBaseAct {
    EditText address;
    /** The address sent, saved when the server accepts it. */
    String sentAddress;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_address;
    }

    @Override
    protected void initView() {
        address = (EditText) findViewById(R.id.address);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_ALL;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("地址");
        setTitleBtnImg(getResources().getDrawable(R.drawable.save));
    }

    /**
     * Triggered by the title save button. A blank address only shows a prompt and sends nothing.
     */
    @Override
    protected void onNext() {
        // Trimming makes an address of only spaces count as blank.
        sentAddress = address.getText().toString().trim();
        if ("".equals(sentAddress)) {
            ToastManager.getInstance(this).showText("请输入地址");
        } else {
            RestNetCallHelper.callNet(this, demoNetApiConfig.updateUserInfo, demoNetRequestConfig
                            .updateUserInfo3(this, sentAddress),
                    "updateUserInfo3", this, true, true);
            // The parent's onNext runs only on the path that sends a request.
            super.onNext();
        }
    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("updateUserInfo3")) {
            ToastManager.getInstance(this).showText("地址修改成功");
            // The local copy changes only after the server accepts it, so a failed request leaves
            // the old address saved.
            SettingsShare.setaddress(this, sentAddress);
            finish();
        }
        super.onNetSucess(tag, body);
    }

}
