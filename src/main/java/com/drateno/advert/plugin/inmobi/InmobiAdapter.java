/*
 * Singleton that starts the InMobi SDK with an app id read from the ad configuration, and checks
 * once that the manifest declares the activity and services the SDK needs. The id it finds is
 * stored in InmobiConfig.APP_ID, a static field shared across the process. Each method guards
 * itself with its own flag.
 */
package com.drateno.advert.plugin.inmobi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;
import com.drateno.advert.config.AdConfig;
import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class InmobiAdapter {

    private static InmobiAdapter instance;

    private boolean initialized = false;
    private boolean validated = false;

    private InmobiAdapter() {

    }

    public static InmobiAdapter getInstance() {
        if (instance == null) {
            instance = new InmobiAdapter();
        }

        return instance;
    }

    public void init(Context context) {
        if (this.initialized) {
            return;
        }

        // The same key is looked up under the interstitial, then video, then banner configuration,
        // and the first non-empty value wins; an id set only for banners is still found after two
        // empty lookups.
        InmobiConfig.APP_ID = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_InterstitialAd, InmobiConfig.CHANNEL_CODE, InmobiConfig.KEY_INMOBI_APP_ID);
        if (TextUtils.isEmpty(InmobiConfig.APP_ID)) {
            InmobiConfig.APP_ID = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_VideoAd, InmobiConfig.CHANNEL_CODE, InmobiConfig.KEY_INMOBI_APP_ID);
            if (TextUtils.isEmpty(InmobiConfig.APP_ID)) {
                InmobiConfig.APP_ID = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_BannerAd,
                        InmobiConfig.CHANNEL_CODE, InmobiConfig.KEY_INMOBI_APP_ID);
                if (TextUtils.isEmpty(InmobiConfig.APP_ID)) {
                    Logger.e("AdvertCoreInmobi AdConfigInmobi.APP_ID is null");
                    // Returns without setting initialized, so a later call retries the whole
                    // lookup, and InmobiConfig.APP_ID is left holding the last null or empty
                    // result.
                    return;
                }
            }
        }
        InMobiSdk.init(context, InmobiConfig.APP_ID);

        this.initialized = true;
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList("com.inmobi.rendering.InMobiAdActivity");
        ManifestValidator.validateActivities(activity, activities);

        List<String> services = Arrays.asList("com.inmobi.signals.activityrecognition.ActivityRecognitionManager", "com.inmobi.ads.ApkDownloader$ApkDownloadService");
        ManifestValidator.validateServices(activity, services);

        this.validated = true;
    }

}
