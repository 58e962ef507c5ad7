/*
 * Writes SDK messages to the Android log under one tag, at debug, info, verbose or error level,
 * and drops every message while enabled is false.
 */
package com.drateno.config2;

import android.util.Log;

/**
 * Log output of the ad SDK. Yodo1Advert.setOnLog switches it on or off.
 */
public class Logger {

    private static final String TAG = "Drateno";

    /**
     * Off by default, so nothing is logged until something sets it true.
     */
    public static boolean enabled = false;

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
