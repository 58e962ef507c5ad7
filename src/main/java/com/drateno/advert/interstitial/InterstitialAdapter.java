/*
 * Defines what every interstitial channel must provide on top of AdvertAdapter: preload an ad with
 * a reload callback, report whether it is ready, then show it.
 */
package com.drateno.advert.interstitial;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class InterstitialAdapter extends AdvertAdapter {
	public abstract void showIntersititalAdvert(Activity activity, InterstitialShowCallback callback);

	public abstract void reloadInterstitialAdvert(Activity activity, InterstitialReloadCallback callback);

	public abstract boolean interstitialAdvertIsLoaded(Activity activity);
}
