package com.k.qiaoxifu.fwimageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures in ImageViews: from memory, else from the file getFile names, else (when
 * isCallNet allows) downloaded on a worker and saved to that file. Pictures are scaled down by
 * powers of two while the bigger side stays at least imgSize.
 */
public abstract class ImageLoader<T> {

	private int mImgSize;
	private volatile Bitmap mBitmap;
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/** The url each view was last asked to show, so a recycled view gets only its own picture. */
	private Map<T, String> mViews = new WeakHashMap<T, String>();
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ImageLoader(Context context) {
		this(context, 480);
	}

	public ImageLoader(Context context, int imgSize) {
		mImgSize = imgSize;
	}

	/**
	 * 图片的缓存文件，null表示不缓存到文件
	 */
	protected abstract File getFile(String url);

	/**
	 * 是否可以从网络下载
	 */
	protected abstract boolean isCallNet();

	/**
	 * Returns true when the picture was set or is being loaded.
	 */
	public boolean DisplayImage(final String url, final T view, boolean flag) {
		if (url == null || mExecutor.isShutdown())
			return false;
		mViews.put(view, url);
		Bitmap b = mCache.get(url);
		if (b != null) {
			mBitmap = b;
			((ImageView) view).setImageBitmap(b);
			return true;
		}
		final File f = getFile(url);
		final boolean inFile = f != null && f.exists();
		if (!inFile && !isCallNet())
			return false;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = inFile ? read(new FileInputStream(f)) : download(url);
					final Bitmap bit = decode(data);
					if (bit == null)
						return;
					if (!inFile && f != null) {
						FileOutputStream out = new FileOutputStream(f);
						try {
							out.write(data);
						} finally {
							out.close();
						}
					}
					mCache.put(url, bit);
					mBitmap = bit;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(mViews.get(view)))
								((ImageView) view).setImageBitmap(bit);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

	/**
	 * 最后加载的图片
	 */
	public Bitmap getBitMap() {
		return mBitmap;
	}

	/**
	 * Ends the loading when the screen closes; DisplayImage then loads nothing.
	 */
	public void stop() {
		mExecutor.shutdownNow();
		mHandler.removeCallbacksAndMessages(null);
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int scale = 1;
		while (Math.max(o.outWidth, o.outHeight) / (scale * 2) >= mImgSize)
			scale *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = scale;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
