/*
 * Runs the Unity player and offers public methods for billing, interstitial, banner and video ads
 * and a quit prompt. Most ad events are reported as short state strings to MUtils.SetadState,
 * while billing results and video completion go straight back to named Unity objects. The activity
 * is kept in a static field so the static Pay and other code can reach the latest instance.
 */
package com.leadjoy.mk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.cmgame.billing.api.game.Callback;
import cn.cmgame.billing.api.game.main.Billing;

import com.callato.message.MUtils;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.unity.UnityYodo1SDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: Unity runs in it, and MUtils reaches billing, ads and the quit dialog
 * through it.
 */
public class MainActivity extends UnityPlayerActivity {

	public static String m_myTag = "mk";

	/**
	 * Set on each onCreate, so it points to the most recently created instance; null before the
	 * first one.
	 */
	private static MainActivity activity;

	/**
	 * Static, so the application-level ad setup runs once per process even when the activity is
	 * created again.
	 */
	private static boolean applicationCreated = false;

	public static MainActivity getActivity() {
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		if (!applicationCreated) {
			applicationCreated = true;
			AdvertHelper.getInstance().onCreateApplication(getApplication());
		}
	}

	/**
	 * Buys billing point index (in-app, or through a third party) and sends the billing result code
	 * to callFunName of the Unity object gameObj.
	 */
	public static void Pay(final String gameObj, final String callFunName, String index, boolean inApp) {
		// Relies on the static activity, which is null before the first onCreate.
		Billing.pay(activity, index, inApp, new Callback() {
			@Override
			public void onResult(int errCode, Object params) {
				// The error code goes to Unity as decimal text, e.g. 0 becomes "0".
				UnityPlayer.UnitySendMessage(gameObj, callFunName, String.valueOf(errCode));
			}
		});
	}

	public void quitMsg() {
		// The dialog is built on the UI thread, so callers on any thread can use quitMsg.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainActivity.this).setMessage("确定要退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button finishes the activity; the negative one
								// has no listener and just dismisses the dialog.
								finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	public void ShowCP(boolean show) {
		// false does nothing here, unlike ShowBanner, which hides the banner.
		if (!show) {
			return;
		}
		AdvertHelper.getInstance().showInterstitialAd(this, new InterstitialCallback() {
			@Override
			public void onInterstitialShowSucceeded() {
				MUtils.getInstance().SetadState("InterstitialShow");
			}

			@Override
			public void onInterstitialShowFailed(int errorCode) {
				MUtils.getInstance().SetadState("InterstitialShowFailed:" + errorCode);
			}

			@Override
			public void onInterstitialClosed() {
				MUtils.getInstance().SetadState("InterstitialClosed");
			}

			@Override
			public void onInterstitialClicked() {
				MUtils.getInstance().SetadState("InterstitialClicked");
			}
		});
	}

	public void ShowBanner(boolean show) {
		if (!show) {
			AdvertHelper.getInstance().HideBanner1(this);
			return;
		}
		AdvertHelper.getInstance().ShowBanner(this, new BannerCallback() {
			@Override
			public void onBannerShow() {
				MUtils.getInstance().SetadState("BannerShow");
			}

			@Override
			public void onBannerShowFailed(int errorCode) {
				// Failure states carry the code after a colon, e.g. "BannerShowFailed:3".
				MUtils.getInstance().SetadState("BannerShowFailed:" + errorCode);
			}

			@Override
			public void onBannerClosed() {
				MUtils.getInstance().SetadState("BannerClosed");
			}

			@Override
			public void onBannerClicked() {
				MUtils.getInstance().SetadState("BannerClicked");
			}
		});
	}

	/**
	 * Shows a rewarded video; on close, OnVideoClosed of the Unity object named gameObj gets "1" when
	 * it was watched to the end, else "0".
	 */
	public void ShowVideo(final String gameObj) {
		AdvertHelper.getInstance().showVideoAd(this, new VideoCallback() {
			@Override
			public void onVideoShow() {
				MUtils.getInstance().SetadState("VideoShow");
			}

			@Override
			public void onVideoShowFailed(int errorCode) {
				MUtils.getInstance().SetadState("VideoShowFailed:" + errorCode);
			}

			@Override
			public void onVideoClosed(boolean finished) {
				// Only the close event goes to Unity; show, failure and click events are only
				// passed to SetadState.
				UnityYodo1SDK.unitySendMessage(gameObj, "OnVideoClosed", finished ? "1" : "0");
			}

			@Override
			public void onVideoClicked() {
				MUtils.getInstance().SetadState("VideoClicked");
			}
		});
	}
}
