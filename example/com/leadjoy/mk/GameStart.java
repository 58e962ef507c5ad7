/*
 * Drives MainActivity under Robolectric through one scripted play session. It starts the stub
 * server, sets up the ad SDK through the Unity-facing calls, then makes the MUtils calls a game
 * script would make, one step at a time. Where a step needs a result, Loop.until is given the
 * condition to wait for: ads loaded, or a given Unity message logged. step() then prints the
 * Unity, Umeng and Billing log lines and any toast raised since the previous step. The printedLogs
 * and printedToasts counters are the state that limits each step's output to what is new.
 */
package com.leadjoy.mk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.callato.message.MUtils;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.unity.UnityYodo1SDK;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.Loop;
import testing.StubServer;

/**
 * The start: MainActivity under Robolectric, with the stub server up. It plays the part of the
 * game's Unity scripts once and prints what comes back to them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	/**
	 * Index in ShadowLog.getLogs() of the first entry not yet printed; step() moves it to the end
	 * after each pass, so no line is shown twice.
	 */
	private int printedLogs = 0;
	/**
	 * Toast count already reported; step() compares ShadowToast.shownToastCount() with it so that
	 * only a toast raised since the last step is printed.
	 */
	private int printedToasts = 0;

	@Test
	public void play() {
		StubServer.start();
		// setup() takes the activity through create, start and resume before the SDK is set up on
		// it.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Prints every ad broadcast with its event and advertCode extras, so ad events show up
		// among the step output as they happen.
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("   ad event: " + intent.getStringExtra("event") + " " + intent.getStringExtra("advertCode"));
			}
		}, new IntentFilter("com.drateno.advert.broadcast"));
		final AdvertHelper ads = AdvertHelper.getInstance();
		MUtils utils = MUtils.getInstance();

		step("UnityYodo1SDK.initSDK(activity, \"mk_demo\"), onStart, onResume");
		UnityYodo1SDK.initSDK(activity, "mk_demo");
		UnityYodo1SDK.onStart();
		UnityYodo1SDK.onResume();
		// The show steps below need all three ads ready, so this waits until the interstitial, the
		// video and the inmobi banner all report loaded.
		Loop.until(() -> ads.interstitialAdIsLoaded(activity) && ads.videoAdIsLoaded(activity) && ads.bannerIsIsLoaded("inmobi"));

		step("ShowCP(true)");
		utils.ShowCP(true);
		// lastUnityMessage() gives the newest Unity log line, so this waits until the interstitial
		// has been shown and closed before the video is asked for.
		Loop.until(() -> lastUnityMessage().endsWith("InterstitialClosed"));
		step("ShowVideo(\"Reward\")");
		utils.ShowVideo("Reward");
		Loop.until(() -> lastUnityMessage().endsWith("VideoShow"));
		Loop.advance(600);
		step("ShowBanner(true)");
		utils.ShowBanner(true);
		step("ShowBanner(false)");
		utils.ShowBanner(false);
		step("pay(\"Shop\", \"OnPay\", \"1\")");
		utils.pay("Shop", "OnPay", "1");
		Loop.idle();
		step("NewRequestExchangeCode(\"Gift\", \"OnCode\", \"MK2026VIP\")");
		utils.NewRequestExchangeCode("Gift", "OnCode", "MK2026VIP");
		// A second call with another code, so the answers to both codes are printed.
		step("NewRequestExchangeCode(\"Gift\", \"OnCode\", \"WRONG\")");
		utils.NewRequestExchangeCode("Gift", "OnCode", "WRONG");
		step("setLevelState(0, \"1\"), setLevelState(1, \"1\")");
		utils.setLevelState(0, "1");
		utils.setLevelState(1, "1");
		step("exitGame()");
		utils.exitGame();
		// exitGame shows an AlertDialog; the shadow hands back the latest one so its message and
		// both button labels can be printed before the positive button is clicked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("   dialog: " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
				+ " / " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "], pressing the first");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work queued by the click run before the activity is checked for finishing.
		Loop.idle();
		System.out.println("   activity finishing: " + activity.isFinishing());
		step("onPause, onStop, onDestroy");
		// The SDK's lifecycle is closed only after the exit dialog has been answered, in the
		// reverse order of start and resume.
		UnityYodo1SDK.onPause();
		UnityYodo1SDK.onStop();
		UnityYodo1SDK.onDestroy();
		step("done");
	}

	/** Prints what came back since the last step, then the next step's name. */
	private void step(String name) {
		// Loop.idle() comes first so that work queued by the previous step has run before its logs
		// and toasts are read.
		Loop.idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (int i = printedLogs; i < logs.size(); i++) {
			// Only these three tags are printed; lines with other tags still move printedLogs on.
			if (Arrays.asList("Unity", "Umeng", "Billing").contains(logs.get(i).tag)) {
				System.out.println("   " + logs.get(i).tag + ": " + logs.get(i).msg);
			}
		}
		printedLogs = logs.size();
		// Only the latest toast's text is printed, even if the step raised several.
		if (ShadowToast.shownToastCount() > printedToasts) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
		printedToasts = ShadowToast.shownToastCount();
		System.out.println("> " + name);
	}

	/**
	 * Message of the last log entry tagged Unity, or an empty string when there is none; the waits
	 * in play() poll it to see which callback has arrived.
	 */
	private static String lastUnityMessage() {
		String last = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			last = item.msg;
		}
		return last;
	}
}
