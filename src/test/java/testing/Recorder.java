/*
 * Collects the helper's callbacks as plain strings in arrival order. Interstitial, video and
 * banner share the same words, so "shown" does not tell the ad type apart. Video close is the one
 * entry that carries a flag.
 */
package testing;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what AdvertHelper reports to its callers, in order.
 */
public class Recorder implements InterstitialCallback, VideoCallback, BannerCallback {

    public final List<String> events = new ArrayList<String>();

    /**
     * Exact match only: has("failed") is false when the list holds "failed 3".
     */
    public boolean has(String event) {
        return events.contains(event);
    }

    public String last() {
        // Null when nothing has been recorded yet.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Override public void onInterstitialShowSucceeded() { events.add("shown"); }
    @Override public void onInterstitialShowFailed(int errorCode) { events.add("failed " + errorCode); }
    @Override public void onInterstitialClosed() { events.add("closed"); }
    @Override public void onInterstitialClicked() { events.add("clicked"); }
    @Override public void onVideoShow() { events.add("shown"); }
    @Override public void onVideoShowFailed(int errorCode) { events.add("failed " + errorCode); }
    /**
     * Records "closed true" or "closed false", unlike the other close callbacks.
     */
    @Override public void onVideoClosed(boolean finished) { events.add("closed " + finished); }
    @Override public void onVideoClicked() { events.add("clicked"); }
    @Override public void onBannerShow() { events.add("shown"); }
    @Override public void onBannerShowFailed(int errorCode) { events.add("failed " + errorCode); }
    @Override public void onBannerClosed() { events.add("closed"); }
    @Override public void onBannerClicked() { events.add("clicked"); }
}
