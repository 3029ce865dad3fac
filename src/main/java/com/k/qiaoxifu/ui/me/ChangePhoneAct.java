/*
 * Changes the account phone number using an SMS code. The getCode button checks the phone and
 * requests a code (tag captcha). On success it starts a 60-second MyCount that keeps the button
 * disabled and shows the seconds left. The ensure button sends the phone and code under the tag
 * updateUserInfo4, and when that succeeds the number is stored in SettingsShare and the screen
 * closes. onDestroy cancels any running countdown.
 */
package com.k.qiaoxifu.ui.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

/* 修改用户信息 */
public class ChangePhoneAct extends AbsBaseAct implements View.OnClickListener {

    EditText phone, code;
    /** The phone sent with updateUserInfo4, saved when the server accepts it. */
    String sentPhone;
    TextView getCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        getCode = (TextView) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        findViewById(R.id.ensure).setOnClickListener(this);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_TXT | FLAG_BACK;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("跟换手机号");
    }

    /**
     * Null until the first captcha success; each later success assigns a new timer to this field.
     */
    MyCount mMyCount;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getCode) {
            String thephone = phone.getText().toString().trim();
            // Validation only checks for exactly 11 characters after trimming; the characters
            // themselves are not checked.
            if ("".equals(thephone) || thephone.length() != 11) {
                ToastManager.getInstance(this).showText("请输入正确的手机号");
            } else
                RestNetCallHelper.callNet(this, demoNetApiConfig.captcha, demoNetRequestConfig
                                .captcha(this, thephone),
                        "captcha", this, true, true);
        } else if (v.getId() == R.id.ensure) {

            String thephone = phone.getText().toString().trim();
            String thecode = code.getText().toString().trim();
            if ("".equals(thephone) || thephone.length() != 11) {
                ToastManager.getInstance(this).showText("请输入手机号");
            } else if ("".equals(thecode)) {
                ToastManager.getInstance(this).showText("请输入验证码");
            } else {
                // Assigned before the request goes out so onNetSucess can store this exact value
                // when updateUserInfo4 succeeds.
                sentPhone = thephone;
                RestNetCallHelper.callNet(this, demoNetApiConfig.updateUserInfo, demoNetRequestConfig
                                .updateUserInfo4(this, thephone, thecode),
                        "updateUserInfo4", this, true, true);
            }
        }

    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("captcha")) {
            // 1000 * 60 = 60000 ms in total, with a tick every 1000 ms, so roughly 60 ticks before
            // onFinish.
            mMyCount = new MyCount(1000 * 60, 1000);
            mMyCount.start();
            ToastManager.getInstance(this).showText("验证码已发送，请查收");
        } else if (tag.equals("updateUserInfo4")) {
            SettingsShare.setPhone(this, sentPhone);
            ToastManager.getInstance(this).showText("手机号修改成功");
            finish();
        }
        super.onNetSucess(tag, body);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its ticks from updating getCode after the activity is
        // destroyed; the null check covers screens where no code was ever requested.
        if (mMyCount != null) {
            mMyCount.cancel();
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class MyCount extends CountDownTimer {
        /**
         * Passes both durations straight to CountDownTimer, in milliseconds.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button only when the full countdown ends, so another code cannot be
            // requested earlier from this button.
            getCode.setEnabled(true);
            getCode.setText(R.string.resend_verification_code_normal);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            // Integer division gives whole seconds; for example, 59400 ms remaining becomes 59.
            String tr = getResources().getString(R.string.resend_verification_code, millisUntilFinished / 1000);
            getCode.setText(tr);
        }
    }
}
