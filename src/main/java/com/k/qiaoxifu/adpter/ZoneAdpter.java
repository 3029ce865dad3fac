/*
 * Feeds a list view with cities, each row showing the city name above a block of its zones laid
 * out three names per line. setData swaps in a new city list and redraws, and getView rebuilds the
 * zone block from scratch on every bind, inflating a fresh line layout for each group of three.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.model.City;
import com.k.qiaoxifu.model.Zone;

import java.util.ArrayList;

public class ZoneAdpter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<City> datas = new ArrayList<City>();

	public ZoneAdpter(Context c) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
	}

	public void setData(ArrayList<City> allDatas) {
		this.datas.clear();
		this.datas = allDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public City getItem(int position) {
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

	private class HoldChild {
		TextView cityName;
		LinearLayout cityZone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			if (null == v) {
				HoldChild h = new HoldChild();
				v = mLayoutInflater.inflate(R.layout.list_item_city, null);
				h.cityName = (TextView) v.findViewById(R.id.cityName);
				h.cityZone = (LinearLayout) v.findViewById(R.id.cityZone);
				v.setTag(h);
			}
			HoldChild h = (HoldChild) v.getTag();
			City p = getItem(position);
			h.cityName.setText(p.name);

			int size = p.zones.size();
			View layout = null;
			ArrayList<Zone> zones = p.zones;
			// a recycled row still holds the zone rows of its previous city
			h.cityZone.removeAllViews();
			// three zone names per row
			for (int i = 0; i < size; i=i+3) {
				// With 7 zones, i takes 0, 3 and 6, giving three lines: zones 0 to 2, zones 3 to
				// 5, and a last line with only zone 6, whose second and third slots keep the
				// layout's own text.
				layout = LayoutInflater.from(mContext).inflate(R.layout.list_item_zone, null);
				TextView mT1 = (TextView) layout.findViewById(R.id.zoneName1);
				TextView mT2 = (TextView) layout.findViewById(R.id.zoneName2);
				TextView mT3 = (TextView) layout.findViewById(R.id.zoneName3);
				if (i < size) {
					mT1.setText(zones.get(i).name);
				}
				if ((i + 1) < size) {
					mT2.setText(zones.get(i + 1).name);
				}
				if ((i + 2) < size) {
					mT3.setText(zones.get(i + 2).name);
				}
				h.cityZone.addView(layout);
			}
		} catch (Exception e) {
			// A failure, such as a city with no zone list, is only logged, and the row is still
			// returned with whatever was bound so far.
			e.printStackTrace();
		}
		return v;
	}
}
