/*
 * A single list implements every channel callback interface, so any adapter can report into the
 * same transcript. Each callback appends one "kind code channel" string. ArrayList's toString
 * ("[a, b]") is what tests compare. config() lets a test set the parameters the adapters read.
 */
package testing;

import com.drateno.advert.banner.BannerEventListener;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config.OnlineConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Records what an ad channel reports to its caller, e.g. "event 4 Vungle"; sets the ad config. */
public class ChannelRecorder extends ArrayList<String> implements InterstitialShowCallback,
		InterstitialReloadCallback, VideoAdvertCallback, VideoReloadCallback, BannerEventListener {

	/**
	 * Replaces the whole parameter object, so earlier settings are gone.
	 */
	public static void config(String json) throws JSONException {
		OnlineConfig.getInstance().object = new JSONObject(json);
	}

	public void onEvent(int code, String channel) {
		add("event " + code + " " + channel);
	}

	public void onAdError(int code, String message, String channel) {
		// The message is dropped, so transcripts depend only on the code and the channel.
		add("error " + code + " " + channel);
	}

	public void onResult(int state, String channel) {
		add("result " + state + " " + channel);
	}

	public void onReload(int origin, String channel) {
		add("reload " + origin + " " + channel);
	}
}
