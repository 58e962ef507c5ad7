/*
 * Lazily created singleton that drives the Vungle SDK for one video placement and one interstitial
 * placement. init reads the app id and both placement ids from config into VungleConfig, starts
 * the SDK on the UI thread, and on success installs adEventListener. The reload and play methods
 * store the caller's callback or listener in a field before calling the SDK. adEventListener then
 * routes availability, start and end events to the callback that matches the placement id.
 * availablePlacements, filled by availability updates, gates advertIsLoaded, and the lifecycle
 * methods forward resume, pause and destroy once per change.
 */
package com.drateno.advert.plugin.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.config.AdConfig.AdvertPlatform;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;

import java.util.ArrayList;
import java.util.Arrays;

public class VungleAdapter {

	private static VungleAdapter instance;
	/**
	 * Taken from the SDK singleton when this class loads, before any init; every method below uses
	 * this one reference.
	 */
	private static VunglePub vunglePub = VunglePub.getInstance();
	/**
	 * Set by init; onAdEnd posts its close events to the UI thread through it.
	 */
	private Activity activity = null;
	/**
	 * Placement ids passed to the SDK at init. Availability updates for ids not in this list
	 * notify no callback.
	 */
	private ArrayList<String> placementIds = new ArrayList<String>();// 广告位
	/**
	 * Null until the first availability update; after that it holds the listed placements
	 * currently reported available.
	 */
	private ArrayList<String> availablePlacements;// 可用广告
	public boolean isInit = false;
	/**
	 * Only the latest callback of each kind is kept, so a new reload or play call replaces the
	 * previous one and later events go to the most recent caller.
	 */
	private VideoReloadCallback videoCallback;
	private VideoAdvertCallback videoListener;
	private InterstitialReloadCallback interstitialCallback;
	private InterstitialShowCallback interstitialListener;

