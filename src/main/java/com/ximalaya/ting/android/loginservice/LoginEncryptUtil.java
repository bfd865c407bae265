package com.ximalaya.ting.android.loginservice;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * android版本的加密算法
 *
 */
public class LoginEncryptUtil {

   static {
       // A load failure here is not caught, so it surfaces as a class initialization error on
       // first use.
       System.loadLibrary("login_encrypt");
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


   public String signParams(Context context, boolean sPrintDebugLog, Map<String,String> params){
       if (params != null && !params.isEmpty()) {
           // TreeMap sorts by key, so the same params always give the same string whatever the
           // input map's order.
           TreeMap<String, String> map = new TreeMap<>(params);

           StringBuilder builder = new StringBuilder();

           for (Map.Entry<String, String> entry : map.entrySet()) {
               // Example: {b=2, a=1} becomes "a=1&b=2&", with the trailing '&' kept.
               builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
           }

           return PlNYPDCIDc(context, sPrintDebugLog, builder.toString());
       }

       // Null or empty params return null without calling the native method.
       return null;
   }

    public String encrypt(String value) {
        return sXykJYStXM(value);
    }

   private native String PlNYPDCIDc(Context context, boolean sPrintDebugLog, String params);

   private native String ETZjrFmzYM(Context context, Map<String,String> params);

   private native String sXykJYStXM(String value);


}
