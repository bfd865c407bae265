/*
 * Signs and encrypts login parameters. It uses the login_encrypt native library when that library
 * loaded and LoginEncryptNative otherwise, and the static block fixes this choice once in
 * sNativeLoaded. signParams turns the parameter map into one canonical string and hands it to
 * whichever signer is active; encrypt does the same for a single value. Access goes through a
 * holder-based singleton.
 */
package com.ximalaya.ting.android.loginservice;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * android版本的加密算法
 *
 */
public class LoginEncryptUtil {

   private static boolean sNativeLoaded;

   static {
       // Without the native library (JVM host), the Java stand-in LoginEncryptNative signs instead.
       try {
           System.loadLibrary("login_encrypt");
           sNativeLoaded = true;
       } catch (UnsatisfiedLinkError e) {
           sNativeLoaded = false;
       }
   }

    public static class InstanceHolder {
        public static final LoginEncryptUtil instance = new LoginEncryptUtil();
        public static LoginEncryptUtil getInstance() {
            return instance;
        }
    }

    public static LoginEncryptUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    public static LoginEncryptUtil c() {
        return getInstance();
    }


   public String signParams(Context context, boolean sPrintDebugLog, Map<String,String> params){
       // Null or empty params return null. TreeMap sorts the keys, so {b=2, a=1} becomes
       // "a=1&b=2&" with a trailing ampersand. A null key makes TreeMap throw
       // NullPointerException, and a null value is appended as the text null.
       if (params != null && !params.isEmpty()) {
           TreeMap<String, String> map = new TreeMap<>(params);

           StringBuilder builder = new StringBuilder();

           for (Map.Entry<String, String> entry : map.entrySet()) {
               builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
           }

           return sNativeLoaded ? PlNYPDCIDc(context, sPrintDebugLog, builder.toString())
                   : LoginEncryptNative.sign(builder.toString());
       }

       return null;
   }

    public String encrypt(String value) {
        return sNativeLoaded ? sXykJYStXM(value) : LoginEncryptNative.encrypt(value);
    }

    public String b(String value) {
        return encrypt(value);
    }

   private native String PlNYPDCIDc(Context context, boolean sPrintDebugLog, String params);

   private native String ETZjrFmzYM(Context context, Map<String,String> params);

   private native String sXykJYStXM(String value);


}
