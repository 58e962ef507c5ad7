// Stand-in for the Mobvista ad SDK (com.mobvista.msdk): builds the app id/key map and takes it in
// init, where it only logs.
package com.mobvista.msdk;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

	public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("appKey", appKey);
		return map;
	}

	public void init(Map<String, String> config, Application application) {
		Log.i("Mobvista", "init " + config);
	}
}
