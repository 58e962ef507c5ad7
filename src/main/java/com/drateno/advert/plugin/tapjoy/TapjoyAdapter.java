/*
 * Lazily created singleton that connects the Tapjoy SDK with an app key from the video-ad config.
 * It also forwards activity start and stop to the SDK and checks once that Tapjoy's activities are
 * declared in the manifest. On every call, init writes the app key and both placement ids into
 * TapjoyConfig's static fields before it decides whether to connect. isInit turns true only when
 * the connect listener reports success, so a call made before that, or after a failure, connects
 * again.
 */
package com.drateno.advert.plugin.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.config.AdConfig.AdvertPlatform;
import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.Hashtable;

public class TapjoyAdapter {
	private static TapjoyAdapter instance;

	public static TapjoyAdapter getInstance() {
		if (instance == null) {
			instance = new TapjoyAdapter();
		}
		return instance;
	}
	
	public TapjoyAdapter(){
	}

	public boolean isInit = false;

	public void init(final Activity activity) {
		TapjoyConfig.appkey = AdConfig
				.getKeyConfigParam(
						AdvertPlatform.Platform_VideoAd,
						TapjoyConfig.CHANNEL_CODE,
						TapjoyConfig.KEY_APPKEY);
		
		TapjoyConfig.placementVideo = AdConfig
				.getKeyConfigParam(
						AdvertPlatform.Platform_VideoAd,
						TapjoyConfig.CHANNEL_CODE,
						TapjoyConfig.KEY_PLACEMENT_VIDEO);
		
		TapjoyConfig.placementInterstitial = AdConfig
				.getKeyConfigParam(
						AdvertPlatform.Platform_InterstitialAd,
						TapjoyConfig.CHANNEL_CODE,
						TapjoyConfig.KEY_PLACEMENT_INTERSTITIAL);
		
		// An empty app key skips the connect but keeps the placement fields as they were read.
		if (!isInit && !TextUtils.isEmpty(TapjoyConfig.appkey)) {
			Hashtable<String, String> connectFlags = new Hashtable<String, String>();
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
			Tapjoy.setDebugEnabled(false);
			TapjoyLog.setDebugEnabled(false);
			Logger.i("AdvertCoreTapjoy, init ...");
			Tapjoy.setActivity(activity);
			Tapjoy.connect(activity.getApplicationContext(),
					TapjoyConfig.appkey, connectFlags,
					new TJConnectListener() {
						public void onConnectSuccess() {
							Logger.i("Tapjoy  connectSuccess");
							isInit = true;
						}

						public void onConnectFailure() {
							Logger.i("Tapjoy  onConnectFail");
							isInit = false;
						}
					});
		}
	}

	/**
	 * onActivityStart and onActivityStop each reach the SDK only when isStart changes, so repeated
	 * starts or repeated stops are forwarded once until the other method is called.
	 */
	public boolean isStart = false;
	public void onActivityStart(Activity activity) {
		if (!isStart) {
			isStart = true;
			Tapjoy.onActivityStart(activity);
		}
	}

	public void onActivityStop(Activity activity) {
		if (isStart) {
			isStart = false;
			Tapjoy.onActivityStop(activity);
		}
	}
	
	private boolean adsAdapterValidated = false;
	public void validateAdsAdapter(Activity activity) {
		if (!adsAdapterValidated) {
			ManifestValidator.validateActivities(activity, Arrays.asList(
					"com.tapjoy.TJAdUnitActivity",
					"com.tapjoy.TJContentActivity",
					"com.tapjoy.mraid.view.ActionHandler",
					"com.tapjoy.mraid.view.Browser"
					));
			adsAdapterValidated = true;
		}
	}
}
