/*
 * Data holder for a name and its price, both strings.
 */
package com.k.qiaoxifu.model;

public class Price {

	public String name;
	public String price;
}
