// Stand-in for the maker's encryption service (com.ximalaya.ting.android.encryptservice.EncryptUtil), a
// native library: signatures are MD5 hex of the sorted "k=v&" parameters; the device token is a random
// id kept in preferences; the "decrypt" calls pass data through unchanged (the local backend sends plain data).
package com.ximalaya.ting.android.encryptservice;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class EncryptUtil {
    private static volatile EncryptUtil sInstance;

    public static EncryptUtil h(Context context) {
        if (sInstance == null) {
            synchronized (EncryptUtil.class) {
                if (sInstance == null) {
                    sInstance = new EncryptUtil();
                }
            }
        }
        return sInstance;
    }

    /** Loads the library; nothing to load here. */
    public void n(Context context) {
    }

    /** Device token: a random id made once and kept. */
    public String m(Context context) {
        return DeviceTokenUtil.getDeviceToken(context);
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String sortedParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return sb.toString();
    }

    public String getCommonSignature(Context context, Map<String, String> params) {
        return md5(sortedParams(params));
    }

    /** Request signature of the config and AB services. */
    public String g(Context context, Map<String, String> params) {
        return md5(sortedParams(params));
    }

    /** Decrypts the file id of a play URL. */
    public byte[] b(Context context, byte[] data) {
        return data;
    }

    /** Decrypts the "ep" play parameter (buy_key-sign-token-timestamp). */
    public String e(Context context, String ep) {
        return ep == null ? "" : ep;
    }

    /** Decrypts the header of a downloaded .x3m file. */
    public byte[] d(Context context, byte[] header) {
        return header;
    }

    /** RSA-encrypts a value for the page. */
    public String f(String data) {
        return data;
    }

    /** A key kept in the library by name; none is kept here. */
    public String i(Context context, String name) {
        return null;
    }
}
