/*
 * Overrides two ImageLoader hooks. getFile maps an image path to a file in a photo cache directory
 * on external storage. isCallNet uses the stored Context to ask ConnectivityManager whether wifi
 * or mobile data is connected or still connecting.
 */
package com.k.qiaoxifu.fwimageload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.k.qiaoxifu.model.Constant;

import java.io.File;

public class ImageLoaderHm<T> extends ImageLoader<T> {

	private Context mContext;

	public ImageLoaderHm(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public ImageLoaderHm(Context context, int imgSize) {
		super(context, imgSize);
		this.mContext = context;
	}

	@Override
	protected File getFile(String imgPath) {
		// The name drops the first 25 and the last four characters of imgPath and turns slashes
		// into underscores. A 40-character path keeps the 11 characters at indices 25 to 35. A
		// path shorter than 29 characters makes substring throw StringIndexOutOfBoundsException.
		String fileName = "p" + imgPath.substring(25, imgPath.length() - 4).replace("/", "_");
		
		File path = null;

		// Without mounted external storage no file is chosen and null is returned. When storage is
		// mounted, the cache directory is created on first use.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File f = Environment.getExternalStorageDirectory();

			File filePath = new File(f, Constant.FILE_PHOTO_CACHE_PATH);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			path = new File(filePath, fileName);
		}
		return path;
	}

	@Override
	protected boolean isCallNet() {
		boolean isNetwork = false;

		ConnectivityManager con = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a radio of one kind, such as a wifi-only tablet, has no info for it.
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

		// The connecting state counts as available, so a link that is still coming up already
		// gives true.
		if (wifi || internet) {
			Log.w("ImageLoader", "NetworkType.NONE  ||  isPrefImgEnable is false");
			isNetwork = true;
		}
		return isNetwork;
	}
}
