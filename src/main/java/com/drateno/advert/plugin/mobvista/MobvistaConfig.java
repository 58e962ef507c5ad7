package com.drateno.advert.plugin.mobvista;

/**
 * Holds the channel name and config keys for this network's app id, app key, and reward and
 * interstitial unit ids and ids, each with a static slot that starts empty. MobvistaAdapter.init
 * writes APP_ID and APP_KEY from the video or interstitial ad configuration.
 */
public class MobvistaConfig {

    public final static String CHANNEL_CODE = "Mobvista";

    public final static String KEY_MOBVISTA_APP_ID = "ad_mobvista_appid";
    public final static String KEY_MOBVISTA_APP_KEY = "ad_mobvista_appkey";
    public final static String KEY_MOBVISTA_RewardUnitId = "ad_mobvista_rewardUnitId";
    public final static String KEY_MOBVISTA_RewardId = "ad_mobvista_rewardId";
    public final static String KEY_MOBVISTA_InterstitialUnitId = "ad_mobvista_interstitialUnitId";
    public final static String KEY_MOBVISTA_InterstitialId = "ad_mobvista_interstitialId";

    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String RewardUnitId = "";
    public static String RewardId = "";
    public static String InterstitialUnitId = "";
    public static String InterstitialId = "";
}