	private final VungleAdEventListener adEventListener = new VungleAdEventListener() {
		@Override
		public void onAdEnd(@NonNull final String placementId,
				final boolean wasSuccessfulView,
				final boolean wasCallToActionClicked) {
			Logger.d("Vungle,  onAdEnd" + "  wasSuccessfulView : "
					+ wasSuccessfulView + "   wasCallToActionClicked : "
					+ wasCallToActionClicked);
			// A click is reported on the thread that delivered onAdEnd, before the close events
			// are posted.
			if(wasCallToActionClicked){
				if(placementId.equals(VungleConfig.PLACEMENTID) && videoListener != null){
					videoListener.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLICK,VungleConfig.CHANNEL_CODE);
				}
				if(placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialListener != null){
					interstitialListener.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLICK,VungleConfig.CHANNEL_CODE);
				}
			}
			// Close events are posted to the UI thread, so they may arrive after onAdEnd has
			// returned.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (placementId.equals(VungleConfig.PLACEMENTID)){
						// A completed video view sends FINISH before CLOSE; an unfinished view sends
						// only CLOSE.
						if(wasSuccessfulView){
							Logger.d("Vungle,  onAdEnd" + "  关闭");
							if(videoListener !=null){
								videoListener.onEvent(VideoAdvertCallback.ADVERT_EVENT_FINISH,VungleConfig.CHANNEL_CODE);
							}
						}
						if(videoListener !=null){
							videoListener.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLOSE,VungleConfig.CHANNEL_CODE);
						}
					}	
					// If the video and interstitial placement ids are equal, one ad end reports to
					// both listeners.
					if (placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID)){
						if(interstitialListener !=null){
							interstitialListener.onEvent(InterstitialShowCallback.ADVERT_EVENT_CLOSE,VungleConfig.CHANNEL_CODE);
						}
					}
				}
			});
		}

		@Override
		public void onAdStart(@NonNull String placementId) {
			Logger.d("Vungle,  onAdStart ");
			if(placementId.equals(VungleConfig.PLACEMENTID)){
				if(videoListener != null){
					videoListener.onEvent(VideoAdvertCallback.ADVERT_EVENT_DISPLAY,VungleConfig.CHANNEL_CODE);
				}
			}
			if(placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID)){
				if(interstitialListener != null){
					interstitialListener.onEvent(InterstitialShowCallback.ADVERT_EVENT_DISPLAY,VungleConfig.CHANNEL_CODE);
				}
			}
		}

		@Override
		public void onUnableToPlayAd(@NonNull String placementReferenceId,
				String reason) {
			Logger.d("Vungle,  onUnableToPlayAd: " + placementReferenceId
					+ " ,reason: " + reason);
		}

		@Override
		public void onAdAvailabilityUpdate(@NonNull String placementId,
				boolean isAdAvailable) {
			Logger.d("Vungle,  onAdAvailabilityUpdate: " + placementId
					+ " isAdAvailable: " + isAdAvailable);
			// Each update replaces only this placement's entry: it is listed while available.
			if (availablePlacements == null) {
				availablePlacements = new ArrayList<String>();
			}
			availablePlacements.remove(placementId);
			// Before init has listed any placement, an update only removes the id and notifies
			// nobody.
			if(placementIds == null || placementIds.size() ==0)
				return;
			// init never adds the same id twice, so a matching update adds at most one entry.
			for (String id : placementIds) {
				if (placementId.equals(id)) {// 确定是设定的广告。
					if (isAdAvailable) {
						Logger.d("Vungle,  onAdAvailabilityUpdate: " + placementId);
						availablePlacements.add(placementId);
						// The video placement reports to videoCallback (1 available, 2 none), the
						// interstitial one to interstitialCallback (1 loaded, 0 failed).
						if(placementId.equals(VungleConfig.PLACEMENTID) && videoCallback != null){
							videoCallback.onResult(VideoReloadCallback.ADVERT_VIDEO_RELOAD_FINISH, VungleConfig.CHANNEL_CODE);
						}
						if(placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialCallback != null){
							interstitialCallback.onResult(InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FINISH, VungleConfig.CHANNEL_CODE);
						}
					} else {
						if(placementId.equals(VungleConfig.PLACEMENTID) && videoCallback != null){
							videoCallback.onResult(VideoReloadCallback.ADVERT_VIDEO_RELOAD_FAILED, VungleConfig.CHANNEL_CODE);
						}
						if(placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialCallback != null){
							interstitialCallback.onResult(InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FAILED, VungleConfig.CHANNEL_CODE);
						}
					}
				}
			}
		}
	};

	private VungleAdapter() {
	}

	public static VungleAdapter getInstance() {
		if (instance == null) {
			instance = new VungleAdapter();
		}
		return instance;
	}

	/**
	 * Stores the activity on every call, but reads config and starts the SDK only the first time.
	 * isInit is set before the checks, so an empty app id or no placements leaves it true and
	 * later calls do not retry; a failed SDK init clears it, so the next call starts again.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		if(isInit){// 避免多次初始化
			Logger.d("Vungle has Init");
		}else{
			isInit = true;
			VungleConfig.APP_ID = AdConfig
					.getKeyConfigParam(
							AdvertPlatform.Platform_VideoAd,
							VungleConfig.CHANNEL_CODE,
							VungleConfig.KEY_VUNGLE_APP_ID);
			// The app id is looked up under the video platform first and falls back to the
			// interstitial platform when it is empty.
			if(TextUtils.isEmpty(VungleConfig.APP_ID)){
				VungleConfig.APP_ID = AdConfig
						.getKeyConfigParam(
								AdvertPlatform.Platform_InterstitialAd,
								VungleConfig.CHANNEL_CODE,
								VungleConfig.KEY_VUNGLE_APP_ID);
			}
			VungleConfig.PLACEMENTID = AdConfig
					.getKeyConfigParam(
							AdvertPlatform.Platform_VideoAd,
							VungleConfig.CHANNEL_CODE,
							VungleConfig.VUNGLE_PLACEMENTID);
			
			VungleConfig.INTERSTITIAL_PLACEMENTID = AdConfig
					.getKeyConfigParam(
							AdvertPlatform.Platform_InterstitialAd,
							VungleConfig.CHANNEL_CODE,
							VungleConfig.VUNGLE_INTERSTITIAL_PLACEMENTID);
			
			if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
				Logger.i("Vungle  appid  is null");
				return;
			}else{
				if(!TextUtils.isEmpty(VungleConfig.PLACEMENTID)){
					placementIds.add(VungleConfig.PLACEMENTID);
				}
				
				// Equal ids are listed once. Example: video "A" with interstitial "A" gives ["A"];
				// video "A" with interstitial "B" gives ["A", "B"]; an empty video id with
				// interstitial "B" gives ["B"].
				if(!TextUtils.isEmpty(VungleConfig.INTERSTITIAL_PLACEMENTID) && !VungleConfig.PLACEMENTID.equals(VungleConfig.INTERSTITIAL_PLACEMENTID)){
					placementIds.add(VungleConfig.INTERSTITIAL_PLACEMENTID);
				}
				
				final String[] placementIdArray = placementIds.toArray(new String[placementIds
						.size()]);
				// Reached when both placement ids were empty; the SDK is not started.
				if(placementIdArray == null || placementIdArray.length ==0){
					Logger.i("Vungle placementid  is null");
					return;
				}
				
				// Captures this call's argument, so the runnable uses this activity even if a
				// later init call replaces the stored field first.
				final Activity initActivity = activity;
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//初始化
						vunglePub.init(initActivity, VungleConfig.APP_ID, placementIdArray,new VungleInitListener() {
							@Override
							public void onSuccess() {
								Logger.d("Vungle init success");
								//设置监听
								vunglePub.clearAndSetEventListeners(adEventListener);
							}
							
							@Override
							public void onFailure(Throwable throwable) {
								Logger.d("Vugle init onFailure");
								// Clearing the list keeps the next init from adding the same ids a
								// second time.
								placementIds.clear();
								isInit = false;
							}
						});
					}
				});
			}
		}
	}
	
	public boolean adsAdapterValidated = false;
	public void validateAdsAdapter(Activity activity) {
		if (!adsAdapterValidated) {
			// The flag is set before validation, so a check that throws is not retried, unlike the
			// other adapters.
			adsAdapterValidated = true;
			ManifestValidator.validateActivities(activity, Arrays.asList(
					"com.vungle.publisher.VideoFullScreenAdActivity",
					"com.vungle.publisher.MraidFullScreenAdActivity",
					"com.vungle.publisher.FlexViewAdActivity")
				);
		}
	}

	public boolean isOnResume = false;

	public void onResume(Activity activity) {
		// The flag is set before the app id check, so a call made with an empty id is not repeated
		// until the next onPause. onResume and onPause clear each other's flag; onDestroy runs once.
		if (!isOnResume) {
			isOnResume = true;
			isOnPause = false;
			if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
				Logger.i("Vungle  appid  is null");
				return;
			}
			vunglePub.onResume();
		}
	}

	public boolean isOnPause = false;

	public void onPause(Activity activity) {
		// Mirrors onResume: the flag flips even when the app id is empty, and the SDK is then not
		// told.
		if (!isOnPause) {
			isOnPause = true;
			isOnResume = false;
			if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
				return;
			}
			vunglePub.onPause();
		}

	}

	public boolean isOnDestroy = false;

	public void onDestroy(Activity activity) {
		if (!isOnDestroy) {
			// Nothing in this class resets isOnDestroy, so listeners are cleared at most once for
			// this instance.
			isOnDestroy = true;
			if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
				return;
			}
			vunglePub.clearEventListeners();
		}
	}

	/**
	 * 广告是否已经缓存完毕
	 */
	public boolean advertIsLoaded(Activity activity, String placementId) {
		// Returns false while no listed placement is reported available. Otherwise the SDK decides
		// for the given id, which need not be the one reported available.
		if (availablePlacements == null || availablePlacements.size() == 0) {
			Logger.i("Vungle,  暂无可用广告");
			return false;
		}
		if (vunglePub != null && vunglePub.isInitialized()) {
			return vunglePub.isAdPlayable(placementId);
		} else {
			return false;
		}
	}

	public void reloadVideoAdvert(final String placementId, final VideoReloadCallback callback) {
		// The callback is stored even when the SDK is not initialized and no load is requested; it
		// then waits for a later availability update.
		videoCallback = callback;
		Logger.e("Vungle init : " + vunglePub.isInitialized());
		if (vunglePub != null && vunglePub.isInitialized()) {
			vunglePub.loadAd(placementId);
		}
	}
	
	public void playVideoAdvert(String placementId, VideoAdvertCallback listener){
		this.videoListener = listener;
		// Plays with no ad config; the listener set here receives DISPLAY, CLICK, FINISH and CLOSE
		// from adEventListener.
		vunglePub.playAd(placementId, null);
	}
	
	/**
	 * Same flow as reloadVideoAdvert, but it reports to interstitialCallback.
	 */
	public void reloadIntersititalAdvert(final String placementId, final InterstitialReloadCallback callback){
		this.interstitialCallback = callback;
		if (vunglePub != null && vunglePub.isInitialized()) {
			vunglePub.loadAd(placementId);
		}
	}
	
	public void playIntersititalAdvert(String placementId, InterstitialShowCallback listener){
		// Replaces any earlier interstitial listener, which receives DISPLAY, CLICK and CLOSE but
		// never FINISH.
		this.interstitialListener = listener;
		vunglePub.playAd(placementId, null);
	}

}
