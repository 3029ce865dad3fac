/*
 * Data holder for an order's Id, No, creation time, NeedPay, TotalCost and two status strings.
 */
package com.k.qiaoxifu.model;

public class Order {

	public String Id;
	public String No;
	public String CreateTime;
	public String NeedPay;
	public String TotalCost;
	public String OrderStatus;
	public String ProcessStatus;
}
