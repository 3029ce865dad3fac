/*
 * Adapter for the stored basket of Shop items that shows each item's name, price and count, and
 * offers a per-row delete. The edit-mode setting in SettingsShare decides, row by row, whether the
 * delete icon or the count is shown. Tapping the count opens ChooseNumAct for a result, so the
 * hosting Activity must handle request code 10. Deleting asks for confirmation, removes the row
 * from ShopDBHelper, reloads the whole list from the database and sends ACTION_XIYILAN. When the
 * list becomes empty it also turns edit mode off and sends ACTION_RED.
 */
package com.k.qiaoxifu.adpter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.db.SettingsShare;
import com.k.qiaoxifu.db.ShopDBHelper;
import com.k.qiaoxifu.model.Constant;
import com.k.qiaoxifu.model.Shop;
import com.k.qiaoxifu.ui.wash.ChooseNumAct;

import java.util.ArrayList;

public class GoodAdpter extends BaseAdapter {

	
	private ArrayList<Shop> datas = new ArrayList<Shop>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Clears the list currently held, which may be a list the caller still references, and then
	 * adopts allDatas itself without copying it.
	 */
	public void setData(ArrayList<Shop> allDatas) {
		this.datas.clear();
		this.datas = allDatas;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made through it show up after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<Shop> getData() {
		return datas;
	}
	
	public GoodAdpter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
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
				convertView = mLayoutInflater.inflate(R.layout.list_item_goods,
						null);
				h.name = (TextView) convertView.findViewById(R.id.name);
				h.price = (TextView) convertView.findViewById(R.id.price);
				h.num = (TextView) convertView.findViewById(R.id.num);
				h.delete = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(h);
			}
			final HoldChild h = (HoldChild) convertView.getTag();
			final Shop p = getItem(position);
			h.name.setText(p.Name);
			h.price.setText("￥"+p.SpecPrice);
			h.num.setText(p.Count);
			
			// Edit mode is read on every bind, so changing the setting and calling
			// notifyDataSetChanged switches all rows. INVISIBLE keeps each hidden view's space, so
			// the row layout does not shift.
			if(SettingsShare.isEdit(mContext)){
				h.delete.setVisibility(View.VISIBLE);
				h.num.setVisibility(View.INVISIBLE);
			}else{
				h.delete.setVisibility(View.INVISIBLE);
				h.num.setVisibility(View.VISIBLE);
			}
			
			// Listeners are replaced on every bind so that a recycled row acts on its current item
			// p, not the item it showed before.
			h.num.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent();
					i.setClass(mContext, ChooseNumAct.class);
					i.putExtra("title", p.Name);
					i.putExtra("num", p.Count);
					i.putExtra("id", p.Id);
					((Activity) mContext).startActivityForResult(i, 10);
				}
			});
			
			h.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The negative button, labelled confirm, performs the delete. The positive
					// button, labelled cancel, only dismisses the dialog.
					new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.Theme_Default_AlertDialog)).setNegativeButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ShopDBHelper mShopDBHelper=new ShopDBHelper(mContext);
							mShopDBHelper.delete(p.Id);
							// The list is rebuilt from the database instead of removing one
							// element, so the adapter mirrors whatever the database now holds.
							datas.clear();
							datas=mShopDBHelper.getAll();
							notifyDataSetChanged();
							
							Intent intent = new Intent(Constant.ACTION_XIYILAN);
							mContext.sendBroadcast(intent);
							
							// The emptiness check runs on the reloaded list. When the last item
							// has been deleted, edit mode is switched off.
							if(datas.size()==0){
								SettingsShare.setEdit(mContext, false);
								Intent intent1 = new Intent(Constant.ACTION_RED);
								mContext.sendBroadcast(intent1);
							}
						}
					}).setPositiveButton("取消", null).setTitle("提示").setMessage("确定删除衣服").show();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class HoldChild {
		TextView name;
		TextView price;
		TextView num;
		ImageView delete;
	}

}
