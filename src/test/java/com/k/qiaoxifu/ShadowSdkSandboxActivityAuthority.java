// Fills a gap of the host, not of the app: under Robolectric on SDK 35, LocalActivityManager's
// startActivity asks SdkSandboxActivityAuthority about the intent with a context Robolectric never
// sets up. No intent of this app is an SDK sandbox activity, so the answer is false.
package com.k.qiaoxifu;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
