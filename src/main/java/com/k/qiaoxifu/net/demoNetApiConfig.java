/*
 * Declares one static demoNetApi instance per server endpoint, each an anonymous subclass. Each
 * getPath appends a fixed route under /Login, /Order or /Other to ServerAddr, and each parseBody
 * returns the response text unchanged. Each endpoint has a builder of the same name in
 * demoNetRequestConfig that fills in its parameters, except updateUserInfo, which has four
 * numbered builders. All callers share these objects, and the path is rebuilt from ServerAddr on
 * every getPath call.
 */
package com.k.qiaoxifu.net;

import android.annotation.SuppressLint;

import org.json.JSONException;

@SuppressLint("NewApi")
public class demoNetApiConfig {

	/**
	 * getPath concatenates at each call, so assigning a new address here retargets every endpoint
	 * for later calls. For example, login then yields the new address followed by /Login/login.
	 */
	public static String ServerAddr = "https://203.0.113.10:8000/index.php";	//服务器地址
	
	/**
	 * Its builder sends the phone with type always set to "2".
	 */
	public static demoNetApi captcha = new demoNetApi(){ // 获取验证码
		@Override
		public String getPath() {
			return ServerAddr + "/Login/captcha";
		}
		// Overrides the base parseBody, which would otherwise return null instead of the body.
		// Every endpoint below repeats this override.
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi register = new demoNetApi(){ // 注册
		@Override
		public String getPath() {
			return ServerAddr + "/Login/register";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * Receives exactly the same phone, password and captchaCode parameters as register; only the
	 * route differs.
	 */
	public static demoNetApi updateUserPwd = new demoNetApi(){ // 忘记密码
		@Override
		public String getPath() {
			return ServerAddr + "/Login/updateUserPwd";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static String PHPSESSID = null; // 全局会话
	/**
	 * Its builder posts userName and userPwd rather than the phone key used by register.
	 */
	public static demoNetApi login = new demoNetApi(){ // 登陆
		@Override
		public String getPath() {
			return ServerAddr + "/Login/login";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
		
	};
	
	public static demoNetApi updateCompanyCode = new demoNetApi(){ // 更新companyCode
		@Override
		public String getPath() {
			return ServerAddr + "/Login/updateCompanyCode";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
		
	};
	
	public static demoNetApi getAccountBalance = new demoNetApi(){ // 获取账户余额
		@Override
		public String getPath() {
			return ServerAddr + "/Login/getAccountBalance";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * Shared by four builders, updateUserInfo1 to updateUserInfo4. They pick what changes through
	 * type "1" (oldpwd and password), "2" (nickName), "3" (address) or "4" (phone with
	 * captchaCode).
	 */
	public static demoNetApi updateUserInfo = new demoNetApi(){ // 更新账户信息
		@Override
		public String getPath() {
			return ServerAddr + "/Login/updateUserInfo";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getTopUpConfig = new demoNetApi(){ // 获取充值列表
		@Override
		public String getPath() {
			return ServerAddr + "/Order/getTopUpConfig";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * Its builder sends only orderID.
	 */
	public static demoNetApi orderPayForSys = new demoNetApi(){ // 账户支付
		@Override
		public String getPath() {
			return ServerAddr + "/Order/orderPayForSys";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getPayNo = new demoNetApi(){ // 获取支付号
		@Override
		public String getPath() {
			return ServerAddr + "/Order/getPayNo";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi submitMsg = new demoNetApi(){ // 提交反馈
		@Override
		public String getPath() {
			return ServerAddr + "/Other/submitMsg";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getCustomerServicePhone = new demoNetApi(){ // 获取客服热线
		@Override
		public String getPath() {
			return ServerAddr + "/Other/getCustomerServicePhone";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getClothesClassify = new demoNetApi(){ // 获取服务项目
		@Override
		public String getPath() {
			return ServerAddr + "/Order/getClothesClassify";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * getClothesClassify above takes no parameters, while this one's builder sends the chosen type
	 * and asks for page 0 with 1000 items.
	 */
	public static demoNetApi getClothesClassifyList = new demoNetApi(){ // 获取服务项目衣物列表
		@Override
		public String getPath() {
			return ServerAddr + "/Order/getClothesClassifyList";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * The order items travel in one OrderYW parameter holding a JSON array built by
	 * demoNetRequestConfig.submitOrder.
	 */
	public static demoNetApi submitOrder = new demoNetApi(){ // 提交订单
		@Override
		public String getPath() {
			return ServerAddr + "/Order/submitOrder";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getAdvertisingList = new demoNetApi(){ // 广告列表
		@Override
		public String getPath() {
			return ServerAddr + "/Other/getAdvertisingList";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * Its builder always asks for page 0 with page size 1000, so at most the first 1000 orders are
	 * requested.
	 */
	public static demoNetApi getOrderList = new demoNetApi(){ // 订单列表
		@Override
		public String getPath() {
			return ServerAddr + "/Order/getOrderList";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getOrderInfoByID = new demoNetApi(){ // 获取订单详情
		@Override
		public String getPath() {
			return ServerAddr + "/Order/getOrderInfoByID";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi loginOut = new demoNetApi(){ // 登出
		@Override
		public String getPath() {
			return ServerAddr + "/Login/loginOut";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * Like getOrderInfoByID, its builder sends only orderID, so the endpoint object chosen is the
	 * only difference between the two calls.
	 */
	public static demoNetApi cancelOrderInfoByID = new demoNetApi(){ // 取消订单
		@Override
		public String getPath() {
			return ServerAddr + "/Order/cancelOrderInfoByID";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi getCityAndRegion = new demoNetApi(){ // 地址列表
		@Override
		public String getPath() {
			return ServerAddr + "/Other/getCityAndRegion";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * Its builder sends the type argument under the key TypeId.
	 */
	public static demoNetApi getDicPriceList = new demoNetApi(){ // 价格列表
		@Override
		public String getPath() {
			return ServerAddr + "/Other/getDicPriceList";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	public static demoNetApi WX_Order_GetPrepayId = new demoNetApi(){ // 微信支付获取prepayId
		@Override
		public String getPath() {
			return ServerAddr + "/Order/WX_Order_GetPrepayId";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	/**
	 * The two prepay routes differ in both name and parameters. WX_Order_GetPrepayId's builder
	 * sends orderNo alone, while this one's also sends totalFee.
	 */
	public static demoNetApi wx_pay_getPrepayId = new demoNetApi(){ // 微信支付获取prepayId
		@Override
		public String getPath() {
			return ServerAddr + "/Order/wx_pay_getPrepayId";
		}
		@Override
		public Object parseBody(String body) throws JSONException {
			return body;
		}
	};
	
	
}
