/*
 * The adapter's state is the banner view, an isLoaded flag set only by the load listener, the
 * gravity to use and the listener last given to showBanner. InMobi callbacks are passed on to that
 * listener with this channel's code. onCreate is the only place a banner is made and loaded, so
 * showBanner reports an error instead of showing until that load has succeeded. All other
 * lifecycle events are ignored.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerEventListener;
import com.drateno.advert.config.AdConfig;
import com.drateno.advert.config.AdConfig.AdvertPlatform;
import com.drateno.advert.plugin.inmobi.InmobiAdapter;
import com.drateno.advert.plugin.inmobi.InmobiConfig;
import com.drateno.config2.Logger;
import com.inmobi.ads.InMobiBanner;

/**
 * Banner channel on InMobi. The banner is loaded once in onCreate, laid over the activity's
 * content when shown and taken off it when hidden; removing it also drops the loaded ad.
 */
public class AdvertAdapterinmobi extends BannerAdapter {

	private InMobiBanner banner;
	private boolean isLoaded = false;
	/**
	 * Bottom centre by default; setBannerAlign replaces it, and the value is used when the banner
	 * is next added to the content view.
	 */
	private int align = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	/**
	 * Kept from the last showBanner call so that the InMobi callbacks, which arrive later, can
	 * report to it; null until the first show.
	 */
	private BannerEventListener listener;

	@Override
	public void onCreate(Activity activity) {
		InmobiAdapter.getInstance().init(activity);
		// Stores the placement id in the shared InmobiConfig field, read from the
		// Platform_BannerAd config under the inmobi channel code; a missing entry gives an empty
		// string.
		InmobiConfig.PLACEMENT_ID = AdConfig.getKeyConfigParam(AdvertPlatform.Platform_BannerAd,
				InmobiConfig.CHANNEL_CODE, InmobiConfig.KEY_INMOBI_PLACEMENT_ID);
		if (TextUtils.isEmpty(InmobiConfig.PLACEMENT_ID)) {
			Logger.e("Inmobi banner PLACEMENT_ID is null");
			// Without a placement id no banner is made or loaded, so isLoaded stays false and
			// every showBanner reports an error.
			return;
		}
		// Long.parseLong throws NumberFormatException when the configured id is not a whole
		// number.
		banner = new InMobiBanner(activity, Long.parseLong(InmobiConfig.PLACEMENT_ID));
		banner.setListener(bannerListener);
		banner.load();
	}

	@Override
	public void showBanner(Activity activity, BannerEventListener listener) {
		this.listener = listener;
		if (!isLoaded) {
			// Error code 0 goes to the listener with a fixed message, and nothing is shown while
			// the ad is not loaded.
			listener.onAdError(0, "未成功预加载", getAdvertCode());
			return;
		}
		// A banner that is already attached is left in place, so repeated shows don't add it
		// twice; addView would throw for a view that already has a parent.
		if (banner.getParent() == null) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// Full width and wrapped height, placed by the align gravity inside the FrameLayout
			// that holds the activity's content.
			content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, align));
		}
	}

	@Override
	public boolean hasLoadBanner() {
		return isLoaded;
	}

	@Override
	public void hideBanner(Activity activity) {
		// Does nothing when no banner exists or it is not attached.
		if (banner != null && banner.getParent() != null) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
	}

	@Override
	public void removeBanner(Activity activity) {
		// Afterwards showBanner reports errors until onCreate runs again, since onCreate is the
		// only place a banner is made.
		hideBanner(activity);
		banner = null;
		isLoaded = false;
	}

	@Override
	public void setBannerAlign(Activity activity, int align) {
		this.align = align;
		// Only an attached banner has FrameLayout params; otherwise the new gravity waits in align
		// for the next show.
		if (banner != null && banner.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity = align;
			banner.requestLayout();
		}
	}

	private InMobiBanner.BannerAdListener bannerListener = new InMobiBanner.BannerAdListener() {
		@Override
		public void onAdLoadSucceeded(InMobiBanner ad) {
			// The only place isLoaded becomes true; a failed load leaves it false and is only
			// logged.
			isLoaded = true;
		}

		@Override
		public void onAdLoadFailed(InMobiBanner ad, String reason) {
			Logger.i("Inmobi banner load failed: " + reason);
		}

		@Override
		public void onAdDisplayed(InMobiBanner ad) {
			// listener is null before the first showBanner, so events that come earlier are
			// dropped.
			if (listener != null) {
				listener.onEvent(BannerEventListener.ADVERT_EVENT_DISPLAY, getAdvertCode());
			}
		}

		@Override
		public void onAdClicked(InMobiBanner ad) {
			if (listener != null) {
				listener.onEvent(BannerEventListener.ADVERT_EVENT_CLICK, getAdvertCode());
			}
		}

		@Override
		public void onAdDismissed(InMobiBanner ad) {
			if (listener != null) {
				listener.onEvent(BannerEventListener.ADVERT_EVENT_CLOSE, getAdvertCode());
			}
		}
	};

	@Override
	public void validateAdsAdapter(Activity activity) {
		InmobiAdapter.getInstance().validateAdsAdapter(activity);
	}

	@Override
	public String getAdvertCode() {
		return InmobiConfig.CHANNEL_CODE;
	}

	@Override
	public void onCreateApplication(Application application) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}
}
