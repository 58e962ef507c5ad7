/*
 * Starts the SDK with the app key mk_demo on a fresh MainActivity before each test. It waits until
 * the fetched config has loaded the channels, then drives AdvertHelper's interstitial, video and
 * banner calls. A Recorder listener collects the events in order. Loop moves the main looper and
 * its clock, so timed steps such as the banner cycle run without real waiting.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.advert.adapter.AdapterManager;
import com.drateno.advert.adapter.AdapterManager.AdvertType;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.unity.UnityYodo1SDK;
import com.drateno.config.OnlineConfig;
import com.inmobi.ads.InMobiBanner;
import com.leadjoy.mk.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Loop;
import testing.Recorder;
import testing.Singletons;
import testing.StubServer;

/**
 * The ad jobs end to end: the config of app key mk_demo from the stub server, the real channels on
 * the ad-network stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertHelperTest {

	private MainActivity activity;
	private AdvertHelper helper;
	private final Recorder recorder = new Recorder();

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Before
	public void initSdk() {
		Singletons.reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		UnityYodo1SDK.initSDK(activity, "mk_demo");
		helper = AdvertHelper.getInstance();
		// Ready means four video channels, a loaded video and a loaded inmobi banner. The tests
		// below rely on all three.
		Loop.until(() -> AdapterManager.getInstance().getAdapters(AdvertType.Video).size() == 4
				&& helper.videoAdIsLoaded(activity) && helper.bannerIsIsLoaded("inmobi"));
	}

	@Test
	public void initSdkFetchesConfigAndLoadsChannels() {
		assertTrue(OnlineConfig.getInstance().hasData());
		// The five interstitial channels the mk_demo config names, in the order the adapter map
		// returns them.
		assertEquals("[vungle, oneway, uniplay, adview, ny]",
				AdapterManager.getInstance().getAdapters(AdvertType.Interstitial).keySet().toString());
		assertTrue(helper.interstitialAdIsLoaded(activity));
	}

	@Test
	public void interstitialShowsAndTheIntervalRefusesTheNext() {
		assertTrue(helper.showInterstitialAd(activity, recorder));
		Loop.until(() -> recorder.has("closed"));
		assertEquals("[shown, closed]", recorder.events.toString());

		helper.showInterstitialAd(activity, recorder);
		// The second show comes straight after the close, still inside the interval, so it fails
		// with MISS_INTERVAL.
		assertEquals("failed " + AdErrorCode.ADVERT_ERROR_MISS_INTERVAL, recorder.last());
	}

	@Test
	public void videoWatchedToTheEndClosesWithTrue() {
		assertTrue(helper.showVideoAd(activity, recorder));
		Loop.until(() -> recorder.has("shown"));
		// 600 ms of clock lets the video run to its end, so it closes with true.
		Loop.advance(600);
		assertEquals("[shown, closed true]", recorder.events.toString());
	}

	@Test
	public void bannerRotatesUntilHideBanner1() {
		helper.ShowBanner(activity, recorder);
		InMobiBanner banner = banner();
		assertNotNull(banner);
		helper.SetBannerAlign(activity, Gravity.TOP);
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		banner.performClick();

		// One 30 s cycle: the click is recorded, then the rotation shows a banner again.
		Loop.advance(30000);
		assertEquals("[shown, clicked, shown]", recorder.events.toString());

		helper.HideBanner(activity);
		assertNull(banner());
		Loop.advance(30000);
		// HideBanner removes only the view, and the next tick adds one back.
		assertNotNull("HideBanner leaves the rotation running", banner());

		helper.HideBanner1(activity);
		// HideBanner1 stops the rotation. Two cycles later no banner is back and the four events
		// so far are still four.
		Loop.advance(60000);
		assertNull(banner());
		assertEquals(3, recorder.events.size() - 1);

		helper.ShowBanner(activity, recorder);
		banner().dismiss();
		assertEquals("closed", recorder.last());
		// RemoveBanner1 also drops the loaded inmobi banner, not just the view.
		helper.RemoveBanner1(activity);
		assertFalse(helper.bannerIsIsLoaded("inmobi"));
	}

	private InMobiBanner banner() {
		// Looks only at direct children of the content view, and returns null when no banner is
		// attached.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof InMobiBanner) {
				return (InMobiBanner) content.getChildAt(i);
			}
		}
		return null;
	}
}
