// Stand-in for the AdView (Kuaiyou) ad SDK (com.kyview.manager): a request for a key given to init
// makes one interstitial ready (other keys fail); a show displays and dismisses it. Callbacks are
// posted to the main looper.
package com.kyview.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewInstlListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdViewInstlManager {
	private static final AdViewInstlManager instance = new AdViewInstlManager();
	private List<String> keys = Arrays.asList();
	private final Map<String, AdViewInstlListener> listeners = new HashMap<String, AdViewInstlListener>();
	private final Set<String> ready = new HashSet<String>();

	public static AdViewInstlManager getInstance(Activity activity) {
		return instance;
	}

	public void init(InitConfiguration config, String[] keys) {
		this.keys = Arrays.asList(keys);
	}

	public void requestAd(Activity activity, final String key, final AdViewInstlListener listener) {
		listeners.put(key, listener);
		final boolean known = keys.contains(key);
		post(new Runnable() {
			public void run() {
				if (known) {
					ready.add(key);
					listener.onAdRecieved(key);
				} else {
					listener.onAdFailed(key);
				}
			}
		});
	}

	public void showAd(Activity activity, final String key) {
		final AdViewInstlListener listener = listeners.get(key);
		final boolean shown = ready.remove(key);
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				if (shown) {
					listener.onAdDisplay(key);
					listener.onAdDismiss(key);
				} else {
					listener.onAdFailed(key);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
