/*
 * A video channel whose show reports a display and then a close straight away, on the caller's
 * thread. It never sends a completion event in between. It always claims to be loaded. Every
 * reload, validation and lifecycle call appends a fixed name to one static list, so a test can
 * check which calls reached the channel and in what order.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A test channel, found by AdapterManager under the code "skip": its viewer closes every video
 * before the end. It records the calls it gets from AdvertHelper.
 */
public class AdvertAdapterskip extends VideoAdvertAdapter {

	/**
	 * Static, so the list is shared by every instance and keeps its entries across tests unless a
	 * test clears it.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Override
	public void showVideoAdvert(Activity activity, VideoAdvertCallback callback) {
		// Both events are sent synchronously, before showVideoAdvert returns, and no completion
		// event comes between display and close.
		callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
		callback.onEvent(VideoAdvertCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
	}

	@Override
	public void reloadVideoAdvert(Activity activity, VideoReloadCallback callback) {
		// Only records the call; the callback is never invoked, so a caller waiting for a reload
		// answer gets none.
		calls.add("reload");
	}

	@Override
	public boolean videoAdvertIsLoaded(Activity activity) {
		// Always true, so the channel is offered as ready without any reload.
		return true;
	}

	@Override
	public String getAdvertCode() {
		// The channel name passed with every event, so recorders see "Skip" rather than the class
		// name.
		return "Skip";
	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		calls.add("validate");
	}

	@Override public void onCreateApplication(Application application) { calls.add("createApplication"); }
	@Override public void onCreate(Activity activity) { calls.add("create"); }
	@Override public void onStart(Activity activity) { calls.add("start"); }
	@Override public void onResume(Activity activity) { calls.add("resume"); }
	@Override public void onPause(Activity activity) { calls.add("pause"); }
	@Override public void onRestart(Activity activity) { calls.add("restart"); }
	@Override public void onStop(Activity activity) { calls.add("stop"); }
	@Override public void onDestroy(Activity activity) { calls.add("destroy"); }
	@Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { calls.add("result"); }
	@Override public void onNewIntent(Activity activity, Intent intent) { calls.add("intent"); }
}
