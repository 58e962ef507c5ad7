/*
 * Checks the app's installed package for declared activities, services, receivers, providers and
 * meta-data keys, and for classes loadable by name, logging one error line per missing item
 * through Logger. It never throws or returns a result, so missing entries show only in the log and
 * only while Logger.enabled is true. The four component checks share validateComponents, which
 * differs only in the PackageManager flag and the word used in the message.
 */
package com.drateno.config2;

import android.app.Activity;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks that the app declares what an ad channel needs, and logs what is missing.
 */
public class ManifestValidator {

    public static void validateActivities(Activity activity, List<String> names) {
        validateComponents(activity, names, PackageManager.GET_ACTIVITIES, "activity");
    }

    public static void validateServices(Activity activity, List<String> names) {
        validateComponents(activity, names, PackageManager.GET_SERVICES, "service");
    }

    public static void validateBroadcastReceivers(Activity activity, List<String> names) {
        validateComponents(activity, names, PackageManager.GET_RECEIVERS, "receiver");
    }

    public static void validateContentProviders(Activity activity, List<String> names) {
        validateComponents(activity, names, PackageManager.GET_PROVIDERS, "provider");
    }

    public static void validateMetaData(Activity activity, List<String> keys) {
        // Stays null if the package lookup fails, and then every key is reported missing.
        Bundle metaData = null;
        try {
            metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("ManifestValidator, " + e);
        }
        for (String key : keys) {
            if (metaData == null || !metaData.containsKey(key)) {
                Logger.e("ManifestValidator, missing meta-data in AndroidManifest.xml: " + key);
            }
        }
    }

    /**
     * Only tries to load the class; the outcome is logged, not returned.
     */
    public static void getActivitiesClass(Activity activity, String className) {
        loadClass(activity, className, "activity");
    }

    public static void getServiceClass(Activity activity, String className) {
        loadClass(activity, className, "service");
    }

    private static void validateComponents(Activity activity, List<String> names, int flag, String kind) {
        Set<String> declared = new HashSet<String>();
        try {
            // The flag fills only the matching array of PackageInfo; the other three stay null and
            // are skipped by the null check below, so one call sees just one kind of component.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), flag);
            ComponentInfo[][] all = {info.activities, info.services, info.receivers, info.providers};
            for (ComponentInfo[] components : all) {
                for (int i = 0; components != null && i < components.length; i++) {
                    // These are fully qualified class names from the manifest, so callers must
                    // pass names in that form; a short name such as .MainActivity would not match.
                    declared.add(components[i].name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("ManifestValidator, " + e);
        }
        for (String name : names) {
            if (!declared.contains(name)) {
                Logger.e("ManifestValidator, missing " + kind + " in AndroidManifest.xml: " + name);
            }
        }
    }

    private static void loadClass(Activity activity, String className, String kind) {
        try {
            // Passing false loads the class without running its static initializers.
            Class.forName(className, false, activity.getClassLoader());
        } catch (ClassNotFoundException e) {
            Logger.e("ManifestValidator, missing " + kind + " class: " + className);
        }
    }
}
