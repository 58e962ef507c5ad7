/*
 * Shared static Vungle ids that VungleAdapter.init fills from config, with the keys it reads them
 * by. The ad event listener matches placements against these fields.
 */
package com.drateno.advert.plugin.vungle;

public class VungleConfig {
	
	public static String APP_ID = "";
	public static String PLACEMENTID = "";
	public static String INTERSTITIAL_PLACEMENTID = "";

	public static final String CHANNEL_CODE = "Vungle";
	public static final String KEY_VUNGLE_APP_ID = "ad_vungle_app_id";
	public static final String VUNGLE_PLACEMENTID = "ad_vungle_video_placementid";
	public static final String VUNGLE_INTERSTITIAL_PLACEMENTID = "ad_vungle_inter_placementid";
	
  
}
