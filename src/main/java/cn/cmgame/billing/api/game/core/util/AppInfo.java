/*
 * Reads device facts for the billing code: the OS release string and the kind of active network.
 */
package cn.cmgame.billing.api.game.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class AppInfo {
	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 网络类型:0-无网络;1-wifi;2-移动网络
	 */
	public static int getNetSystem(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network counts only when it exists and is connected; any connected type other than
		// Wi-Fi, mobile included, gives 2.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
