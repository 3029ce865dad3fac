// Stand-in for the REST client library (com.fwrestnet): POSTs one call and reports it to a NetCallBack.
package com.fwrestnet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reply is {"status":1,"msg":"","data":...}: status 1 hands data to parseBody (type 1), any
 * other status is a refusal whose msg goes to statusDesc (type 3). The session cookie (PHPSESSID)
 * is kept for all calls.
 */
public class RestSyncTask extends AsyncTask<Void, Void, NetResponse> {

	private static final String TAG = "RestSyncTask";
	private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	private Context mContext;
	private NetApi mApi;
	private NetRequest mRequest;
	private String mTag;
	private NetCallBack mCallBack;
	private boolean mShowDialog;
	private View mOverlay;
	private int mType;

	public RestSyncTask(Context context, NetApi netApi, NetRequest netRequest, String tag, NetCallBack callBack,
			boolean showDialog) {
		mContext = context;
		mApi = netApi;
		mRequest = netRequest;
		mTag = tag;
		mCallBack = callBack;
		mShowDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		mCallBack.onStart(mTag);
		if (mShowDialog && mContext instanceof Activity) {
			mOverlay = LayoutInflater.from(mContext).inflate(mApi.getShowUIResource(), null);
			View text = mOverlay.findViewById(mApi.getShowUITextID());
			if (text instanceof TextView)
				((TextView) text).setText(mContext.getString(mApi.getMsg()));
			((Activity) mContext).addContentView(mOverlay, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected NetResponse doInBackground(Void... none) {
		NetResponse response = new NetResponse();
		String path = mApi.getPath();
		String reply;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : mRequest.params.entrySet()) {
				if (form.length() > 0)
					form.append('&');
				String value = e.getValue() == null ? "" : e.getValue();
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			if (mApi.isLog())
				Log.i(TAG, "POST " + path + " " + form);
			URI uri = new URI(path);
			HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
			c.setConnectTimeout(mApi.getTimeOut());
			c.setReadTimeout(mApi.getTimeOut());
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			for (Map.Entry<String, List<String>> e : COOKIES.get(uri, new HashMap<String, List<String>>()).entrySet())
				for (String v : e.getValue())
					c.addRequestProperty(e.getKey(), v);
			OutputStream out = c.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = c.getResponseCode();
			COOKIES.put(uri, c.getHeaderFields());
			reply = code == 200 ? read(c.getInputStream()) : "";
			c.disconnect();
			if (mApi.isLog())
				Log.i(TAG, "reply " + code + " " + path + " " + reply);
		} catch (Exception e) {
			if (mApi.isLog())
				Log.w(TAG, "no answer from " + path, e);
			mType = 2;
			return response;
		}
		try {
			JSONObject o = new JSONObject(reply);
			if (o.getInt("status") == 1) {
				response.body = mApi.parseBody(o.isNull("data") ? "" : o.get("data").toString());
				mType = 1;
			} else {
				response.statusDesc = o.optString("msg");
				mType = 3;
			}
		} catch (JSONException e) {
			response.statusDesc = mContext.getString(mApi.getErrorString());
			mType = 3;
		}
		return response;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		in.close();
		return b.toString("UTF-8");
	}

	@Override
	protected void onPostExecute(NetResponse response) {
		if (mOverlay != null && mOverlay.getParent() != null)
			((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
		mCallBack.onEnd(mTag, mType, response);
	}
}
