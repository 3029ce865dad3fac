/*
 * List adapter that shows each Buy row's name and a line total built from its quantity and unit
 * price, reusing row views through a tagged holder.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.model.Buy;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BuyListAdpter extends BaseAdapter {

	
	private ArrayList<Buy> datas = new ArrayList<Buy>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Keeps the caller's list itself rather than a copy, so clear() also empties that list.
	 */
	public void setData(ArrayList<Buy> allDatas) {
		this.datas = allDatas;
		notifyDataSetChanged();
	}


	public BuyListAdpter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Buy getItem(int position) {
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
				// The holder is created only when a new row is inflated. Recycled rows reuse the
				// holder stored in their tag.
				HoldChild h = new HoldChild();
				convertView = mLayoutInflater.inflate(R.layout.list_item_buy,
						null);
				h.YWName = (TextView) convertView.findViewById(R.id.YWName);
				h.count_price = (TextView) convertView.findViewById(R.id.count_price);
				convertView.setTag(h);
			}
			// 获得此行对应的数据
			final HoldChild h = (HoldChild) convertView.getTag();
			final Buy p = getItem(position);

			// 设置控件对应的值
			h.YWName.setText(p.YWDicName);
			DecimalFormat df=new DecimalFormat("#.##");
			// Both fields are strings that are parsed here. Price "12.5" with Num "3" gives 37.5
			// and shows "3件：￥37.5". The "#.##" pattern keeps at most two decimals and drops
			// trailing zeros, so 2 × 10.0 shows "￥20". A value that is not a number throws
			// NumberFormatException, which the catch below swallows, leaving whatever price text
			// the recycled row last showed.
			h.count_price.setText(p.Num+"件："+"￥"+df.format(Double.parseDouble(p.Price)*Integer.parseInt(p.Num)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class HoldChild {
		TextView YWName;
		TextView count_price;
	}

}
