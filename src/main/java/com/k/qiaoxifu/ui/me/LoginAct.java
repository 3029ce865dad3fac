/*
 * Login screen. The login button sends the trimmed phone and password under the tag login, and the
 * other two buttons open ForgetPassAct or NewAccountAct without closing this screen. When login
 * succeeds, the login flag is set and each profile field found in the JSON response is copied into
 * SettingsShare, after which the screen closes.
 */
package com.k.qiaoxifu.ui.me;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends AbsBaseAct implements View.OnClickListener {

    EditText login_phone, login_pass;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_pass = (EditText) findViewById(R.id.login_pass);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.forget_pass).setOnClickListener(this);
        findViewById(R.id.new_account).setOnClickListener(this);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_TXT | FLAG_BACK;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitleText("用户登录");
    }

    @Override
    public void onClick(View v) {
        // The only checks are for empty fields; account length and format are left to the server.
        if (v.getId() == R.id.login) {
            String phone = login_phone.getText().toString().trim();
            String pass = login_pass.getText().toString().trim();
            if ("".equals(phone)) {
                ToastManager.getInstance(this).showText("请输入账号");
            } else if ("".equals(pass)) {
                ToastManager.getInstance(this).showText("请输入密码");
            } else {
                RestNetCallHelper.callNet(this, demoNetApiConfig.login, demoNetRequestConfig
                                .login(this, phone, pass),
                        "login", this, true, true);
            }
        } else if (v.getId() == R.id.forget_pass) {
            // No finish call here, so pressing back from the opened screen returns to this login
            // form.
            Intent i = new Intent();
            i.setClass(this, ForgetPassAct.class);
            startActivity(i);
        } else if (v.getId() == R.id.new_account) {
            Intent i = new Intent();
            i.setClass(this, NewAccountAct.class);
            startActivity(i);
        }

    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("login")) {
            // Set before parsing, so the user counts as logged in even if the body turns out not
            // to be valid JSON.
            SettingsShare.setLogin(this, true);
            try {
                JSONObject j = new JSONObject(body.toString());
                // Each key is written only when it appears in the response; for missing keys, no
                // SettingsShare setter is called at all.
                if (j.has("Id")) {
                    SettingsShare.setId(this, j.getString("Id"));
                }
                if (j.has("CarNo")) {
                    SettingsShare.setCarNo(this, j.getString("CarNo"));
                }
                if (j.has("Name")) {
                    SettingsShare.setName(this, j.getString("Name"));
                }
                if (j.has("Phone")) {
                    SettingsShare.setPhone(this, j.getString("Phone"));
                }
                if (j.has("Account")) {
                    SettingsShare.setAccount(this, j.getString("Account"));
                }
                if (j.has("Address")) {
                    SettingsShare.setaddress(this, j.getString("Address"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called after the try block, so the screen closes whether parsing succeeded or
            // failed.
            finish();
        }
        super.onNetSucess(tag, body);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
