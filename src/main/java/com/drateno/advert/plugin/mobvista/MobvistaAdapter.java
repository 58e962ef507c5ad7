/*
 * Singleton that checks, once, that the manifest declares the reward video and interstitial
 * activities, and starts the Mobvista SDK with an app id and key from the ad configuration. init
 * reads the video ad settings first, falls back to the interstitial settings, and stores the
 * values in the static MobvistaConfig fields. initialized is set only when the SDK is actually
 * started, so a call that finds no credentials can be retried.
 */
package com.drateno.advert.plugin.mobvista;

import android.app.Activity;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.drateno.advert.config.AdConfig;
import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MobvistaAdapter {

    private static MobvistaAdapter instance;

    private boolean validated = false;
    private boolean initialized = false;

    private MobvistaAdapter() {

    }

    public static MobvistaAdapter getInstance() {
        if (instance == null) {
            instance = new MobvistaAdapter();
        }

        return instance;
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList("com.mobvista.msdk.reward.player.MVRewardVideoActivity",
                "com.mobvista.msdk.interstitial.view.MVInterstitialActivity");
        ManifestValidator.validateActivities(activity, activities);

        this.validated = true;
    }

    public void init(Activity activity) {
        if (this.initialized) {
            return;
        }

        MobvistaConfig.APP_ID = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_VideoAd, MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_ID);
        MobvistaConfig.APP_KEY = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_VideoAd, MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_KEY);

        // Falls back only when both values are empty; if the video settings supply just one of
        // them, that partial pair is kept and the interstitial settings are not read.
        if (TextUtils.isEmpty(MobvistaConfig.APP_ID) && TextUtils.isEmpty(MobvistaConfig.APP_KEY)) {
            MobvistaConfig.APP_ID = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_InterstitialAd, MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_ID);
            MobvistaConfig.APP_KEY = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_InterstitialAd, MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_KEY);
        }

        // Same test, so the SDK is started whenever at least one of id or key is non-empty; for
        // example, an id with an empty key still reaches sdk.init.
        if (TextUtils.isEmpty(MobvistaConfig.APP_ID) && TextUtils.isEmpty(MobvistaConfig.APP_KEY)) {
            Logger.e("Mobvista  key未获取到");
        } else {
            Logger.i("Mobvista  appid:  " + MobvistaConfig.APP_ID);
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, String> map = sdk.getMVConfigurationMap(MobvistaConfig.APP_ID, MobvistaConfig.APP_KEY);
            sdk.init(map, activity.getApplication());
            this.initialized = true;
        }
    }
}
