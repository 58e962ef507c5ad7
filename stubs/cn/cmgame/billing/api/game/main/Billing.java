// Stand-in for the China Mobile game SDK's carrier billing (cn.cmgame.billing.api.game.main):
// pay logs the request and answers BILLING_FAILED (unpaid) unless a test called setPaid(true).
// The answer is posted to the main looper.
package cn.cmgame.billing.api.game.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.cmgame.billing.api.game.Callback;

public class Billing {
	public static final int BILLING_SUCCESS = 1, BILLING_FAILED = 2;
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Activity activity, final String index, boolean inApp, final Callback callback) {
		Log.i("Billing", "pay " + index + (inApp ? " (in-app)" : " (third party)"));
		final int code = paid ? BILLING_SUCCESS : BILLING_FAILED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(code, index);
			}
		});
	}
}
