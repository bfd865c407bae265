// Stand-in for the maker's xmutil system-property reader (com.ximalaya.ting.android.xmutil.BuildProperties):
// reads android.os.SystemProperties through reflection.
package com.ximalaya.ting.android.xmutil;

public class BuildProperties {
    public static String getSystemProperty(String key) {
        return getSystemProperty(key, null);
    }

    public static String getSystemProperty(String key, String defValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, key, defValue == null ? "" : defValue);
            String s = (String) v;
            return (s == null || s.isEmpty()) ? defValue : s;
        } catch (Throwable t) {
            return defValue;
        }
    }
}
