/*
 * Adds the banner calls to the channel base: a show with a listener, a load check, hide, remove
 * and alignment.
 */
package com.drateno.advert.banner;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

/**
 * Base type of each banner channel. A channel loads its banner in onCreate; AdvertHelper checks
 * hasLoadBanner before every show.
 */
public abstract class BannerAdapter extends AdvertAdapter {

	public abstract void showBanner(Activity activity, BannerEventListener listener);

	public abstract boolean hasLoadBanner();

	public abstract void hideBanner(Activity activity);

	/**
	 * Goes further than hideBanner: the inmobi channel also drops its loaded ad here, so
	 * hasLoadBanner turns false.
	 */
	public abstract void removeBanner(Activity activity);

	/**
	 * align is an android.view.Gravity value.
	 */
	public abstract void setBannerAlign(Activity activity, int align);
}
