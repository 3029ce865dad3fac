/*
 * Callback that receives a loaded Bitmap together with the image URL it came from.
 */
package com.k.qiaoxifu.fwimageload;

import android.graphics.Bitmap;

public interface ImageloadPhotoLoadListener {

	void setSrcBitmap(Bitmap bitmap, String imgUrl);
}
