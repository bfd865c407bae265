// Stand-in for the native library liblogin_encrypt.so behind LoginEncryptUtil (request signing and
// field encryption), used when the library cannot load (JVM host). Signs with an MD5 of the sorted
// "k=v&" string; fields are passed through unencrypted.
package com.ximalaya.ting.android.loginservice;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class LoginEncryptNative {
    private LoginEncryptNative() {
    }

    public static String sign(String sortedParams) {
        if (sortedParams == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sortedParams.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String value) {
        return value;
    }
}
