// Stand-in for the REST client library (com.fwrestnet): called on the main thread.
package com.fwrestnet;

public interface NetCallBack {

	void onStart(String tag);

	/** type 1 success, 2 no answer (connect failure or timeout), 3 refused or unreadable reply */
	void onEnd(String tag, int type, NetResponse response);
}
