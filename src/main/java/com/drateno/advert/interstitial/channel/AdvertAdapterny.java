/*
 * Drives a channel served through CmgameAdapter and the c_2 and b_2 classes. onCreate initialises
 * CmgameAdapter and hands the listener to c_2.adIntervalInit. A show stores the callback, raises
 * showTag and calls c_2.adIntervalShow. The listener turns its calls into show events, and showTag
 * limits each show request to at most one reported error. No readiness is tracked here, and reload
 * has no body.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.cmgame.billing.api.game.main.b_2;
import cn.cmgame.billing.api.game.main.c_2;

import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.plugin.cmgame.CmgameAdapter;
import com.drateno.config2.Logger;

public class AdvertAdapterny extends InterstitialAdapter {

    /**
     * Callback of the latest show request. Every listener method reads it, so events keep going to
     * it until another show replaces it.
     */
    private InterstitialShowCallback intersititalCallback;

    @Override
    public void validateAdsAdapter(Activity activity) {
        CmgameAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        CmgameAdapter.getInstance().init(activity);
        c_2.adIntervalInit(activity, listener);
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
    public void showIntersititalAdvert(Activity activity, final InterstitialShowCallback callback) {

        this.intersititalCallback = callback;
        // Raised before the show call, so a failure reported during that call is still forwarded.
        showTag = true;
        c_2.adIntervalShow(activity, 0);
    }

    // Set while a show request is pending; cleared once its failure has been reported
    private boolean showTag = false;
    private b_2 listener = new b_2() {

        @Override
        public void onAdClosed(String msg) {
            Logger.d("ny  onAdClosed : " + msg);
            // Close and click are forwarded whether or not a show is pending, because showTag does
            // not gate them.
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        }

        @Override
        public void onAdClick(String msg) {
            Logger.d("ny  onAdClick : " + msg);
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLICK, getAdvertCode());
            }
        }

        @Override
        public void onAdFailed(String msg) {
            Logger.i("ny  onAdFailed : " + msg);
            // A failure with no pending show, or a second failure for the same show, is only
            // logged.
            if (showTag) {
                if (intersititalCallback != null) {
                    // Cleared only when a callback is present. With a null callback the request
                    // stays pending, and a later failure can still be reported.
                    showTag = false;
                    intersititalCallback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
                }
            }
        }

        @Override
        public void onAdInitFailed(String msg) {
            Logger.i("ny  onAdInitFailed : " + msg);
        }

        @Override
        public void onAdInitSucessed(String msg) {
            Logger.d("ny  onAdInitSucessed : " + msg);
        }

        @Override
        public void onAdNoAd(String msg) {
            Logger.i("ny  onAdNoAd ： " + msg);
            // Same gate as onAdFailed, but reports ADVERT_ERROR_NO_AD instead of
            // ADVERT_ERROR_LOADED_FAILED, so an empty fill stays distinct from a failed load.
            if (showTag) {
                if (intersititalCallback != null) {
                    showTag = false;
                    intersititalCallback.onAdError(InterstitialShowCallback.ADVERT_ERROR_NO_AD, "未成功预加载", getAdvertCode());
                }
            }
        }

        @Override
        public void onAdPresent(String msg) {
            Logger.d("ny  onAdPresent : " + msg);
            // Display clears showTag, so a failure that arrives after this is only logged.
            showTag = false;
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(InterstitialShowCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }

    };

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Always true, so callers go straight to showIntersititalAdvert and learn of a missing ad
        // from onAdError.
        return true;
    }

    /**
     * Has no body, so the reload callback is never called for this channel.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialReloadCallback callback) {

    }

    @Override
    public String getAdvertCode() {
        return "Ny";
    }

}
