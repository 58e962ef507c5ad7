// Stand-in for the Uniplay ad SDK (com.uniplay.adsdk): the callbacks VideoAd sends.
package com.uniplay.adsdk;

public interface VideoAdListener {
	void onVideoAdStart();

	void onVideoAdReady();

	void onVideoAdProgress(int position, int duration);

	void onVideoAdFailed(String message);

	void onVideoAdComplete();

	void onVideoAdClose();
}
