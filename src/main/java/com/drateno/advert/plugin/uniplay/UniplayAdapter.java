/*
 * Lazily created singleton that only checks that the Uniplay SDK's activities, download service
 * and package receiver are declared in the manifest. The check runs the first time
 * validateAdsAdapter completes.
 */
package com.drateno.advert.plugin.uniplay;

import android.app.Activity;

import com.drateno.config2.ManifestValidator;

import java.util.Arrays;

public class UniplayAdapter {

	private static UniplayAdapter instance;
	
	private boolean adsAdapterValidated = false;
	
	private UniplayAdapter(){
		
	}
	
	public static UniplayAdapter getInstance(){
		
		if (instance == null) {
			instance = new UniplayAdapter();
		}
		return instance;
	}
	
	public void validateAdsAdapter(Activity activity){
		if (!adsAdapterValidated) {
			
			ManifestValidator.validateActivities(activity, Arrays.asList(
					"com.uniplay.adsdk.AdActivity",
					"com.uniplay.adsdk.InterstitialAdActivity"
					));
			
			ManifestValidator.validateServices(activity, Arrays.asList(
					"com.uniplay.adsdk.DownloadService"
					));
			
			ManifestValidator.validateBroadcastReceivers(activity, Arrays.asList(
					"com.uniplay.adsdk.PackageReceiver"
					));
			
			// The flag is set after all three checks, so if one of them throws, the next call runs
			// the checks again.
			adsAdapterValidated = true;
		}
		
	}
	
}
