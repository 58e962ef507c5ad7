/*
 * Channel code and config keys for Uniplay's video and interstitial ids, with static fields for
 * the resolved values.
 */
package com.drateno.advert.plugin.uniplay;

public class UniplayConfig {
	
	public static final String CHANNEL_CODE = "Uniplay";
	public static final String KEY_Uniplay_VIDEO_ID = "ad_uniplay_video_id";
	public static final String KEY_Uniplay_INTERSTITIAL_ID = "ad_uniplay_interstitial_id";
	
	public static String VIDEO_ID = "";
	public static String INTERSTITIAL_ID = "";
	
}
