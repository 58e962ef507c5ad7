// Stand-in for the AdView (Kuaiyou) ad SDK (com.kyview): the callbacks AdViewInstlManager sends,
// each with the sdk key of the ad.
package com.kyview.interfaces;

public interface AdViewInstlListener {
	void onAdRecieved(String key);

	void onAdFailed(String key);

	void onAdClick(String key);

	void onAdDismiss(String key);

	void onAdDisplay(String key);
}
