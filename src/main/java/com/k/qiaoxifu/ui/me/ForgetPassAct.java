/*
 * Password reset by SMS code. The getCode button checks the phone number and requests a code (tag
 * captcha). On success it starts a 60-second countdown that disables the button and shows the
 * seconds remaining. The ensure button checks phone, code and new password in that order, then
 * sends all three under the tag updateUserPwd; success shows a toast and closes the screen.
 * onDestroy cancels the countdown if one was started.
 */
package com.k.qiaoxifu.ui.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

/* 找回密码 */
public class ForgetPassAct extends AbsBaseAct implements View.OnClickListener {

    EditText phone, code, pass;
    TextView getCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        pass = (EditText) findViewById(R.id.pass);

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
        setTitleText("找回密码");
    }

    /**
     * Stays null until a captcha request succeeds; onDestroy relies on that null to know whether
     * there is anything to cancel.
     */
    MyCount mMyCount;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getCode) {
            String thephone = phone.getText().toString().trim();
            // Any trimmed input of exactly 11 characters passes, whatever the characters are.
            if ("".equals(thephone) || thephone.length() != 11) {
                ToastManager.getInstance(this).showText("请输入正确的手机号");
            } else
                RestNetCallHelper.callNet(this, demoNetApiConfig.captcha, demoNetRequestConfig
                                .captcha(this, thephone),
                        "captcha", this, true, true);
        } else if (v.getId() == R.id.ensure) {

            String thephone = phone.getText().toString().trim();
            // The password is trimmed like the other fields, so leading and trailing spaces never
            // reach the request.
            String thepass = pass.getText().toString().trim();
            String thecode = code.getText().toString().trim();
            // The checks go phone, then code, then password, even though the fields are read in a
            // different order; only the first failure produces a toast.
            if ("".equals(thephone) || thephone.length() != 11) {
                ToastManager.getInstance(this).showText("请输入手机号");
            } else if ("".equals(thecode)) {
                ToastManager.getInstance(this).showText("请输入验证码");
            } else if ("".equals(thepass)) {
                ToastManager.getInstance(this).showText("请输入密码");
            } else {
                RestNetCallHelper.callNet(this, demoNetApiConfig.updateUserPwd, demoNetRequestConfig
                                .updateUserPwd(this, thephone, thepass, thecode),
                        "updateUserPwd", this, true, true);
            }

        }
    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("captcha")) {
            // 1000 * 60 ms with a 1000 ms interval gives about 60 one-second ticks.
            mMyCount = new MyCount(1000 * 60, 1000);
            mMyCount.start();
            ToastManager.getInstance(this).showText("验证码已发送，请查收");
        } else if (tag.equals("updateUserPwd")) {
            ToastManager.getInstance(this).showText("密码修改成功");
            finish();
        }
        super.onNetSucess(tag, body);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from writing to getCode after the activity is gone.
        if (mMyCount != null) {
            mMyCount.cancel();
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText(R.string.resend_verification_code_normal);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the button stays locked for the whole countdown until
            // onFinish turns it back on.
            getCode.setEnabled(false);
            // millisUntilFinished / 1000 drops the fraction, e.g. 30999 ms shows 30.
            String tr = getResources().getString(R.string.resend_verification_code, millisUntilFinished / 1000);
            getCode.setText(tr);
        }
    }
}
