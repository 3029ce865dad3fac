/*
 * Home screen with nine menu tiles and an auto-rotating advertising banner. init requests the ad
 * list, and onNetSucess turns the JSON reply into one pager page per ad, installs the adapter and
 * starts rotation. Rotation is a Handler message 0 posted every 2000 ms. handleMessage advances
 * the pager and posts the next tick, while touch, scroll state and lifecycle callbacks cancel or
 * restart it. The home8 tile fetches a customer-service phone number, which onNetSucess stores and
 * offers to dial.
 */
package com.k.qiaoxifu.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.ViewPagerAdpter;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.fwimageload.ImageLoaderHm;
import com.k.qiaoxifu.model.GuangGao;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.view.PageIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAct extends AbsBaseAct implements View.OnClickListener,Handler.Callback {
	
	 private ViewPager viewPagerOne;
	 private PageIndicatorView  pageIndicatorView;
	 private ViewPagerAdpter mPagerAdpterOne;
	 
	 private ImageLoaderHm<ImageView> mImageLoaderHm;
	 
	/**
	 * Only message 0 is used, as the auto-scroll tick, and it is delivered to handleMessage below
	 * because this activity is the Callback.
	 */
	private Handler mHandler=new Handler(this);
	
	@Override
	public boolean handleMessage(Message msg) {
		// Advances one page and wraps: with 3 pages at item 2, p becomes 3, which equals count, so
		// it resets to 0. With fewer than 2 pages, no tick is reposted, so rotation stays idle
		// until nextScroll is called again.
		PagerAdapter ad = viewPagerOne.getAdapter();
		if(ad!=null&&ad.getCount()>=2){
			int count = ad.getCount();
			int p = viewPagerOne.getCurrentItem()+1;
			if(p==count){
				p=0;
			}
			viewPagerOne.setCurrentItem(p, true);
			nextScroll();
			return false;
		}
		return true;
	}
	 
	 
	@Override
	protected int getContentView() {
		return R.layout.activity_home;
	}

	@Override
	protected void initView() {
		
		 findViewById(R.id.home1).setOnClickListener(this);
		 findViewById(R.id.home2).setOnClickListener(this);
		 findViewById(R.id.home3).setOnClickListener(this);
		 findViewById(R.id.home4).setOnClickListener(this);
		 findViewById(R.id.home5).setOnClickListener(this);
		 findViewById(R.id.home6).setOnClickListener(this);
		 findViewById(R.id.home7).setOnClickListener(this);
		 findViewById(R.id.home8).setOnClickListener(this);
		 findViewById(R.id.home9).setOnClickListener(this); 
		 
		 viewPagerOne=(ViewPager)findViewById(R.id.view_pager_one);
		 pageIndicatorView=(PageIndicatorView)findViewById(R.id.pageIndicatorView);
		 // Down and move cancel the pending tick so auto-scroll does not fight a drag. Any other
		 // action, such as up or cancel, restarts the 2 s countdown. Returning false leaves
		 // swiping to the ViewPager.
		 viewPagerOne.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN||event.getAction()==MotionEvent.ACTION_MOVE){
					stopScroll();
				}else{
					nextScroll();
				}
				return false;
			}
		});
		
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("巧媳妇洗衣");
		mImageLoaderHm=new ImageLoaderHm<ImageView>(this,750);
		// The reply comes back to onNetSucess under the id "getAdvertisingList".
		RestNetCallHelper.callNet(this, demoNetApiConfig.getAdvertisingList, demoNetRequestConfig.getAdvertisingList(this), "getAdvertisingList", this, true, true);
	}

	@Override
	public void onClick(View view) {
		// Flags sent to ShopAct: home1 "1", home3 "2", home5 "3", home6 "4", and both home4 and
		// home9 "5". home2 and home7 both open AboutHomeAct.
		if(view.getId()==R.id.home1)
		{
			Intent i=new Intent();
			i.setClass(this,ShopAct.class);
			i.putExtra("flag", "1");
			startActivity(i);
		}else if(view.getId()==R.id.home2)
		{
			Intent i=new Intent();
			i.setClass(this,AboutHomeAct.class);
			startActivity(i);
		}else if(view.getId()==R.id.home3)
		{
			Intent i=new Intent();
			i.setClass(this,ShopAct.class);
			i.putExtra("flag", "2");
			startActivity(i);
		}else if(view.getId()==R.id.home4)
		{
			Intent i=new Intent();
			i.setClass(this,ShopAct.class);
			i.putExtra("flag", "5");
			startActivity(i);
		}
		else if(view.getId()==R.id.home5)
		{
			Intent i=new Intent();
			i.setClass(this,ShopAct.class);
			i.putExtra("flag", "3");
			startActivity(i);
		}
		else if(view.getId()==R.id.home6)
		{
			Intent i=new Intent();
			i.setClass(this,ShopAct.class);
			i.putExtra("flag", "4");
			startActivity(i);
		}
		else if(view.getId()==R.id.home7)
		{
			Intent i=new Intent();
			i.setClass(this,AboutHomeAct.class);
			startActivity(i);
		}
		else if(view.getId()==R.id.home8)
		{
			// Nothing opens here; the call dialog appears only after the reply reaches
			// onNetSucess.
			RestNetCallHelper.callNet(HomeAct.this, demoNetApiConfig.getCustomerServicePhone, demoNetRequestConfig.getCustomerServicePhone(HomeAct.this),"getCustomerServicePhone",HomeAct.this, true, true);
		}else if(view.getId()==R.id.home9)
		{
			Intent i=new Intent();
			i.setClass(this,ShopAct.class);
			i.putExtra("flag", "5");
			startActivity(i);
		}
		
	}

	@Override
	public void onNetSucess(String id, Object body) {
		// Branches on the id strings passed to callNet.
		if(id.equals("getCustomerServicePhone")){
			String phone=null;
			try {
				JSONObject j = new JSONObject(body.toString());
				if(j.has("phone")){
					phone=j.getString("phone");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Saved before the null check, so a missing "phone" key or a parse failure stores null
			// and shows no dialog.
			SettingsShare.setKefuPhone(HomeAct.this, phone);
			if(phone!=null){
				 // The negative button places the call; the positive button only dismisses.
				 AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(HomeAct.this,R.style.Theme_Default_AlertDialog));
			     builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			    	 @Override
			    	 public void onClick(DialogInterface dialog, int which) {
			    		 // Dials the number read back from SettingsShare, using ACTION_CALL, which
			    		 // places the call without an extra confirmation screen.
			    		 Intent intent =new Intent("android.intent.action.CALL",Uri.parse("tel:"+SettingsShare.getKefuPhone(HomeAct.this))); 
			    		 startActivity(intent); 
			    		 dialog.dismiss();
			    	 }
				 }).setPositiveButton("取消", null).setTitle("拨打电话").setMessage(phone).show();
			}
		}else if(id.equals("getAdvertisingList")){
			try {
				ArrayList<GuangGao> one=new ArrayList<GuangGao>();
				// Expects an array of objects; an ad missing "imagPath" or "url" keeps that field
				// at its default.
				JSONArray j=new JSONArray(body.toString());
				for(int i=0;i<j.length();i++){
					JSONObject o=(JSONObject)j.get(i);
					GuangGao mGuangGao=new GuangGao();
					if(o.has("imagPath")){
						mGuangGao.imagPath=o.getString("imagPath");
					}
					if(o.has("url")){
						mGuangGao.url=o.getString("url");
					}
					one.add(mGuangGao);
				}
				ArrayList<View> imageIdListOne=new ArrayList<View>();
				LayoutInflater  inflater = getLayoutInflater();
								
				for(int i=0;i<one.size();i++){
					// One inflated page per ad, kept in the same order as the JSON array.
					View layout=inflater.inflate(R.layout.list_item_home_pageone, null);
					ImageView mImg=	(ImageView)	layout.findViewById(R.id.pageone1);
					String url = one.get(i).imagPath;
					if(url!=null){
						// When DisplayImage returns true, a 500 ms wait runs off the main thread.
						// Afterwards, onPostExecute resizes the pager from whatever getBitMap
						// returns at that time.
						if(mImageLoaderHm.DisplayImage(url, mImg, false)){
							new AsyncTask<Void, Void, Void>() {
								protected Void doInBackground(Void... params) {
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									return null;
								};
								
								protected void onPostExecute(Void result) {
									Bitmap bit = mImageLoaderHm.getBitMap();
									if (bit != null) {
										DisplayMetrics dm = new DisplayMetrics();
										getWindowManager().getDefaultDisplay().getMetrics(dm);
										int nW = dm.widthPixels;
										// Keeps the bitmap's aspect ratio at full screen width: a
										// 750x300 bitmap on a 1080-pixel screen gives 300*1080/750
										// = 432. Multiplying before dividing avoids losing
										// precision to integer division.
										int nH = bit.getHeight() * nW / bit.getWidth();
										// The cast requires the pager's parent to be a
										// RelativeLayout.
										RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) viewPagerOne.getLayoutParams();
										params.width=nW;
										params.height=nH;
										viewPagerOne.setLayoutParams(params);
									}
								};
							}.execute();
						}
					}
					// The tag carries the ad so the click listener can read its url from the
					// clicked view.
					layout.setTag(one.get(i));
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GuangGao p=(GuangGao)v.getTag();
							Intent i=new Intent();
							i.setClass(HomeAct.this, GuangGaoInfoAct.class);
							i.putExtra("url", p.url);
							startActivity(i);
						}
					});
					
					imageIdListOne.add(layout);
				}
				// The indicator count matches the page count. For an empty array, the pager gets
				// zero pages and the first tick does not repost.
				pageIndicatorView.setCount(imageIdListOne.size());
				mPagerAdpterOne=new ViewPagerAdpter(imageIdListOne,this);
				viewPagerOne.setAdapter(mPagerAdpterOne);
				viewPagerOne.setOnPageChangeListener(new MyOnPageChangeListenerOne());
				nextScroll();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onNetSucess(id, body);
	}
	
	  /** 播放下一张 */
    private void nextScroll() {
        // Clearing first keeps at most one tick pending, so repeated calls restart the 2 s
        // countdown instead of stacking ticks.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }
    
    /** 停止播放 */
    private void stopScroll() {
        mHandler.removeMessages(0);
    }
	
	public class MyOnPageChangeListenerOne implements ViewPager.OnPageChangeListener{
		
		public void onPageSelected(int position) {
			// Runs for both timer-driven and swiped page changes, so the indicator stays in step
			// either way.
			pageIndicatorView.setPosition(position);
		}
	
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		public void onPageScrollStateChanged(int state) {
			Log.i("byron", "" + state);
			// Idle restarts the timer. Dragging or settling holds it.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				nextScroll();
			} else {
				stopScroll();
			}
		}

	}
	
	
	 @Override
	protected void onDestroy() {
		 if(mImageLoaderHm!=null){
			 // stopScroll also runs here so no tick reaches the pager after the activity is
			 // destroyed.
			 mImageLoaderHm.stop();
		 }
		 stopScroll();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Pairs with onPause: rotation runs only while the activity is in the foreground.
		nextScroll();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopScroll();
		super.onPause();
	}

}
