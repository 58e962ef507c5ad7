// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): its interstitial ad, see OWAdSlot.
package mobi.oneway.sdk;

import android.app.Activity;

public class OWInterstitialAd {
	private static final OWAdSlot slot = new OWAdSlot("interstitial");

	public static void init(OWInterstitialAdListener adListener) {
		slot.init(adListener);
	}

	public static boolean isReady() {
		return slot.isReady();
	}

	public static void show(Activity activity) {
		slot.show(activity);
	}
}
