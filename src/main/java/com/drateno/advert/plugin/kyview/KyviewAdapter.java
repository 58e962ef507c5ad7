/*
 * Singleton that checks, once, that the manifest declares the activities and download service the
 * com.kyview ad library needs. It also builds its InitConfiguration lazily on first request.
 */
package com.drateno.advert.plugin.kyview;

import android.app.Activity;

import com.kyview.InitConfiguration;
import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class KyviewAdapter {

    private static KyviewAdapter instance;

    private boolean validated = false;
    /**
     * Built on the first getInitConfig call and kept for the life of the singleton.
     */
    private InitConfiguration initConfig = null;

    private KyviewAdapter() {
    }

    public static KyviewAdapter getInstance() {
        if (instance == null) {
            instance = new KyviewAdapter();
        }

        return instance;
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList("com.kyview.AdviewWebView", "com.kyview.AdActivity", "com.kuaiyou.video.vast.activity.VASTAdActivity");
        ManifestValidator.validateActivities(activity, activities);

        List<String> services = Arrays.asList("com.kyview.DownloadService");
        ManifestValidator.validateServices(activity, services);

        this.validated = true;
    }

    /**
     * Later calls return the configuration cached by the first call and ignore their activity
     * argument; the builder sets update mode EVERYTIME and the default banner close switch.
     */
    public InitConfiguration getInitConfig(Activity activity) {
        if (this.initConfig == null) {
            this.initConfig = new InitConfiguration.Builder(activity)
                    .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                    .setBannerCloseble(InitConfiguration.BannerSwitcher.DEFAULT)
                    .build();
        }
        return this.initConfig;
    }
}
