package com.drateno.advert.plugin.inmobi;

/**
 * Holds the channel name, config keys, and static app id and placement id slots that start empty.
 */
public class InmobiConfig {

    public final static String CHANNEL_CODE = "Inmobi";

    public final static String KEY_INMOBI_APP_ID = "ad_inmobi_app_id";
    public final static String KEY_INMOBI_PLACEMENT_ID = "ad_inmobi_placement_id";

    public static String APP_ID = "";
    public static String PLACEMENT_ID = "";
}
