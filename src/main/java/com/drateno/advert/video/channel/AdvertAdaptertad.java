/*
 * TAD rewarded-video channel, built on the ADSDK singleton. onCreate reads the app id and slot id
 * from AdConfig into TadConfig, then initialises the SDK with listener. Every entry point skips
 * SDK work only when both ids are empty. Show and the loaded check ask the SDK for its ad status
 * and treat the value 2 as playable. The listener turns SDK events into DISPLAY, FINISH and CLOSE
 * for the latest show callback, and into RELOAD_FINISH for the latest reload callback. isSuccess
 * links a finished video to a later landing-page close.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.afk.client.ads.ADSDK;
import com.afk.client.ads.AdEventListener;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.plugin.tad.TadAdapter;
import com.drateno.advert.plugin.tad.TadConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class AdvertAdaptertad extends VideoAdvertAdapter {
	/**
	 * Updated by onVideoCached, onNetRequestError and showVideoAdvert; show and the loaded check
	 * read the SDK status instead.
	 */
	private boolean isLoaded = false;
	/**
	 * Set by onVideoCompletion, and cleared by a new show, onVideoClose, onVideoError and
	 * onLandingPageClose. Only while it is true does a landing-page close emit CLOSE.
	 */
	private boolean isSuccess = false;

	
	@Override
	public void showVideoAdvert(Activity activity, VideoAdvertCallback callback) {
		this.callback = callback;
		isSuccess = false;
		// The skip happens only when both ids are empty: with appId "" and adSlotId set, the code
		// goes on to the SDK.
		if (TextUtils.isEmpty(TadConfig.appId) && TextUtils.isEmpty(TadConfig.adSlotId)) {
			Logger.i("TAD appid is null");
			callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
			return;
		}
		// Status 2 is the only value taken as ready; any other value reports ADVERT_ERROR_COMMON
		// with no show.
		if(ADSDK.getInstance().getAdStatus(activity) == 2) {
			ADSDK.getInstance().showAdVideo(activity);
		} else {
			callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_COMMON, "未成功预加载", getAdvertCode());
		}
		isLoaded = false;
	}

	@Override
	public void reloadVideoAdvert(Activity activity, VideoReloadCallback reloadCallback) {
		// The callback is stored even when the ids are missing. It then gets no result, because
		// load is never called.
		this.reloadCallback = reloadCallback;
		if (TextUtils.isEmpty(TadConfig.appId) && TextUtils.isEmpty(TadConfig.adSlotId)) {
			Logger.i("TAD appid is null");
			return;
		}
		ADSDK.getInstance().load(activity);
	}

	@Override
	public boolean videoAdvertIsLoaded(Activity activity) {
		return ADSDK.getInstance().getAdStatus(activity) == 2;
	}

	@Override
	public String getAdvertCode() {
		return "TAD";
	}

	@Override
	public void onCreateApplication(Application application) {
		TadAdapter.getInstance().init(application);
	}

	@Override
	public void onCreate(Activity activity) {
		// Fills the static TadConfig fields that every other method checks, so onCreate must run
		// before show, reload or the lifecycle forwarding does SDK work.
		TadConfig.appId = AdConfig
				.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_VideoAd, "TAD", "ad_tad_appid");
		TadConfig.adSlotId = AdConfig
				.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_VideoAd, "TAD", "ad_tad_adslotid");

		if (TextUtils.isEmpty(TadConfig.appId) && TextUtils.isEmpty(TadConfig.adSlotId)) {
			Logger.i("TAD appid is null");
			return;
		}

		// Debug mode and logging are set before init, on the same singleton.
		ADSDK.getInstance().setDebug(false).setLogSwitch(true);
		ADSDK.getInstance().init(activity, TadConfig.appId, TadConfig.adSlotId, listener);
	}
	
	/**
	 * Checks that the SDK's two activities and its download service appear in the host manifest.
	 * Unlike the other channels, it does not delegate to an adapter singleton.
	 */
	@Override
	public void validateAdsAdapter(Activity activity) {
		// 1.声明SDK的所有的Activity

		List<String> list = Arrays.asList(
				"com.afk.client.ads.AdActivity",
				"com.afk.permission.RequestPermissionActivity"
				);
		// 2.声明SDK的所有的Service
	
		List<String> services = Arrays.asList(
				"com.afk.client.ads.DownloadService"
				);
		
		ManifestValidator.validateActivities(activity, list);
		ManifestValidator.validateServices(activity, services);
		
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		if (TextUtils.isEmpty(TadConfig.appId) && TextUtils.isEmpty(TadConfig.adSlotId)) {
			Logger.d("TAD appid is null");
			return;
		}
		// Lifecycle calls reach ADSDK only when at least one id is set, matching the condition
		// used by init.
		ADSDK.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (TextUtils.isEmpty(TadConfig.appId) && TextUtils.isEmpty(TadConfig.adSlotId)) {
			Logger.d("TAD appid is null");
			return;
		}
		ADSDK.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		if (TextUtils.isEmpty(TadConfig.appId) && TextUtils.isEmpty(TadConfig.adSlotId)) {
			Logger.d("TAD appid is null");
			return;
		}
		// The SDK is released on destroy under the same id condition as init.
		ADSDK.getInstance().release(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	private AdEventListener listener = new AdEventListener() {

		@Override
		public void onVideoCompletion(boolean isComplete) {
			Logger.d("tad,播放完成");
			if (!isComplete) {
				isSuccess = true;
				Logger.d("tad,奖励已发放");
			}
			if (callback != null)
				callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_FINISH, getAdvertCode());
		}

		@Override
		public void onDownloadStart() {
		}

		@Override
		public void onLandingPageClose(boolean isComplete) {
			Logger.d("tad,落地页关闭");
			// A landing-page close without a prior onVideoCompletion that set isSuccess emits
			// nothing. The flag is then reset either way.
			if (isSuccess) {
				if (callback != null)
					callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
			}
			isSuccess = false;
		}

		@Override
		public void onAdExist(boolean isAdExist, long cachedTime) {
		}

		@Override
		public void onVideoCached(boolean isSuccess) {
			// A failed cache also clears isLoaded. Only a success reports RELOAD_FINISH.
			isLoaded = isSuccess;
			if(isSuccess){
				Logger.d("tad,已缓存广告视频");
				if(reloadCallback != null){
					reloadCallback.onResult(VideoReloadCallback.ADVERT_VIDEO_RELOAD_FINISH, getAdvertCode());
				}
			}
		}

		@Override
		public void onVideoStart() {
			Logger.d("tad,开始播放");
			if (callback != null)
				callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
		}

		@Override
		public void onVideoClose(int i) {
			// i is in milliseconds, and integer division truncates: 2500 is logged as 2 seconds.
			Logger.d("tad,关闭广告视频，当前进度[" + (i / 1000) + "]秒");
			// i为视频播放进度，单位毫秒，若需显示为秒，除数请用1000
			isSuccess = false;
			if (callback != null)
				callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
		}

		@Override
		public void onVideoError(String msg) {
			Logger.i("tad,视频播放错误，错误信息[" + msg + "]");
			// No error reaches the show callback; only isSuccess is reset.
			isSuccess = false;
		}

		@Override
		public void onNetRequestError(String msg) {
			isLoaded = false;
			Logger.d("网络请求错误，错误信息[" + msg + "]");
		}
	};

	/**
	 * Declared after the listener but assigned by showVideoAdvert; the listener reads it when
	 * events fire.
	 */
	private VideoAdvertCallback callback;
	private VideoReloadCallback reloadCallback;
}
