/*
 * Base for every endpoint in demoNetApiConfig, fixing what they share: the progress overlay layout
 * and its text view id, logging on, a timeout of 30000, and the default and error message strings.
 * parseBody returns null here, so a subclass that does not override it yields no parsed result.
 */
package com.k.qiaoxifu.net;

import com.fwrestnet.NetApi;
import com.k.qiaoxifu.R;

import org.json.JSONException;

public abstract class demoNetApi extends NetApi {

	@Override
	public Object parseBody(String body) throws JSONException {
		return null;
	}

	// 显示UI的id
	@Override
	public int getShowUIResource() {
		return R.layout.progress_overlay;
	}

	@Override
	public int getShowUITextID() {
		return R.id.text;
	}

	@Override
	public boolean isLog()
	{
		return true;
	}
	
	@Override
	public int getTimeOut()
	{
		return 30000;
	}
	
	@Override
	public int getMsg() {
		return R.string.net_call_msg_default;
	}

	@Override
	public int getErrorString() 
	{
		return R.string.net_call_error;
	}

}
