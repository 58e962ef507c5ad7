package cn.cmgame.billing.api.game.pak;

import android.util.Log;

import cn.cmgame.billing.api.game.GameUtils;
import cn.cmgame.billing.api.game.config.ConfigFile;

public class Logger {
	public static String TAG = GameUtils.decode(new byte[0]);

	public static void logError(String paramString) {
		if (ConfigFile.debugEnabled) {
			Log.e(TAG, paramString);
		}
	}

	public static void logThrowable(Throwable paramThrowable) {
		if (ConfigFile.debugEnabled) {
			Log.w(TAG, paramThrowable);
		}
	}

	// Messages naming the server host are only logged in verbose mode
	public static void logDebug(String paramString) {
		if ((ConfigFile.debugEnabled)
				&& ((ConfigFile.verboseEnabled) || (!paramString
						.contains("vendorhost")))
				&& ((ConfigFile.verboseEnabled) || (!paramString
						.contains("203.0.113")))) {
			Log.d(TAG, paramString);
		}
	}
}
