/*
 * Singleton that checks, once, that the manifest declares the activities, service and file content
 * provider the ksc ad library needs, then sets a flag so repeat calls return at once.
 */
package com.drateno.advert.plugin.jinshanyun;

import android.app.Activity;

import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class JinshanyunAdapter {

    private static JinshanyunAdapter instance;

    private boolean validated = false;

    /**
     * Creates the shared instance lazily on first call and returns that same one afterwards.
     */
    public static JinshanyunAdapter getInstance() {
        if (instance == null) {
            instance = new JinshanyunAdapter();
        }

        return instance;
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList("com.ksc.ad.sdk.ui.AdProxyActivity",
                "com.ksc.ad.sdk.ui.AdPermissionProxyActivity");
        ManifestValidator.validateActivities(activity, activities);

        List<String> services = Arrays.asList("com.ksc.ad.sdk.service.AdProxyService");
        ManifestValidator.validateServices(activity, services);

        List<String> providers = Arrays.asList("com.ksc.ad.sdk.util.KsyunFileProvider");
        ManifestValidator.validateContentProviders(activity, providers);

        this.validated = true;
    }

}
