// Stand-in for the Uniplay ad SDK (com.uniplay.adsdk): after init, a load makes one video ready;
// a play starts, completes and closes it. Callbacks are posted to the main looper.
package com.uniplay.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoAd {
	private static final VideoAd instance = new VideoAd();
	private String adId;
	private VideoAdListener listener;
	private boolean ready = false;

	public static VideoAd getInstance() {
		return instance;
	}

	public void init(Activity activity, String adId, VideoAdListener listener) {
		this.adId = adId;
		this.listener = listener;
	}

	public void loadVideoAd() {
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				ready = true;
				listener.onVideoAdReady();
			}
		});
	}

	public boolean isVideoReady() {
		return ready;
	}

	public void playVideoAd() {
		final boolean shown = ready;
		ready = false;
		post(new Runnable() {
			public void run() {
				if (shown) {
					listener.onVideoAdStart();
					listener.onVideoAdComplete();
					listener.onVideoAdClose();
				} else {
					listener.onVideoAdFailed("no video ready for " + adId);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
