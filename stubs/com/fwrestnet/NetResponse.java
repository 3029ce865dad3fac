// Stand-in for the REST client library (com.fwrestnet): what a call ends with.
package com.fwrestnet;

public class NetResponse {

	/** type 1: what NetApi.parseBody made of the reply's data */
	public Object body;

	/** type 3: the server's refusal message */
	public String statusDesc;
}
