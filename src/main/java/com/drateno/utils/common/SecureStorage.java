/*
 * Keeps string values encrypted with AES-CBC in a private preferences file, each stored as Base64
 * of a fresh random 16-byte IV followed by the ciphertext. The singleton is built once from the
 * first context's application context, and the key is the MD5 digest of the package name, so it
 * stays the same across runs and values written earlier stay readable.
 */
package com.drateno.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values kept AES-encrypted in SharedPreferences, under a key derived from the package name.
 */
public class SecureStorage {

    private static SecureStorage instance;

    private final SharedPreferences preferences;
    private final SecretKeySpec key;

    private SecureStorage(Context context) {
        preferences = context.getSharedPreferences("drateno_secure_storage", Context.MODE_PRIVATE);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A 16-byte digest makes this an AES-128 key.
        key = new SecretKeySpec(digest, "AES");
    }

    public static synchronized SecureStorage get(Context context) {
        if (instance == null) {
            instance = new SecureStorage(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The decrypted value of key, null when absent or unreadable.
     */
    public String getAESData(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are the IV; a value shorter than that, bad Base64 or
            // wrong padding all end in the catch and give null.
            cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public void putAESData(String key, String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(iv));
            // String.valueOf turns a null value into the text "null". Example: "abc" is 3 bytes,
            // padded to 16, so data is 32 bytes and the stored Base64 text is 44 characters.
            byte[] encrypted = cipher.doFinal(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[16 + encrypted.length];
            System.arraycopy(iv, 0, data, 0, 16);
            System.arraycopy(encrypted, 0, data, 16, encrypted.length);
            preferences.edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void remove(String key) {
        // remove and clear use apply, so the write to disk finishes asynchronously.
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
