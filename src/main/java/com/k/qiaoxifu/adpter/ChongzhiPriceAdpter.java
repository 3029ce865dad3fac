/*
 * Feeds a list of top-up amounts, held as strings, to a list view, one row per amount. setData
 * swaps the list and redraws; getView fills each row from getItem.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k.qiaoxifu.R;

import java.util.ArrayList;

/**
 * Top-up amounts, shown as the amount in yuan.
 */
public class ChongzhiPriceAdpter extends BaseAdapter {

	private ArrayList<String> datas = new ArrayList<String>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
	 * next redraw.
	 */
	public void setData(ArrayList<String> allDatas) {
		this.datas = allDatas;
		notifyDataSetChanged();
	}

	public ChongzhiPriceAdpter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows have no ids that stay stable.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// A new row is inflated only when no recycled row is given. Its TextView is kept in
			// the tag, so reused rows skip findViewById.
			if (convertView == null) {
				HoldChild h = new HoldChild();
				convertView = mLayoutInflater.inflate(R.layout.list_item_chongzhi_price,
						null);
				h.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(h);
			}
			final HoldChild h = (HoldChild) convertView.getTag();
			// An entry "50" shows as "50元".
			h.price.setText(getItem(position) + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class HoldChild {
		TextView price;
	}
}
