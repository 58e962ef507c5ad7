/*
 * Result codes a channel passes back after a reload attempt, with its name.
 */
package com.drateno.advert.interstitial;

public interface InterstitialReloadCallback {

	int ADVERT_INTERSTITIAL_RELOAD_FAILED = 0;

	int ADVERT_INTERSTITIAL_RELOAD_FINISH = 1;

	void onResult(int state, String channelName);

}
