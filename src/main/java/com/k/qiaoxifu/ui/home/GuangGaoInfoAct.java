/*
 * Shows an ad detail screen. initView loads the image named by the intent's "url" extra into pic
 * through ImageLoaderHm. When DisplayImage returns true, a background task waits half a second. It
 * then reads the loader's bitmap, scales it to the screen width with height capped at 4096, and
 * sets it on picT.
 */
package com.k.qiaoxifu.ui.home;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.k.qiaoxifu.R;
import com.k.qiaoxifu.abs.AbsBaseAct;
import com.k.qiaoxifu.fwimageload.ImageLoaderHm;

public class GuangGaoInfoAct extends AbsBaseAct implements
		android.view.View.OnClickListener {

	@Override
	protected int getContentView() {
		return R.layout.activity_guanggao_info;
	}

	ImageView pic;
	ImageView picT;

	@Override
	protected void initView() {
		pic = (ImageView) findViewById(R.id.pic);
		picT = (ImageView) findViewById(R.id.picT);
		// Created before DisplayImage because the later task reads its bitmap from this same
		// loader.
		mImageLoaderHm = new ImageLoaderHm<ImageView>(this, 1024);
		String url = getIntent().getStringExtra("url");
		if (mImageLoaderHm.DisplayImage(url, pic, false)) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// The pause is fixed and not tied to load completion, so getBitMap below
						// may still be null.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the UI thread after the sleep. It returns early if the loader has no
					// bitmap yet.
					Bitmap bit = mImageLoaderHm.getBitMap();
					if (bit == null)
						return;
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					int nW = screenWidth;
					// Keeps the aspect ratio: a 300x600 bitmap on a 1080-pixel-wide screen gives
					// nH = 1080*600/300 = 2160.
					int nH = screenWidth * bit.getHeight() / bit.getWidth();
					// Once capped, the width stays at screen width, so the original ratio is no
					// longer kept.
					if(nH > 4096)
						nH = 4096;
					bit = Bitmap.createScaledBitmap(bit, nW, nH, true);
					picT.setImageBitmap(bit);
				}
			}.execute();
		}
	}

	@Override
	protected int getTitleBarType() {
		return FLAG_TXT | FLAG_BACK;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("广告详情");
	}

	private ImageLoaderHm<ImageView> mImageLoaderHm;

	public void onClick(View v) {

	}
}
