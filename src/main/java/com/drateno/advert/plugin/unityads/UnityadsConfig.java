/*
 * Channel code, config key and static app id field for Unity Ads.
 */
package com.drateno.advert.plugin.unityads;

public class UnityadsConfig {
	
	public static final String CHANNEL_CODE = "Unityads";
	public static final String KEY_UNITYADS_APP_ID = "ad_unityads_app_id";

	public static String APP_ID = "";

}
