// Stand-in for the WeChat SDK (WeChat is not installed here): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
