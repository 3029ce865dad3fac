/*
 * Data holder for an item, with a mutable choose flag. demoNetRequestConfig.submitOrder reads its
 * Id, Name and Count.
 */
package com.k.qiaoxifu.model;

public class Shop {

	public String Id;
	public String Name;
	public String ImgPath;
	public String OldPrice;
	public String SpecPrice;
	public String Count;
	
	public boolean choose;

}
