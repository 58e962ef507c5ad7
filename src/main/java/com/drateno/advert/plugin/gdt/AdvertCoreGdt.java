/*
 * Singleton that checks, once, that the manifest declares the ad activity and download service the
 * com.qq.e ad library needs, then records that so later calls return without checking.
 */
package com.drateno.advert.plugin.gdt;

import android.app.Activity;

import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class AdvertCoreGdt {

    private static AdvertCoreGdt instance;

    private boolean validated = false;

    private AdvertCoreGdt() {
    }

    public static AdvertCoreGdt getInstance() {
        if (instance == null) {
            instance = new AdvertCoreGdt();
        }

        return instance;
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList("com.qq.e.ads.ADActivity");
        ManifestValidator.validateActivities(activity, activities);

        List<String> services = Arrays.asList("com.qq.e.comm.DownloadService");
        ManifestValidator.validateServices(activity, services);

        // Only reached after both checks return, so a validator that throws leaves the flag false.
        this.validated = true;
    }
}
