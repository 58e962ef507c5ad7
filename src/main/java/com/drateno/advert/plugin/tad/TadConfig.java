/*
 * Channel code and config keys for TAD, plus static id fields that start empty; TadAdapter.init
 * passes the app id straight from config and does not store it here.
 */
package com.drateno.advert.plugin.tad;

public class TadConfig {
	
	public static final String CHANNEL_CODE = "TAD";
	public static final String KEY_APPID = "ad_tad_appid";
	public static final String KEY_SLOTID = "ad_tad_adslotid";
	public static final String KEY_INSTERSTITIAL_ADID = "ad_tad_insterstitial_id";

	public static String appId = "";
	public static String adSlotId = "";
	public static String insterstitialId = "";
}
