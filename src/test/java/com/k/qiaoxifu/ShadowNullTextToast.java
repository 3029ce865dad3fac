// Fills a gap of the host, not of the app: Android's Toast.makeText takes a null text (ToastManager
// makes its one Toast that way and sets the text later); Robolectric's shadow calls toString on it.
package com.k.qiaoxifu;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
