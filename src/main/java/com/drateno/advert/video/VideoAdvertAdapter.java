/*
 * Abstract base for rewarded-video channels. It adds show, preload and a loaded check to
 * AdvertAdapter. Show results go to a VideoAdvertCallback, and preload results go to a
 * VideoReloadCallback.
 */
package com.drateno.advert.video;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class VideoAdvertAdapter extends AdvertAdapter {
	/**
	 * 展示视频广告
	 * 
	 */
	abstract public void showVideoAdvert(Activity activity, VideoAdvertCallback adCallback);

	/**
	 * 预加载视频广告
	 * 
	 */
	abstract public void reloadVideoAdvert(Activity activity, VideoReloadCallback reloadCallback);

	/**
	 * 视频广告是否加载
	 * 
	 */
	abstract public boolean videoAdvertIsLoaded(Activity activity);
}
