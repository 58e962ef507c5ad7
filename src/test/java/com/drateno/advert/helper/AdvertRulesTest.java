/*
 * Tests AdvertHelper's selection and failure rules, each with its own config JSON. The JSON is
 * written into OnlineConfig's private field by reflection before the SDK starts with an empty app
 * key. initWithConfig waits until at least one channel of any type is loaded, then idles the
 * looper. Assertions read the Recorder's events and the broadcasts the channels send; adBroadcasts
 * joins their event and advertCode extras. Singletons and the skip channel's static call list are
 * cleared before each test.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drateno.advert.adapter.AdapterManager;
import com.drateno.advert.adapter.AdapterManager.AdvertType;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.unity.UnityYodo1SDK;
import com.drateno.advert.video.channel.AdvertAdapterskip;
import com.drateno.config.OnlineConfig;
import com.leadjoy.mk.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.Loop;
import testing.Recorder;
import testing.Singletons;

/**
 * AdvertHelper's rules, each on a config of its own that the test puts in place of a fetched one.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertRulesTest {

	private MainActivity activity;
	private AdvertHelper helper;
	private final Recorder recorder = new Recorder();

	@Before
	public void activity() {
		Singletons.reset();
		// calls is static, so without this it would keep entries from earlier tests.
		AdvertAdapterskip.calls.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		helper = AdvertHelper.getInstance();
	}

	private static void setConfig(String config) throws Exception {
		// Reflection on the private field "data", so the name must match OnlineConfig's field
		// exactly.
		Field data = OnlineConfig.class.getDeclaredField("data");
		data.setAccessible(true);
		data.set(OnlineConfig.getInstance(), config);
	}

	private void initWithConfig(String config) throws Exception {
		setConfig(config);
		UnityYodo1SDK.initSDK(activity, "");
		// Any type counts, since each test's config may switch on only one type.
		Loop.until(() -> AdapterManager.getInstance().getAdapters(AdvertType.Interstitial).size()
				+ AdapterManager.getInstance().getAdapters(AdvertType.Video).size()
				+ AdapterManager.getInstance().getAdapters(AdvertType.Banner).size() > 0);
		Loop.idle();
	}

	@Test
	public void startFromCachedConfigGivesTadItsAppId() throws Exception {
		setConfig("{\"Platform_VideoAd\":{\"switch\":\"on\",\"weight\":[\"tad\"],\"percentage\":[100],"
				+ "\"tad\":{\"ad_tad_appid\":\"tad_app\",\"ad_tad_adslotid\":\"s\"}}}");
		// Only onCreateApplication runs here, with no initSDK, so the tad channel takes its app id
		// from the config already in place.
		helper.onCreateApplication(activity.getApplication());
		assertEquals("initSDK tad_app", ShadowLog.getLogsForTag("TAD").get(0).msg);
	}

	@Test
	public void bannerRotationTakesTurnsWhilePlaysReorderTheList() throws Exception {
		// A 30 s cycle over two channels weighted 50 and 50.
		initWithConfig("{\"Platform_BannerAd\":{\"switch\":\"on\",\"cycle\":30,\"weight\":[\"inmobi\",\"plain\"],"
				+ "\"percentage\":[50,50],\"inmobi\":{\"ad_inmobi_app_id\":\"b\",\"ad_inmobi_placement_id\":\"1\"}}}");
		Loop.until(() -> helper.bannerIsIsLoaded("inmobi"));
		helper.ShowBanner(activity, recorder);
		// 95 s gives displays at 0, 30, 60 and 90 s, four in all, alternating between the two
		// channels.
		Loop.advance(95000);
		assertEquals(Arrays.asList("DisPlay Inmobi", "DisPlay Plain", "DisPlay Inmobi", "DisPlay Plain"),
				adBroadcasts());
	}

	@Test
	public void aNewShowBannerEndsTheRotationBeforeIt() throws Exception {
		initWithConfig("{\"Platform_BannerAd\":{\"switch\":\"on\",\"cycle\":30,\"weight\":[\"plain\"],\"percentage\":[100]}}");
		helper.ShowBanner(activity, recorder);
		Loop.advance(10000);
		// HideBanner1 at 10 s, then a new ShowBanner starts a second rotation at once.
		helper.HideBanner1(activity);
		helper.ShowBanner(activity, recorder);
		Loop.advance(45000);
		// Shown at 0 s, 10 s and 40 s: the first rotation's tick at 30 s finds itself replaced.
		assertEquals("[shown, shown, shown]", recorder.events.toString());
	}

	@Test
	public void failedChannelHandsOnAndPlaysReorderTheList() throws Exception {
		// Interval 0, so the second show is never refused for timing.
		initWithConfig("{\"Platform_InterstitialAd\":{\"switch\":\"on\",\"interval\":0,"
				+ "\"weight\":[\"ny\",\"uniplay\"],\"percentage\":[50,50]}}");
		helper.showInterstitialAd(activity, recorder);
		Loop.until(() -> recorder.has("closed"));
		// ny has now had its share, so uniplay (which has no id and fails) comes first.
		helper.showInterstitialAd(activity, recorder);
		Loop.until(() -> recorder.events.size() == 4);

		assertEquals("[shown, closed, shown, closed]", recorder.events.toString());
		// uniplay's failure is broadcast as ShowFailed and the show moves on to ny, so the
		// Recorder sees only an ordinary shown and closed.
		assertEquals(Arrays.asList("DisPlay Ny", "Close Ny", "ShowFailed Uniplay", "DisPlay Ny", "Close Ny"),
				adBroadcasts());
	}

	@Test
	public void switchedOffEmptyAndOfflineTypesReportTheirCodes() throws Exception {
		// Interstitial switched off, video with an empty weight list and banner with none, so each
		// fails before any channel is tried.
		initWithConfig("{\"Platform_InterstitialAd\":{\"switch\":\"off\",\"weight\":[\"ny\"],\"percentage\":[100]},"
				+ "\"Platform_VideoAd\":{\"switch\":\"on\",\"weight\":[]},\"Platform_BannerAd\":{\"switch\":\"on\"}}");
		assertFalse(helper.interstitialAdIsLoaded(activity));
		helper.showInterstitialAd(activity, recorder);
		helper.showVideoAd(activity, recorder);
		helper.ShowBanner(activity, recorder);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The interstitial is still switched off yet now reports NETWORK, so the network check
		// comes before the switch check.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		helper.showInterstitialAd(activity, recorder);

		assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_SWITCHCLOSE,
				"failed " + AdErrorCode.ADVERT_ERROR_NO_SUPPORT, "failed " + AdErrorCode.ADVERT_ERROR_NO_SUPPORT,
				"failed " + AdErrorCode.ADVERT_ERROR_NETWORK), recorder.events);
	}

	@Test
	public void videoClosedBeforeItsEndReportsFalse() throws Exception {
		initWithConfig("{\"Platform_VideoAd\":{\"switch\":\"on\",\"weight\":[\"skip\"],\"percentage\":[100]}}");
		assertTrue(helper.videoAdIsLoaded(activity));
		helper.showVideoAd(activity, recorder);
		// The skip channel closes before its end within 600 ms, so the close reports false.
		Loop.advance(600);
		assertEquals("[shown, closed false]", recorder.events.toString());
		assertEquals(Arrays.asList("DisPlay Skip", "Close Skip"), adBroadcasts());
	}

	@Test
	public void lifecycleReachesTheChannelsAndLoggingValidatesThem() throws Exception {
		// The wait below for validate depends on logging being on during init.
		UnityYodo1SDK.setLogEnable(true);
		initWithConfig("{\"Platform_VideoAd\":{\"switch\":\"on\",\"weight\":[\"skip\"],\"percentage\":[100]}}");
		Loop.until(() -> AdvertAdapterskip.calls.contains("validate"));
		Loop.advance(600);
		// Drops the startup calls so only the lifecycle calls below are compared.
		AdvertAdapterskip.calls.clear();

		UnityYodo1SDK.onStart();
		UnityYodo1SDK.onResume();
		UnityYodo1SDK.onPause();
		UnityYodo1SDK.onStop();
		helper.onActivityResult(activity, 1, 0, null);
		helper.onNewIntent(activity, new Intent());
		UnityYodo1SDK.onDestroy();
		Loop.idle();
		// Reset so the setting does not carry into later tests.
		UnityYodo1SDK.setLogEnable(false);

		// Each lifecycle call reaches skip exactly once, in the order made.
		assertEquals(Arrays.asList("start", "resume", "pause", "stop", "result", "intent", "destroy"),
				AdvertAdapterskip.calls);
	}

	private List<String> adBroadcasts() {
		List<String> events = new ArrayList<String>();
		// Broadcasts sent through the application context, kept only when their action is the ad
		// broadcast.
		for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			if ("com.drateno.advert.broadcast".equals(intent.getAction())) {
				events.add(intent.getStringExtra("event") + " " + intent.getStringExtra("advertCode"));
			}
		}
		return events;
	}
}
