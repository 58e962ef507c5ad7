/*
 * Robolectric tests that build billing request models from the provider helpers and check the JSON
 * they produce, plus a round trip of update log rows through UpdateLogDatabase. setUp fixes the
 * provider fields, stored values and a city file that the assertions compare against.
 */
package cn.cmgame.billing.api.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.cmgame.billing.api.game.ConfigStore;
import cn.cmgame.billing.api.game.LogUtil;
import cn.cmgame.billing.api.game.db.UpdateLogDatabase;
import cn.cmgame.billing.api.game.pak.CityInfoCache;
import cn.cmgame.billing.api.game.pak.CpInfoProvider;
import cn.cmgame.billing.api.game.pak.DeviceInfoHelper;
import cn.cmgame.billing.api.game.pak.PrefStore;
import cn.cmgame.billing.api.game.pak.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * CpInfoProvider, CityInfoCache and DeviceInfoHelper keep their first answer for the process, so
 * every test here sets up the same state before any of them runs.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingRequestsTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Marked as mounted before the city file is written under StorageUtils.getStorageDir,
		// which the city lookup reads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// app id comes from the assets file, the channel id from the stored channel value
		CpInfoProvider.configFileName = "version.properties";
		CpInfoProvider.cpIdKey = "versionname";
		CpInfoProvider.channelKey = "versionname";
		CpInfoProvider.databaseName = "cmgame_test.db";
		ConfigStore.getInstance(ctx).setChannelValue("ch7");
		// Expected later as sdk_version 3 in cp_info.
		ConfigStore.getInstance(ctx).setValue("3");
		// Read back as location_info.province "gd".
		PrefStore.putString(ctx, PrefStore.provinceKey, "gd");
		File cityDir = new File(StorageUtils.getStorageDir(), "scity");
		cityDir.mkdirs();
		// The file content becomes location_info.svcity "sz".
		FileOutputStream out = new FileOutputStream(new File(cityDir, "scity.txt"));
		out.write("sz".getBytes("utf-8"));
		out.close();
	}

	@Test
	public void userLoginReqCarriesDeviceCpAndCityInfo() throws Exception {
		UserLoginReq req = new UserLoginReq();
		req.setTerminalInfo(DeviceInfoHelper.getDeviceInfo(ctx));
		req.setCpInfo(CpInfoProvider.getCpInfo(ctx));
		req.setLocationInfo(CityInfoCache.getCityInfo(ctx));

		// toJson's output is wrapped in braces before parsing, so it is read as the members of one
		// object.
		JSONObject json = new JSONObject("{" + req.toJson() + "}");
		JSONObject cp = json.getJSONObject("cp_info");
		assertEquals("ch7", cp.getString("channel_id"));
		assertEquals("1.0.0", cp.getString("app_id"));
		assertEquals(3, cp.getInt("sdk_version"));
		// hstype is compared to Build.MODEL as Robolectric reports it.
		assertEquals(Build.MODEL, json.getJSONObject("terminal_info").getString("hstype"));
		assertEquals("gd", json.getJSONObject("location_info").getString("province"));
		assertEquals("sz", json.getJSONObject("location_info").getString("svcity"));
	}

	@Test
	public void updateLogsComeBackAsDistinctEntriesAndAreReported() throws Exception {
		UpdateLogDatabase db = UpdateLogDatabase.getInstance(ctx);
		// Cleared first so that the counts below see only this test's two rows.
		db.clearUpdateLogs();
		db.insertUpdateLog("3", "2024-01-01", "ok");
		db.insertUpdateLog("3", "2024-01-02", "fail");

		// Rows are asserted to come back in insertion order, "ok" then "fail".
		ArrayList<LogUtil> logs = db.queryUpdateLogs();
		assertEquals(2, logs.size());
		assertEquals("ok", logs.get(0).getResult());
		assertEquals("fail", logs.get(1).getResult());

		UpdateResultReq req = new UpdateResultReq();
		req.setTerminalInfo(DeviceInfoHelper.getDeviceInfo(ctx));
		req.setCpInfo(CpInfoProvider.getCpInfo(ctx));
		req.setLocationInfo(CityInfoCache.getCityInfo(ctx));
		req.setUpdateRecords(logs);
		JSONArray results = new JSONObject("{" + req.toJson() + "}").getJSONArray("update_result");
		assertEquals(2, results.length());
		// Each log becomes one update_result element keeping its time and result.
		assertEquals("2024-01-01", results.getJSONObject(0).getString("time"));
		assertEquals("fail", results.getJSONObject(1).getString("result"));

		db.clearUpdateLogs();
		// After clearing, the query returns an empty list rather than null.
		assertTrue(db.queryUpdateLogs().isEmpty());
	}
}
