/*
 * Both public digests share one helper that hashes the bytes and formats them two hex digits per
 * byte.
 */
package com.ximalaya.ting.android.opensdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex digests of a string's UTF-8 bytes.
 */
public class DigestUtils {
    public static String md5Hex(String data) {
        return hex("MD5", data);
    }

    public static String sha1Hex(String data) {
        return hex("SHA-1", data);
    }

    private static String hex(String algorithm, String data) {
        try {
            // A null data throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first; masking after the shift drops sign extension. For byte 0xAB
                // (-85), -85 >> 4 is -6, and -6 & 0xf is 10, giving 'a'; -85 & 0xf is 11, giving
                // 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-1 must exist on every Java platform, so this is not expected; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
