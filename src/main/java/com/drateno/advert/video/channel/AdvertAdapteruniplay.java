/*
 * Uniplay rewarded-video channel on the VideoAd singleton. onCreate reads the video id from
 * AdConfig into UniplayConfig.VIDEO_ID and, when the id is present, initialises VideoAd with
 * videoAdListener. Show, reload and the lifecycle all depend on that id. Readiness is read
 * directly from VideoAd, not tracked locally. The listener forwards start, complete and close as
 * DISPLAY, FINISH and CLOSE to the callback stored by the latest show. Ready and failure events
 * are only logged.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.plugin.uniplay.UniplayAdapter;
import com.drateno.advert.plugin.uniplay.UniplayConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config2.Logger;

public class AdvertAdapteruniplay extends VideoAdvertAdapter {

	@Override
	public void showVideoAdvert(Activity activity, VideoAdvertCallback callback) {
		Logger.d("Uniplay,   showVideoAdvert...");
		// Stored before the id check, so listener events still reach this caller after an error.
		this.callback = callback;
		// An empty id means onCreate skipped init, so VideoAd is never queried.
		if (TextUtils.isEmpty(UniplayConfig.VIDEO_ID)) {
			// The channel name is passed as a literal equal to getAdvertCode.
			callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", "Uniplay");
			Logger.i("Uniplay VideoId  null");
			return;
		}
		if (VideoAd.getInstance().isVideoReady()) {
			VideoAd.getInstance().playVideoAd();
		} else {
			callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", "Uniplay");
		}
	}

	@Override
	public void reloadVideoAdvert(Activity activity, VideoReloadCallback reloadCallback) {
		// reloadCallback is not stored and never receives a result; readiness shows only through
		// videoAdvertIsLoaded.
		Logger.d("Uniplay,   reloadVideoAdvert...");
		if (TextUtils.isEmpty(UniplayConfig.VIDEO_ID)) {
			Logger.i("Uniplay VideoId  null");
			return;
		}
		VideoAd.getInstance().loadVideoAd();
	}

	@Override
	public boolean videoAdvertIsLoaded(Activity activity) {
		// Queries the SDK even when VIDEO_ID is empty and init was skipped.
		return VideoAd.getInstance().isVideoReady();
	}

	@Override
	public String getAdvertCode() {
		return "Uniplay";
	}

	@Override
	public void onCreateApplication(Application application) {

	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		UniplayAdapter.getInstance().validateAdsAdapter(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		UniplayConfig.VIDEO_ID = AdConfig.getKeyConfigParam(AdConfig.AdvertPlatform.Platform_VideoAd,
				"Uniplay", "ad_uniplay_video_id");
		if (TextUtils.isEmpty(UniplayConfig.VIDEO_ID)) {
			Logger.i("Uniplay VideoId  null");
			return;
		}
		// Init runs only with a non-empty id. It wires videoAdListener, which is the only source
		// of show events.
		VideoAd.getInstance().init(activity, UniplayConfig.VIDEO_ID, videoAdListener);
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

	private VideoAdListener videoAdListener = new VideoAdListener() {

		@Override
		public void onVideoAdStart() {
			if (callback != null)
				callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
		}

		@Override
		public void onVideoAdReady() {
			Logger.d("Uniplay  onVideoAdReady");
		}

		@Override
		public void onVideoAdProgress(int i, int j) {
		}

		@Override
		public void onVideoAdFailed(String message) {
			Logger.i("Uniplay,   onVideoAdFailed. : " + message);
		}

		@Override
		public void onVideoAdComplete() {
			if (callback != null)
				callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_FINISH, getAdvertCode());
		}

		@Override
		public void onVideoAdClose() {
			if (callback != null)
				callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
		}
	};

	/**
	 * Only showVideoAdvert sets this field, so events that arrive before any show are dropped by
	 * the null checks.
	 */
	private VideoAdvertCallback callback;
}
