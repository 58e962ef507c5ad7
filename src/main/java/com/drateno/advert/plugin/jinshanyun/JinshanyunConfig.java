package com.drateno.advert.plugin.jinshanyun;

/**
 * Holds the channel name and config keys for this network's app id, slot id and interstitial id,
 * each paired with a static slot that starts empty.
 */
public class JinshanyunConfig {

    public final static String CHANNEL_CODE = "Jinshanyun";

    public final static String KEY_JSY_APP_ID = "ad_jinshanyun_app_id";
    public final static String KEY_JSY_SLOT_ID = "ad_jinshanyun_slot_id";
    public final static String KEY_JSY_INTERSTITIAL_ADID = "ad_jinshanyun_interstitial_id";

    public static String APP_ID = "";
    public static String SLOT_ID = "";
    public static String INTERSTITIAL_ID = "";
}
