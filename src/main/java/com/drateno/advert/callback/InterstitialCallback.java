/*
 * Callbacks for an interstitial that is shown, fails with an error code, closes or is clicked.
 */
package com.drateno.advert.callback;

public interface InterstitialCallback {

	void onInterstitialShowSucceeded();

	void onInterstitialShowFailed(int errorCode);

	void onInterstitialClosed();

	void onInterstitialClicked();
}
