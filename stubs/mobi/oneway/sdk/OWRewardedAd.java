// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): its rewarded ad, see OWAdSlot.
package mobi.oneway.sdk;

import android.app.Activity;

public class OWRewardedAd {
	private static final OWAdSlot slot = new OWAdSlot("rewarded");

	public static void init(OWRewardedAdListener adListener) {
		slot.init(adListener);
	}

	public static boolean isReady() {
		return slot.isReady();
	}

	public static void show(Activity activity) {
		slot.show(activity);
	}
}
