// Stand-in for the Vungle ad SDK (com.vungle.publisher): init succeeds at once when the device has a
// network and fails without one, a load with a network makes the placement playable, and a play
// shows it (start, then a successful end). Callbacks are posted to the main looper and go to the
// listener set at the time they run; onResume and onPause are logged (tag Vungle).
package com.vungle.publisher;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {

	private static final VunglePub instance = new VunglePub();
	private boolean initialized = false;
	private Context context;
	private List<String> placements;
	private final Set<String> playable = new HashSet<String>();
	private VungleAdEventListener listener;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Activity activity, String appId, String[] placements, final VungleInitListener initListener) {
		this.placements = Arrays.asList(placements);
		context = activity.getApplicationContext();
		final boolean succeeded = connected();
		initialized = succeeded;
		post(new Runnable() {
			public void run() {
				if (succeeded) {
					initListener.onSuccess();
				} else {
					initListener.onFailure(new IllegalStateException("no network"));
				}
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
		final boolean known = initialized && placements.contains(placement) && connected();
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

	/**
	 * No ad is shown here: start and a successful end are sent one after the other at once, and
	 * config is ignored, while Vungle's playAd opens a full-screen ad and reports its end only
	 * when that ad is closed.
	 */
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

	/**
	 * onResume and onPause only log here, while Vungle's pass the activity lifecycle on to the ad
	 * player.
	 */
	public void onResume() {
		Log.i("Vungle", "onResume");
	}

	public void onPause() {
		Log.i("Vungle", "onPause");
	}

	private boolean connected() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
