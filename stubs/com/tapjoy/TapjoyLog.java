// Stand-in for the Tapjoy SDK's log switch (com.tapjoy): does nothing.
package com.tapjoy;

public class TapjoyLog {
	public static void setDebugEnabled(boolean enabled) {
	}
}
