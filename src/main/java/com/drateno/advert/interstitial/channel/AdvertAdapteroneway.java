/*
 * Connects the Oneway SDK interstitial to the channel contract. onCreate initialises
 * OnewayAdapter, then registers interstitialAdListener with OWInterstitialAd.init. After that, the
 * listener's onAdReady marks the ad loaded and reports to the reload callback stored last. A show
 * checks readiness, calls OWInterstitialAd.show and clears the flag, and the listener forwards
 * display, click and close events to the stored show callback.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.plugin.oneway.OnewayAdapter;

import mobi.oneway.sdk.OWInterstitialAd;
import mobi.oneway.sdk.OWInterstitialAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

/**
 * Interstitial channel on the Oneway SDK. To be ready, the SDK's isReady and the local isLoaded
 * flag must both be true.
 */
public class AdvertAdapteroneway extends InterstitialAdapter {

    /**
     * Raised only by onAdReady and lowered by every show call, whether or not the show went ahead.
     */
    private boolean isLoaded = false;
    private InterstitialShowCallback showCallback;
    private InterstitialReloadCallback callback;

    @Override
    public void validateAdsAdapter(Activity activity) {
        OnewayAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        OnewayAdapter.getInstance().init(activity);
        OWInterstitialAd.init(interstitialAdListener);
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
    public void showIntersititalAdvert(Activity activity, InterstitialShowCallback showCallback) {
        this.showCallback = showCallback;
        // Example: onAdReady has run but an earlier show already used it up. isLoaded is false, so
        // the error branch runs even if isReady still returns true.
        if (OWInterstitialAd.isReady() && isLoaded) {
            OWInterstitialAd.show(activity);
        } else {
            this.showCallback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
        }
        // Cleared after either branch, so one onAdReady allows at most one show.
        isLoaded = false;
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialReloadCallback callback) {
        // Only records the callback and makes no load request. The result arrives whenever the
        // listener's onAdReady next runs.
        this.callback = callback;
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "Oneway";
    }

    /**
     * Built at construction, so it is set before onCreate passes it to OWInterstitialAd.init.
     */
    private OWInterstitialAdListener interstitialAdListener = new OWInterstitialAdListener() {
        @Override
        public void onAdReady() {
            // Set before the reload callback runs, so a show from inside it finds the ad ready.
            isLoaded = true;
            if (callback != null) {
                callback.onResult(InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FINISH, getAdvertCode());
            }
        }

        // An SDK error changes no flag and reaches neither callback.
        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String s) {
        }

        @Override
        public void onAdShow(String s) {

            // Display, click and close go to the latest show callback and are dropped while none
            // has been set.
            if (showCallback != null) {
                showCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }

        @Override
        public void onAdClick(String s) {
            if (showCallback != null) {
                showCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLICK, getAdvertCode());
            }
        }

        @Override
        public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
            if (showCallback != null) {
                showCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        }
    };

}
