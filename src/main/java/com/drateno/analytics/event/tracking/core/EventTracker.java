/*
 * Static forwarding layer for analytics calls. App creation and SDK init go only to
 * AnalyticsSessionManager, GA init only to GaAnalytics, and events, resume and pause to both. For
 * an event both receive the same params map, built once per call.
 */
package com.drateno.analytics.event.tracking.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.drateno.analytics.ga.AnalyticsSessionManager;
import com.drateno.analytics.ga.GaAnalytics;

import java.util.HashMap;

/**
 * Hands the ad SDK's analytics calls on to the session tracker and GA.
 */
public class EventTracker {

    public static void createApp(Application application) {
        AnalyticsSessionManager.getInstance().onCreateApplication(application);
    }

    public static void initSDK(Activity activity, String appKey) {
        AnalyticsSessionManager.getInstance().initSDK(activity, appKey);
    }

    public static void initGA(Activity activity) {
        GaAnalytics.getInstance().initSDK(activity);
    }

    /**
     * Sends the event with "channelCode" and "result" as its data, each left out when empty.
     */
    public static void onEvent(String eventId, String channelCode, String result) {
        // A fresh map for each call; a value is left out when empty, so onEvent(id, "inmobi",
        // null) sends only channelCode=inmobi.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(channelCode)) {
            params.put("channelCode", channelCode);
        }
        if (!TextUtils.isEmpty(result)) {
            params.put("result", result);
        }
        AnalyticsSessionManager.getInstance().onEvent(eventId, params);
        GaAnalytics.getInstance().onEvent(eventId, params);
    }

    public static void onResume(Activity activity) {
        // Resume and pause reach the session tracker first and GA second.
        AnalyticsSessionManager.getInstance().onResume(activity);
        GaAnalytics.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        AnalyticsSessionManager.getInstance().onPause(activity);
        GaAnalytics.getInstance().onPause(activity);
    }
}
