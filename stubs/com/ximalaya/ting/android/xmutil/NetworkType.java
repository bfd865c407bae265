// Stand-in for the maker's xmutil network helper (com.ximalaya.ting.android.xmutil.NetworkType):
// reads the platform ConnectivityManager and relays connectivity broadcasts to listeners.
package com.ximalaya.ting.android.xmutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkType {
    public enum NetWorkType {
        NETWORKTYPE_INVALID, NETWORKTYPE_WAP, NETWORKTYPE_2G, NETWORKTYPE_3G, NETWORKTYPE_4G, NETWORKTYPE_5G, NETWORKTYPE_WIFI
    }

    private static final List<INetworkChangeListener> sListeners = new CopyOnWriteArrayList<>();
    private static boolean sReceiverRegistered;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static NetWorkType getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return NetWorkType.NETWORKTYPE_INVALID;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetWorkType.NETWORKTYPE_WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return NetWorkType.NETWORKTYPE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetWorkType.NETWORKTYPE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetWorkType.NETWORKTYPE_5G;
                default:
                    return NetWorkType.NETWORKTYPE_3G;
            }
        }
        return NetWorkType.NETWORKTYPE_WAP;
    }

    public static boolean isConnectTONetWork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnectTONetWork(context);
    }

    public static boolean isConnectToWifi(Context context) {
        return getNetWorkType(context) == NetWorkType.NETWORKTYPE_WIFI;
    }

    public static boolean isConnectMOBILE(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static void addNetworkChangeListener(INetworkChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeNetworkChangeListener(INetworkChangeListener listener) {
        sListeners.remove(listener);
    }

    /** Starts relaying CONNECTIVITY_ACTION broadcasts to the listeners. */
    @SuppressWarnings("deprecation")
    public static synchronized void register(Context context) {
        if (sReceiverRegistered || context == null) return;
        sReceiverRegistered = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetWorkType type = getNetWorkType(c);
                for (INetworkChangeListener l : sListeners) {
                    l.onNetworkChanged(c, intent, type, 0);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
