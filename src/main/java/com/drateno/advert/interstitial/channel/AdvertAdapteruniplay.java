/*
 * Wraps the Uniplay SDK's InterstitialAd. onCreate reads the interstitial id from AdConfig into
 * UniplayConfig.INTERSTITIAL_ID. Only when that id is non-empty does it build the InterstitialAd
 * and attach adListener. Readiness is read from the SDK object through isInterstitialAdReady, not
 * from a local flag. Reload only asks that object to load, and show displays the ad when it is
 * ready. The listener forwards display, click and close events to the stored show callback.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.config.AdConfig.AdvertPlatform;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.plugin.uniplay.UniplayAdapter;
import com.drateno.advert.plugin.uniplay.UniplayConfig;
import com.drateno.config2.Logger;

public class AdvertAdapteruniplay extends InterstitialAdapter {

    // 插屏广告
    private InterstitialAd interstitialAd;
    /**
     * Callback from the latest showIntersititalAdvert call. The listener reports events to it.
     */
    private InterstitialShowCallback interstitialCallback;

    @Override
    public void validateAdsAdapter(Activity activity) {
        UniplayAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

        // Stored in a static field of UniplayConfig, and show and reload read the value this call
        // set.
        UniplayConfig.INTERSTITIAL_ID = AdConfig.getKeyConfigParam(
                AdvertPlatform.Platform_InterstitialAd, "Uniplay",
                "ad_uniplay_interstitial_id");

        if (TextUtils.isEmpty(UniplayConfig.INTERSTITIAL_ID)) {
            Logger.e("Uniplay INTERSTITIAL_ID  null");
            // Returning here leaves interstitialAd null, so interstitialAdvertIsLoaded returns
            // false.
            return;
        }

        interstitialAd = new InterstitialAd(activity,
                UniplayConfig.INTERSTITIAL_ID);
        interstitialAd.setInterstitialAdListener(adListener);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showIntersititalAdvert(Activity activity, InterstitialShowCallback callback) {

        this.interstitialCallback = callback;
        Logger.d("drateno advert uniplay,  call showIntersititalAdvert...");
        // Checked first so that a missing id gets its own message instead of the general
        // not-loaded error.
        if (TextUtils.isEmpty(UniplayConfig.INTERSTITIAL_ID)) {
            callback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "Uniplay INTERSTITIAL_ID  null", "Uniplay");
            Logger.e("Uniplay INTERSTITIAL_ID  null");
            return;
        }

        // 展示广告
        if (interstitialAd != null && interstitialAd.isInterstitialAdReady()) {
            interstitialAd.showInterstitialAd(activity);
        } else {
            // Reached when onCreate never built the ad or the SDK says it is not ready, for
            // example on a show before the first load has finished.
            callback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", "Uniplay");
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, final InterstitialReloadCallback callback) {

        // Without an id there is nothing to load, so the call only logs and returns.
        if (TextUtils.isEmpty(UniplayConfig.INTERSTITIAL_ID)) {
            Logger.e("Uniplay INTERSTITIAL_ID  null");
            return;
        }
        if (interstitialAd != null) {
            // Only starts the load. Readiness becomes visible through interstitialAdvertIsLoaded,
            // which asks the SDK object.
            interstitialAd.loadInterstitialAd();
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Null when onCreate skipped creation or has not run yet, and that case counts as not
        // loaded.
        if (interstitialAd != null) {
            return interstitialAd.isInterstitialAdReady();
        }

        return false;
    }

    /**
     * Built at construction, so it is set before onCreate attaches it. The ready and failed
     * callbacks have empty bodies, because readiness is read from the SDK when asked.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialAdShow() {
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_DISPLAY, "Uniplay");
            }
        }

        @Override
        public void onInterstitialAdReady() {
        }

        @Override
        public void onInterstitialAdFailed(String message) {
        }

        @Override
        public void onInterstitialAdClose() {
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLOSE, "Uniplay");
            }
        }

        @Override
        public void onInterstitialAdClick() {
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLICK, "Uniplay");
            }
        }
    };

    @Override
    public String getAdvertCode() {
        return "Uniplay";
    }

}
