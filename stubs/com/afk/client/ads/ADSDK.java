// Stand-in for the TAD video ad SDK (com.afk.client.ads): after init, a load caches one video
// (status 2); a show starts, completes and closes it. Callbacks are posted to the main looper.
package com.afk.client.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ADSDK {
	private static final int STATUS_NONE = 0;
	private static final int STATUS_READY = 2;
	private static final int VIDEO_LENGTH_MS = 15000;
	private static final ADSDK instance = new ADSDK();
	private AdEventListener listener;
	private boolean ready = false;

	public static ADSDK getInstance() {
		return instance;
	}

	public ADSDK setDebug(boolean debug) {
		return this;
	}

	public void setLogSwitch(boolean on) {
	}

	public void init(Activity activity, String appId, String slotId, AdEventListener listener) {
		this.listener = listener;
	}

	public void load(Activity activity) {
		final AdEventListener l = listener;
		if (l == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				ready = true;
				l.onVideoCached(true);
			}
		});
	}

	public int getAdStatus(Activity activity) {
		return ready ? STATUS_READY : STATUS_NONE;
	}

	public void showAdVideo(Activity activity) {
		final boolean shown = ready;
		ready = false;
		final AdEventListener l = listener;
		if (l == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				if (shown) {
					l.onVideoStart();
					l.onVideoCompletion(true);
					l.onVideoClose(VIDEO_LENGTH_MS);
				} else {
					l.onVideoError("no video cached");
				}
			}
		});
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void release(Activity activity) {
		listener = null;
		ready = false;
	}

	private void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
