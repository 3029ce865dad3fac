/*
 * Concrete NetRequest used by every builder in demoNetRequestConfig; its constructor takes a
 * Context but does nothing with it.
 */
package com.k.qiaoxifu.net;

import android.content.Context;

import com.fwrestnet.NetRequest;

public class demoNetRequest extends NetRequest {

	public demoNetRequest(Context context) {
	}
}
