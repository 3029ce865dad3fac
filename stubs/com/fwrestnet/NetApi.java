// Stand-in for the REST client library (com.fwrestnet): one server call's address, reply parsing and progress overlay.
package com.fwrestnet;

import org.json.JSONException;

public abstract class NetApi {

	public abstract String getPath();

	/** Gets the envelope's data as JSON text (or the plain string) and gives the body onEnd passes on. */
	public abstract Object parseBody(String body) throws JSONException;

	public abstract int getShowUIResource();

	public abstract int getShowUITextID();

	public abstract boolean isLog();

	public abstract int getTimeOut();

	public abstract int getMsg();

	public abstract int getErrorString();
}
