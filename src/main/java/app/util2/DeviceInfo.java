/*
 * Static, process-wide helpers that report device facts: carrier label, OS version,
 * phone-or-tablet class, an encrypted advertising ID, the local IPv4 address and the screen size.
 * Several getters store their first result in a public static field and return that field
 * afterwards, so a value computed once stays fixed for the life of the process unless code assigns
 * the field directly. The encrypted ID depends on a key that must be supplied through
 * setOaidState, or loaded on demand, before getOaid can encrypt anything. The IP lookups pick a
 * strategy from the active network type and fall back to scanning every network interface.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talreto.common.android.lib.util.UtilDevice;
import com.talreto.common.android.lib.util.UtilLog;
import com.galtefen.android.xike.MainApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import client.common.core.app.util2.crypto.CryptoUtil;

public class DeviceInfo {

    /**
     * Read by getXdInfo only for its log line; nothing in this class assigns it.
     */
    public static String clientTag;
    public static String carrierName;//运营商
    /**
     * Shared cache for getScreenHeight and getScreenWidth, filled from the first context passed to
     * either.
     */
    public static DisplayMetrics displayMetrics;
    public static String osVersion;
    public static String deviceType;

    /**
     * Set only through setOaidState, together with oaidKey.
     */
    public static boolean initialized;
    /**
     * Encryption key for getOaid; while it is empty, getOaid asks the application to load its OAID
     * config first.
     */
    public static String oaidKey = "";

    public DeviceInfo() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Maps a few SIM operator codes to fixed labels and keeps no cache. It returns "" for an empty
     * operator or an unlisted code, and "None" if anything inside the try throws, including a null
     * TelephonyManager.
     */
    public static String getCarrierType(Context mContext) {
        String carrierType = "";
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            String operator = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return "";
            }
            if ("46000".equals(operator) || "46002".equals(operator)) {
                carrierType = "Mobile";
            } else if ("46001".equals(operator)) {
                carrierType = "Unicom";
            } else if ("46003".equals(operator)) {
                carrierType = "Telecom";
            }
        } catch (Exception e) {
            e.printStackTrace();
            carrierType = "None";
        }
        return carrierType;
    }

    /**
     * Computed once and cached in osVersion. One manufacturer string is forced to "unknown", and
     * the finally block replaces an empty or null release string, or any Throwable, with
     * "unknown", so the result is never empty.
     */
    public static String getOsVersion() {
        if (osVersion == null) {
            try {
                if ("DuoQin".equals(Build.MANUFACTURER)) {
                    osVersion = "unknown";
                } else {
                    osVersion = Build.VERSION.RELEASE;
                }
            } catch (Throwable throwable) {
            } finally {
                if (TextUtils.isEmpty(osVersion)) {
                    osVersion = "unknown";
                }
            }
        }
        return osVersion;
    }

    /**
     * The result is cached on the first call, so later configuration changes do not switch it
     * between "pad" and "mobile".
     */
    public static String getDeviceType(Context context) {
        if (deviceType == null) {
            deviceType = isPad(context) ? "pad" : "mobile";
        }
        return deviceType;
    }

    public static void setOaidState(boolean _initialized, String key) {
        oaidKey = key;
        initialized = _initialized;
    }

    /**
     * Returns the device OAID, encrypted with oaidKey and then encoded by CryptoUtil. It returns
     * "" when the raw ID is empty, when encryption yields nothing, or when any exception is
     * thrown; the key check only triggers the config load and does not block encryption.
     */
    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(oaidKey)) {
            MainApplication.Companion.getInstance().loadOaidConfig();
        }
        try {
            String s = UtilDevice.INSTANCE.getOAID();
            if (TextUtils.isEmpty(s)) {
                return "";
            }
            String ciphertext = CryptoUtil.encrypt(oaidKey, s);
            if (TextUtils.isEmpty(ciphertext)) {
                return "";
            }
            return CryptoUtil.encode(ciphertext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getLocalIp(Context context) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses();
                    while (enumIpAddress.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddress.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intToIp(wifiInfo.getIpAddress());
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {//有线网络  Ethernet
                return getIpv4Address();
            }
        }
        return null;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static String getIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                for (Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // 获取失败时返回默认地址
        }
        return "0.0.0.0";
    }

    /**
     * 判断是否为平板
     */
    public static boolean isPad(Context context) {
        // Masking keeps only the screen-size bits; size classes are ordered, so both large and
        // extra-large screens count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The label is cached once it is non-empty, and that includes the unknown label, so a SIM
     * inserted later is not picked up. Both listed codes 46000 and 46002 map to the same label. It
     * returns null only if an exception is thrown before a value is cached.
     */
    public static String getCarrierName(Context context) {
        try {
            if (TextUtils.isEmpty(carrierName)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getSimOperator();
                if ("46000".equals(operator)) {
                    carrierName = "中国移动";
                } else if ("46002".equals(operator)) {
                    carrierName = "中国移动";
                } else if ("46001".equals(operator)) {
                    carrierName = "中国联通";
                } else if ("46003".equals(operator)) {
                    carrierName = "中国电信";
                } else {
                    carrierName = "未知";
                }
            }
            return carrierName;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Height and width share one cached DisplayMetrics instance taken from the first context used.
     */
    public static int getScreenHeight(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        return displayMetrics.widthPixels;
    }

    /**
     * Only logs clientTag and always returns "".
     */
    public static String getXdInfo(Context context) {
        UtilLog.INSTANCE.d("TingClientInfo", "-----getXD " + clientTag);
        return "";
    }
}
