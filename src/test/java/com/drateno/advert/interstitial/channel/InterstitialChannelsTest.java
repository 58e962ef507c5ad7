/*
 * Checks each interstitial channel on its own, on a plain Activity with no helper in between.
 * ChannelRecorder.config sets the config JSON a channel reads in onCreate. The recorder writes
 * each callback as its kind, number and channel code, so one string covers the whole sequence.
 * Loop.idle runs the work the channels post, which is where load results and show events arrive.
 */
package com.drateno.advert.interstitial.channel;

import static testing.ChannelRecorder.config;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import testing.ChannelRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class InterstitialChannelsTest {

	private Activity activity;
	private final ChannelRecorder events = new ChannelRecorder();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void adviewWithoutKeyFailsThenLoadsAndShowsOnceAndReportsNoFill() throws Exception {
		AdvertAdapteradview adview = new AdvertAdapteradview();
		// With an empty config adview has no key, so its first load gives result 0 and its show
		// gives error 2.
		config("{}");
		adview.onCreate(activity);
		adview.reloadInterstitialAdvert(activity, events);
		Loop.idle();
		adview.showIntersititalAdvert(activity, events);
		config("{'Platform_InterstitialAd': {'adview': {'ad_adview_sdk_key': 'k'}}}");
		adview.onCreate(activity);
		adview.reloadInterstitialAdvert(activity, events);
		Loop.idle();
		adview.showIntersititalAdvert(activity, events);
		// The second show fails at once with error 2, while the first show's events 4 and 0 arrive
		// only when the looper runs, which puts the error first.
		adview.showIntersititalAdvert(activity, events);
		Loop.idle();
		// Another key given to the SDK leaves none for this one's next request.
		config("{'Platform_InterstitialAd': {'adview': {'ad_adview_sdk_key': 'k2'}}}");
		new AdvertAdapteradview().onCreate(activity);
		adview.reloadInterstitialAdvert(activity, events);
		Loop.idle();
		assertEquals("[result 0 AdView, error 2 AdView, result 1 AdView, error 2 AdView, event 4 AdView,"
				+ " event 0 AdView, result 0 AdView]", events.toString());
	}

	@Test
	public void nyReportsNoAdWhenSplashDidInitThenShowsAfterOwnInit() {
		AdvertAdapterny ny = new AdvertAdapterny();
		// With the splash flag set, the show reports error 3 before its own init has run.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("NY_SPLASH_ISSHOW", true).commit();
		ny.onCreate(activity);
		ny.showIntersititalAdvert(activity, events);
		Loop.idle();
		// With the flag cleared and a second onCreate, the next show succeeds with 4 then 0.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("NY_SPLASH_ISSHOW", false).commit();
		ny.onCreate(activity);
		ny.showIntersititalAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 3 Ny, event 4 Ny, event 0 Ny]", events.toString());
	}

	@Test
	public void onewayShowsOnlyAfterSdkReady() {
		AdvertAdapteroneway oneway = new AdvertAdapteroneway();
		oneway.onCreate(activity);
		oneway.reloadInterstitialAdvert(activity, events);
		// A show straight after reload, before idle, fails with error 2. The load's result 1 comes
		// with idle.
		oneway.showIntersititalAdvert(activity, events);
		Loop.idle();
		// This show is followed by a further result 1 after its events 4 and 0.
		oneway.showIntersititalAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 Oneway, result 1 Oneway, event 4 Oneway, event 0 Oneway, result 1 Oneway]",
				events.toString());
	}

	@Test
	public void uniplayShowsOnlyAfterLoad() throws Exception {
		AdvertAdapteruniplay uniplay = new AdvertAdapteruniplay();
		config("{'Platform_InterstitialAd': {'uniplay': {'ad_uniplay_interstitial_id': 'u'}}}");
		uniplay.onCreate(activity);
		// A show before any load fails with error 2. uniplay records no load result, only the
		// later show's 4 and 0.
		uniplay.showIntersititalAdvert(activity, events);
		uniplay.reloadInterstitialAdvert(activity, events);
		Loop.idle();
		uniplay.showIntersititalAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 Uniplay, event 4 Uniplay, event 0 Uniplay]", events.toString());
	}

	@Test
	public void vungleTakesInterstitialAppIdAndShowsOnlyAfterLoad() throws Exception {
		AdvertAdaptervungle vungle = new AdvertAdaptervungle();
		config("{'Platform_InterstitialAd': {'vungle': {'ad_vungle_app_id': 'a', 'ad_vungle_inter_placementid': 'p'}}}");
		vungle.onCreate(activity);
		// Idle lets the SDK start before any load is asked for.
		Loop.idle();
		vungle.showIntersititalAdvert(activity, events);
		vungle.reloadInterstitialAdvert(activity, events);
		Loop.idle();
		vungle.showIntersititalAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 Vungle, result 1 Vungle, event 4 Vungle, event 0 Vungle]", events.toString());
	}
}
