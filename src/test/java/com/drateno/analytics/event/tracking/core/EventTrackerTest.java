/*
 * Exercises the tracker end to end against the local stub HTTP server. setUp clears the analytics
 * singletons and their upload timestamps by reflection and drops pending HTTP answers, so each
 * test starts as a fresh process. Each test configures GA through OnlineConfig, calls
 * initSDK/initGA/onResume/onEvent, and then steps the main looper until the stub server's kept
 * records and the encrypted caches show the expected state. Events are told apart from those of
 * earlier runs by a per-test channel string.
 */
package com.drateno.analytics.event.tracking.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drateno.analytics.ga.AnalyticsSessionManager;
import com.drateno.analytics.ga.GaAnalytics;
import com.drateno.config.OnlineConfig;
import com.drateno.network.http.client.HttpManager;
import com.drateno.utils.common.SecureStorage;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Loop;
import testing.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Switches GA on; gaStaysOffUnlessGaOnoffIsOn swaps the quoted "on" for "off", which touches
     * only this value.
     */
    private static final String GA_ON = "{\"ga_onoff\":\"on\",\"ga_appkey\":\"ga_mk_demo\",\"ga_secret\":\"ga-secret-mk-demo\"}";

    private Activity activity;
    /**
     * Static because the static helpers cached() and find() use it; setUp rebinds it after
     * SecureStorage's instance is cleared.
     */
    private static SecureStorage storage;
    // Unique per test, so events kept by the stub server from earlier runs do not match.
    private final String channel = "ch" + System.nanoTime();

    /**
     * Unlike BooleanSupplier, a Check may throw, which the JSON parsing in find() needs.
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        // Returns at once if the server already listens, so it starts only once per JVM.
        StubServer.start();
        // Answers to requests of an earlier test are dropped.
        HttpManager.getInstance().onDestroy();
        // The null instances make each singleton be rebuilt with the new activity; zero upload
        // times let the first upload go out without the post-success wait.
        setStatic(SecureStorage.class, "instance", null);
        setStatic(AnalyticsSessionManager.class, "instance", null);
        setStatic(AnalyticsSessionManager.class, "cache", null);
        setStatic(AnalyticsSessionManager.class, "lastUploadTime", 0L);
        setStatic(GaAnalytics.class, "instance", null);
        setStatic(GaAnalytics.class, "storage", null);
        setStatic(GaAnalytics.class, "lastUploadTime", 0L);
        // An empty config keeps GA off unless a test installs GA_ON.
        OnlineConfig.getInstance().object = new JSONObject();

        activity = Robolectric.buildActivity(Activity.class).create().get();
        HttpManager.getInstance().initHttp(activity);
        // Must come after the SecureStorage instance is cleared, so the storage belongs to this
        // test's activity.
        storage = SecureStorage.get(activity);
    }

    @After
    public void tearDown() {
        EventTracker.onPause(activity);
    }

    @Test
    public void adEventReachesBothServersAndClearsTheCaches() throws Exception {
        // The config is set before initGA, because GA reads ga_onoff when it initialises.
        OnlineConfig.getInstance().object = new JSONObject(GA_ON);
        EventTracker.initSDK(activity, "mk_demo");
        EventTracker.initGA(activity);
        EventTracker.onResume(activity);
        EventTracker.onEvent("VideoAdShowResultChannel", channel, "finish");

        // Waits not only for both servers to receive the event but also for both caches to lose
        // it, which happens only once the answers have been handled.
        await(new Check() {
            public boolean ok() {
                return StubServer.get("/stub/log").contains(channel) && StubServer.get("/stub/ga").contains(channel)
                        && !cached("yodo1cache").contains(channel) && !cached("gacache").contains(channel);
            }
        });
        JSONObject event = find("event", channel);
        assertEquals("VideoAdShowResultChannel", event.getString("eventid"));
        assertEquals("finish", event.getJSONObject("event_data").getString("result"));
    }

    @Test
    public void eventsCachedWhileAnUploadIsOnItsWayStayForTheNext() throws Exception {
        OnlineConfig.getInstance().object = new JSONObject(GA_ON);
        EventTracker.initSDK(activity, "mk_demo");
        EventTracker.initGA(activity);
        // FirstEvent is cached before onResume starts the upload timers, so the first upload
        // carries it.
        EventTracker.onEvent("FirstEvent", channel, "");
        EventTracker.onResume(activity);
        // The upload timers' first ticks are queued by now; this runs right after they have sent.
        Thread.sleep(300);
        // Posting puts SecondEvent behind the timer ticks already queued, so it is cached while
        // the first upload is on its way; the wait then checks that only the sent event is
        // cleared.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                EventTracker.onEvent("SecondEvent", channel, "");
            }
        });
        Loop.until(() -> !cached("yodo1cache").contains("FirstEvent") && !cached("gacache").contains("FirstEvent"));

        assertTrue(cached("yodo1cache").contains("SecondEvent") && cached("gacache").contains("SecondEvent"));
        assertTrue(StubServer.get("/stub/log").contains("FirstEvent") && StubServer.get("/stub/ga").contains("FirstEvent"));
    }

    @Test
    public void terminalEventReportsThePreviousExitTime() throws Exception {
        OnlineConfig.getInstance().object = new JSONObject(GA_ON);
        // The ChannelCode preference ends up in the GA terminal event's id.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ChannelCode", channel).commit();
        // With exit = T, the expected id is "terminal:T:" followed by the channel, for example
        // "terminal:1000:ch42".
        long exit = System.currentTimeMillis() - 60000;
        storage.putAESData("terminaltime", String.valueOf(exit));
        EventTracker.initGA(activity);
        EventTracker.onResume(activity);
        await(new Check() {
            public boolean ok() {
                return StubServer.get("/stub/ga").contains(channel);
            }
        });

        JSONArray events = new JSONArray(StubServer.get("/stub/ga"));
        for (int i = 0; i < events.length(); i++) {
            String id = events.getJSONObject(i).getString("event_id");
            // Only records whose id ends with this test's channel are checked, so leftovers from
            // earlier runs are skipped.
            if (id.endsWith(channel)) {
                assertEquals("terminal:" + exit + ":" + channel, id);
            }
        }
    }

    @Test
    public void refusedUploadKeepsTheEventsForTheNextTry() throws Exception {
        // The stub server refuses this app key, so the event has to stay cached; pump(30) gives 6
        // s of looper time for the upload to fail.
        EventTracker.initSDK(activity, "unknown_app");
        EventTracker.onResume(activity);
        EventTracker.onEvent("BannerAdShow", channel, "");
        pump(30);
        assertTrue(cached("yodo1cache").contains(channel));
        assertFalse(StubServer.get("/stub/log").contains(channel));

        // A known key, then pause and resume, restarts the uploads, and the cached event now goes
        // through.
        EventTracker.initSDK(activity, "mk_demo");
        EventTracker.onPause(activity);
        EventTracker.onResume(activity);
        await(new Check() {
            public boolean ok() {
                return StubServer.get("/stub/log").contains(channel) && !cached("yodo1cache").contains(channel);
            }
        });
    }

    @Test
    public void resumeAfterMoreThan30sStartsNewSessionReportingLastDuration() throws Exception {
        EventTracker.initSDK(activity, "mk_demo");
        EventTracker.onResume(activity);
        // onResume stores the session id that the launch record carries.
        String first = storage.getAESData("sessionid");
        awaitLaunch(first);
        Thread.sleep(100);
        EventTracker.onPause(activity);

        // Back within 30 s: same session.
        EventTracker.onResume(activity);
        // A resume right after a pause keeps the session.
        assertEquals(first, storage.getAESData("sessionid"));
        EventTracker.onPause(activity);

        String duration = storage.getAESData("duration");
        long terminal = Long.parseLong(storage.getAESData("terminaltime"));
        // Moving the stored exit time back 31 s makes the next resume see a gap of more than 30 s,
        // so a new session starts.
        storage.putAESData("terminaltime", String.valueOf(terminal - 31000));
        // The first launch was uploaded just now; uploads wait 5 min after a success.
        setStatic(AnalyticsSessionManager.class, "lastUploadTime", 0L);
        EventTracker.onResume(activity);
        String second = storage.getAESData("sessionid");
        assertNotEquals(first, second);
        // The new launch reports, under terminal.duration, the duration stored at the last pause.
        assertEquals(duration, awaitLaunch(second).getJSONObject("terminal").getString("duration"));
    }

    @Test
    public void gaStaysOffUnlessGaOnoffIsOn() throws Exception {
        OnlineConfig.getInstance().object = new JSONObject(GA_ON.replace("\"on\"", "\"off\""));
        EventTracker.initSDK(activity, "mk_demo");
        EventTracker.initGA(activity);
        EventTracker.onResume(activity);
        EventTracker.onEvent("InterstitialAdShow", channel, "fail");
        await(new Check() {
            public boolean ok() {
                return StubServer.get("/stub/log").contains(channel);
            }
        });
        // GA's init runs 1 s after initGA.
        pump(10);

        assertFalse(StubServer.get("/stub/ga").contains(channel));
        // With GA off nothing is ever written under gacache, so the key stays absent.
        assertNull(storage.getAESData("gacache"));
    }

    /**
     * Returns the launch record holding sessionId once it is both on the server and gone from the
     * cache.
     */
    private static JSONObject awaitLaunch(final String sessionId) throws Exception {
        await(new Check() {
            public boolean ok() throws Exception {
                // Also waits for the answer, which clears the cache and starts the 5-min wait.
                return find("launch", sessionId) != null && !cached("yodo1cache").contains(sessionId);
            }
        });
        return find("launch", sessionId);
    }

    /** The first record of kind ("event" or "launch") the log server kept whose JSON holds text. */
    private static JSONObject find(String kind, String text) throws Exception {
        // The server answers a JSON array whose elements hold either an "event" or a "launch"
        // object; optJSONObject skips the other kind, and null means no match.
        JSONArray records = new JSONArray(StubServer.get("/stub/log"));
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i).optJSONObject(kind);
            if (record != null && record.toString().contains(text)) {
                return record;
            }
        }
        return null;
    }

    /**
     * A missing key reads as "", so contains() checks work before anything is cached.
     */
    private static String cached(String key) {
        String value = storage.getAESData(key);
        return value == null ? "" : value;
    }

    /** Runs the main looper (200 ms of its clock a step) until check holds, for at most 15 s. */
    private static void await(Check check) throws Exception {
        // The 15 s bound comes from 300 real sleeps of 50 ms, while the looper clock advances 60 s
        // in that time.
        for (int i = 0; i < 300; i++) {
            if (check.ok()) {
                return;
            }
            step();
        }
        fail("timed out");
    }

    /**
     * Runs a fixed number of steps with no condition, for waits that should show nothing
     * happening; for example, pump(10) is 2 s of looper time.
     */
    private static void pump(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            step();
        }
    }

    /**
     * idleFor runs the main-looper tasks that fall due within 200 ms of its clock; the real sleep
     * gives HTTP threads time to post their answers.
     */
    private static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
    }

    /**
     * The null receiver works only for static fields; setAccessible opens private ones.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
