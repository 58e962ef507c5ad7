/*
 * Routes the Vungle interstitial through the VungleAdapter singleton. It forwards create, resume,
 * pause and destroy, and hands reload, show and readiness checks over with the placement id from
 * VungleConfig. Show checks the app id and placement id on the calling thread. Then, on the UI
 * thread, it checks readiness and either plays the ad, passing the caller's callback to
 * VungleAdapter, or reports ADVERT_ERROR_LOADED_FAILED.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.plugin.vungle.VungleAdapter;
import com.drateno.advert.plugin.vungle.VungleConfig;
import com.drateno.config2.Logger;

public class AdvertAdaptervungle extends InterstitialAdapter {
    @Override
    public String getAdvertCode() {
        return "Vungle";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        VungleAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        VungleAdapter.getInstance().init(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        VungleAdapter.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        VungleAdapter.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        VungleAdapter.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showIntersititalAdvert(final Activity activity, final InterstitialShowCallback callback) {


        Logger.d("Vungle, showVideoAdvert");
        // APP_ID and INTERSTITIAL_PLACEMENTID are static fields of VungleConfig that this class
        // only reads. Each missing one fails at once with its own message, before any UI-thread
        // work is queued.
        if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
            Logger.i("Vungle  appid  is null");
            callback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "Vungle  appid  is null", getAdvertCode());
            return;
        }
        if (TextUtils.isEmpty(VungleConfig.INTERSTITIAL_PLACEMENTID)) {
            Logger.i("Vungle intertitial placementid is null");
            callback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "Vungle  intertitial placementid  is null", getAdvertCode());
            return;
        }

        // Readiness is checked inside the posted Runnable, so it reflects the state when the UI
        // thread runs it, not when show was called.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (interstitialAdvertIsLoaded(activity)) {
                    // The caller's show callback is handed to VungleAdapter, and this class keeps
                    // no copy of it.
                    VungleAdapter.getInstance().playIntersititalAdvert(
                            VungleConfig.INTERSTITIAL_PLACEMENTID, callback);
                } else {
                    callback.onAdError(InterstitialShowCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
                }
            }
        });

    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialReloadCallback callback) {

        // Without a placement id the reload logs and returns, and the callback is not passed
        // anywhere.
        if (TextUtils.isEmpty(VungleConfig.INTERSTITIAL_PLACEMENTID)) {
            Logger.i("Vungle,  reloadInterstitialAdvert Interstitial PlacementId  is null");
            return;
        }

        Logger.d("Vungle, reloadInterstitialAdvert");
        VungleAdapter.getInstance().reloadIntersititalAdvert(VungleConfig.INTERSTITIAL_PLACEMENTID, callback);

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Readiness is whatever VungleAdapter reports for the interstitial placement, and no local
        // state is kept.
        return VungleAdapter.getInstance().advertIsLoaded(activity, VungleConfig.INTERSTITIAL_PLACEMENTID);
    }

}
