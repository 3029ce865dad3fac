/*
 * Loads the price list for type code "2" and shows it in a list view. init binds an empty adapter
 * and starts the request. onNetSucess then parses the JSON array reply into Price items, appends
 * them to datas and hands the list to the adapter.
 */
package com.k.qiaoxifu.ui.more;

import android.os.Bundle;
import android.widget.ListView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.PriceAdpter;
import com.k.qiaoxifu.model.Price;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceTwoAct extends AbsBaseAct {

    ListView list;
    /**
     * Items accumulate across successful replies; nothing here clears this list.
     */
    ArrayList<Price> datas = new ArrayList<Price>();
    PriceAdpter mPriceAdpter;

    @Override
    protected int getContentView() {
        return R.layout.activity_price_content;
    }

    @Override
    protected void initView() {
        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_NONE;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mPriceAdpter = new PriceAdpter(this);
        list.setAdapter(mPriceAdpter);

        // The reply comes back through onNetSucess, and this tag string must match the one checked
        // there.
        RestNetCallHelper.callNet(this, demoNetApiConfig.getDicPriceList, demoNetRequestConfig.getDicPriceList(this, "2"), "getDicPriceList", this, true, true);

    }

    @Override
    public void onNetSucess(String tag, Object obj) {
        if (tag.equals("getDicPriceList")) {
            try {
                JSONArray o = new JSONArray(obj.toString());
                for (int i = 0; i < o.length(); i++) {
                    Price mPrice = new Price();
                    JSONObject m = (JSONObject) o.get(i);
                    // An element missing ywName or Price is still added, with that field left at
                    // its default.
                    if (m.has("ywName")) {
                        mPrice.name = m.getString("ywName");
                    }

                    if (m.has("Price")) {
                        // With pattern #.## a whole value such as 12.0 drops its fraction and
                        // shows as ￥12.
                        DecimalFormat df = new DecimalFormat("#.##");
                        // At most two decimals, so a price of 12.5 shows as ￥12.5.
                        mPrice.price = "￥" + df.format(m.getDouble("Price"));
                    }
                    datas.add(mPrice);
                    mPriceAdpter.setData(datas);
                }
            } catch (JSONException e) {
                // A malformed element stops parsing, and items already added stay shown because
                // setData runs on each pass.
                e.printStackTrace();
            }
        }

        super.onNetSucess(tag, obj);
    }

}
