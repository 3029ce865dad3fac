// Stand-in for the REST client library (com.fwrestnet): the form fields of one call.
package com.fwrestnet;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetRequest {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void addHttpParam(String name, String value) {
		params.put(name, value);
	}
}
