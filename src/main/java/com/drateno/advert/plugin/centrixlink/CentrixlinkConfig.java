package com.drateno.advert.plugin.centrixlink;

/**
 * Holds the channel name, the config lookup keys, and static slots for the app id and key, which
 * stay empty until something assigns them.
 */
public class CentrixlinkConfig {

    public final static String CHANNEL_CODE = "Centrixlink";

    public final static String KEY_CENTRIX_APP_ID = "ad_centrix_app_id";
    public final static String KEY_CENTRIX_APP_KEY = "ad_centrix_app_key";

    public static String APP_ID = "";
    public static String APP_KEY = "";
}
