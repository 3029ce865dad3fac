/*
 * Collects feedback text and submits it through RestNetCallHelper under the tag "submitMsg". A
 * success callback carrying that tag shows a thank-you toast and closes the screen.
 */
package com.k.qiaoxifu.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

public class FeedBackAct extends AbsBaseAct implements View.OnClickListener {
	EditText input_feedback;
	@Override
	protected int getContentView() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView() {
		// The submit button gets its listener here and input_feedback is assigned right after, so
		// onClick always finds the field set.
		findViewById(R.id.tijiao).setOnClickListener(this);
		input_feedback=(EditText)findViewById(R.id.input_feedback);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.tijiao) {
			// Because of the trim, input made only of spaces or newlines counts as empty and gets
			// a toast instead of being sent.
			String content=input_feedback.getText().toString().trim();
			if ("".equals(content)) {
				ToastManager.getInstance(this).showText("反馈内容不能为空");
			}else {
				RestNetCallHelper.callNet(this, demoNetApiConfig.submitMsg, demoNetRequestConfig.submitMsg(this,content), "submitMsg",this, true, true);
			}
			
		}
	}
	@Override
	public void onNetSucess(String requestTag, Object result) {
		// Any other tag skips the toast, and the base handler is still called after finish().
		if (requestTag.equals("submitMsg")) {
			ToastManager.getInstance(this).showText("您的反馈我们已经收到");
			finish();
		}
		super.onNetSucess(requestTag, result);
	}
}
