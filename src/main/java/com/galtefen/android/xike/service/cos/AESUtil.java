/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key is a 16-character
 * string from the caller and the IV is built from IV_SEED; the ciphertext is carried as Base64
 * text. Both methods return null instead of throwing in three cases: empty content, a key that is
 * not exactly 16 characters, or any cipher or decoding error. Errors are only logged.
 */
package com.galtefen.android.xike.service.cos;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String ENCODING = "UTF-8";
    private static final String AES_ALGORITHM = "AES";
    private static final String CIPHER_CBC_PADDING = "AES/CBC/PKCS5Padding";
    public static final String IV_SEED = "YOUR_AES_IV_HERE";

    public static final String KEY = "YOUR_AES_KEY_16B";

    public static String encryptCBC(String content, String aesKey) {
        if (TextUtils.isEmpty(content)) {
            Log.i("AESUtil", "AES_CBC encrypt: the content is null!");
            return null;
        }
        // The check counts characters, not bytes. A key with multibyte characters passes it, but
        // then its UTF-8 bytes are not a valid AES key length, so init throws and null is
        // returned.
        if (TextUtils.isEmpty(aesKey) || (aesKey.length() != 16)) {
            Log.i("AESUtil", "AES_CBC encrypt: the aesKey is null or error!");
            return null;
        }
        try {
            // 两个参数，第一个为密钥字节数组， 第二个为加密方式
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(ENCODING), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_CBC_PADDING);
            // IV_SEED's UTF-8 bytes must be 16 long for CBC init to succeed. decryptCBC builds the
            // same IV, so text encrypted here decrypts only with the same key.
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV_SEED.getBytes(ENCODING)));
            // 根据密码器的初始化方式--加密：将数据加密
            byte[] encryptBytes = cipher.doFinal(content.getBytes(ENCODING));
            // Base64.DEFAULT wraps long output with newlines; the matching Base64.DEFAULT decode
            // in decryptCBC reads it back.
            return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
        } catch (Exception e) {
            Log.i("AESUtil", "AES_CBC encrypt exception:" + e.getMessage());
        }
        return null;
    }

    public static String decryptCBC(String content, String aesKey) {
        if (TextUtils.isEmpty(content)) {
            Log.i("AESUtil", "AES_CBC decrypt: the content is null!");
            return null;
        }
        if (TextUtils.isEmpty(aesKey) || (aesKey.length() != 16)) {
            Log.i("AESUtil", "AES_CBC decrypt: the aesKey is null or error!");
            return null;
        }
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(ENCODING), AES_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV_SEED.getBytes(ENCODING));
            Cipher cipher = Cipher.getInstance(CIPHER_CBC_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A wrong key or altered data usually fails the padding check in doFinal; the
            // exception is caught below and null is returned.
            byte[] encryptedData = Base64.decode(content, Base64.DEFAULT);
            byte[] decryptData = cipher.doFinal(encryptedData);
            return new String(decryptData, ENCODING);
        } catch (Exception e) {
            Log.i("AESUtil", "AES_CBC decrypt exception:" + e.getMessage());
        }
        return null;
    }

}
