/*
 * Looks up server addresses as string meta-data values of the app's manifest and never fails: any
 * problem gives "". The one-argument getSetting depends on HttpManager.initHttp having run first,
 * since before that the kept context is null.
 */
package com.drateno.network.http.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Server addresses, read from the meta-data of the app's manifest through the context that
 * HttpManager.initHttp keeps.
 */
public class ServerUrls {

    private static ServerUrls instance;

    public static ServerUrls getInstance() {
        if (instance == null) {
            instance = new ServerUrls();
        }
        return instance;
    }

    /**
     * The config server's POST address.
     */
    public String getOnlineConfig() {
        return getSetting("drateno_online_config_url");
    }

    /**
     * The CDN folder that holds the config copies.
     */
    public String getCDNOnlineConfig() {
        return getSetting("drateno_cdn_config_url");
    }

    /**
     * The manifest meta-data value of name, "" when it or the context is missing.
     */
    public static String getSetting(String name) {
        return getSetting(HttpManager.getInstance().getContext(), name);
    }

    /**
     * The catch covers a null context, a missing package and any other error, all giving "".
     */
    public static String getSetting(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null for a value that is not a string, so a numeric meta-data
            // value also ends up as "".
            String value = metaData == null ? null : metaData.getString(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
