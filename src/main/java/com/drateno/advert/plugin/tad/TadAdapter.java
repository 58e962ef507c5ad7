package com.drateno.advert.plugin.tad;

import android.app.Application;

import com.afk.client.ads.ADApplication;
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
	 * Starts the TAD SDK through its application-level singleton the first time only. Later calls
	 * on this adapter do nothing.
	 */
	public void init(Application application) {
		if(!initialized){
			Logger.i("AdvertCoreTad.init()=======");
			ADApplication.getInstance().initSDK(application, "appid", false,
					true);
			
			initialized = true;
		}
	}
}
