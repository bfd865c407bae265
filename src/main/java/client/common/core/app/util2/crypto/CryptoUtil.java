/*
 * Static helpers: encrypt turns text into Base64 AES output, and encode then URL-encodes that
 * output for transport.
 */
package client.common.core.app.util2.crypto;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts small values (such as the OAID) with a key handed out by the config centre: AES with a
 * 128-bit key taken from the SHA-256 of the key text, result in Base64. Without a key nothing is
 * encrypted and "" is returned, so the caller sends nothing.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String encrypt(String key, String plainText) throws Exception {
        if (key == null || key.isEmpty() || plainText == null) {
            return "";
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] keyBytes = new byte[16];
        // The first 16 of SHA-256's 32 bytes form the key, so key text of any length yields an
        // AES-128 key.
        System.arraycopy(digest, 0, keyBytes, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // PKCS5 padding always adds bytes. 20 bytes of text become 32 bytes of output, or 44
        // Base64 characters, and empty text still yields one 16-byte block.
        byte[] out = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Makes the ciphertext safe to put into a cookie or a URL. */
    public static String encode(String text) throws Exception {
        if (text == null) {
            return "";
        }
        // Form encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
        return URLEncoder.encode(text, "UTF-8");
    }
}
