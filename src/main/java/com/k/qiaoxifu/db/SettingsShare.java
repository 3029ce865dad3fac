/*
 * Reads and writes small app settings through static helpers over one SharedPreferences file named
 * share_settings. It holds flags for first start, login and edit mode, and strings for the user's
 * details, a service phone, addresses, a balance, a pay type and five shop id slots. Each getter
 * opens the file anew, and each setter writes one key and commits it before returning, so the next
 * get from anywhere in the app sees the value. String getters default to an empty string and also
 * turn a stored literal "null" into an empty string, so callers get "" for both a missing value
 * and the text "null".
 */
package com.k.qiaoxifu.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsShare {
	/**
	 * Every helper uses this one file, so renaming it leaves earlier stored settings behind in the
	 * old file.
	 */
	private static final String FILE_NAME = "share_settings";

	/**
	 * Defaults to true, so a fresh install reads as a first start until setFirst(c, false) is
	 * stored.
	 */
	public static boolean isFirst(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		return settings.getBoolean("first_start", true);
	}

	public static void setFirst(Context c, boolean isfirst) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("first_start", isfirst);
		// commit writes to storage before returning, so an isFirst call right after sees the new
		// value.
		edit.commit();
	}

	/**
	 * Defaults to false, so a user counts as logged out until setLogin(c, true) is stored.
	 */
	public static boolean isLogin(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		return settings.getBoolean("is_login", false);
	}

	public static void setLogin(Context c, boolean isLogin) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("is_login", isLogin);
		edit.commit();
	}

	public static String getKefuPhone(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("kefu_phone", "");
		// The stored text "null" reads as empty, the same as a key never set; every string getter
		// below repeats this rule.
		return "null".equals(con) ? "" : con;
	}

	public static void setKefuPhone(Context c, String phone) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("kefu_phone",phone);
		edit.commit();
	}

	public static String getId(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		// Stored under "get_Id" rather than "Id"; the keys carry a get_ prefix that the method
		// names lack, and changing a key leaves any value saved under the old one unread.
		String con = settings.getString("get_Id", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setId(Context c, String Id) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_Id",Id);
		edit.commit();
	}

	public static String getCarNo(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_CarNo", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setCarNo(Context c, String CarNo) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_CarNo",CarNo);
		edit.commit();
	}

	public static String getName(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_Name", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setName(Context c, String Name) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_Name",Name);
		edit.commit();
	}


	public static String getPhone(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_Phone", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setPhone(Context c, String Phone) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_Phone",Phone);
		edit.commit();
	}

	public static String getAccount(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_Account", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setAccount(Context c, String Account) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_Account",Account);
		edit.commit();
	}

	public static String getaddress(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_address", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setaddress(Context c, String address) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_address", address);
		edit.commit();
	}

	/**
	 * Five numbered slots, shopid1 to shopid5, each under its own key; nothing here ties them
	 * together or keeps them in order.
	 */
	public static String getshopid1(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_shopid1", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setshopid1(Context c, String content) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_shopid1", content);
		edit.commit();
	}

	public static String getshopid2(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_shopid2", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setshopid2(Context c, String content) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_shopid2", content);
		edit.commit();
	}

	public static String getshopid3(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_shopid3", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setshopid3(Context c, String content) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_shopid3", content);
		edit.commit();
	}

	public static String getshopid4(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_shopid4", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setshopid4(Context c, String content) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_shopid4", content);
		edit.commit();
	}

	public static String getshopid5(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_shopid5", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setshopid5(Context c, String content) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_shopid5", content);
		edit.commit();
	}

	/**
	 * Defaults to false until setEdit stores true.
	 */
	public static boolean isEdit(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		return settings.getBoolean("is_edit", false);
	}

	public static void setEdit(Context c, boolean isEdit) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("is_edit", isEdit);
		edit.commit();
	}

	public static String getBuyaddress(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		// Kept under its own key "get_buy_address", apart from the key getaddress uses.
		String con = settings.getString("get_buy_address", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setBuyaddress(Context c, String address) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_buy_address", address);
		edit.commit();
	}

	public static String getYue(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		String con = settings.getString("get_yue", "");
		return "null".equals(con) ? "" : con;
	}

	public static void setYue(Context c, String yue) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("get_yue", yue);
		edit.commit();
	}

	public static String getPayType(Context c) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		// Read with default "1" only to test for the text "null"; the value returned comes from a
		// second read with default "". With nothing stored, con is "1", the test fails and the
		// second read returns ""; with "2" stored both reads give "2"; with "null" stored it
		// returns "".
		String con = settings.getString("pay_type", "1");
		return "null".equals(con) ? "" : settings.getString("pay_type", "");
	}

	public static void setPayType(Context c, String t) {
		SharedPreferences settings = c.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("pay_type",t);
		edit.commit();
	}


}
