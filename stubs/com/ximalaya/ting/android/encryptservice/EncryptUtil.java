// Stand-in for the maker's native encryption service (com.ximalaya.ting.android.encryptservice.EncryptUtil; the
// one-letter names are the obfuscated ones its callers use). No native library runs here: init does nothing,
// the device token comes from DeviceTokenUtil, named secret keys are absent (""), so data stays unencrypted, and
// the decrypt calls pass the data through unchanged (the local backend serves it plain).
package com.ximalaya.ting.android.encryptservice;

import android.content.Context;

public class EncryptUtil {
    private static final EncryptUtil INSTANCE = new EncryptUtil();

    /** getInstance */
    public static EncryptUtil h(Context context) {
        return INSTANCE;
    }

    /** init: loads the native part. */
    public void n(Context context) {
    }

    /** Device token. */
    public String m(Context context) {
        return DeviceTokenUtil.getDeviceToken(context);
    }

    /** Secret key by name ("" when the key is not held). */
    public String i(Context context, String keyName) {
        return "";
    }

    /** Decrypts bytes (file id). */
    public byte[] b(Context context, byte[] data) {
        return data;
    }

    /** Decrypts text (play parameters). */
    public String e(Context context, String data) {
        return data;
    }

    /** Decrypts a media file header. */
    public byte[] d(Context context, byte[] data) {
        return data;
    }
}
