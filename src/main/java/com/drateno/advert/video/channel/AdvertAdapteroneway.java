/*
 * Oneway rewarded-video channel. onCreate initialises the shared OnewayAdapter and registers
 * rewardedAdListener with OWRewardedAd. The listener sets isLoaded when an ad becomes ready and
 * reports this to the stored reloadCallback. showVideoAdvert plays the ad only when both isLoaded
 * and the SDK agree that it is ready, and then clears isLoaded. After that, display and close
 * events reach the adCallback stored by the latest show call. reloadVideoAdvert only records the
 * callback, so readiness comes from the SDK through onAdReady.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.advert.plugin.oneway.OnewayAdapter;
import com.drateno.advert.plugin.oneway.OnewayConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config2.Logger;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

public class AdvertAdapteroneway extends VideoAdvertAdapter {

    /**
     * Set true by onAdReady and cleared by every showVideoAdvert call, whether the ad played or
     * not. A second show therefore needs a new onAdReady first.
     */
    private boolean isLoaded;
    private VideoAdvertCallback adCallback;
    private VideoReloadCallback reloadCallback;

    @Override
    public void showVideoAdvert(Activity activity, VideoAdvertCallback adCallback) {
        // Stored before any check, so listener events after an error still go to this caller.
        this.adCallback = adCallback;

        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(OnewayConfig.PUBLISH_ID)) {
            Logger.e("AdvertAdapterOneway, video PUBLISH_ID is null");
            adCallback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未获取到PUBLISH_ID", getAdvertCode());
            return;
        }
        // Both flags must hold. A stale isLoaded alone is not enough if OWRewardedAd reports that
        // it is not ready.
        if (isLoaded && OWRewardedAd.isReady()) {
            OWRewardedAd.show(activity);
        } else {
            adCallback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
        }
        isLoaded = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoReloadCallback reloadCallback) {
        // Starts no load; onAdReady later reports ADVERT_VIDEO_RELOAD_FINISH to this callback.
        this.reloadCallback = reloadCallback;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "Oneway";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        OnewayAdapter.getInstance().validateAdsAdapter(activity);
    }

    /**
     * Callbacks run only for the latest stored adCallback and reloadCallback; the null checks
     * cover events that arrive before any show or reload call.
     */
    private OWRewardedAdListener rewardedAdListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() {
            isLoaded = true;
            Logger.d("AdvertAdapterOnyway.onAdReady");
            if (reloadCallback != null) {
                reloadCallback.onResult(VideoReloadCallback.ADVERT_VIDEO_RELOAD_FINISH, getAdvertCode());
            }
        }

        @Override
        public void onAdShow(String s) {
            Logger.d("AdvertAdapterOnyway.onAdShow");
            if(adCallback != null) {
                adCallback.onEvent(VideoAdvertCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }

        @Override
        public void onAdClick(String s) {

        }

        @Override
        public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
            Logger.d("AdvertAdapterOnyway.onAdFinish : " + s);
            if (adCallback != null) {
                adCallback.onEvent(VideoAdvertCallback.ADVERT_EVENT_FINISH, getAdvertCode());
                adCallback.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        }

        // Only logged; no error reaches adCallback or reloadCallback.
        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String s) {
            Logger.i("AdvertAdapterOnyway.onSdkError : " + s);
        }
    };

    @Override
    public void onCreate(Activity activity) {
        // The adapter is initialised before the listener is registered.
        OnewayAdapter.getInstance().init(activity);
        OWRewardedAd.init(rewardedAdListener);
    }

    @Override
    public void onCreateApplication(Application application) {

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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
