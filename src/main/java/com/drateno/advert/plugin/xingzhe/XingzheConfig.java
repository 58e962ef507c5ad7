/*
 * Constants and static slots for the Xingzhe channel: its channel code, two config key names, and
 * app and media ids that start empty.
 */
package com.drateno.advert.plugin.xingzhe;

public class XingzheConfig {
    public static String APP_ID = "";
    public static String media_id = "";
    public static final String KEY_XINGZHE_APP_ID = "ad_xingzhe_appid";
    public static final String KEY_XINGZHE_MEDIA_ID = "ad_xingzhe_media_id";
    public static final String CHANNEL_CODE = "Xingzhe";
}
