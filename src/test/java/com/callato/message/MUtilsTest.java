/*
 * Drives MUtils, the entry points the game's scripts call, against a fresh MainActivity and the
 * stub server. It checks the outcomes through Robolectric's captured log, toasts and dialogs.
 * Singletons are reset before each test so no state carries between tests. logs() gives the
 * messages under one tag in logging order, so each assertion compares a whole sequence.
 */
package com.callato.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.drateno.advert.adapter.AdapterManager;
import com.drateno.advert.adapter.AdapterManager.AdvertType;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.unity.UnityYodo1SDK;
import com.leadjoy.mk.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.Loop;
import testing.Singletons;
import testing.StubServer;

/**
 * What the game's Unity scripts call, through MainActivity as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class MUtilsTest {

	private MainActivity activity;
	private final MUtils utils = MUtils.getInstance();

	@BeforeClass
	public static void server() {
		// Started once for the whole class and not stopped here.
		StubServer.start();
	}

	@Before
	public void start() {
		Singletons.reset();
		// setup() takes the activity through create, start and resume, so it is fully running
		// before any MUtils call.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void purchaseIsAnsweredUnpaid() {
		utils.pay("Shop", "OnPay", "3");
		utils.payByThird("Shop", "OnPay", "4");
		// Runs the posted work so both replies have been sent before the check.
		Loop.idle();
		// pay and payByThird both answer 2, whatever item number they are given.
		assertEquals("[UnitySendMessage Shop.OnPay: 2, UnitySendMessage Shop.OnPay: 2]", logs("Unity").toString());
	}

	@Test
	public void exchangeCodes() {
		utils.NewRequestExchangeCode("Gift", "OnCode", "MK2026VIP");
		// A known code is answered without any looper step.
		assertEquals("[UnitySendMessage Gift.OnCode: vip_pack]", logs("Unity").toString());
		utils.NewRequestExchangeCode("Gift", "OnCode", "NOSUCHCODE");
		// Unknown and empty codes each get their own toast and send nothing to the scripts.
		assertEquals("兑换码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		utils.NewRequestExchangeCode("Gift", "OnCode", "");
		assertEquals("兑换码为空，请重新输入！", ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the code is refused with a toast, so the log still holds only
		// the first answer.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		utils.NewRequestExchangeCode("Gift", "OnCode", "MK2026GOLD");
		assertEquals("无法连接到网络，请检查网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, logs("Unity").size());
	}

	@Test
	public void levelAndPayEventsReachTheAnalytics() {
		utils.setLevelState(0, "7");
		utils.setLevelState(1, "7");
		utils.setLevelState(2, "8");
		utils.PayEvent(2);
		utils.PayEvent(10);
		utils.PayEvent(15);
		// Three PayEvent calls give two entries, so one of the three values logs nothing.
		assertEquals("[startLevel 7, finishLevel 7, failLevel 8, pay 10.0 for item2 x1 at 50.0 source 1, "
				+ "buy item7 x1 at 1.0]", logs("Umeng").toString());
	}

	@Test
	public void adCallsReportToUnity() {
		UnityYodo1SDK.initSDK(activity, "mk_demo");
		// Waits for the config fetch and channel loading: four video channels, a loaded video and
		// a loaded inmobi banner.
		Loop.until(() -> AdapterManager.getInstance().getAdapters(AdvertType.Video).size() == 4
				&& AdvertHelper.getInstance().videoAdIsLoaded(activity)
				&& AdvertHelper.getInstance().bannerIsIsLoaded("inmobi"));

		utils.ShowCP(true);
		Loop.until(() -> logs("Unity").contains("UnitySendMessage Android.SetAdState: InterstitialClosed"));
		// A second interstitial straight after the first is refused by the interval and reported
		// as InterstitialShowFailed with that code.
		utils.ShowCP(true);
		utils.ShowVideo("Reward");
		Loop.until(() -> logs("Unity").contains("UnitySendMessage Android.SetAdState: VideoShow"));
		// 600 ms of clock lets the video play out, so it closes with 1.
		Loop.advance(600);
		utils.ShowBanner(true);
		// Hiding right after showing leaves BannerShow as the last message and removes the banner
		// view, as the child count confirms.
		utils.ShowBanner(false);

		assertEquals("[UnitySendMessage Android.SetAdState: InterstitialShow, "
				+ "UnitySendMessage Android.SetAdState: InterstitialClosed, "
				+ "UnitySendMessage Android.SetAdState: InterstitialShowFailed:" + AdErrorCode.ADVERT_ERROR_MISS_INTERVAL + ", "
				+ "UnitySendMessage Android.SetAdState: VideoShow, UnitySendMessage Reward.OnVideoClosed: 1, "
				+ "UnitySendMessage Android.SetAdState: BannerShow]", logs("Unity").toString());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals("only the Unity view is left", 1, content.getChildCount());
	}

	@Test
	public void exitGameAsksBeforeQuitting() {
		utils.exitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button dismisses the dialog and leaves the activity running. The positive
		// one below finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Loop.idle();
		assertFalse(activity.isFinishing());

		utils.exitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Loop.idle();
		assertTrue(activity.isFinishing());
	}

	private static List<String> logs(String tag) {
		// Keeps only the message text, in logging order.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
