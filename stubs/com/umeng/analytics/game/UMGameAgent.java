// Stand-in for the Umeng game analytics client (com.umeng.analytics.game): logs each level, buy and
// pay event with its values.
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {
	/**
	 * These calls only log; Umeng's game agent reports them.
	 */
	public static void startLevel(String level) {
		Log.i("Umeng", "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i("Umeng", "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i("Umeng", "failLevel " + level);
	}

	public static void buy(String item, int number, double price) {
		Log.i("Umeng", "buy " + item + " x" + number + " at " + price);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i("Umeng", "pay " + money + " for " + item + " x" + number + " at " + price + " source " + source);
	}
}
