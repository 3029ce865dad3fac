/*
 * Lets the user choose a top-up amount. init requests the amount list (tag getTopUpConfig). The
 * response is read as a JSON array whose objects each contain a "value" string, and those strings
 * fill datas and the adapter. Tapping a row returns that row's string as the "result" extra with
 * RESULT_OK and closes the screen.
 */
package com.k.qiaoxifu.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.adpter.ChongzhiPriceAdpter;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAct extends AbsBaseAct {

    ListView mListView;
    ChongzhiPriceAdpter mChongzhiPriceAdpter;
    /**
     * Shared by the response parser and the click listener. Items are only appended, never
     * cleared, and row position is used directly as an index into this list.
     */
    ArrayList<String> datas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_choose;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        mChongzhiPriceAdpter = new ChongzhiPriceAdpter(this);
        mListView.setAdapter(mChongzhiPriceAdpter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes row order in the adapter matches datas, since setData is given this same
                // list.
                String p = datas.get(position);
                Intent intent = new Intent();
                intent.putExtra("result", p);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getTitleBarType() {
        return FLAG_TXT | FLAG_BACK;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("充值金额");
        RestNetCallHelper.callNet(ChooseAct.this, demoNetApiConfig.getTopUpConfig, demoNetRequestConfig
                        .getTopUpConfig(this),
                "getTopUpConfig", this, true, true);

    }

    @Override
    public void onNetSucess(String tag, Object body) {
        if (tag.equals("getTopUpConfig")) {
            try {
                // The body must be a JSON array of objects. If an element lacks "value",
                // JSONException skips setData, so any items already added stay in datas but are
                // not pushed to the adapter by this call.
                JSONArray j = new JSONArray(body.toString());
                for (int i = 0; i < j.length(); i++) {
                    JSONObject o = (JSONObject) j.get(i);
                    datas.add(o.getString("value"));
                }
                mChongzhiPriceAdpter.setData(datas);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        super.onNetSucess(tag, body);
    }

}
