/*
 * Fetches the cities and their service areas and shows them through a zone adapter under the title
 * 服务区域. The reply is a JSON array of cities, and each may carry an Areas array. onNetSucess builds
 * a City per element with a list of Zone children and collects them in datasCity. It passes the
 * whole list to the adapter once, after the loop.
 */
package com.k.qiaoxifu.ui.more;

import android.os.Bundle;
import android.widget.ListView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.ZoneAdpter;
import com.k.qiaoxifu.model.City;
import com.k.qiaoxifu.model.Zone;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneAct extends AbsBaseAct{
	ListView mListView;
	ZoneAdpter mZoneAdpter;
	ArrayList<City> datasCity = new ArrayList<City>();

	@Override
	protected int getContentView() {
		return R.layout.activity_zone;
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.listZone);
	}

	@Override
	protected int getTitleBarType() {
		// The title bar shows text and a back button, combined as bit flags.
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("服务区域");
		mZoneAdpter = new ZoneAdpter(this);
		mListView.setAdapter(mZoneAdpter);

		RestNetCallHelper.callNet(this, demoNetApiConfig.getCityAndRegion,
				demoNetRequestConfig.getCityAndRegion(this),
				"getCityAndRegion", this, true, true);

	}

	@Override
	public void onNetSucess(String tag, Object obj) {
		if (tag.equals("getCityAndRegion")) {
			try {
				JSONArray o = new JSONArray(obj.toString());
				for (int i = 0; i < o.length(); i++) {
					City mCity = new City();
					JSONObject m = (JSONObject) o.get(i);
					if (m.has("CityId")) {
						mCity.id = m.getString("CityId");
					}
					if (m.has("City")) {
						mCity.name = m.getString("City");
					}
					if (m.has("Areas")) {
						ArrayList<Zone> zonesData = new ArrayList<Zone>();
						// Areas is read as a string and reparsed, so both a nested array and an
						// array encoded as a string parse the same way.
						JSONArray a = new JSONArray(m.getString("Areas"));
						for (int j = 0; j < a.length(); j++) {
							Zone mZone = new Zone();

							JSONObject mj = (JSONObject) a.get(j);
							if (mj.has("areId")) {
								mZone.id = mj.getString("areId");
							}
							if (mj.has("OpenCityId")) {
								mZone.parentId = mj.getString("OpenCityId");
							}
							if (mj.has("Area")) {
								mZone.name = mj.getString("Area");
							}
							zonesData.add(mZone);
						}
						// A city without Areas keeps zones at whatever City starts it as.
						mCity.zones = zonesData;
					}
					
					datasCity.add(mCity);
				}
				
				// Because this runs only after the loop, a JSONException anywhere leaves the
				// adapter without any city from this reply.
				mZoneAdpter.setData(datasCity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}

		super.onNetSucess(tag, obj);

	}
}
