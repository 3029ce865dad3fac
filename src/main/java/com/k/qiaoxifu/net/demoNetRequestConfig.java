/*
 * Builds the parameters for the endpoints in demoNetApiConfig, matched by name. Every method
 * creates a fresh demoNetRequest, adds string parameters with addHttpParam and returns it, so
 * calls share no state.
 */
package com.k.qiaoxifu.net;

import android.content.Context;

import com.fwrestnet.NetRequest;
import com.k.qiaoxifu.model.Shop;

import java.util.ArrayList;

import org.json.JSONObject;

public class demoNetRequestConfig {
	/**
	 * The type value is hard-wired to "2"; no argument can change it.
	 */
	public static NetRequest captcha(Context context,String phone)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("phone", phone);
		netRequest.addHttpParam("type", "2");
		return netRequest;
	}
	
	/**
	 * register and updateUserPwd build the same three parameters; only the endpoint they are sent
	 * to differs.
	 */
	public static NetRequest register(Context context,String phone,String password,String captchaCode)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("phone", phone);
		netRequest.addHttpParam("password", password);
		netRequest.addHttpParam("captchaCode", captchaCode);
		return netRequest;
	}
	
	public static NetRequest updateUserPwd(Context context,String phone,String password,String captchaCode)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("phone", phone);
		netRequest.addHttpParam("password", password);
		netRequest.addHttpParam("captchaCode", captchaCode);
		return netRequest;
	}
	
	public static NetRequest login(Context context,String userName,String userPwd)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("userName", userName);
		netRequest.addHttpParam("userPwd", userPwd);
		return netRequest;
	}
	
	public static NetRequest updateCompanyCode(Context context,String companyCode)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("companyCode", companyCode);
		return netRequest;
	}
	
	/**
	 * Returns a request with no parameters. getCustomerServicePhone, getClothesClassify,
	 * getAdvertisingList, loginOut, getTopUpConfig, getPayNo and getCityAndRegion do the same.
	 */
	public static NetRequest getAccountBalance(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	/**
	 * The four updateUserInfo builders differ in the type value, "1" to "4", and in the fields
	 * sent with it.
	 */
	public static NetRequest updateUserInfo1(Context context,String oldpwd,String password)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("type", "1");
		netRequest.addHttpParam("oldpwd", oldpwd);
		netRequest.addHttpParam("password", password);
		return netRequest;
	}
	
	public static NetRequest updateUserInfo2(Context context,String nickName)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("type", "2");
		netRequest.addHttpParam("nickName", nickName);
		return netRequest;
	}
	
	public static NetRequest updateUserInfo3(Context context,String address)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("type", "3");
		netRequest.addHttpParam("address", address);
		return netRequest;
	}
	
	public static NetRequest updateUserInfo4(Context context,String phone,String captchaCode)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("type", "4");
		netRequest.addHttpParam("phone", phone);
		netRequest.addHttpParam("captchaCode", captchaCode);
		return netRequest;
	}
	
	/**
	 * The feedback argument goes out under the key message.
	 */
	public static NetRequest submitMsg(Context context,String feedback)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("message", feedback);
		return netRequest;
	}
	
	public static NetRequest getCustomerServicePhone(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	public static NetRequest getClothesClassify(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	/**
	 * pageIndex 0 with pageSize 1000 asks for a single first page of up to 1000 items; nothing
	 * here requests later pages.
	 */
	public static NetRequest getClothesClassifyList(Context context,String type)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("type", type);
		netRequest.addHttpParam("pageSize", "1000");
		netRequest.addHttpParam("pageIndex", "0");
		return netRequest;
	}
	
	
	/**
	 * Each Shop in ds contributes its Id, Name and Count to the OrderYW parameter; the other
	 * arguments are sent as given.
	 */
	public static NetRequest submitOrder(Context context,String CustomerName,String CustomerPhone,String CustomerAddress,
			String orderNote,String Payments,String AppoointedTime,ArrayList<Shop> ds)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("AppoointedTime", AppoointedTime);
		netRequest.addHttpParam("CustomerName", CustomerName);
		netRequest.addHttpParam("CustomerPhone", CustomerPhone);
		netRequest.addHttpParam("CustomerAddress", CustomerAddress);

		netRequest.addHttpParam("Payments", Payments);
		netRequest.addHttpParam("orderNote", orderNote);

		// OrderYW is a JSON array of {"YWDicId", "YWDicName", "Num"} items
		String OrderYW = "";
		// The empty string marks that no item has been written yet, so only items after the first
		// get a leading comma. An empty ds gives "[]".
		for (int i = 0; i < ds.size(); i++) {
			if ("".equals(OrderYW)) {
				// Only Name goes through JSONObject.quote, which adds the surrounding quotes and
				// escapes characters such as quotes and backslashes. Id and Count are placed
				// between literal quotes unchanged, and a null one becomes the text null.
				OrderYW = "{\"YWDicId\":\"" + ds.get(i).Id + "\","
						+ "\"YWDicName\":" + JSONObject.quote(ds.get(i).Name) + ","
						+ "\"Num\":\"" + ds.get(i).Count + "\"}";
			} else {
				OrderYW += ",{" + "\"YWDicId\":" + "\"" + ds.get(i).Id + "\""
						+ ",\"YWDicName\":" + JSONObject.quote(ds.get(i).Name)
						+ ",\"Num\":" + "\"" + ds.get(i).Count + "\""
						+ "}";
			}
		}
		// Example: Shops (Id 3, Name Shirt, Count 2) and (Id 5, Name Coat, Count 1) give
		// [{"YWDicId":"3","YWDicName":"Shirt","Num":"2"},{"YWDicId":"5","YWDicName":"Coat","Num":"1"}].
		OrderYW = "[" + OrderYW + "]";
		netRequest.addHttpParam("OrderYW", OrderYW);
		return netRequest;
	}
	
	public static NetRequest getAdvertisingList(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	/**
	 * Sends "0" and "1000", so at most 1000 orders are requested in one call.
	 */
	public static NetRequest getOrderList(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("pageIndex", 0+"");
		netRequest.addHttpParam("pageSize", 1000+"");
		return netRequest;
	}
	
	/**
	 * getOrderInfoByID, cancelOrderInfoByID and orderPayForSys all send the same single orderID
	 * parameter; only the endpoint tells them apart.
	 */
	public static NetRequest getOrderInfoByID(Context context,String orderID)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("orderID", orderID);
		return netRequest;
	}
	
	public static NetRequest cancelOrderInfoByID(Context context,String orderID)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("orderID", orderID);
		return netRequest;
	}
	
	public static NetRequest loginOut(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	
	public static NetRequest getTopUpConfig(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	public static NetRequest orderPayForSys(Context context,String orderID)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("orderID", orderID);
		return netRequest;
	}
	
	public static NetRequest getPayNo(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	public static NetRequest getCityAndRegion(Context context)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		return netRequest;
	}
	
	/**
	 * The type argument is sent under the key TypeId, unlike getClothesClassifyList, which uses
	 * type.
	 */
	public static NetRequest getDicPriceList(Context context,String type)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("TypeId", type);
		return netRequest;
	}
	/**
	 * The prepay builders key the order by orderNo, not the orderID used by the detail, cancel and
	 * pay builders.
	 */
	public static NetRequest WX_Order_GetPrepayId(Context context,String orderNo)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("orderNo", orderNo);
		return netRequest;
	}
	
	/**
	 * totalFee is sent as the caller's string, with no formatting or conversion here.
	 */
	public static NetRequest wx_pay_getPrepayId(Context context,String orderNo,String totalFee)
	{
		demoNetRequest netRequest = new demoNetRequest(context);
		netRequest.addHttpParam("orderNo", orderNo);
		netRequest.addHttpParam("totalFee", totalFee);
		return netRequest;
	}
	
}
