/*
 * Static front for the ad SDK: the init call and each lifecycle call fetch AdvertHelper's single
 * instance and hand the activity on to it, so every entry point works on the same shared helper.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.config2.Logger;

/**
 * The SDK's entry: each call is handed on to AdvertHelper.
 */
public class Yodo1Advert {

	/**
	 * Set only through setOnLog, which also sets Logger.enabled, so the two stay equal unless one
	 * is assigned directly.
	 */
	public static boolean openLog = false;

	public static void initSDK(Activity activity, String appKey) {
		AdvertHelper.getInstance().init(activity, appKey);
	}

	public static void setOnLog(boolean on) {
		openLog = on;
		Logger.enabled = on;
	}

	public static void onResume(Activity activity) {
		AdvertHelper.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		AdvertHelper.getInstance().onPause(activity);
	}

	public static void onStart(Activity activity) {
		AdvertHelper.getInstance().onStart(activity);
	}

	public static void onStop(Activity activity) {
		AdvertHelper.getInstance().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		AdvertHelper.getInstance().onDestroy(activity);
	}
}
