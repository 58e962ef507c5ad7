/*
 * Connects a video-advert channel to the singleton VungleAdapter, which holds the shared state
 * every method here reaches. The lifecycle hooks forward only create, resume, pause and destroy;
 * the rest are empty. Loading and playing are split: reloadVideoAdvert requests a load for the
 * configured placement, and showVideoAdvert plays only when that placement already reports loaded,
 * otherwise it reports an error.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.advert.plugin.vungle.VungleAdapter;
import com.drateno.advert.plugin.vungle.VungleConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config2.Logger;

public class AdvertAdaptervungle extends VideoAdvertAdapter{

	@Override
	public void onCreateApplication(Application application) {
		
	}


	@Override
	public void onCreate(Activity activity) {
		// The adapter is initialised here, so create must run before the show, reload or loaded
		// checks below use it.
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
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}


	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		
	}


	@Override
	public void validateAdsAdapter(Activity activity) {
		VungleAdapter.getInstance().validateAdsAdapter(activity);
	}


	@Override
	public void showVideoAdvert(final Activity activity, final VideoAdvertCallback callback) {
		Logger.d("Vungle, showVideoAdvert");
		// TextUtils.isEmpty treats null and "" alike. The app id is checked before the placement
		// id, and either failure reports a load error and returns before any UI-thread work.
		if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
			Logger.i("Vungle  appid  is null");
			callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "Vungle  appid  is null", getAdvertCode());
			return;
		}
		if (TextUtils.isEmpty(VungleConfig.PLACEMENTID)) {
			Logger.i("Vungle video placementid is null");
			callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "Vungle  video placementid  is null", getAdvertCode());
			return;
		}
		// The loaded check and playback are posted to the UI thread, so the callback may fire
		// later and on that thread.
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (videoAdvertIsLoaded(activity)) {
					VungleAdapter.getInstance().playVideoAdvert(VungleConfig.PLACEMENTID, callback);
				}else{
					// No load is started here; a placement that is not ready must be loaded first
					// through reloadVideoAdvert.
					callback.onAdError(VideoAdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
				}
			}
		});

	}

	@Override
	public void reloadVideoAdvert(Activity activity,VideoReloadCallback reloadCallback) {
		// With an empty placement id this returns without invoking reloadCallback.
		if (TextUtils.isEmpty(VungleConfig.PLACEMENTID)) {
			Logger.i("Vungle,  reloadVideoAdvert Video PlacementId  is null");
			return;
		}
		Logger.d("Vungle, reloadVideoAdvert");				
		VungleAdapter.getInstance().reloadVideoAdvert(VungleConfig.PLACEMENTID,reloadCallback);		
		
	}

	@Override
	public boolean videoAdvertIsLoaded(Activity activity) {
		return VungleAdapter.getInstance().advertIsLoaded(activity,VungleConfig.PLACEMENTID);
	}

	@Override
	public String getAdvertCode() {
		// Every error reported through the callbacks carries this code.
		return "Vungle";
	}

}
