/*
 * Turns the per-type online config into values: on/off switches, interval and cycle in ms, and the
 * weight and percentage arrays. Every getter falls back to off, 0, 30 s or an empty array when the
 * config or the field is missing, so callers never get null.
 */
package com.drateno.advert.config;

import com.drateno.advert.adapter.AdapterManager.AdvertType;
import com.drateno.advert.config.AdConfig.AdvertPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Switches, timing and play lists of each ad type from the online config. interval and cycle are
 * seconds; percentage holds whole numbers.
 */
public class AdvertConfig {

	public static boolean isTrunOnAdvertInterstitial() {
		return isSwitchOn(AdvertPlatform.Platform_InterstitialAd);
	}

	public static boolean isTrunOnAdvertVideo() {
		return isSwitchOn(AdvertPlatform.Platform_VideoAd);
	}

	public static boolean isTrunOnAdvertBanner() {
		return isSwitchOn(AdvertPlatform.Platform_BannerAd);
	}

	/**
	 * The least time between two interstitials, in ms.
	 */
	public static long getIntervalAdvertInterstitial() {
		JSONObject config = AdConfig.getPlatformConfig(AdvertPlatform.Platform_InterstitialAd);
		// For example, interval 60 gives 60000; no config or no interval gives 0.
		return config == null ? 0 : config.optLong("interval", 0) * 1000;
	}

	/**
	 * How long each banner stays before the next one, in ms; 30 s when not configured.
	 */
	public static long getSwitchingCycle() {
		JSONObject config = AdConfig.getPlatformConfig(AdvertPlatform.Platform_BannerAd);
		// The default of 30 applies both when the type has no config and when cycle is absent;
		// cycle 15 gives 15000.
		return (config == null ? 30 : config.optLong("cycle", 30)) * 1000;
	}

	/**
	 * The channel codes of the type, in play order.
	 */
	public static String[] getWeightAdvert(AdvertType type) {
		JSONArray weight = getArray(type, "weight");
		String[] codes = new String[weight.length()];
		for (int i = 0; i < codes.length; i++) {
			// optString turns a non-string entry into its text form and gives an empty string for
			// a null entry.
			codes[i] = weight.optString(i);
		}
		return codes;
	}

	public static float[] getPercentageAdvert(AdvertType type) {
		JSONArray percentage = getArray(type, "percentage");
		float[] shares = new float[percentage.length()];
		for (int i = 0; i < shares.length; i++) {
			// Entries that are not numbers become 0.
			shares[i] = (float) percentage.optDouble(i, 0);
		}
		return shares;
	}

	private static boolean isSwitchOn(AdvertPlatform platform) {
		JSONObject config = AdConfig.getPlatformConfig(platform);
		// Only the exact lower-case "on" counts; "ON", any other value or a missing switch means
		// off.
		return config != null && "on".equals(config.optString("switch"));
	}

	// AdvertType and AdvertPlatform list the three types in the same order.
	private static JSONArray getArray(AdvertType type, String name) {
		// type.ordinal() picks the AdvertPlatform at the same position, e.g. Video (1) gives
		// Platform_VideoAd; reordering either enum breaks this link.
		JSONObject config = AdConfig.getPlatformConfig(AdvertPlatform.values()[type.ordinal()]);
		JSONArray array = config == null ? null : config.optJSONArray(name);
		return array == null ? new JSONArray() : array;
	}
}
