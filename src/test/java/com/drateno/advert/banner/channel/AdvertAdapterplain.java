/*
 * Banner channel with no network work. showBanner reports a display event at once under the code
 * "Plain", hasLoadBanner always answers true, and every lifecycle, hide, remove and align hook
 * does nothing, so a rotation can always move on to this channel.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerEventListener;

/**
 * A test channel, found by AdapterManager under the code "plain": its banner is always loaded and
 * shows at once.
 */
public class AdvertAdapterplain extends BannerAdapter {

	@Override
	public void showBanner(Activity activity, BannerEventListener listener) {
		// Reports synchronously on the caller's thread, before showBanner returns.
		listener.onEvent(BannerEventListener.ADVERT_EVENT_DISPLAY, getAdvertCode());
	}

	@Override
	public boolean hasLoadBanner() {
		return true;
	}

	@Override
	public String getAdvertCode() {
		// The event code is "Plain", capitalised, while the config names the channel in lower case
		// as "plain".
		return "Plain";
	}

	@Override public void hideBanner(Activity activity) { }
	@Override public void removeBanner(Activity activity) { }
	@Override public void setBannerAlign(Activity activity, int align) { }
	@Override public void validateAdsAdapter(Activity activity) { }
	@Override public void onCreateApplication(Application application) { }
	@Override public void onCreate(Activity activity) { }
	@Override public void onStart(Activity activity) { }
	@Override public void onResume(Activity activity) { }
	@Override public void onPause(Activity activity) { }
	@Override public void onRestart(Activity activity) { }
	@Override public void onStop(Activity activity) { }
	@Override public void onDestroy(Activity activity) { }
	@Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
	@Override public void onNewIntent(Activity activity, Intent intent) { }
}
