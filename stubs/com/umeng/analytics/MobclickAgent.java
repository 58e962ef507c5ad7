// Stand-in for the Umeng analytics client (com.umeng.analytics): logs each custom event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	/**
	 * Events are only logged here; Umeng's client records and uploads them.
	 */
	public static void onEvent(Context context, String eventId) {
		Log.i("Umeng", "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		Log.i("Umeng", "onEvent " + eventId + " " + values);
	}
}
