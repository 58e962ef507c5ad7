/*
 * Tests OnlineConfig's fetch against the stub server. The server's answer, or the CDN copy when
 * the server refuses, ends up in the encrypted SecureStorage and in getConfigParam, and each
 * finished fetch sends an ONLINECONFIG_ACTION broadcast. freshStart rebuilds HttpManager and
 * clears OnlineConfig's static state but keeps SharedPreferences, imitating a new process. Tests
 * wait on the broadcast count while the looper runs.
 */
package com.drateno.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.drateno.config2.Logger;
import com.drateno.config2.PropertiesLoader;

import com.drateno.network.http.client.HttpManager;
import com.drateno.utils.common.SecureStorage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import testing.Loop;
import testing.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

	private Application app;

	/**
	 * Started once per class; start() returns early when the server is already up.
	 */
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Before
	public void freshStart() throws Exception {
		// A fresh HttpManager bound to the application, so no state is kept from earlier tests.
		app = RuntimeEnvironment.getApplication();
		set(HttpManager.class, "instance", null);
		HttpManager.getInstance().initHttp(app);
		newStart();
	}

	@Test
	public void fetchSendsTheLocationStoresDataAndBroadcasts() {
		// The shadow LocationManager hands this last known GPS fix to the fetch, which sends it as
		// location_lng and location_lat.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(113.5);
		location.setLatitude(22.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// Logging is on only during init, so the request text can be read from ShadowLog under the
		// "Drateno" tag.
		Logger.enabled = true;
		OnlineConfig.getInstance().init(app, "mk_demo");
		Logger.enabled = false;
		waitForBroadcasts(1);

		String request = ShadowLog.getLogsForTag("Drateno").toString();
		assertTrue(request.contains("\"location_lng\":\"113.5\",\"location_lat\":\"22.25\""));

		assertTrue(OnlineConfig.getInstance().hasData());
		assertEquals("on", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
		SecureStorage storage = SecureStorage.get(app);
		// After a full answer the server's data_identifer, location identifier and parameters are
		// all stored.
		assertEquals("2", storage.getAESData("data_identifer"));
		assertEquals("loc-mk-demo", storage.getAESData("location_identifer"));
		assertTrue(storage.getAESData("OnlineConfigParams").contains("\"ga_appkey\":\"ga_mk_demo\""));
	}

	@Test
	public void alreadyCurrentAnswerKeepsCachedData() {
		// The server answers {"error_code":10} only when the client sends the current data_identifer "2".
		SecureStorage.get(app).putAESData("data_identifer", "2");
		SecureStorage.get(app).putAESData("OnlineConfigParams", "{\"ga_onoff\":\"cached\"}");

		OnlineConfig.getInstance().init(app, "mk_demo");
		waitForBroadcasts(1);

		// The cached parameters stay both in memory and in storage when the answer is error_code
		// 10.
		assertEquals("cached", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
		assertEquals("{\"ga_onoff\":\"cached\"}", SecureStorage.get(app).getAESData("OnlineConfigParams"));
	}

	@Test
	public void serverErrorFallsBackToCdnCopy() {
		// The config server does not know mk_cdn (error_code 20); only the CDN has its copy.
		OnlineConfig.getInstance().init(app, "mk_cdn");
		waitForBroadcasts(1);

		assertEquals("off", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
		// The identifier now comes from the CDN copy.
		assertEquals("1", SecureStorage.get(app).getAESData("data_identifer"));
	}

	@Test
	public void newStartAnswersFromEncryptedCache() throws Exception {
		OnlineConfig.getInstance().init(app, "mk_demo");
		waitForBroadcasts(1);

		// The singletons are dropped but the stored copy stays, so the next init must answer from
		// storage before any network reply.
		newStart();
		// An older copy, which the server replaces.
		SecureStorage.get(app).putAESData("data_identifer", "1");
		SecureStorage.get(app).putAESData("OnlineConfigParams", "{\"ga_onoff\":\"cached\"}");
		OnlineConfig.getInstance().init(app, "mk_demo");
		// No looper run yet, so no network answer can have arrived.
		assertEquals("cached", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
		// The raw preferences file holds the key name but not the text "ga_onoff", so the stored
		// value is not plain text.
		String file = app.getSharedPreferences("drateno_secure_storage", Context.MODE_PRIVATE).getAll().toString();
		assertTrue(file.contains("OnlineConfigParams"));
		assertFalse(file.contains("ga_onoff"));

		// Broadcasts accumulate within the test, so the count includes the first init's one;
		// waiting for 2 means the second fetch has finished.
		waitForBroadcasts(2);
		assertEquals("on", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
	}

	@Test
	public void firstRunAndMissingValuesFallBackInsteadOfFailing() throws Exception {
		// Before any fetch or cache, the default is returned.
		assertEquals("none", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
		set(PropertiesLoader.class, "instance", null);
		// An empty file name gives null; an existing properties file gives its value.
		assertNull(PropertiesLoader.getInstance().getBasicConfigValueFromAssets(app, "", "versionname"));
		assertEquals("1.0.0", PropertiesLoader.getInstance().getBasicConfigValueFromAssets(app, "version.properties", "versionname"));

		// A location identifier stored without its TTL counts as expired.
		SecureStorage storage = SecureStorage.get(app);
		storage.putAESData("location_identifer", "old");
		storage.putAESData("location_identifer_ttl", "");
		storage.putAESData("timestamp_getdata", "0");
		OnlineConfig.getInstance().init(app, "mk_demo");
		waitForBroadcasts(1);
		// The expired identifier is replaced by the one the server sends.
		assertEquals("loc-mk-demo", storage.getAESData("location_identifer"));

		// The CDN copy of mk_cdn_noid has no data_identifer: the fetch ends and may be tried again.
		newStart();
		OnlineConfig.getInstance().init(app, "mk_cdn_noid");
		Field throttle = OnlineConfig.class.getDeclaredField("lastRequestTime");
		throttle.setAccessible(true);
		// The fetch counts as ended when lastRequestTime is back to 0, because no broadcast is
		// waited for here.
		Loop.until(() -> {
			try {
				return throttle.getLong(null) == 0;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("on", OnlineConfig.getInstance().getConfigParam("ga_onoff", "none"));
	}

	/** What a new process would start with; the SharedPreferences stay. */
	private static void newStart() throws Exception {
		set(OnlineConfig.class, "instance", null);
		set(OnlineConfig.class, "lastRequestTime", 0L);
		set(OnlineConfig.class, "storage", null);
		set(SecureStorage.class, "instance", null);
	}

	/**
	 * Counts only ONLINECONFIG_ACTION intents among everything the shadow application has
	 * broadcast.
	 */
	private void waitForBroadcasts(final int count) {
		Loop.until(() -> {
			int n = 0;
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				if (OnlineConfig.ONLINECONFIG_ACTION.equals(intent.getAction())) {
					n++;
				}
			}
			return n >= count;
		});
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
