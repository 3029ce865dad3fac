/*
 * Lets the user edit a nickname. onNext trims the field and shows a toast if it is empty;
 * otherwise it sends the value under the tag updateUserInfo2. When that tag succeeds, onNetSucess
 * stores the sent value through SettingsShare and closes the screen.
 */
package com.k.qiaoxifu.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

/* 修改用户信息 */
public class ChangeNameAct extends AbsBaseAct implements View.OnClickListener {
    EditText name;
    /** The nickname sent, saved when the server accepts it. */
    String sentName;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void initView() {
        name = (EditText) findViewById(R.id.name);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_ALL;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("昵称");
        setTitleBtnImg(getResources().getDrawable(R.drawable.save));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNext() {
        // Kept in a field rather than a local because the success callback runs later and must
        // store exactly the text that was sent, not whatever the field holds by then.
        sentName = name.getText().toString().trim();
        if ("".equals(sentName)) {
            ToastManager.getInstance(this).showText("请输入昵称");
        } else {
            RestNetCallHelper.callNet(this, demoNetApiConfig.updateUserInfo, demoNetRequestConfig
                            .updateUserInfo2(this, sentName),
                    "updateUserInfo2", this, true, true);
            // The base onNext runs only on the non-empty path, after the request has been started.
            super.onNext();
        }
    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("updateUserInfo2")) {
            ToastManager.getInstance(this).showText("昵称修改成功");
            SettingsShare.setName(this, sentName);
            finish();
        }
        // The base handler runs for every tag, including after finish has been called for a
        // matching one.
        super.onNetSucess(tag, body);
    }

}
