/*
 * Writes to the Android log under one tag, only when ConfigFile.debugEnabled is set. Errors use
 * error level, throwables warning level, and debug text debug level after the filter in logDebug.
 */
package cn.cmgame.billing.api.game.pak;

import android.util.Log;

import cn.cmgame.billing.api.game.GameUtils;
import cn.cmgame.billing.api.game.config.ConfigFile;

public class Logger {
	public static String TAG = GameUtils.decode(new byte[0]);

	public static void logError(String message) {
		if (ConfigFile.debugEnabled) {
			Log.e(TAG, message);
		}
	}

	public static void logThrowable(Throwable throwable) {
		if (ConfigFile.debugEnabled) {
			Log.w(TAG, throwable);
		}
	}

	// Messages naming the server host are only logged in verbose mode
	public static void logDebug(String message) {
		// With verbose off, text holding either marker is dropped: "host=vendorhost" is skipped,
		// while "open ok" is logged.
		if ((ConfigFile.debugEnabled)
				&& ((ConfigFile.verboseEnabled) || (!message
						.contains("vendorhost")))
				&& ((ConfigFile.verboseEnabled) || (!message
						.contains("203.0.113")))) {
			Log.d(TAG, message);
		}
	}
}
