/*
 * Adapter for a product list that also serves as that list's item-click listener. Each row shows
 * the product image through the shared ImageLoaderHm, its name, special and old prices, and a
 * check mark driven by Shop.choose. A click toggles choose and keeps ShopDBHelper in step:
 * deselecting deletes the stored row by Id, and selecting inserts a new row with count 1 unless
 * one already exists. After each click the list is redrawn and ACTION_GETCOUNT is broadcast so
 * other screens can refresh their totals.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.fwimageload.ImageLoaderHm;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.model.Shop;

import java.util.ArrayList;

public class ShopAdpter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private ArrayList<Shop> datas = new ArrayList<Shop>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoaderHm<ImageView> mImageLoaderHm;

	public void setData(ArrayList<Shop> allDatas) {
		this.datas = allDatas;
		notifyDataSetChanged();
	}
	/**
	 * The image loader is supplied by the caller, so one loader instance can be shared with other
	 * views.
	 */
	public ShopAdpter(Context c,ImageLoaderHm<ImageView> mImageLoaderHm) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mImageLoaderHm=mImageLoaderHm;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Shop getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				HoldChild h = new HoldChild();
				convertView = mLayoutInflater.inflate(R.layout.list_item_shop,
						null);
				h.name = (TextView) convertView.findViewById(R.id.name);
				h.newprice = (TextView) convertView.findViewById(R.id.newprice);
				h.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
				h.pic = (ImageView) convertView.findViewById(R.id.pic);
				h.choose = (ImageView) convertView.findViewById(R.id.choose);
				convertView.setTag(h);
			}
			final HoldChild h = (HoldChild) convertView.getTag();
			final Shop p = getItem(position);
			mImageLoaderHm.DisplayImage(p.ImgPath, h.pic, false);
			h.name.setText(p.Name);
			h.newprice.setText("￥"+p.SpecPrice);
			h.oldprice.setText("￥"+p.OldPrice);
			// INVISIBLE keeps the check mark's space, so rows stay aligned whether or not they are
			// selected.
			if(p.choose){
				h.choose.setVisibility(View.VISIBLE);
			}else{
				h.choose.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class HoldChild {
		ImageView pic;
		TextView name;
		TextView newprice;
		TextView oldprice;
		ImageView choose;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The choose flag lives on the Shop objects in datas, so the selection survives view
		// recycling but not a setData call with new objects.
		if(datas.get(position).choose){
			datas.get(position).choose=false;
			ShopDBHelper mShopDBHelper=new ShopDBHelper(mContext);
			mShopDBHelper.delete(datas.get(position).Id);
		}else{
			datas.get(position).choose=true;
			ShopDBHelper mShopDBHelper=new ShopDBHelper(mContext);
			// A null result from getID means the item is not stored yet. The check prevents a
			// duplicate row and keeps an existing Count when an item is selected again.
			String s=mShopDBHelper.getID(datas.get(position).Id);
			if(s==null){
				// Only Id, Name and SpecPrice are copied, and Count starts at "1".
				Shop cc = new Shop();
				cc.Id = datas.get(position).Id;
				cc.Name = datas.get(position).Name;
				cc.SpecPrice = datas.get(position).SpecPrice;
				cc.Count = 1+"";
				mShopDBHelper.insert(cc);
			}
		}
		notifyDataSetChanged();
		// Sent after both selecting and deselecting, so listeners always see the updated database.
		Intent intent = new Intent(Constant.ACTION_GETCOUNT);
		mContext.sendBroadcast(intent);
	}

}
