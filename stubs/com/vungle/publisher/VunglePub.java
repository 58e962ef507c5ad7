// Stand-in for the Vungle ad SDK (com.vungle.publisher): init succeeds at once, a load makes the
// placement playable, and a play shows it (start, then a successful end). Callbacks are posted to
// the main looper and go to the listener set at the time they run.
package com.vungle.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {

	private static final VunglePub instance = new VunglePub();
	private boolean initialized = false;
	private List<String> placements;
	private final Set<String> playable = new HashSet<String>();
	private VungleAdEventListener listener;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Activity activity, String appId, String[] placements, final VungleInitListener initListener) {
		this.placements = Arrays.asList(placements);
		initialized = true;
		post(new Runnable() {
			public void run() {
				initListener.onSuccess();
			}
		});
	}

	public void clearAndSetEventListeners(VungleAdEventListener listener) {
		this.listener = listener;
	}

	public void clearEventListeners() {
		listener = null;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void loadAd(final String placement) {
		final boolean known = initialized && placements.contains(placement);
		if (known) {
			playable.add(placement);
		}
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdAvailabilityUpdate(placement, known);
				}
			}
		});
	}

	public boolean isAdPlayable(String placement) {
		return playable.contains(placement);
	}

	public void playAd(final String placement, Object config) {
		final boolean ready = playable.remove(placement);
		post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (ready) {
					listener.onAdStart(placement);
					listener.onAdEnd(placement, true, false);
				} else {
					listener.onUnableToPlayAd(placement, "No ad ready");
				}
			}
		});
	}

	public void onResume() {
	}

	public void onPause() {
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
