/*
 * Channel code and config keys for Tapjoy, plus a static app key and placement ids that
 * TapjoyAdapter.init overwrites on each call.
 */
package com.drateno.advert.plugin.tapjoy;

public class TapjoyConfig {
	public static final String CHANNEL_CODE = "Tapjoy";
	public static final String KEY_APPKEY="ad_tapjoy_appkey";
	public static final String KEY_PLACEMENT_VIDEO="ad_tapjoy_placement_video";
	public static final String KEY_PLACEMENT_INTERSTITIAL="ad_tapjoy_placement_interstitial";
	
	public static String appkey = "";
	public static String placementVideo = "";
	public static String placementInterstitial = "";
}
