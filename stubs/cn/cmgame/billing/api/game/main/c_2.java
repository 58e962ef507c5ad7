// Stand-in for the China Mobile game SDK (cn.cmgame.billing.api.game.main): its interstitial ad
// service. After adInit, adIntervalInit loads one ad and each show presents and closes it, then
// loads the next. Callbacks are posted to the main looper.
package cn.cmgame.billing.api.game.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
	private static boolean initialized = false;
	private static boolean ready = false;
	private static b_2 listener;

	public static void adInit(Activity activity) {
		initialized = true;
	}

	public static void adIntervalInit(Activity activity, final b_2 adListener) {
		listener = adListener;
		final boolean ok = initialized;
		ready = ok;
		post(new Runnable() {
			public void run() {
				if (ok) {
					adListener.onAdInitSucessed("init ok");
				} else {
					adListener.onAdInitFailed("adInit not called");
				}
			}
		});
	}

	public static void adIntervalShow(Activity activity, int position) {
		final b_2 l = listener;
		if (l == null) {
			return;
		}
		final String tag = String.valueOf(position);
		// A shown ad is followed by the next one at once, so ready stays set.
		final boolean shown = ready;
		post(new Runnable() {
			public void run() {
				if (shown) {
					l.onAdPresent(tag);
					l.onAdClosed(tag);
				} else {
					l.onAdNoAd(tag);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
