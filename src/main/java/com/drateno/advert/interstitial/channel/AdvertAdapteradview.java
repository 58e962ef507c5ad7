/*
 * Wraps the AdView interstitial SDK as a channel. onCreate reads the SDK key from AdConfig and
 * initialises AdViewInstlManager with it, reload requests an ad, and show displays it. A local
 * isLoaded flag is the only record of readiness: the listener sets it when an ad arrives, and each
 * reload and each show clears it, so one received ad allows at most one show. The reload and show
 * callbacks are kept in fields, and the shared listener routes SDK events to whichever of them was
 * registered last.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.kyview.interfaces.AdViewInstlListener;
import com.kyview.manager.AdViewInstlManager;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.config.AdConfig.AdvertPlatform;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.plugin.kyview.KyviewAdapter;
import com.drateno.config2.Logger;

public class AdvertAdapteradview extends InterstitialAdapter {

    /**
     * True from a received ad until the next show or reload. interstitialAdvertIsLoaded returns
     * it.
     */
    private boolean isLoaded = false;
    /**
     * Empty until onCreate runs. Show and reload both treat an empty key as unusable.
     */
    private String sdk_key = "";
    private boolean calledOnDisplayAd = false;

    private InterstitialShowCallback yodo1Callback;
    private InterstitialReloadCallback callback;

    @Override
    public void validateAdsAdapter(Activity activity) {
        KyviewAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

        sdk_key = AdConfig.getKeyConfigParam(
                AdvertPlatform.Platform_InterstitialAd, "AdView",
                "ad_adview_sdk_key");

        // The manager's init takes an array of keys, and this channel passes its single key.
        String[] sdk_keys = {sdk_key};
        AdViewInstlManager.getInstance(activity).init(
                KyviewAdapter.getInstance().getInitConfig(activity), sdk_keys);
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
        this.yodo1Callback = callback;
        // Example: after reload and onAdRecieved, isLoaded is true and the ad shows. A second call
        // without another reload takes the else branch and reports ADVERT_ERROR_LOADED_FAILED.
        if (isLoaded && !TextUtils.isEmpty(sdk_key)) {
            AdViewInstlManager.getInstance(activity).showAd(activity, sdk_key);
        } else {
            yodo1Callback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
        }

        // Cleared whether or not the show went ahead, so the next show needs a fresh reload first.
        isLoaded = false;
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialReloadCallback callback) {
        this.callback = callback;
        // Cleared before the key check, so with an empty key the adapter keeps reporting not
        // loaded, and the reload fails.
        isLoaded = false;
        if (TextUtils.isEmpty(sdk_key)) {
            Logger.e("AdView  SDKKey  is null");
            callback.onResult(InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FAILED, getAdvertCode());
            return;
        }
        // The result arrives later through adViewListener, which reports it to the stored reload
        // callback.
        AdViewInstlManager.getInstance(activity).requestAd(activity, sdk_key, adViewListener);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "AdView";
    }

    /**
     * Built when the adapter is constructed, so it is already set when reload passes it to
     * requestAd. Load results go to the reload callback and display, click and close events go to
     * the show callback. Each is skipped while its field is null.
     */
    private AdViewInstlListener adViewListener = new AdViewInstlListener() {
        @Override
        public void onAdRecieved(String s) {
            isLoaded = true;
            if (callback != null) {
                callback.onResult(InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FINISH, getAdvertCode());
            }
        }

        // isLoaded stays false, and the reload callback of the most recent reload gets the failure.
        @Override
        public void onAdFailed(String s) {
            if (callback != null) {
                callback.onResult(InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FAILED, getAdvertCode());
            }
        }

        @Override
        public void onAdClick(String s) {
            if (yodo1Callback != null) {
                yodo1Callback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLICK, getAdvertCode());
            }
        }

        @Override
        public void onAdDismiss(String s) {
            if (yodo1Callback != null) {
                yodo1Callback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplay(String s) {
            if (yodo1Callback != null) {
                yodo1Callback.onEvent(InterstitialShowCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }
    };
}
