package com.drateno.advert.plugin.tad;

import android.app.Application;

import com.afk.client.ads.ADApplication;
import com.drateno.advert.config.AdConfig;
import com.drateno.config2.Logger;

public class TadAdapter {
	
	private static TadAdapter instance;
	
	private boolean initialized = false;
	
	public static TadAdapter getInstance() {
		if (instance == null) {
			instance = new TadAdapter();
		}
		return instance;
	}
	
	/**
	 * Starts the TAD SDK through its application-level singleton, with the app id of the TAD video
	 * config, the first time only. Later calls on this adapter do nothing.
	 */
	public void init(Application application) {
		if(!initialized){
			Logger.i("AdvertCoreTad.init()=======");
			ADApplication.getInstance().initSDK(application, AdConfig.getKeyConfigParam(
					AdConfig.AdvertPlatform.Platform_VideoAd, TadConfig.CHANNEL_CODE, TadConfig.KEY_APPID), false,
					true);
			
			initialized = true;
		}
	}
}
