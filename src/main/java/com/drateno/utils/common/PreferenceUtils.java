/*
 * Reads single values from the app's default SharedPreferences, with "" or false standing in for a
 * missing key.
 */
package com.drateno.utils.common;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    /**
     * The app's default preference value of key, "" when absent.
     */
    public static String getString(Context context, String key) {
        // A key stored with another type makes SharedPreferences throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
