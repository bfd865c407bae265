/*
 * Maps an algorithm name (md5, sha1 or rsa, in any letter case) to an EncryptWorker that applies
 * the matching transform to each map value. Any other name, including null, yields null.
 */
package com.galtefen.android.xike.jssdk;

import android.text.TextUtils;

import com.galtefen.android.xike.MainApplication;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.DigestUtils;

import java.util.Map;

public class EncryptDataManager {
    /**
     * Turns one string into another. Every implementation here returns "" for empty input.
     */
    public interface IEncryptString {
        String encryptString(String data);
    }

    /**
     * Transforms every value of the map and reports the new map, or an error, through the
     * callback.
     */
    public interface IEncryptWorker {
        void encryptData(Map<String, String> encryptData, IDataCallBack<Map<String, String>> callBack);
    }

    public static IEncryptWorker getEncryptWorkerByType(String encryptType) {
        if ("md5".equalsIgnoreCase(encryptType)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String data) {
                    // Returns the lowercase-hex MD5 digest of the value.
                    return !TextUtils.isEmpty(data) ? DigestUtils.md5Hex(data) : "";
                }
            });
        } else if ("sha1".equalsIgnoreCase(encryptType)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String data) {
                    return !TextUtils.isEmpty(data) ? DigestUtils.sha1Hex(data) : "";
                }
            });
        } else if ("rsa".equalsIgnoreCase(encryptType)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String data) {
                    // Passes the value to EncryptUtil, created from the application instance.
                    return !TextUtils.isEmpty(data) ? EncryptUtil.h(MainApplication.Companion.getInstanceDelegate()).f(data) : "";
                }
            });
        }
        return null;
    }
}
