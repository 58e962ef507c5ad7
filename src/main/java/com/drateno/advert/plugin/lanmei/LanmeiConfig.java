package com.drateno.advert.plugin.lanmei;

/**
 * Holds the channel name, the develop-key config key, and empty static slots for the develop key
 * and channel code.
 */
public class LanmeiConfig {

    public final static String CHANNEL_CODE = "Lanmei";

    public final static String DEVELOPKEY = "ad_lanmei_developkey";

    public static String developKey = "";
    public static String public_channelCode = "";

}
