/*
 * Ties a channel to the AdvertLifecycle events and adds two abstract duties that every channel
 * must supply: checking its own setup against the activity and returning its code.
 */
package com.drateno.advert;

import android.app.Activity;

/**
 * Base type of every ad channel: the lifecycle events, a check of the channel's manifest entries,
 * and the channel's code.
 */
public abstract class AdvertAdapter implements AdvertLifecycle {

	public abstract void validateAdsAdapter(Activity activity);

	public abstract String getAdvertCode();
}
