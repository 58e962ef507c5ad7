// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): init loads one rewarded ad; show plays it
// (show, then a completed close) and loads the next. Callbacks are posted to the main looper.
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class OWRewardedAd {
	private static final String TAG = "rewarded";
	private static OWRewardedAdListener listener;
	private static boolean ready = false;

	public static void init(OWRewardedAdListener adListener) {
		listener = adListener;
		load();
	}

	public static boolean isReady() {
		return ready;
	}

	public static void show(Activity activity) {
		if (!ready) {
			post(new Runnable() {
				public void run() {
					listener.onSdkError(OnewaySdkError.SHOW_ERROR, "no ad ready");
				}
			});
			return;
		}
		ready = false;
		post(new Runnable() {
			public void run() {
				listener.onAdShow(TAG);
				listener.onAdClose(TAG, OnewayAdCloseType.COMPLETED);
			}
		});
		load();
	}

	private static void load() {
		post(new Runnable() {
			public void run() {
				ready = true;
				listener.onAdReady();
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
