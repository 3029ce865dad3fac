/*
 * List adapter that shows each Price entry's name and price strings in list_item_price rows,
 * reusing inflated rows through a tagged holder.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.model.Price;

import java.util.ArrayList;

public class PriceAdpter extends BaseAdapter {

	
	private ArrayList<Price> datas = new ArrayList<Price>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Stores the caller's list reference, so clear() later empties that same list.
	 */
	public void setData(ArrayList<Price> allDatas) {
		this.datas = allDatas;
		notifyDataSetChanged();
	}


	public PriceAdpter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Price getItem(int position) {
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
				convertView = mLayoutInflater.inflate(R.layout.list_item_price,
						null);
				h.name = (TextView) convertView.findViewById(R.id.name);
				h.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(h);
			}
			// Recycled rows reuse the holder saved in their tag, which avoids repeating
			// findViewById on every bind.
			final HoldChild h = (HoldChild) convertView.getTag();
			final Price p = getItem(position);
			h.name.setText(p.name);
			// The price string is shown exactly as received, with no currency sign or number
			// formatting added.
			h.price.setText(p.price);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class HoldChild {
		TextView name;
		TextView price;
	}
}
