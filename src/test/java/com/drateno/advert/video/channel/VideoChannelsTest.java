/*
 * Drives four channel adapters the way their caller would and compares what each one reports
 * against a fixed transcript. config() replaces the online parameters first, and onCreate reads
 * them. show and reload then run. Loop.idle lets the callbacks that the adapters post to the
 * paused main looper arrive, so a synchronous error can come before events from an earlier call.
 * The ChannelRecorder's list text is the single thing each test asserts.
 */
package com.drateno.advert.video.channel;

import static testing.ChannelRecorder.config;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import testing.ChannelRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class VideoChannelsTest {

	private Activity activity;
	/**
	 * JUnit makes a new instance per test, so each test's transcript starts empty.
	 */
	private final ChannelRecorder events = new ChannelRecorder();

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume before the adapters use it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void onewayRefusesWithoutPublishIdThenShowsOncePerReady() throws Exception {
		AdvertAdapteroneway oneway = new AdvertAdapteroneway();
		// With an empty config there is no publish id, and the show that follows yields the
		// leading "error 2 Oneway".
		config("{}");
		oneway.onCreate(activity);
		Loop.idle();
		oneway.showVideoAdvert(activity, events);
		// The second onCreate picks up the publish id that is now configured; the reload then
		// reports "result 1".
		config("{'Platform_VideoAd': {'oneway': {'ad_oneway_publish_id': 'o'}}}");
		oneway.onCreate(activity);
		oneway.reloadVideoAdvert(activity, events);
		Loop.idle();
		// Two shows after one ready: the second show's "error 2" is recorded synchronously, ahead
		// of the first show's events 4, 5 and 0, which only arrive at the next Loop.idle.
		oneway.showVideoAdvert(activity, events);
		oneway.showVideoAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 Oneway, result 1 Oneway, error 2 Oneway, event 4 Oneway, event 5 Oneway,"
				+ " event 0 Oneway, result 1 Oneway]", events.toString());
	}

	@Test
	public void tadReportsMissingIdsAndNotLoadedThenPlays() throws Exception {
		AdvertAdaptertad tad = new AdvertAdaptertad();
		config("{}");
		tad.onCreate(activity);
		// Before any ids are configured, this show gives "error 2"; after the ids are set, the
		// show at 115 still precedes any load and gives "error 0".
		tad.showVideoAdvert(activity, events);
		config("{'Platform_VideoAd': {'tad': {'ad_tad_appid': 'a', 'ad_tad_adslotid': 's'}}}");
		tad.onCreate(activity);
		tad.showVideoAdvert(activity, events);
		tad.reloadVideoAdvert(activity, events);
		Loop.idle();
		tad.showVideoAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 TAD, error 0 TAD, result 1 TAD, event 4 TAD, event 5 TAD, event 0 TAD]",
				events.toString());
	}

	@Test
	public void uniplayPlaysOnlyAfterLoad() throws Exception {
		AdvertAdapteruniplay uniplay = new AdvertAdapteruniplay();
		config("{'Platform_VideoAd': {'uniplay': {'ad_uniplay_video_id': 'u'}}}");
		uniplay.onCreate(activity);
		uniplay.showVideoAdvert(activity, events);
		// Unlike the other channels, this reload adds no "result" entry, so only the events follow
		// the first error.
		uniplay.reloadVideoAdvert(activity, events);
		Loop.idle();
		uniplay.showVideoAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 Uniplay, event 4 Uniplay, event 5 Uniplay, event 0 Uniplay]", events.toString());
	}

	@Test
	public void vungleReportsReloadAndPlaysOnlyAfterLoad() throws Exception {
		AdvertAdaptervungle vungle = new AdvertAdaptervungle();
		config("{'Platform_VideoAd': {'vungle': {'ad_vungle_app_id': 'a', 'ad_vungle_video_placementid': 'v'}}}");
		vungle.onCreate(activity);
		// Idling after onCreate runs the channel's posted start-up work before the first show,
		// which still fails because nothing has been loaded.
		Loop.idle();
		vungle.showVideoAdvert(activity, events);
		vungle.reloadVideoAdvert(activity, events);
		Loop.idle();
		vungle.showVideoAdvert(activity, events);
		Loop.idle();
		assertEquals("[error 2 Vungle, result 1 Vungle, event 4 Vungle, event 5 Vungle, event 0 Vungle]",
				events.toString());
	}
}
