// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): one kind of ad, shared by OWInterstitialAd and
// OWRewardedAd. init loads one ad; show plays it (show, then a completed close) and loads the next.
// Callbacks are posted to the main looper.
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

class OWAdSlot {
	private final String tag;
	private OWAdListener listener;
	private boolean ready = false;

	OWAdSlot(String tag) {
		this.tag = tag;
	}

	void init(OWAdListener adListener) {
		listener = adListener;
		load();
	}

	boolean isReady() {
		return ready;
	}

	void show(Activity activity) {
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
				listener.onAdShow(tag);
				listener.onAdClose(tag, OnewayAdCloseType.COMPLETED);
			}
		});
		load();
	}

	private void load() {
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
