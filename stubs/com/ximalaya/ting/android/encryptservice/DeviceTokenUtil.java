// Stand-in for the maker's device token helper (com.ximalaya.ting.android.encryptservice.DeviceTokenUtil):
// a random id made once and kept in preferences.
package com.ximalaya.ting.android.encryptservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceTokenUtil {
    private static final String PREFS = "xm_device_token";
    private static final String KEY = "device_token";

    public static synchronized String getDeviceToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, token).apply();
        }
        return token;
    }
}
