// Stand-in for the TAD video ad SDK (com.afk.client.ads): the application-level start, which only
// logs.
package com.afk.client.ads;

import android.app.Application;
import android.util.Log;

public class ADApplication {
	private static final ADApplication instance = new ADApplication();

	public static ADApplication getInstance() {
		return instance;
	}

	public void initSDK(Application application, String appId, boolean debug, boolean log) {
		Log.i("TAD", "initSDK " + appId);
	}
}
