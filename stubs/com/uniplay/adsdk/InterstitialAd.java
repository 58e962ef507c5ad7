// Stand-in for the Uniplay ad SDK (com.uniplay.adsdk): a load makes one interstitial ready; a show
// displays and closes it. Callbacks are posted to the main looper.
package com.uniplay.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final String adId;
	private InterstitialAdListener listener;
	private boolean ready = false;

	public InterstitialAd(Activity activity, String adId) {
		this.adId = adId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		post(new Runnable() {
			public void run() {
				ready = true;
				listener.onInterstitialAdReady();
			}
		});
	}

	public boolean isInterstitialAdReady() {
		return ready;
	}

	public void showInterstitialAd(Activity activity) {
		final boolean shown = ready;
		ready = false;
		post(new Runnable() {
			public void run() {
				if (shown) {
					listener.onInterstitialAdShow();
					listener.onInterstitialAdClose();
				} else {
					listener.onInterstitialAdFailed("no ad ready for " + adId);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
