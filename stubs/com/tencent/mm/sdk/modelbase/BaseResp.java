// Stand-in for the WeChat SDK (WeChat is not installed here): a result from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
