/*
 * Lazily created singleton that configures the Oneway SDK once, with a publish id read from the
 * video-ad config. It also checks once that the SDK's ad activity is declared in the manifest.
 */
package com.drateno.advert.plugin.oneway;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.config.AdConfig;
import com.drateno.advert.config.AdConfig.AdvertPlatform;
import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;

import java.util.Arrays;

import mobi.oneway.sdk.OnewaySdk;

public class OnewayAdapter {

	private static OnewayAdapter instance;
	
	private boolean initialized = false;
	
	private boolean adsAdapterValidated = false;

	public static OnewayAdapter getInstance() {
		if (instance == null) {
			instance = new OnewayAdapter();
		}
		return instance;
	}

	public void init(Activity activity) {
		if(!initialized){
			// The id goes into the shared static OnewayConfig.PUBLISH_ID. If it is empty, the
			// method returns before initialized is set, so a later call reads the config again.
			OnewayConfig.PUBLISH_ID = AdConfig.getKeyConfigParam(AdvertPlatform.Platform_VideoAd,OnewayConfig.CHANNEL_CODE, OnewayConfig.KEY_ONEWAY_PUBLISH_ID);
			if(TextUtils.isEmpty(OnewayConfig.PUBLISH_ID)){
				Logger.e("AdvertAdapterOneway, video PUBLISH_ID is null");
				return;
			}
			OnewaySdk.configure(activity, OnewayConfig.PUBLISH_ID);
			
			initialized = true;
		}
	}
	
	public void validateAdsAdapter(Activity activity) {
		if (!adsAdapterValidated) {
			ManifestValidator.validateActivities(activity, Arrays.asList(
					"mobi.oneway.sdk.AdShowActivity"
				));
			adsAdapterValidated = true;
		}
	}
	
}
