/*
 * Reads device facts for analytics: ANDROID_ID, OS release, model, brand, package name and Wi-Fi
 * MAC address. The two reads that can fail give an empty string instead of throwing or returning
 * null.
 */
package com.drateno.analytics.ga.core.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's ANDROID_ID, "" when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneVersion() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPackagename(Context context) {
        return context.getPackageName();
    }

    /**
     * The Wi-Fi MAC address, "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; a missing permission or
            // service ends in the catch.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
