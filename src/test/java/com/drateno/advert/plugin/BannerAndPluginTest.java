/*
 * Tests the inmobi banner channel and the shared plugin adapters that read their app ids from the
 * config. It checks which config section wins, that each adapter starts only once, and that
 * vungle's video and interstitial channels keep their loaded state apart. Before each test,
 * resetPlugins clears the static instance fields of three plugin classes by reflection, so every
 * getInstance starts uninitialized. TapjoyAdapter is built fresh instead. Events are read from a
 * ChannelRecorder as kind, number and channel code.
 */
package com.drateno.advert.plugin;

import static testing.ChannelRecorder.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.drateno.advert.banner.channel.AdvertAdapterinmobi;
import com.drateno.advert.plugin.inmobi.InmobiAdapter;
import com.drateno.advert.plugin.inmobi.InmobiConfig;
import com.drateno.advert.plugin.mobvista.MobvistaAdapter;
import com.drateno.advert.plugin.mobvista.MobvistaConfig;
import com.drateno.advert.plugin.tapjoy.TapjoyAdapter;
import com.drateno.advert.plugin.tapjoy.TapjoyConfig;
import com.drateno.advert.plugin.vungle.VungleAdapter;
import com.drateno.advert.video.channel.AdvertAdaptervungle;
import com.inmobi.ads.InMobiBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import testing.ChannelRecorder;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class BannerAndPluginTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		resetPlugins();
	}

	/** Drops the plugin singletons, so each init below starts uninitialized. */
	private static void resetPlugins() throws Exception {
		for (Class<?> c : new Class<?>[] {InmobiAdapter.class, MobvistaAdapter.class, VungleAdapter.class}) {
			// Each class must have a static field named instance, since set(null, null) only works
			// on a static field.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void inmobiBannerTakesBannerAppIdAndShowsOnlyAfterLoad() throws Exception {
		ChannelRecorder events = new ChannelRecorder();
		AdvertAdapterinmobi inmobi = new AdvertAdapterinmobi();
		config("{'Platform_BannerAd': {'inmobi': {'ad_inmobi_app_id': 'b', 'ad_inmobi_placement_id': '123'}}}");
		inmobi.onCreate(activity);
		// Before any load the show fails with error 0. Idle lets the load finish, so the second
		// show succeeds.
		inmobi.showBanner(activity, events);
		Loop.idle();
		inmobi.showBanner(activity, events);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is taken as the content view's last child, the view just added.
		InMobiBanner banner = (InMobiBanner) content.getChildAt(content.getChildCount() - 1);
		banner.performClick();
		banner.dismiss();
		assertEquals("b", InmobiConfig.APP_ID);
		// Click and dismiss report 2 and 0 after the display's 4.
		assertEquals("[error 0 Inmobi, event 4 Inmobi, event 2 Inmobi, event 0 Inmobi]", events.toString());
	}

	@Test
	public void inmobiPrefersInterstitialThenVideoIdAndInitsOnce() throws Exception {
		config("{}");
		// An init with no inmobi section sets no id and, as the next init shows, does not count as
		// done.
		InmobiAdapter.getInstance().init(activity);
		config("{'Platform_VideoAd': {'inmobi': {'ad_inmobi_app_id': 'v'}}, 'Platform_BannerAd': {'inmobi': {'ad_inmobi_app_id': 'b'}}}");
		InmobiAdapter.getInstance().init(activity);
		// The video section's id is taken over the banner's.
		assertEquals("v", InmobiConfig.APP_ID);
		config("{'Platform_InterstitialAd': {'inmobi': {'ad_inmobi_app_id': 'i'}}}");
		InmobiAdapter.getInstance().init(activity);
		// Once an id is set, later inits leave it unchanged.
		assertEquals("v", InmobiConfig.APP_ID);
		resetPlugins();
		config("{'Platform_InterstitialAd': {'inmobi': {'ad_inmobi_app_id': 'i'}}, 'Platform_VideoAd': {'inmobi': {'ad_inmobi_app_id': 'v'}}}");
		InmobiAdapter.getInstance().init(activity);
		// After a reset, with both sections present, the interstitial id wins.
		assertEquals("i", InmobiConfig.APP_ID);
	}

	@Test
	public void mobvistaFallsBackToInterstitialOnlyWithoutVideoValuesAndInitsOnce() throws Exception {
		config("{}");
		MobvistaAdapter.getInstance().init(activity);
		config("{'Platform_VideoAd': {'mobvista': {'ad_mobvista_appid': 'v'}},"
				+ " 'Platform_InterstitialAd': {'mobvista': {'ad_mobvista_appid': 'i', 'ad_mobvista_appkey': 'k'}}}");
		MobvistaAdapter.getInstance().init(activity);
		MobvistaAdapter.getInstance().init(activity);
		// The video section has an id but no key, and no interstitial value is mixed in, so
		// APP_KEY ends up empty.
		assertEquals("v/", MobvistaConfig.APP_ID + "/" + MobvistaConfig.APP_KEY);
		// One log line for two inits that both had values: the second did nothing.
		assertEquals(1, ShadowLog.getLogsForTag("Mobvista").size());
		resetPlugins();
		config("{'Platform_InterstitialAd': {'mobvista': {'ad_mobvista_appid': 'i', 'ad_mobvista_appkey': 'k'}}}");
		MobvistaAdapter.getInstance().init(activity);
		// Without video values, both the id and the key come from the interstitial section.
		assertEquals("i/k", MobvistaConfig.APP_ID + "/" + MobvistaConfig.APP_KEY);
	}

	@Test
	public void tapjoyConnectsOnlyWithKeyAndOnce() throws Exception {
		// Built directly rather than through getInstance. The idle clears anything posted while it
		// was built.
		TapjoyAdapter tapjoy = new TapjoyAdapter();
		Loop.idle();
		config("{}");
		tapjoy.init(activity);
		// Without an app key nothing is posted to the main looper.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		config("{'Platform_VideoAd': {'tapjoy': {'ad_tapjoy_appkey': 'k', 'ad_tapjoy_placement_video': 'pv'}},"
				+ " 'Platform_InterstitialAd': {'tapjoy': {'ad_tapjoy_placement_interstitial': 'pi'}}}");
		tapjoy.init(activity);
		// With a key the connect is posted, so the looper has work waiting.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		Loop.idle();
		tapjoy.init(activity);
		// After the connect, isInit is set and a third init posts nothing.
		assertTrue(tapjoy.isInit && shadowOf(Looper.getMainLooper()).isIdle());
		// Placements come from the video and the interstitial sections respectively.
		assertEquals("pv/pi", TapjoyConfig.placementVideo + "/" + TapjoyConfig.placementInterstitial);
	}

	@Test
	public void vungleKeepsVideoAndInterstitialReadyApartAndReportsBoth() throws Exception {
		ChannelRecorder events = new ChannelRecorder();
		AdvertAdaptervungle video = new AdvertAdaptervungle();
		com.drateno.advert.interstitial.channel.AdvertAdaptervungle interstitial =
				new com.drateno.advert.interstitial.channel.AdvertAdaptervungle();
		config("{'Platform_VideoAd': {'vungle': {'ad_vungle_app_id': 'a', 'ad_vungle_video_placementid': 'v'}},"
				+ " 'Platform_InterstitialAd': {'vungle': {'ad_vungle_inter_placementid': 'p'}}}");
		video.onCreate(activity);
		interstitial.onCreate(activity);
		Loop.idle();
		video.reloadVideoAdvert(activity, events);
		Loop.idle();
		// The interstitial's load fails while the ready video stays ready.
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The network is removed only for the interstitial load and restored before the checks, so
		// only that load fails.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		interstitial.reloadInterstitialAdvert(activity, events);
		Loop.idle();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		assertTrue(video.videoAdvertIsLoaded(activity));
		assertFalse(interstitial.interstitialAdvertIsLoaded(activity));
		// result 1 from the video load, result 0 from the failed interstitial load.
		assertEquals("[result 1 Vungle, result 0 Vungle]", events.toString());
	}

	@Test
	public void vungleStartsAgainAfterAFailedInitAndFollowsEveryPauseAndResume() throws Exception {
		ChannelRecorder events = new ChannelRecorder();
		AdvertAdaptervungle vungle = new AdvertAdaptervungle();
		config("{'Platform_VideoAd': {'vungle': {'ad_vungle_app_id': 'a', 'ad_vungle_video_placementid': 'v'}}}");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// No network for the first onCreate, so its init fails. The second onCreate, with the
		// network back, starts it again.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		vungle.onCreate(activity);
		Loop.idle();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		vungle.onCreate(activity);
		Loop.idle();
		vungle.reloadVideoAdvert(activity, events);
		Loop.idle();
		// A single successful load result shows the second init took effect.
		assertEquals("[result 1 Vungle]", events.toString());

		vungle.onResume(activity);
		vungle.onPause(activity);
		vungle.onResume(activity);
		vungle.onPause(activity);
		// Each of the four pause and resume calls logs once under the tag, repeats included.
		assertEquals(4, ShadowLog.getLogsForTag("Vungle").size());
	}
}
