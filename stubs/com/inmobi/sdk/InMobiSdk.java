// Stand-in for the InMobi ad SDK (com.inmobi.sdk): init marks the SDK initialized, which
// InMobiBanner checks before it loads.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
	private static boolean initialized = false;

	public static void init(Context context, String accountId) {
		initialized = true;
	}

	/** Read by the InMobiBanner stand-in. */
	public static boolean isInitialized() {
		return initialized;
	}
}
