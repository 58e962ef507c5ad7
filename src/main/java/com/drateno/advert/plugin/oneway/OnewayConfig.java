/*
 * Config keys for Oneway, plus the publish id that OnewayAdapter.init fills in.
 */
package com.drateno.advert.plugin.oneway;

public class OnewayConfig {
	
	public static String PUBLISH_ID = "";
	
	public static final String CHANNEL_CODE = "Oneway";
	public static final String KEY_ONEWAY_PUBLISH_ID = "ad_oneway_publish_id";

}
