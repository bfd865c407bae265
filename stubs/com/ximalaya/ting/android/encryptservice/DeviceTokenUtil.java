// Stand-in for the maker's device-token helper (com.ximalaya.ting.android.encryptservice.DeviceTokenUtil):
// a random token made on first use and kept in the app's preferences.
package com.ximalaya.ting.android.encryptservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceTokenUtil {
    private static volatile String token;

    public static String getDeviceToken(Context context) {
        if (token != null) return token;
        synchronized (DeviceTokenUtil.class) {
            if (token == null) {
                if (context == null) return "";
                SharedPreferences sp = context.getApplicationContext()
                        .getSharedPreferences("encrypt_service", Context.MODE_PRIVATE);
                String saved = sp.getString("device_token", null);
                if (saved == null) {
                    saved = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("device_token", saved).apply();
                }
                token = saved;
            }
        }
        return token;
    }
}
