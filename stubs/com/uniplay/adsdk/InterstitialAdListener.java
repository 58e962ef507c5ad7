// Stand-in for the Uniplay ad SDK (com.uniplay.adsdk): the callbacks InterstitialAd sends.
package com.uniplay.adsdk;

public interface InterstitialAdListener {
	void onInterstitialAdShow();

	void onInterstitialAdReady();

	void onInterstitialAdFailed(String message);

	void onInterstitialAdClose();

	void onInterstitialAdClick();
}
