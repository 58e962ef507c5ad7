/*
 * Helpers for the GA upload: a time stamp, gzip of the body, an HMAC signature of the bytes, and
 * trimming of the stored event cache after a send. removeSentEvents reads and writes through
 * SecureStorage's AES calls and keeps any events cached after the sent batch was taken.
 */
package com.drateno.analytics.ga.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.drateno.utils.common.SecureStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils {

    /**
     * The current time in ms since the epoch (UTC).
     */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    /**
     * Base64 (no line break) of the HMAC-SHA256 of body under the UTF-8 bytes of key, as the GA
     * server expects in the Authorization header.
     */
    public static String hmacWithKey(String key, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(body), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, becomes an unchecked
            // IllegalStateException, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The gzip bytes of the UTF-8 text.
     */
    public static byte[] gzipCompress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        // close() finishes the gzip stream and writes its trailer; reading the bytes out before it
        // would give incomplete data.
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Removes from the JSON array of events stored under key its first ones, as many as the array
     * sent held, and the key itself when none are left: events cached since the upload stay.
     */
    public static void removeSentEvents(SecureStorage storage, String key, String sent) {
        JSONArray rest = new JSONArray();
        String cached = storage.getAESData(key);
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONArray events = new JSONArray(cached);
                // For example, 5 cached and 3 sent leave the last 2; an empty sent removes none,
                // and a sent count larger than the cache leaves nothing.
                int count = TextUtils.isEmpty(sent) ? 0 : new JSONArray(sent).length();
                for (int i = count; i < events.length(); i++) {
                    rest.put(events.get(i));
                }
            } catch (JSONException e) {
                // Unreadable JSON in either the cache or sent clears the whole cache, since an
                // empty rest removes the key.
                rest = new JSONArray();
            }
        }
        if (rest.length() == 0) {
            storage.remove(key);
        } else {
            storage.putAESData(key, rest.toString());
        }
    }
}
