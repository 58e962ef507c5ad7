/*
 * Zplay channel code, plus one pair of fields each for interstitial, video and banner: a fixed
 * name string and a static value that starts empty.
 */
package com.drateno.advert.plugin.zplay;

public class ZplayConfig {
	
	public static final String CHANNEL_CODE = "Zplay";
	public static String ZPLAY_INTERSTITIAL_ID = "zplay_interstitial_slotid";
	public static String INTERSTITIAL_ID = "";
	
	public static String ZPLAY_VIDEO_ID = "zplay_video_slotid";
	public static String VIDEO_ID = "";
	public static String ZPLAY_BANNRE_ID = "zplay_banner_slotid";
	public static String BANNER_ID = "";

}
