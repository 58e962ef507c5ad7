/*
 * Looks up channel settings in the online config by ad type, then channel code, then key, and
 * gives an empty string when any level is missing.
 */
package com.drateno.advert.config;

import com.drateno.config.OnlineConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad part of the online config:
 * {"Platform_InterstitialAd": {"switch": "on", ..., "vungle": {"ad_vungle_app_id": "..."}}, ...}
 */
public class AdConfig {

	public enum AdvertPlatform {
		Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd
	}

	/**
	 * The value of key in the config of the channel, looked up by its code in lower case; "" when
	 * absent.
	 */
	public static String getKeyConfigParam(AdvertPlatform platform, String channelCode, String key) {
		JSONObject platformConfig = getPlatformConfig(platform);
		// The code is lowered, so INMOBI and inmobi find the same entry; channel names in the
		// config must therefore be lower case.
		JSONObject channel = platformConfig == null ? null : platformConfig.optJSONObject(channelCode.toLowerCase());
		return channel == null ? "" : channel.optString(key, "");
	}

	/**
	 * The config object of one ad type, null when there is none.
	 */
	static JSONObject getPlatformConfig(AdvertPlatform platform) {
		try {
			JSONObject root = OnlineConfig.getInstance().getJsonData();
			// A missing root or type gives null, which every caller treats as no config; a
			// JSONException while reading the config is also turned into null.
			return root == null ? null : root.optJSONObject(platform.name());
		} catch (JSONException e) {
			return null;
		}
	}
}
