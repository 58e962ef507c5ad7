// Stand-in for the Tapjoy SDK (com.tapjoy): connect succeeds for any non-empty key and fails for an
// empty one; the answer is posted to the main looper. The other calls do nothing.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {

	/**
	 * The flag is ignored here, while Tapjoy's setDebugEnabled turns its debug logging on or off.
	 */
	public static void setDebugEnabled(boolean enabled) {
	}

	public static void setActivity(Activity activity) {
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, String> flags,
			final TJConnectListener listener) {
		final boolean ok = !TextUtils.isEmpty(sdkKey);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					listener.onConnectSuccess();
				} else {
					listener.onConnectFailure();
				}
			}
		});
	}

	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}
}
