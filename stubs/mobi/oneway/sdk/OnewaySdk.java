// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): configure only records the publish id.
package mobi.oneway.sdk;

import android.app.Activity;
import android.util.Log;

public class OnewaySdk {
	public static void configure(Activity activity, String publishId) {
		Log.i("Oneway", "configure " + publishId);
	}
}
