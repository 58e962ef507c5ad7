/*
 * Reads the network type, the SIM and phone ids and the screen size class, turning every failure
 * into "none" or an empty string so that callers always get a value.
 */
package com.drateno.analytics.ga.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * "wifi", "mobile", "other" for another connected network, or "none".
     */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that exists but is not connected counts as none, the same as no network at
            // all.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return "other";
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * The SIM's subscriber id, "" when it cannot be read.
     */
    public static String getIMSI(Context context) {
        try {
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into an empty string; getIMEI below works the same way.
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The phone's device id, "" when it cannot be read.
     */
    public static String getIMEI(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True for a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout: large and xlarge are at or above
        // SCREENLAYOUT_SIZE_LARGE, while small and normal fall below it.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
