/*
 * Builds the order-submission screen from the locally stored cart, then hands the note and a
 * pickup time to the payment screen. initView sums each cart row into a total and shows it three
 * ways: raw, multiplied by 0.7, and formatted. init asks for the account balance when the user is
 * logged in. The date listener opens the time picker, and the time listener writes the choice into
 * the time view only when it is later than the current minute. The "next" branch of onClick reads
 * that view, so only an accepted time is passed on.
 */
package com.k.qiaoxifu.ui.wash;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.PayFinalFinishAct;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAct extends PayFinalFinishAct implements View.OnClickListener {
	


	@Override
	protected int getContentView() {
		return R.layout.activity_order;
	}

	
	TextView account_name,address,time,allprice,pay,finaklpay,acyue;
	
	
	@Override
	protected void initView() {
		account_name = (TextView)findViewById(R.id.account_name);
		// An empty stored name shows the phone alone; otherwise the label reads "phone（name）".
		if("".equals(SettingsShare.getName(this))){
			account_name.setText(SettingsShare.getPhone(this));
		}else{
			account_name.setText(SettingsShare.getPhone(this)+"（"+SettingsShare.getName(this)+"）");
		}
		address = (TextView)findViewById(R.id.address);
		findViewById(R.id.quyidizhi).setOnClickListener(this);
		time = (TextView)findViewById(R.id.time);
		findViewById(R.id.quyishijian).setOnClickListener(this);
		allprice = (TextView)findViewById(R.id.allprice);
		// The total is the sum of Count × SpecPrice over all rows. For example, rows 2×10.5 and
		// 1×8 give 29.0, and an empty cart gives 0.0. Count goes through Integer.parseInt, so a
		// non-integer count throws NumberFormatException here.
		ShopDBHelper mShopDBHelper = new ShopDBHelper(this);
		ArrayList<Shop> ds = mShopDBHelper.getAll();
		
		double all = 0;
		for(int i =0;i<ds.size();i++){
			double rowTotal = Integer.parseInt(ds.get(i).Count)*Double.parseDouble(ds.get(i).SpecPrice);
			all = all +rowTotal;
		}
		// Plain double concatenation with no formatting, so 29.0 shows as "29.0元".
		allprice.setText(all+"元");
		pay = (TextView)findViewById(R.id.pay);
		// "#.##" keeps at most two decimals and drops trailing zeros: 29.0×0.7 = 20.3 shows
		// "20.3", and 29.0 shows "29".
		DecimalFormat df = new DecimalFormat("#.##");  
		pay.setText(all+" X "+"0.7"+" = "+df.format(all*0.7)+"元");
		
		finaklpay= (TextView)findViewById(R.id.finaklpay);
		finaklpay.setText(df.format(all)+"元");
		
		acyue = (TextView)findViewById(R.id.acyue);
		
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.youhui).setOnClickListener(this);
		findViewById(R.id.lipingka).setOnClickListener(this);
	}


	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}
 

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("提交洗衣单");
		if(SettingsShare.isLogin(this)){
			// The tag "getAccountBalance" is what onNetSucess matches on to route the reply.
			RestNetCallHelper.callNet(this, demoNetApiConfig.getAccountBalance, demoNetRequestConfig.getAccountBalance(this), "getAccountBalance", this, true, true);
		}
	}

	 
	
	
    /**
     * Shared by both pickers, so reopening them starts from the last values picked rather than
     * from now.
     */
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);  
    String pickupTime="";
    /**
     * The counters let each listener act only on its first callback after onClick resets them; any
     * later callback just updates dateAndTime.
     */
    int dateSetCount = 0; 
    int mYear ;
    int mMonth ;
    int mDay ;
    int mHour ;
    int mMinute ;
    DatePickerDialog.OnDateSetListener dateSetListener=  
        new DatePickerDialog.OnDateSetListener() {  
  
        public void onDateSet(DatePicker view, int year,  
                int monthOfYear, int dayOfMonth) {  
            dateAndTime.set(Calendar.YEAR, year);  
            dateAndTime.set(Calendar.MONTH, monthOfYear);  
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);  
            dateSetCount++;
            if(dateSetCount ==1){
            	// monthOfYear is zero-based, hence +1. Nothing is zero-padded, so January 5 is
            	// written as "year-1-5".
            	pickupTime = String.valueOf(year)+"-"+ (monthOfYear + 1) + "-"+ dayOfMonth ;
                int hour= dateAndTime.get(Calendar.HOUR_OF_DAY);
                int minute=dateAndTime.get(Calendar.MINUTE);
                // The time picker is chained from the date callback, in 24-hour mode, starting at
                // the hour and minute held in dateAndTime.
                new TimePickerDialog(OrderAct.this,timeSetListener,hour,minute,true).show();
                mYear = year ;
                mMonth = (monthOfYear + 1);
                mDay = dayOfMonth;
            }
        }

    };  
    
    int timeSetCount =0;
	TimePickerDialog.OnTimeSetListener timeSetListener=  
        new TimePickerDialog.OnTimeSetListener() {  
  
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {  
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);  
				dateAndTime.set(Calendar.MINUTE, minute); 
				timeSetCount++;
				if(timeSetCount==1){
					// Minutes are not padded either, so 9:05 becomes "9:5".
					pickupTime = pickupTime+" "+hourOfDay+":"+minute;
					mHour = hourOfDay ;
					mMinute = minute ;
		    		Time t=new Time();
					t.setToNow(); // 取得系统时间。
					int nyear =t.year;
					// Time.month is zero-based like the picker's, so +1 makes it comparable with
					// mMonth.
					int nmonth = t.month +1;
					int ndate =t.monthDay;
					int nhour = t.hour; // 0-23
					int nminute = t.minute;		
					// Compares year, then month, day, hour and minute in turn, and accepts only a
					// time strictly later than now. Picking the current minute is refused. A
					// refused choice leaves the previous text in the time view, even though
					// pickupTime already holds the refused string.
					if(mYear>nyear){
						time.setText(pickupTime);
					}else if(mYear==nyear){
						if(mMonth>nmonth){
							time.setText(pickupTime);
						}else if(mMonth==nmonth){
							if(mDay>ndate){
								time.setText(pickupTime);
							}else if(mDay==ndate){
								if(mHour>nhour){
									time.setText(pickupTime);
								}else if(mHour==nhour){
									if(mMinute>nminute){
										time.setText(pickupTime);			
									}else{
										ToastManager.getInstance(OrderAct.this).showText("请选择正确的取衣时间");
									}
								}else{
									ToastManager.getInstance(OrderAct.this).showText("请选择正确的取衣时间");
								}
					    	}else{
					    		ToastManager.getInstance(OrderAct.this).showText("请选择正确的取衣时间");
					    	}
					    }else{
					    	ToastManager.getInstance(OrderAct.this).showText("请选择正确的取衣时间");
					    }
					}else{
						ToastManager.getInstance(OrderAct.this).showText("请选择正确的取衣时间");
					}
				}
			}  
  
    }; 
	
    
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.quyidizhi){
			Intent i = new Intent();
			i.setClass(OrderAct.this, EditAddressAct.class);
			startActivity(i);
		}else if ( v.getId() == R.id.quyishijian){
			// Resets both counters so this opening's first date and time callbacks are handled.
			dateSetCount = 0;
	    	timeSetCount = 0;
    		new DatePickerDialog(OrderAct.this, dateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime  
                    .get(Calendar.DAY_OF_MONTH)).show();  
		}else if(v.getId() == R.id.next){
			
			EditText note = (EditText)findViewById(R.id.note_content);
			String buyAddress = SettingsShare.getBuyaddress(this);
			// The address check comes first, so a missing address is reported even when no time is
			// set.
			if("".equals(buyAddress)){
				ToastManager.getInstance(this).showText("请输入详细地址");
			}else{
				// Only the time shown goes on: not a refused one, nor a date whose time was cancelled.
				pickupTime = time.getText().toString();
				if("".equals(pickupTime)){
					ToastManager.getInstance(this).showText("选择取衣时间");
				}else{
					Intent i = new Intent();
					i.setClass(OrderAct.this, FinalPayAct.class);
					i.putExtra("note", note.getText().toString().trim());
					// The key spelling "AppoointedTime" matches the order JSON field that
					// OrderInfoAct reads.
					i.putExtra("AppoointedTime", pickupTime);
					startActivity(i);
				}
			}
		}else if (v.getId()== R.id.youhui){
			Intent i = new Intent();
			i.setClass(OrderAct.this, YouHuiJuanAct.class);
			startActivity(i);
		}else if (v.getId()== R.id.lipingka){
			Intent i = new Intent();
			i.setClass(OrderAct.this, LiPingKaAct.class);
			startActivity(i);
		}
	}

	
	@Override
	protected void onResume() {
		// Runs on every resume, including the return from EditAddressAct, so a newly saved address
		// shows up.
		address.setText(SettingsShare.getBuyaddress(OrderAct.this));
		super.onResume();
	}


	@Override
	public void onNetSucess(String id, Object body) {
		if (id.equals("getAccountBalance")) {
			try {
				JSONObject json = new JSONObject(body.toString());
				// The label changes only when "balance" is present. A parse error is printed and
				// leaves the label as it was, and super still runs afterwards.
				if (json.has("balance")) {
					String balance = json.getString("balance");
					acyue.setText(balance+"元");
				}
			} catch (JSONException e) { 
				e.printStackTrace();
			}
		}
		super.onNetSucess(id, body);
	}

}
