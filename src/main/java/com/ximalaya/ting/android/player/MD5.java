/*
 * Hex MD5 of a string's UTF-8 bytes, with fallbacks for null input and failure.
 */
package com.ximalaya.ting.android.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 hex digest, used for cache keys.
 */
public class MD5 {
    public static String md5(String text) {
        if (text == null) {
            // Null in, null out.
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
                // b & 0xff turns -1 into 255 so it prints "ff"; %02x pads to two lowercase digits,
                // so 5 prints "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On failure the input itself is returned unhashed, so the result need not be hex.
            return text;
        }
    }
}
