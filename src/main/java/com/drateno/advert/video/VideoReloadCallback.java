package com.drateno.advert.video;

/**
 * 广告加载回调
 *
 */
public interface VideoReloadCallback {
	/**
	 * 加载状态回调
	 * */
	public final static int ADVERT_VIDEO_RELOAD = 0;
	public final static int ADVERT_VIDEO_RELOAD_FINISH = 1;
	public final static int ADVERT_VIDEO_RELOAD_FAILED = 2;

	/**
	 * resultCode takes the ADVERT_VIDEO_RELOAD_ codes, and channelName is the channel code.
	 */
	void onResult(int resultCode, String channelName);
	void onReload(int origin, String channelName);
}
