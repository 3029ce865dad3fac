/*
 * Shows the clothes items of the fourth shop category in a grid, embedded as a tab page by
 * ShopAct. init sets one ShopAdpter as both the grid's adapter and its item-click listener, then
 * requests getClothesClassifyList for the id stored by SettingsShare.setshopid4. onNetSucess turns
 * each element of the reply's "list" array into a Shop, flags the ones already chosen locally, and
 * replaces the adapter's data.
 */
package com.k.qiaoxifu.ui.home;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.ShopAdpter;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.fwimageload.ImageLoaderHm;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城内容页
 * 
 */
public class ShopFourAct extends AbsBaseAct {
	GridView mGridView;
	private ImageLoaderHm<ImageView> mImageLoaderHm;
	ShopAdpter mShopAdpter;

	@Override
	protected int getContentView() {
		return R.layout.activity_shop_content;
	}

	@Override
	protected void initView() {
		mGridView = (GridView) findViewById(R.id.GridView);
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_NONE;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		mImageLoaderHm = new ImageLoaderHm<ImageView>(this,500);
		mShopAdpter = new ShopAdpter(this, mImageLoaderHm);
		mGridView.setAdapter(mShopAdpter);
		mGridView.setOnItemClickListener(mShopAdpter);
		// getshopid4 is read when the request is built, so the id must already be saved by
		// ShopAct; the key passed here is matched in onNetSucess.
		RestNetCallHelper.callNet(this, demoNetApiConfig.getClothesClassifyList,
				demoNetRequestConfig.getClothesClassifyList(this, SettingsShare.getshopid4(this)),
				"getClothesClassifyList",ShopFourAct.this, true, true);
		
	}

	@Override
	public void onNetSucess(String key, Object response) {
		if (key.equals("getClothesClassifyList")) {
			ArrayList<Shop> mDatas = new ArrayList<Shop>();
			JSONObject j;
			try {
				j = new JSONObject(response.toString());
				// A reply without "list" still reaches setData, with an empty list, so the grid is
				// cleared.
				if(j.has("list")){
					JSONArray list = j.getJSONArray("list");
					for(int i = 0;i < list.length();i++){
						Shop mShop = new Shop();
						JSONObject o = (JSONObject) list.get(i);
						if(o.has("Name"))
							mShop.Name = o.getString("Name");
						if(o.has("Id"))
							mShop.Id = o.getString("Id");
						if(o.has("ImgPath"))
							mShop.ImgPath = o.getString("ImgPath");
						if(o.has("OldPrice"))
							mShop.OldPrice = o.getString("OldPrice");
						if(o.has("SpecPrice"))
							mShop.SpecPrice = o.getString("SpecPrice");
						
						// An item counts as chosen when ShopDBHelper finds its Id locally; for
						// example an item added from an earlier visit comes back with choose true.
						ShopDBHelper mShopDBHelper = new ShopDBHelper(this);
						if(mShopDBHelper.getID(o.getString("Id"))==null){
							mShop.choose = false;
						}else{
							mShop.choose = true;
						}
						mDatas.add(mShop);
					}
				}
				mShopAdpter.setData(mDatas);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Forwarded to the base class for every key, after this page's own handling.
		super.onNetSucess(key, response);
	}
}
