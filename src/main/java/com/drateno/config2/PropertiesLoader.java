/*
 * Reads Java properties files packaged with an Android app, either from the assets folder by path
 * or from a raw resource by id. The two static loaders are independent. The singleton fills one
 * cached Properties from assets on its first lookup and answers key lookups from it, logging keys
 * whose value is missing or empty.
 */
package com.drateno.config2;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PropertiesLoader instance;

    /**
     * Stays null until the first lookup; if an empty path left it null, the next lookup tries
     * loading again.
     */
    private Properties properties;

    public static PropertiesLoader getInstance() {
        if (instance == null) {
            instance = new PropertiesLoader();
        }
        return instance;
    }

    private PropertiesLoader() {
    }

    // The file is loaded on the first call only; later calls reuse it whatever filePath they pass.
    public String getBasicConfigValueFromAssets(Context ctx, String filePath, String key) {
        if (properties == null) {
            properties = getPropertiesFromAssets(ctx, filePath);
        }
        // A null cache, as after an empty filePath, makes every lookup return null instead of
        // throwing.
        String value = properties == null ? null : properties.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            Logger.d("yodo1properties, property not found : " + key);
        }
        return value;
    }

    public static Properties getPropertiesFromRaw(Context context, int res) {
        Properties properties = null;
        InputStream is = null;
        try {
            // Ids of zero or below are rejected without touching resources, and null is returned.
            if (res > 0) {
                // The object exists before the stream opens, so a failed open or parse returns an
                // empty or partly filled Properties, not null.
                properties = new Properties();
                is = context.getResources().openRawResource(res);
                properties.load(is);
            } else {
                Logger.d("res not found : " + res);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d("getPropertiesFromRaw failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on success and failure alike; a failing close is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static Properties getPropertiesFromAssets(Context context, String filePath) {
        Properties properties = null;
        InputStream is = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                properties = new Properties();
                is = context.getAssets().open(filePath);
                properties.load(is);
            } else {
                Logger.d("filePath is null : ");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d("getProperties failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
