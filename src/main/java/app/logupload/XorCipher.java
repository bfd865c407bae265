/*
 * XORs a byte array in place with the UTF-8 bytes of a secret, repeating the key; applying it
 * twice with the same secret restores the input.
 */
package app.logupload;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 一个经过XOR运算的加密工具类
 */

public class XorCipher {
    public static byte[] xor(byte[] raw, String secret) {
        if (TextUtils.isEmpty(secret)) {
            secret = "";
        }
        try {
            byte[] sbytes = secret.getBytes("UTF-8");
            // 空密钥时不做变换
            if (sbytes.length == 0) {
                return raw;
            }
            int len = raw.length;
            for (int i = 0; i < len; i++) {
                // Example: with a 3-byte key, byte 4 uses key byte 1 (4 % 3).
                raw[i] = (byte) (sbytes[i % sbytes.length] ^ raw[i]);
            }
            return raw;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return raw;
    }
}
