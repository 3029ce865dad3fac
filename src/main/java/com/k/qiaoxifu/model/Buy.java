/*
 * Data holder for one purchased line: Price, Num, TotalCost and YWDicName, all strings.
 */
package com.k.qiaoxifu.model;

public class Buy {

	public String Price;
	public String Num;
	public String TotalCost;
	public String YWDicName;
}
