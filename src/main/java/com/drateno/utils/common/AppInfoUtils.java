/*
 * Reads the versionName of the calling app's own package; a missing name or any lookup error,
 * including a null context, yields "".
 */
package com.drateno.utils.common;

import android.content.Context;

public class AppInfoUtils {

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
