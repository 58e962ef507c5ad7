/*
 * Singleton that checks, once, that the app manifest declares the ad activity the Google Mobile
 * Ads library needs, using the shared manifest validator.
 */
package com.drateno.advert.plugin.admob;

import android.app.Activity;

import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class AdmobAdapter {

    private static AdmobAdapter instance;

    private boolean validated = false;

    private AdmobAdapter() {

    }

    public static AdmobAdapter getInstance() {
        if (instance == null) {
            instance = new AdmobAdapter();
        }

        return instance;
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList("com.google.android.gms.ads.AdActivity");
        ManifestValidator.validateActivities(activity, activities);

        // Set only after the check returns, so an exception from the validator leaves it false and
        // the next call checks again.
        this.validated = true;
    }

}
